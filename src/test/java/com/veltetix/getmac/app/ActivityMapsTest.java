/*
 * Builds the map screen under Robolectric and checks the markers and the camera. One test passes a
 * single network through the extras. The other passes no extras, so the screen falls back to the
 * saved networks and to MainActivity.LOCALIZACAO.
 */
package com.veltetix.getmac.app;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.veltetix.getmac.app.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ActivityMapsTest {

    /**
     * The getMapAsync callback has run by the time the call returns, so map[0] is read at once.
     * The one-element array lets the lambda write it.
     */
    private static GoogleMap map(Intent intent) {
        ActivityMaps maps = Robolectric.buildActivity(ActivityMaps.class, intent).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void oneNetworkFromTheExtras() {
        GoogleMap map = map(new Intent(app(), ActivityMaps.class)
                .putExtra("LatiLongitude", "-23.5;-46.6").putExtra("ssid", "HomeNet").putExtra("status", 1));
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());
        assertEquals("HomeNet", marker.getTitle());
        // Status 1 gives the wifion icon.
        assertEquals(R.drawable.wifion, marker.getIcon().getResourceId());
        assertEquals(-23.5, marker.getPosition().latitude, 0);
        // The camera centres on the network's own coordinate, here "-23.5;-46.6", at zoom 17.
        assertEquals(-46.6, map.getCameraTarget().longitude, 0);
        assertEquals(17, map.getCameraZoom(), 0);
    }

    @Test
    public void everySavedNetworkWithoutExtras() {
        // Three networks are saved, but Cafe's coordinate "north;south" cannot be read, so only
        // HomeNet and Office get markers.
        openSavedNetworks();
        MainActivity.LOCALIZACAO = "-22.0;-47.0";

        GoogleMap map = map(new Intent(app(), ActivityMaps.class));
        assertEquals(2, map.getMarkers().size());
        for (MarkerOptions marker : map.getMarkers()) {
            // HomeNet was saved with status 1 and gets wifion; Office has status 0 and gets
            // wifiof.
            int icon = marker.getTitle().equals("HomeNet") ? R.drawable.wifion : R.drawable.wifiof;
            assertEquals(marker.getTitle(), icon, marker.getIcon().getResourceId());
        }
        // Without extras the camera follows LOCALIZACAO, not any network's coordinate.
        assertEquals(-22.0, map.getCameraTarget().latitude, 0);
        assertEquals(-47.0, map.getCameraTarget().longitude, 0);
    }
}
