// Stand-in for Google Maps (it needs Play services and a renderer that this machine lacks): it
// draws nothing and keeps what the app hands it, so that a test can read it back.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
