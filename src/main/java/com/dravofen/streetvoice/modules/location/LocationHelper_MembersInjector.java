/*
 * Injects a PreferencesHelper into a LocationHelper by assigning its preferences field directly.
 * injectMembers resolves the value from the provider and delegates to the static
 * injectPreferences, which can also be called with an existing helper.
 */
package com.dravofen.streetvoice.modules.location;

import com.dravofen.streetvoice.modules.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationHelper_MembersInjector implements MembersInjector<LocationHelper> {

    private final Provider<PreferencesHelper> preferencesProvider;

    public LocationHelper_MembersInjector(Provider<PreferencesHelper> preferencesProvider){
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<LocationHelper> create(Provider<PreferencesHelper> preferencesProvider){
        return new LocationHelper_MembersInjector(preferencesProvider);
    }

    @Override
    public void injectMembers(LocationHelper instance) {
        // Until this runs, the LocationHelper's preferences field keeps whatever value it started
        // with, so injection has to happen before that field is used.
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(LocationHelper instance, PreferencesHelper preferences){
        // A direct assignment requires preferences to be non-private and reachable from this
        // package.
        instance.preferences = preferences;
    }
}
