/*
 * Fills the api field of a TokenAuthenticator with an ApiHelper from the injected provider.
 * injectMembers resolves the helper and passes it to the static injectApi, which does the
 * assignment.
 */
package com.dravofen.streetvoice.modules.api.interceptors;

import com.dravofen.streetvoice.modules.api.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TokenAuthenticator_MembersInjector implements MembersInjector<TokenAuthenticator> {

    private final Provider<ApiHelper> apiProvider;

    public TokenAuthenticator_MembersInjector(Provider<ApiHelper> apiProvider){
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<TokenAuthenticator> create(Provider<ApiHelper> apiProvider){
        return new TokenAuthenticator_MembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(TokenAuthenticator instance) {
        // The provider is queried on each injection, so two authenticators get the same helper
        // only if the provider shares it.
        injectApi(instance, apiProvider.get());
    }

    public static void injectApi(TokenAuthenticator instance, ApiHelper api){
        instance.api = api;
    }
}
