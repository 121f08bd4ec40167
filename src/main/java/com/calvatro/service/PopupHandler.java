/*
 * Shows the translation popup as a system-alert window when GetAddress signals its handler after a
 * translation. It reads mContext and mTrans from GetAddress, replaces any popup already shown and
 * schedules GetAddress.mRemove to take the new one down after the configured delay.
 */
package com.calvatro.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;

import com.calvatro.R;

class PopupHandler extends Handler {
	PopupHandler() {
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The preference holds seconds as a string, so the default "3" gives 3000 ms.
		int time = 1000 * Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(GetAddress.mContext)
				.getString("setting_popup_time_1", "3"));
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);

		// Unlike params, this set adds FLAG_NOT_TOUCHABLE. PopupTouchListener applies it on a
		// touch, so from then on the window ignores touches.
		WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		GetAddress.wm = ((WindowManager) GetAddress.mContext.getSystemService(Context.WINDOW_SERVICE));
		LayoutInflater inflater = (LayoutInflater) GetAddress.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The old view is removed and its pending removal cancelled, so the delayed mRemove cannot
		// take down the new view.
		if (GetAddress.hasPopup) {
			GetAddress.wm.removeViewImmediate(GetAddress.myView);
			GetAddress.mPopupHandler.removeCallbacks(GetAddress.mRemove);
			GetAddress.hasPopup = false;
		}

		GetAddress.myView = inflater.inflate(R.layout.toast1, null);
		((Button) GetAddress.myView.findViewById(R.id.pp)).setText(GetAddress.mTrans);

		GetAddress.myView.setOnTouchListener(new PopupTouchListener(params2));
		GetAddress.myView.findViewById(R.id.pp).setOnClickListener(
				new PopupClickListener());

		if (!GetAddress.hasPopup) {
			GetAddress.wm.addView(GetAddress.myView, params);
			GetAddress.hasPopup = true;
			GetAddress.mPopupHandler.postDelayed(GetAddress.mRemove, time);
		}
	}
}
