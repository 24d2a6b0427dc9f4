// Stand-in for play-services-places PlaceAutocompleteFragment (a framework Fragment): its view is an EditText;
// the IME action (or Enter) looks the typed name up with android.location.Geocoder (the listener API on 33+, with
// the answer posted to the main looper; blocking before) and hands the first hit to the listener as a Place, or
// calls onError with a Status when nothing is found.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Unlike the real Places fragment, which opens Google's autocomplete screen, this stub looks the
 * typed text up with android.location.Geocoder. It passes the first result that has coordinates to
 * the listener as a Place.
 */
public class PlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(android.R.string.search_go);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) search(v.getText().toString().trim());
            return true;
        });
        return input;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String query) {
        if (listener == null || query.isEmpty()) return;
        Geocoder geocoder = new Geocoder(getActivity());
        if (Build.VERSION.SDK_INT >= 33) {
            Handler main = new Handler(Looper.getMainLooper());
            geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    main.post(() -> deliver(query, found));
                }

                @Override
                public void onError(String message) {
                    main.post(() -> listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, message)));
                }
            });
            return;
        }
        try {
            deliver(query, geocoder.getFromLocationName(query, 1));
        } catch (IOException e) {
            listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
        }
    }

    private void deliver(String query, List<Address> found) {
        if (found == null || found.isEmpty() || !found.get(0).hasLatitude() || !found.get(0).hasLongitude()) {
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for " + query));
            return;
        }
        Address address = found.get(0);
        String name = address.getFeatureName() != null ? address.getFeatureName() : query;
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : name;
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        listener.onPlaceSelected(new Place() {
            public CharSequence getName() {
                return name;
            }

            public CharSequence getAddress() {
                return line;
            }

            public LatLng getLatLng() {
                return latLng;
            }
        });
    }
}
