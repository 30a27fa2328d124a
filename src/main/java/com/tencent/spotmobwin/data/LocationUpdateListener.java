package com.tencent.spotmobwin.data;

import android.location.Location;
import android.location.LocationManager;

/**
 * Keeps the first fix in DeviceInfo and then stops the updates it was registered for.
 */
class LocationUpdateListener extends NoOpLocationListener {
	private final LocationManager locationManager;

	LocationUpdateListener(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	@Override
	public void onLocationChanged(Location location) {
		DeviceInfo.lastLocation = location;
		DeviceInfo.lastLocationTime = System.currentTimeMillis();
		locationManager.removeUpdates(this);
	}
}
