/*
 * Implements every LocationListener callback as empty, so a subclass overrides only the callbacks
 * it needs.
 */
package com.tencent.spotmobwin.data;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * A location listener that ignores every callback.
 */
class NoOpLocationListener implements LocationListener {
	public void onLocationChanged(Location location) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
