/*
 * Base activity for location lookups, shared by subclasses through its fields. checkPermisions
 * asks for fine-location permission, or opens the system location settings when the GPS provider
 * is off. findMyAddress reads a fix from GPSTracker and reverse-geocodes it into my_address.
 * Callers reset latitude and my_address and then poll them until findMyAddress fills them. The
 * permission answer returns through onRequestPermissionsResult, which runs the check again once it
 * is granted.
 */
package com.evvania.geotracker.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

public class GPSMaster extends MainActivity {

     /**
      * Poll budget in ticks, counted down by subclasses; this class only declares it.
      */
     int timer = 60;

     Address my_address;
    String latitude = "", longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Clears latitude first, so a caller polling it sees no stale fix. It returns right after a
     * permission request, because the answer arrives later in onRequestPermissionsResult. If the
     * provider check throws, control falls through to the settings screen, just as when GPS is
     * off.
     */
    void checkPermisions() {
        latitude = "";
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        if (ContextCompat.checkSelfPermission(GPSMaster.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request code 6 must match the case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(GPSMaster.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    6);
            return;
        }
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gps_enabled) {

                return;
            }
        } catch (Exception ex) {
        }

        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    void findMyAddress() {
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            try {
                // Coordinates are kept as strings and parsed back for the geocoder. Any failure is
                // only logged, including an empty result list failing at get(0). In that case
                // my_address keeps its old value while latitude may already hold the new fix.
                latitude = gpsTracker.getLatitude() + "";
                longitude = gpsTracker.getLongitude() + "";

                Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
                List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
                my_address = addresses.get(0);

            } catch (Exception e) {
                log(e.getMessage());
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendToast("Permission Granted");
                    checkPermisions();
                } else {
                    sendToast("Application need precise location to get your address");
                }
                break;
        }
    }


}
