/*
 * Shows saved Wi-Fi networks as markers on a Google map. onCreate reads an optional single network
 * from the intent extras and requests the map asynchronously; onMapReady stores the map and calls
 * drawMarker. drawMarker plots either that one network or, when no extras arrived, every network
 * in the static ActivityRedes.ListRedes. Each location is a 'latitude;longitude' string, and a
 * nonzero status selects the wifion icon instead of wifiof.
 */
package com.veltetix.getmac.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ActivityMaps extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap googleMap;
    /**
     * Location string in 'latitude;longitude' form; it stays null only when the intent had no
     * extras, and that null selects the all-networks branch in drawMarker.
     */
    private String LatiLongitude;
    private String ssid;
    /**
     * Nonzero picks the wifion marker icon, zero the wifiof one.
     */
    private int status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
       try {
           // getExtras() is null when the caller sent no extras, so the resulting exception is
           // logged and all three fields keep their defaults; a missing key instead yields "" or
           // 0, not null.
           LatiLongitude = getIntent().getExtras().getString("LatiLongitude", "");
           ssid = getIntent().getExtras().getString("ssid", "");
           status = getIntent().getExtras().getInt("status", 0);
       }catch (Exception erro){
           Log.d("ActivityMaps.erro",erro.toString());
       }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // drawMarker cannot run before onMapReady, since googleMap is only set there.
        mapFragment.getMapAsync(this);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap=googleMap;
        drawMarker();
    }
        /**
         * Marked for API 23 because it calls the Activity's checkSelfPermission.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        private void drawMarker() {
            // Clearing first keeps repeated calls from stacking duplicate markers.
            googleMap.clear();
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            if(LatiLongitude == null) {
                for(Rede rede : ActivityRedes.ListRedes){
                    Log.d("ActivityMaps.LatiLongi",rede.getLatitude());
                    try {
                        // For example "-23.5;-46.6" splits into latitude -23.5 and longitude
                        // -46.6; a part that is not a number throws NumberFormatException, which
                        // is logged and skips only this network.
                        String[] localizacao = rede.getLatitude().split(";");
                        double latitude = Double.parseDouble(localizacao[0]);
                        double longitude = Double.parseDouble(localizacao[1]);
                        LatLng latLng=new LatLng(latitude, longitude);
                    if (rede.getStatus() != 0) {
                        googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.wifion)).title(rede.getSsid()));
                    } else {
                        googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.wifiof)).title(rede.getSsid()));
                    }
                    }catch (NumberFormatException erro){
                        Log.d("ActivityMaps.NumberForm",erro.getMessage());
                    }
                }
                // After plotting all networks the camera centres on the position from getLocation
                // at zoom 17, not on any marker.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getLocation(),17));
            }else{
                Log.d("ActivityMaps.LatiLong",LatiLongitude);
                try {
                    String[] localizacao = LatiLongitude.split(";");
                    double latitude = Double.parseDouble(localizacao[0]);
                    double longitude = Double.parseDouble(localizacao[1]);
                    LatLng latLng=new LatLng(latitude, longitude);
                    if (status != 0) {
                        googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.wifion)).title(ssid));
                    } else {
                        googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.wifiof)).title(ssid));
                    }
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,17));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                }catch (NumberFormatException erro ){
                    Log.d("ActivityMaps.NumberForm",erro.getMessage());
                }


            }
            // The my-location layer and its button are switched on when either fine or coarse
            // location has been granted; the permission is not requested here.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }

    }
    /**
     * Parses the static MainActivity.LOCALIZACAO with the same 'latitude;longitude' split into a
     * LatLng.
     */
    private LatLng getLocation() {
        String[] localizacao = MainActivity.LOCALIZACAO.split(";");
        double latitude = Double.parseDouble(localizacao[0]);
        double longitude = Double.parseDouble(localizacao[1]);
        return new LatLng(latitude, longitude);
    }
}
