/*
 * Checks that NetworkApp forwards a connectivity broadcast to a registered NetworkMonitor and
 * stops forwarding after unregistering. The same broadcast, carrying a disconnected Wi-Fi
 * NetworkInfo, is sent twice. The monitor's list must hold one entry after the first send and
 * still one after the second.
 */
package de.belvonia.android.commons.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;

import de.belvonia.android.commons.net.NetworkMonitor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkApp.class)
public class NetworkAppTest {

	@Test
	public void connectivityBroadcastReachesRegisteredMonitorsOnly() {
		NetworkApp app = (NetworkApp) RuntimeEnvironment.getApplication();
		final List<NetworkInfo> seen = new ArrayList<NetworkInfo>();
		NetworkMonitor monitor = new NetworkMonitor() {
			@Override
			public void onNetworkConnectivityChanged(NetworkInfo networkInfo) {
				seen.add(networkInfo);
			}
		};
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
		app.registerNetworkMonitor(monitor);
		app.sendBroadcast(broadcast);
		// Robolectric delivers broadcasts on the main looper only when it is idled, so the count
		// can only be checked after this call.
		ShadowLooper.idleMainLooper();
		assertEquals(1, seen.size());
		assertSame(NetworkInfo.State.DISCONNECTED, seen.get(0).getState());

		app.unregisterNetworkMonitor(monitor);
		app.sendBroadcast(broadcast);
		ShadowLooper.idleMainLooper();
		// Still one entry: the second broadcast went out after unregistering and must not reach
		// the monitor.
		assertEquals(1, seen.size());
	}
}
