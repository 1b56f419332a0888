package com.evvania.geotracker.Activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Reads the last known fix of the first enabled provider, GPS before network, and asks that
 * provider for updates so that a fix arrives for the next poll.
 */
public class GPSTracker implements LocationListener {

	private final LocationManager lm;
	private Location location;
	private boolean isGPSTrackingEnabled;

	public GPSTracker(Context context) {
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED)
			return;
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (lm.isProviderEnabled(provider)) {
				isGPSTrackingEnabled = true;
				location = lm.getLastKnownLocation(provider);
				lm.requestLocationUpdates(provider, 1000, 0, this);
				return;
			}
		}
	}

	public boolean getIsGPSTrackingEnabled() {
		return isGPSTrackingEnabled;
	}

	public double getLatitude() {
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0.0 : location.getLongitude();
	}

	// One fix is enough: the next poll makes a new tracker.
	@Override
	public void onLocationChanged(Location location) {
		lm.removeUpdates(this);
	}

	// These three are abstract before Android 11.
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
