// Stand-in for play-services-places Place: a place picked by the autocomplete stand-in (name, address, position).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
