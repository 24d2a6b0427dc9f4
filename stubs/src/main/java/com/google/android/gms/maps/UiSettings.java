// Stand-in for play-services-maps UiSettings: remembers the map's UI switches.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * One flag for all gestures; real UiSettings keeps each separately.
     */
    private boolean gestures = true;
    private boolean mapToolbar = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gestures;
    }

    public boolean isZoomGesturesEnabled() {
        return gestures;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }
}
