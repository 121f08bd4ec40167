/*
 * On a tap of the popup button, reads the dictionary-set preference (default "2"), vibrates for
 * 300 ms and calls GetAddress.notify with type 3, which opens ShowView for the last clipboard
 * text.
 */
package com.calvatro.service;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;

class PopupClickListener implements View.OnClickListener {
	public void onClick(View view) {
		String language = PreferenceManager.getDefaultSharedPreferences(GetAddress.mContext)
				.getString("setting_activity_lang_1", "2");
		int setLanguage = Integer.parseInt(language);
		((Vibrator) GetAddress.mContext.getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(300L);
		try {
			GetAddress.notify(ClipboardMonitor.mOldClip ,setLanguage,GetAddress.mContext, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
