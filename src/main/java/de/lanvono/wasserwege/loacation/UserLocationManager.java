package de.lanvono.wasserwege.loacation;

import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import de.lanvono.wasserwege.net.data.GeoPoint;

import java.util.Calendar;

/**
 * This class provides functions for managing the GPS receiver
 * 
 */
public class UserLocationManager implements LocationListener, GpsStatus.Listener {
	private static final String TAG = UserLocationManager.class
			.getSimpleName();

	/** Location refresh time in milliseconds */
	private static final long REFRESH_TIME = 1000;

	/** Accuracy for gps updates, in meter */
	private static final long ACCURACY = 10;

	/** Maximum accuracy allows, in meter */
	private static final float MAX_ACCURACY = 1000;

	/** Maximum age of a previous fix (10 mins) */
	private static final int MAX_FIX_TIMEOUT = 600000;

	private LocationManager locationManager;

	/** Latest best guess for the previous location */
	private Location previous_location;
	
	private Context context;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public UserLocationManager(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationManager.addGpsStatusListener(this);
	}

	/**
	 * Called when location is changed.
	 */
	public void onLocationChanged(Location location) {
		if (location != null) {
			// A new fix replaces the stored one only if it lies farther away than its own accuracy
			// radius. For example, with 10 m accuracy a fix 6 m away only refreshes the stored
			// time, so a position held still is not dropped by the 10-minute timeout.
			if (previous_location == null
					|| location.distanceTo(previous_location) > location.getAccuracy()) {
				previous_location = location;
			} else {
				// gleiche Stelle: der Fix bleibt, ist aber wieder aktuell
				previous_location.setTime(location.getTime());
			}
		}
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	/**
	 * Called when provider changes status
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		// Losing a provider keeps the stored fix until the timeout drops it.
		case LocationProvider.OUT_OF_SERVICE:
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			break;
		case LocationProvider.AVAILABLE:
			setLastKnownLocationInTime(provider);
			break;
		}
	}

	/**
	 * Updates the previousLocation if the lastknownLocation is NOT outdated
	 * 
	 * @param provider
	 */
	@SuppressWarnings("deprecation")
	private void setLastKnownLocationInTime(String provider) {
		if (locationManager.getLastKnownLocation(provider) != null) {
			// The last known location is taken only if its time plus 600000 ms is still in the
			// future. For example, a fix from 20 minutes ago is ignored and the stored fix stays
			// as it is.
			if (locationManager.getLastKnownLocation(provider) != null
					&& locationManager.getLastKnownLocation(provider).getTime()
							+ MAX_FIX_TIMEOUT > Calendar.getInstance()
							.getTimeInMillis()) {
				previous_location = locationManager
						.getLastKnownLocation(provider);
			}
		}
	}

	public float getLastAccuracy() {
		// -1 means no stored fix, since a real accuracy is never negative.
		return previous_location == null ? -1 : previous_location.getAccuracy();
	}

	/**
	 * Connection to satellite and update current position
	 */
	@SuppressWarnings("deprecation")
	public void startLocationManager() {
		// The constructor also adds this listener, and shutDownLocationManager removes it, so a
		// restart adds it again.
		locationManager.addGpsStatusListener(this);
		if (checkAGPSStatus()) {
			// Both providers report to the same onLocationChanged, with at least 1000 ms and 10 m
			// between updates.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, REFRESH_TIME, ACCURACY,
					this);
			// A freshly built Location has accuracy 0, so this re-reads the last known location
			// whenever the stored fix has any positive accuracy.
			if (previous_location == null) {
				setLastKnownLocationInTime(LocationManager.NETWORK_PROVIDER);
			} else if (new Location(LocationManager.GPS_PROVIDER).getAccuracy() < previous_location
					.getAccuracy())
				setLastKnownLocationInTime(LocationManager.NETWORK_PROVIDER);
		}
		if (checkGPSStatus()) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					REFRESH_TIME, ACCURACY, this);
			if (previous_location == null) {
				setLastKnownLocationInTime(LocationManager.GPS_PROVIDER);
			} else if (new Location(LocationManager.GPS_PROVIDER).getAccuracy() < previous_location
					.getAccuracy())
				setLastKnownLocationInTime(LocationManager.GPS_PROVIDER);
		}
	}

	/**
	 * Shutdown locationupdates
	 */
	@SuppressWarnings("deprecation")
	public void shutDownLocationManager() {
		locationManager.removeGpsStatusListener(this);
		// An IllegalArgumentException from removeUpdates is only logged, so shutdown never passes
		// it to the caller.
		try {
			locationManager.removeUpdates(this);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Da war wohl kein Listener registriert?!?");
		}
	}

	/**
	 * Check if GPS is enabled
	 * 
	 * @return true if the GPS provider is enabled
	 */
	public boolean checkGPSStatus() {
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Check if AGPS is enabled
	 * 
	 * @return true if the network provider is enabled
	 */
	public boolean checkAGPSStatus() {
		return locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Returns the last known position, or null if there is none
	 */
	public GeoPoint getPosition() {
		return previous_location != null ? new GeoPoint(
				previous_location.getLatitude(),
				previous_location.getLongitude()) : null;
	}

	/**
	 * An older position is false
	 * 
	 * @return true if the current fix is better then #MAX_ACCURACY
	 */
	public boolean hasfixedPosition() {
		// Accuracy 0, which a Location reports when none is set, does not count as a fix. Neither
		// does any accuracy of 1000 m or more.
		boolean fixedPosition = false;
		if (previous_location == null) {
			Log.e(TAG, "No previous location");
		} else if (previous_location.getAccuracy() < MAX_ACCURACY
				&& previous_location.getAccuracy() != 0) {
			fixedPosition = true;
		}
		return fixedPosition;
	}
	
	public void openLocationSettings() {
		Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(viewIntent);
	}

	/**
	 * Drops the previous location once it is older than the fix timeout
	 */
	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			if (previous_location != null) {
				// Drops the fix once it is more than MAX_FIX_TIMEOUT (600000 ms, 10 min) old.
				// Incoming updates keep its time current through onLocationChanged.
				if (System.currentTimeMillis() - previous_location.getTime() > MAX_FIX_TIMEOUT) {
					previous_location = null;
					Log.e(TAG, "Fix lost!");
				}
			}
			break;
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			break;
		}
	}

	/**
	 * Reports only whether a provider is enabled in the system, not whether updates were
	 * requested.
	 */
	public boolean isLocationManagerRunning() {

		if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				|| locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER))
			return true;
		return false;
	}

	public boolean isGPSLocationManagerRunning() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isNetworkLocationManagerRunning() {
		return locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
