/*
 * Builds a Retrofit.Builder by resolving a Converter.Factory from the injected provider and
 * passing it to the module's provideRetrofitBuilder. Across these RetrofitModule factories the
 * types form a chain of Gson, then Converter.Factory, then Retrofit.Builder, then Retrofit, and
 * this is the third link. The builder it returns is the input that
 * RetrofitModule_ProvideRetrofitFactory expects.
 */
package com.dravofen.streetvoice.modules.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
    private final RetrofitModule module;
    private final Provider<Converter.Factory> converterFactoryProvider;

    public RetrofitModule_ProvideRetrofitBuilderFactory(RetrofitModule module, Provider<Converter.Factory> converterProvider){
        this.module = module;
        // The constructor parameter is named converterProvider, but it is stored as
        // converterFactoryProvider and it is the same provider.
        this.converterFactoryProvider = converterProvider;
    }

    @Override
    public Retrofit.Builder get() {
        return provideInstance(module, converterFactoryProvider);
    }

    public static Retrofit.Builder provideInstance(RetrofitModule module, Provider<Converter.Factory> converterProvider){
        // The converter is fetched before the module method runs, so each get passes in whatever
        // the provider returns at that moment.
        return proxyProvideRetrofitBuilder(module, converterProvider.get());
    }

    public static RetrofitModule_ProvideRetrofitBuilderFactory create(RetrofitModule module, Provider<Converter.Factory> converterProvider){
        return new RetrofitModule_ProvideRetrofitBuilderFactory(module, converterProvider);
    }

    public static Retrofit.Builder proxyProvideRetrofitBuilder(RetrofitModule module, Converter.Factory converterFactory){
        // A null builder from the module is rejected with a NullPointerException that carries this
        // message.
        return Preconditions.checkNotNull(module.provideRetrofitBuilder(converterFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
