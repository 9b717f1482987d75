package com.lanmetra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * The device's network connection.
 */
public final class NetworkUtils {

	/**
	 * Network state; Any is only used by content that shows whatever the state.
	 */
	public enum NetworkStatus { Any, Online, Offline }

	private NetworkUtils() {}

	public static NetworkStatus getNetworkStatus() {
		// This never returns Any.
		return isConnected() ? NetworkStatus.Online : NetworkStatus.Offline;
	}

	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) TheChurchApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
