/*
 * Tracks the device position from the GPS provider and publishes it through the static field
 * MainActivity.LOCALIZACAO, which all instances and other readers share. The constructor registers
 * a listener when fine-location permission is granted, and each fix overwrites the shared text.
 * getLocation returns whatever text is there at that moment, and removeLocation detaches the
 * listener so updates stop. Without the permission no listener is registered and the shared value
 * is left as it was.
 */
package com.veltetix.getmac.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

class Classlocal {

    private Context context;

    //--------------------------------------------------------------------------------------------//
    // CONTRUTOR
    //--------------------------------------------------------------------------------------------//
    Classlocal(Context context){
        this.context=context;

        LocationManager lm = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Zero minimum time and zero minimum distance ask for every fix the provider delivers,
            // so the shared text follows each new position.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener);
        }
    }

    //--------------------------------------------------------------------------------------------//
    // RESULTADO DA LOCALIZAÇÃO
    //--------------------------------------------------------------------------------------------//
    private LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            // Stored as latitude and longitude joined by a semicolon; for example, -23.5 and -46.6
            // give "-23.5;-46.6".
            MainActivity.LOCALIZACAO =""+location.getLatitude()+";"+location.getLongitude();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {}

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    //--------------------------------------------------------------------------------------------//
    // PEGAR A LOCALIZAÇÃO
    //--------------------------------------------------------------------------------------------//
    String getLocation(){

        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Registering the same listener again replaces its earlier request rather than adding
            // a second one.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener);
        }
        // Returns at once, so the value is the last fix received before this call, not one
        // produced by the request just made.
        return  MainActivity.LOCALIZACAO;
    }

    //--------------------------------------------------------------------------------------------//
    // PARAR A LOCALIZAÇÃO (O GPS NÃO FICA LIGADO DEPOIS DA TELA)
    //--------------------------------------------------------------------------------------------//
    void removeLocation(){

        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // After this, no further fix changes LOCALIZACAO until getLocation or a new Classlocal
        // registers the listener again.
        lm.removeUpdates(mListener);
    }


}
