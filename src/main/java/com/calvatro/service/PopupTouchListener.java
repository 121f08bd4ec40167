/*
 * On any touch, applies the stored layout params to the popup window and returns false, leaving
 * the event to other handlers.
 */
package com.calvatro.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class PopupTouchListener implements View.OnTouchListener {
	private final WindowManager.LayoutParams params2;

	PopupTouchListener(WindowManager.LayoutParams params2) {
		this.params2 = params2;
	}

	public boolean onTouch(View view,
			MotionEvent event) {
		GetAddress.wm.updateViewLayout(GetAddress.myView,
				params2);
		return false;
	}
}
