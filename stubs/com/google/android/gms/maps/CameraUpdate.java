// Stand-in for Google Maps (it needs Play services and a renderer that this machine lacks): it
// draws nothing and keeps what the app hands it, so that a test can read it back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** Null when the update only zooms. */
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
