/*
 * Supplies an ApiHelper by passing a Retrofit taken from the injected provider to the module's
 * provideApi. get delegates to the static provideInstance, which resolves the Retrofit and calls
 * proxyProvideApi, so callers can also reach the module method without building a factory.
 */
package com.dravofen.streetvoice.modules.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideApiFactory implements Factory<ApiHelper> {
    private final ApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiModule_ProvideApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider){
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiHelper get() {
        return provideInstance(module, retrofitProvider);
    }

    public static ApiHelper provideInstance(ApiModule module, Provider<Retrofit> retrofitProvider){
        // A Retrofit is requested from the provider on every call, so whether instances are shared
        // depends on that provider.
        return proxyProvideApi(module, retrofitProvider.get());
    }

    public static ApiModule_ProvideApiFactory create(ApiModule module, Provider<Retrofit> retrofitProvider){
        return new ApiModule_ProvideApiFactory(module, retrofitProvider);
    }

    public static ApiHelper proxyProvideApi(ApiModule module, Retrofit retrofit){
        // If provideApi returns null, this throws a NullPointerException with this message instead
        // of handing the null to the consumer.
        return Preconditions.checkNotNull(module.provideApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
