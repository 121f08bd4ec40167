/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * the network state.
 */
package com.jm.co.shallwead.sdk.e;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class b {
	/** Whether the network of the given type is connected. */
	@SuppressWarnings("deprecation")
	public static boolean a(ConnectivityManager cm, int type) {
		NetworkInfo info = cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
