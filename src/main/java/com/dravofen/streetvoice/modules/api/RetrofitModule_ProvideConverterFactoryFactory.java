/*
 * Produces Retrofit's Converter.Factory by asking the injected provider for a Gson and passing it
 * to the module's provideConverterFactory. In these RetrofitModule factories it sits between the
 * Gson step and the builder step: Gson is its input type, and Converter.Factory is the input type
 * that RetrofitModule_ProvideRetrofitBuilderFactory takes.
 */
package com.dravofen.streetvoice.modules.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class RetrofitModule_ProvideConverterFactoryFactory implements Factory<Converter.Factory> {
    private final RetrofitModule module;
    private final Provider<Gson> gsonProvider;

    public RetrofitModule_ProvideConverterFactoryFactory(RetrofitModule module, Provider<Gson> gsonProvider){
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Converter.Factory get() {
        return provideInstance(module, gsonProvider);
    }

    public static Converter.Factory provideInstance(RetrofitModule module, Provider<Gson> gsonProvider){
        // Gson is resolved before the module method runs, so a failure while building Gson is
        // raised here and not inside provideConverterFactory.
        return proxyProvideConverterFactory(module, gsonProvider.get());
    }

    public static RetrofitModule_ProvideConverterFactoryFactory create(RetrofitModule module, Provider<Gson> gsonProvider){
        return new RetrofitModule_ProvideConverterFactoryFactory(module, gsonProvider);
    }

    public static Converter.Factory proxyProvideConverterFactory(RetrofitModule module, Gson gson){
        // A null result from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
