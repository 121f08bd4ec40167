/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * the SDK's log and the value that a log packet carries.
 */
package com.jm.co.shallwead.sdk.f;

import android.util.Log;

public final class c {
	static final String TAG = "ShallWeAd";

	/** The time the packet is made, in milliseconds. */
	public static long a() {
		return System.currentTimeMillis();
	}

	/** Logs an error text. */
	public static void c(String text) {
		Log.e(TAG, text);
	}
}
