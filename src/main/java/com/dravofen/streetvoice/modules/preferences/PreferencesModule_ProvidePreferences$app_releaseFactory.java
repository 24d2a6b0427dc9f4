/*
 * Supplies the PreferencesHelper from PreferencesModule's providePreferences$app_release, which
 * takes no arguments. PreferencesHelper is the type that LocationHelper_MembersInjector assigns to
 * a LocationHelper. get goes through provideInstance to the static proxy, which calls the module
 * and checks the result.
 */
package com.dravofen.streetvoice.modules.preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesModule_ProvidePreferences$app_releaseFactory implements Factory<PreferencesHelper> {
    private final PreferencesModule module;

    public PreferencesModule_ProvidePreferences$app_releaseFactory(PreferencesModule module) {
        this.module = module;
    }

    @Override
    public PreferencesHelper get() {
        return provideInstance(module);
    }

    public static PreferencesHelper provideInstance(PreferencesModule module) {
        // No dependencies are resolved first, so each request invokes the module method directly,
        // and whether instances are shared depends on the module or on how this factory is
        // wrapped.
        return proxyProvidePreferences$app_release(module);
    }

    public static PreferencesModule_ProvidePreferences$app_releaseFactory create(PreferencesModule module) {
        return new PreferencesModule_ProvidePreferences$app_releaseFactory(module);
    }

    public static PreferencesHelper proxyProvidePreferences$app_release(PreferencesModule module) {
        // If the module returns null, this throws a NullPointerException with this message instead
        // of returning null.
        return Preconditions.checkNotNull(module.providePreferences$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
