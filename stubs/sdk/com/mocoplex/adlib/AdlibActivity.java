/*
 * Stand-in for the Adlib ad SDK's AdlibActivity, which can't be had here: an Activity that holds the
 * ad manager and is told which view would carry the ads. It shows no ads.
 */
package com.mocoplex.adlib;

import android.app.Activity;

public class AdlibActivity extends Activity {
	protected AdlibManager _amanager;

	/** Names the view that would carry the ads; the stand-in leaves it empty. */
	public void setAdsContainer(int id) {
	}
}
