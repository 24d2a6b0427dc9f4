/*
 * Produces the finished Retrofit by taking a Retrofit.Builder from the injected provider and
 * passing it to the module's provideRetrofit. Retrofit is also the input type that
 * ApiModule_ProvideApiFactory needs to create ApiHelper, so this is the last RetrofitModule step
 * before the API layer.
 */
package com.dravofen.streetvoice.modules.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final RetrofitModule module;
    private final Provider<Retrofit.Builder> builderProvider;

    public RetrofitModule_ProvideRetrofitFactory(RetrofitModule module, Provider<Retrofit.Builder> builderProvider){
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public Retrofit get() {
        return provideInstance(module, builderProvider);
    }

    public static Retrofit provideInstance(RetrofitModule module, Provider<Retrofit.Builder> builderProvider) {
        // A builder is requested on every call. If the provider hands out one shared builder,
        // repeated calls pass that same object to provideRetrofit.
        return proxyProvideRetrofit(module, builderProvider.get());
    }

    public static RetrofitModule_ProvideRetrofitFactory create(RetrofitModule module, Provider<Retrofit.Builder> builderProvider){
        return new RetrofitModule_ProvideRetrofitFactory(module, builderProvider);
    }

    public static Retrofit proxyProvideRetrofit(RetrofitModule module, Retrofit.Builder builder){
        // A null Retrofit from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideRetrofit(builder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
