/*
 * Stand-in for the Adlib ad SDK's AdlibManager, which can't be had here: it fetches no ads.
 */
package com.mocoplex.adlib;

import android.content.Context;

public class AdlibManager {
	/** Where the real SDK starts its ad schedule for the activity; the stand-in does nothing. */
	public void onCreate(Context context) {
	}
}
