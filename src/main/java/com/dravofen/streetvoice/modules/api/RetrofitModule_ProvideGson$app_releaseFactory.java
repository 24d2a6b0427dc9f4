/*
 * Supplies Gson from RetrofitModule's provideGson$app_release, which takes no arguments, so this
 * factory holds only the module and needs no providers. Gson is the input type of the converter
 * factory step in the Retrofit chain.
 */
package com.dravofen.streetvoice.modules.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
    private final RetrofitModule module;

    public RetrofitModule_ProvideGson$app_releaseFactory(RetrofitModule module){
        this.module = module;
    }

    @Override
    public Gson get() {
        return provideInstance(module);
    }

    public static Gson provideInstance(RetrofitModule module){
        return proxyProvideGson$app_release(module);
    }

    public static RetrofitModule_ProvideGson$app_releaseFactory create(RetrofitModule module){
        return new RetrofitModule_ProvideGson$app_releaseFactory(module);
    }

    public static Gson proxyProvideGson$app_release(RetrofitModule module){
        // The module method runs again on every get, and a null result is turned into a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
