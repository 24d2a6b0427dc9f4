// Stand-in for play-services-maps GoogleMap: draws nothing; keeps markers, camera, listeners and UI settings.
// Camera moves apply at once and report onCameraIdle on the main looper; performMapClick/performMarkerClick/
// performInfoWindowClick let a test (or the stand-in) fire the user's taps.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final float MIN_ZOOM = 2f;
    public static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View host;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int nextMarkerId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap(View host) {
        this.host = host;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** Called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void clear() {
        for (Marker marker : markers) marker.hideInfoWindow();
        markers.clear();
    }

    /** Stand-in getter: the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public void moveCamera(CameraUpdate update) {
        DisplayMetrics metrics = host.getResources().getDisplayMetrics();
        CameraPosition next = update.move.apply(camera, width(), height(), metrics.density);
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
        main.post(() -> {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    /**
     * Jumps at once with no animation, unlike the real map; the idle callback is still posted to
     * the main looper afterwards.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), host.getResources().getDisplayMetrics().density);
    }

    /**
     * Falls back to the display size before layout, so newLatLngBounds works on an unmeasured
     * view, where the real map throws IllegalStateException until it has a size.
     */
    private int width() {
        return host.getWidth() > 0 ? host.getWidth() : host.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return host.getHeight() > 0 ? host.getHeight() : host.getResources().getDisplayMetrics().heightPixels;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stores the flag; the real map throws SecurityException without a location permission
     * and draws the location dot.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Stand-in: a tap on the map at point. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** Stand-in: a tap on marker. Unless the listener consumes it, the map opens its info window and centres on it. */
    public boolean performMarkerClick(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        marker.showInfoWindow();
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        return false;
    }

    /** Stand-in: a tap on marker's info window. */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }
}
