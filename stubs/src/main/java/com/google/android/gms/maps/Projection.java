// Stand-in for play-services-maps Projection: a plain linear (equirectangular) projection of one camera position.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Linear in latitude, unlike the real map's Mercator projection, so points away from the target's
 * latitude land on other pixels; tilt and bearing are ignored.
 */
public final class Projection {
    /** The world is this many dp wide at zoom 0. */
    static final double TILE_DP = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double pxPerDegree;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.pxPerDegree = TILE_DP * density * Math.pow(2, camera.zoom) / 360;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(width / 2.0 + (location.longitude - camera.target.longitude) * pxPerDegree),
                (int) Math.round(height / 2.0 - (location.latitude - camera.target.latitude) * pxPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) / pxPerDegree,
                camera.target.longitude + (point.x - width / 2.0) / pxPerDegree);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
