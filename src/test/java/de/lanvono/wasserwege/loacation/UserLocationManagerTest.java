/*
 * Exercises UserLocationManager against Robolectric's LocationManager. A custom shadow accepts
 * GpsStatus listeners and keeps them in a static list, so the test can fire satellite-status
 * events itself. Setup grants both location permissions and enables the GPS and network providers.
 * The single test then takes one manager through start, a series of delivered fixes, a
 * satellite-status event and shutdown, and after each step it checks the position, the last
 * accuracy and the fixed flag. Fix ages are measured from the wall clock, and every delivery first
 * moves the looper clock forward.
 */
package de.lanvono.wasserwege.loacation;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import de.lanvono.wasserwege.net.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserLocationManagerTest.GpsStatusLocationManager.class)
public class UserLocationManagerTest {

	/** wie ein Geraet bei targetSdk 25: GpsStatus-Listener sind erlaubt (Robolectric lehnt sie ab API 31 immer ab) */
	@Implements(LocationManager.class)
	public static class GpsStatusLocationManager extends ShadowLocationManager {
		/**
		 * Static, so the test reaches the registered listeners without a handle on the shadow
		 * instance; setup clears it because the list outlives a single test.
		 */
		static final List<GpsStatus.Listener> LISTENERS = new ArrayList<>();

		@Implementation
		@Override
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			// ArrayList.add always returns true, so every registration reports success.
			return LISTENERS.add(listener);
		}

		@Implementation
		@Override
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
			LISTENERS.remove(listener);
		}
	}

	/**
	 * One minute in milliseconds, used as the age offset in fix().
	 */
	private static final long MINUTE = 60000;

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowLocationManager locations;

	@Before
	public void providersOn() {
		GpsStatusLocationManager.LISTENERS.clear();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(GPS_PROVIDER, true);
		locations.setProviderEnabled(NETWORK_PROVIDER, true);
	}

	/** Start mit der frischen letzten Position; neue Fixes nur, wenn sie weiter als ihre Genauigkeit weg sind; alte fallen weg */
	@Test
	public void choosesFreshFixesThatMovedAndDropsStaleOnes() {
		// Network fix: one minute old with 500 m accuracy. GPS fix: eleven minutes old with 10 m
		// accuracy. Start must choose the network fix, so the GPS fix loses on age despite its
		// better accuracy.
		locations.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 52.50, 13.40, 500, MINUTE));
		locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 52.60, 13.50, 10, 11 * MINUTE));
		UserLocationManager manager = new UserLocationManager(app);
		assertNull(manager.getPosition());
		// Before start there is no position, and the last accuracy holds the sentinel -1.
		assertEquals(-1f, manager.getLastAccuracy(), 0);
		assertFalse(manager.hasfixedPosition());

		manager.startLocationManager();
		assertPosition(manager, 52.50, 13.40, 500);
		assertTrue(manager.hasfixedPosition());

		// 55 m weiter bei 100 m Genauigkeit: Zittern, bleibt
		deliver(fix(GPS_PROVIDER, 52.5005, 13.40, 100, 0));
		// The accuracy also stays 500, so a rejected fix leaves the last accuracy unchanged.
		assertPosition(manager, 52.50, 13.40, 500);
		// 2 km weiter bei 20 m Genauigkeit: neue Position
		deliver(fix(GPS_PROVIDER, 52.518, 13.40, 20, 0));
		// 52.518 − 52.50 = 0.018° of latitude, about 2 km, which is far more than 20 m, so the fix
		// is taken together with its accuracy.
		assertPosition(manager, 52.518, 13.40, 20);
		// zu ungenau fuer eine feste Position
		deliver(fix(NETWORK_PROVIDER, 52.60, 13.40, 1500, 0));
		// With 1500 m accuracy only the fixed flag is checked here, not whether the position
		// moved.
		assertFalse(manager.hasfixedPosition());

		// ein Fix aelter als 10 Minuten faellt beim naechsten Satellitenstatus weg
		deliver(fix(GPS_PROVIDER, 52.80, 13.40, 20, 11 * MINUTE));
		// An eleven-minute-old fix delivered live is still accepted; its age removes it only on
		// the next satellite-status event.
		assertPosition(manager, 52.80, 13.40, 20);
		for (GpsStatus.Listener listener : GpsStatusLocationManager.LISTENERS) {
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		}
		assertNull(manager.getPosition());
		assertFalse(manager.hasfixedPosition());

		manager.shutDownLocationManager();
		// Shutdown must unregister every location update listener.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	private void deliver(Location location) {
		// Moves the looper clock two seconds forward before each fix, so successive deliveries are
		// spaced apart in time.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Stamps the fix with the current Robolectric elapsed-realtime clock; the wall-clock time
		// was set separately in fix().
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		locations.simulateLocation(location);
		ShadowLooper.idleMainLooper();
	}

	private static void assertPosition(UserLocationManager manager, double lat, double lon, float accuracy) {
		GeoPoint position = manager.getPosition();
		// Compared through the float getters with a tolerance of 1e-4 degrees; the accuracy must
		// match exactly.
		assertEquals(lat, position.getFloatLat(), 1e-4);
		assertEquals(lon, position.getFloatLon(), 1e-4);
		assertEquals(accuracy, manager.getLastAccuracy(), 0);
	}

	private static Location fix(String provider, double lat, double lon, float accuracy, long age) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(accuracy);
		// The age is subtracted from the wall clock, so age 0 means now.
		location.setTime(System.currentTimeMillis() - age);
		return location;
	}
}
