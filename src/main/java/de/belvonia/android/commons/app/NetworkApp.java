/*
 * Application subclass that passes each connectivity-change broadcast to a list of NetworkMonitor
 * objects. onCreate creates the list and registers a receiver for the connectivity action. On each
 * broadcast the receiver reads the networkInfo extra and hands it to each monitor in list order.
 * onTerminate clears the list and unregisters the receiver. Monitors can be added or removed by
 * object or by index, and these calls need the list that onCreate creates.
 */
package de.belvonia.android.commons.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import de.belvonia.android.commons.net.NetworkMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class NetworkApp extends Application {

	List<NetworkMonitor> networkStateMonitors;

	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("NetworkStateReceiver", "onReceive");
			Iterator<NetworkMonitor> iter = networkStateMonitors.iterator();
			while (iter.hasNext()) {
				// The extra is fetched again for each monitor, so with no monitors registered the
				// intent is never read.
				NetworkInfo ni = (NetworkInfo) intent.getExtras().get("networkInfo");
				iter.next().onNetworkConnectivityChanged(ni);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		networkStateMonitors = new ArrayList<NetworkMonitor>(5);
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkStateReceiver, intentFilter);
	}

	@Override
	public void onTerminate() {
		networkStateMonitors.clear();
		unregisterReceiver(networkStateReceiver);
		super.onTerminate();
	}

	public void registerNetworkMonitor(NetworkMonitor monitor) {
		networkStateMonitors.add(monitor);
	}

	public void unregisterNetworkMonitor(NetworkMonitor monitor) {
		networkStateMonitors.remove(monitor);
	}

	/**
	 * location follows List.add rules, from 0 up to the current size, or an
	 * IndexOutOfBoundsException is thrown.
	 */
	public void registerNetworkMonitor(int location, NetworkMonitor monitor) {
		networkStateMonitors.add(location, monitor);
	}

	public void unregisterNetworkMonitor(int location) {
		networkStateMonitors.remove(location);
	}
}
