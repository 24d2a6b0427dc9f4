/*
 * Injects an ApiHelper into a ResponseInterceptor by writing its apiHelper field. injectMembers
 * fetches the helper from the provider and delegates to the static injectApiHelper, which callers
 * can also use with an instance they already hold.
 */
package com.dravofen.streetvoice.modules.api.interceptors;

import com.dravofen.streetvoice.modules.api.ApiHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseInterceptor_MembersInjector implements MembersInjector<ResponseInterceptor> {

    private final Provider<ApiHelper> apiHelperProvider;

    public ResponseInterceptor_MembersInjector(Provider<ApiHelper> apiHelperProvider){
        this.apiHelperProvider = apiHelperProvider;
    }

    public static MembersInjector<ResponseInterceptor> create(Provider<ApiHelper> apiHelperProvider){
        return new ResponseInterceptor_MembersInjector(apiHelperProvider);
    }

    @Override
    public void injectMembers(ResponseInterceptor instance) {
        // The helper is resolved at injection time, so a ResponseInterceptor that was never
        // injected keeps whatever apiHelper it started with.
        injectApiHelper(instance, apiHelperProvider.get());
    }

    public static void injectApiHelper(ResponseInterceptor instance, ApiHelper apiHelper){
        // A direct assignment requires apiHelper to be accessible from this package.
        instance.apiHelper = apiHelper;
    }
}
