/*
 * Supplies a LocationHelper from LocationModule's provideLocation, which takes no arguments, so
 * the factory keeps only the module. get, provideInstance and proxyProvideLocation each pass
 * straight through to that one module call.
 */
package com.dravofen.streetvoice.modules.location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationModule_ProvideLocationFactory implements Factory<LocationHelper> {
    private final LocationModule module;

    public LocationModule_ProvideLocationFactory(LocationModule module){
        this.module = module;
    }

    @Override
    public LocationHelper get() {
        return provideInstance(module);
    }

    public static LocationHelper provideInstance(LocationModule module){
        // No provider is involved, so every call runs provideLocation afresh, and any reuse of
        // instances comes from the module itself.
        return proxyProvideLocation(module);
    }

    public static LocationModule_ProvideLocationFactory create(LocationModule module){
        return new LocationModule_ProvideLocationFactory(module);
    }

    public static LocationHelper proxyProvideLocation(LocationModule module){
        // A null LocationHelper is rejected with a NullPointerException that carries this message.
        return Preconditions.checkNotNull(module.provideLocation(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
