package de.belvonia.android.commons.net;

import android.net.NetworkInfo;

/**
 * Gets informed by the NetworkApp when the network connectivity changes.
 */
public interface NetworkMonitor {

	void onNetworkConnectivityChanged(NetworkInfo networkInfo);
}
