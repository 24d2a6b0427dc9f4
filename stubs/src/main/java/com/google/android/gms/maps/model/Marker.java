// Stand-in for play-services-maps Marker: a marker that a GoogleMap stand-in keeps until remove() or clear().
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Title, snippet and icon are fixed when the marker is made, whereas the real Marker can change
 * them later.
 */
public final class Marker {
    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private boolean visible = true;
    private boolean infoWindowShown;
    private Object tag;

    /** Called by the GoogleMap stand-in only. */
    public Marker(GoogleMap map, String id, MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("a position is required");
        this.map = map;
        this.id = id;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        infoWindowShown = false;
        map.removeMarker(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null");
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Stand-in getter (the real Marker has none). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) infoWindowShown = false;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        infoWindowShown = visible;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
