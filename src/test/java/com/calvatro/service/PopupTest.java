package com.calvatro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calvatro.Device;
import com.calvatro.R;
import com.calvatro.ShowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	Application app;
	ServiceController<ClipboardMonitor> monitor;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Device.servers();
		GetAddress.hasPopup = false;
		ClipboardMonitor.mOldClip = null;
		monitor = Robolectric.buildService(ClipboardMonitor.class).create();
	}

	@After
	public void tearDown() {
		monitor.destroy();
	}

	@Test
	public void touchAppliesSecondParamsAndClickOpensPageOfLastClip() {
		ClipboardMonitorTest.copy("apple");
		View popup = ClipboardMonitorTest.popups().get(0);
		int params2Only = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		assertEquals(0, ((WindowManager.LayoutParams) popup.getLayoutParams()).flags & params2Only);
		long now = SystemClock.uptimeMillis();
		popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(params2Only, ((WindowManager.LayoutParams) popup.getLayoutParams()).flags & params2Only);

		popup.findViewById(R.id.pp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300L, ((ShadowVibrator) shadowOf(GetAddress.mContext.getSystemService(android.os.Vibrator.class))).getMilliseconds());
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowView.class.getName(), page.getComponent().getClassName());
		assertEquals(GetAddress.NaverEK + "apple", page.getStringExtra("url"));
		assertTrue(ClipboardMonitorTest.popups().isEmpty());
	}

	@Test
	public void popupGoesByItselfAfterPopupTime() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setting_popup_time_1", "2").commit();
		ClipboardMonitorTest.copy("苹果");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(1, ClipboardMonitorTest.popups().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(ClipboardMonitorTest.popups().isEmpty());
	}
}
