// Stand-in for Google Maps (it needs Play services and a renderer that this machine lacks): with
// nothing drawn, the map's controls have nothing to show, so these settings change nothing.
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() { }

    public void setMapToolbarEnabled(boolean enabled) { }

    public void setMyLocationButtonEnabled(boolean enabled) { }
}
