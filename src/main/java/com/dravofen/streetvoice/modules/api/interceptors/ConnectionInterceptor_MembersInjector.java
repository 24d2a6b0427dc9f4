/*
 * Injects an Android Context into a ConnectionInterceptor by writing its context field directly.
 * injectMembers resolves the Context from the provider and hands it to the static injectContext.
 */
package com.dravofen.streetvoice.modules.api.interceptors;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionInterceptor_MembersInjector implements MembersInjector<ConnectionInterceptor> {

    private final Provider<Context> contextProvider;

    public ConnectionInterceptor_MembersInjector(Provider<Context> contextProvider){
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ConnectionInterceptor> create(Provider<Context> contextProvider){
        return new ConnectionInterceptor_MembersInjector(contextProvider);
    }

    @Override
    public void injectMembers(ConnectionInterceptor instance) {
        // The field is set only when injectMembers runs, so the interceptor must be injected
        // before it reads context.
        injectContext(instance, contextProvider.get());
    }

    public static void injectContext(ConnectionInterceptor instance, Context context){
        // A direct assignment means the context field must be non-private and visible from this
        // package.
        instance.context = context;
    }
}
