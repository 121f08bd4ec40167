/*
 * Runs a real ClipboardMonitor under Robolectric and copies text through its static
 * ClipboardManager. It then checks the popup in GetAddress.wm, the stored clip, the notification
 * and its intent, duplicate copies, the popup's touch and click handling, and its timeout. Each
 * test starts from the same state: servers up, no popup, no last clip, and a freshly created
 * service.
 */
package com.calvatro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.calvatro.Device;
import com.calvatro.R;
import com.calvatro.ShowView;
import com.calvatro.db.ClipboardDbAdapter;
import com.calvatro.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClipboardMonitorTest {
	Application app;
	ServiceController<ClipboardMonitor> monitor;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Device.servers();
		// These static fields survive from earlier tests, so they are reset before the service is
		// created.
		GetAddress.hasPopup = false;
		ClipboardMonitor.mOldClip = null;
		monitor = Robolectric.buildService(ClipboardMonitor.class).create();
	}

	@After
	public void tearDown() {
		// Destroying the service removes its clip listener; without that, a later test's copy
		// could also reach this test's service.
		monitor.destroy();
	}

	void copy(String text) {
		// mCM is the manager the service fetched in onCreate, so this setText fires its listener.
		ClipboardMonitor.mCM.setText(text);
		// Idling runs whatever the copy posted to the main looper before the asserts look.
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<View> popups() {
		return Shadow.<ShadowWindowManagerImpl>extract(GetAddress.wm).getViews();
	}

	void choose(String key, String value) {
		// commit writes at once, so the listener's next read sees the new value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
	}

	@Test
	public void copiedWordGivesPopupStoredClipAndNotification() {
		// Set "1" maps to Language.ENGLISH, so a Korean word is translated to English and shown as
		// "[en] 사과".
		choose("setting_activity_lang_1", "1");
		copy("사과");
		assertCopyTaken("[en] 사과", GetAddress.Daum + "사과" + GetAddress.eng);

		// Set "3" is Language.JAPANESE; an English word then gets the GetAddress.engDicJ address.
		choose("setting_activity_lang_1", "3");
		copy("apple");
		assertCopyTaken("[ja] apple", GetAddress.engDicJ + "apple");
	}

	private void assertCopyTaken(String translation, String addr) {
		List<View> shown = popups();
		// Exactly one popup shows after each copy, so a second copy does not stack a new window on
		// top of the old one.
		assertEquals(1, shown.size());
		assertEquals(translation, ((Button) shown.get(0).findViewById(R.id.pp)).getText().toString());
		assertEquals(addr, Device.lastClipAddress());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Index 0 is enough because every clip is posted under the same NOTIFICATION_ID, which
		// replaces the earlier notification.
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// The saved intent is the one that showNotification wrapped, so its "add" extra must equal
		// the stored clip's address.
		Intent page = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ShowView.class.getName(), page.getComponent().getClassName());
		assertEquals(addr, page.getStringExtra("add"));
	}

	@Test
	public void sameTextTwiceIsTakenOnce() {
		copy("apple");
		copy("apple");
		copy("りんご");
		copy("りんご");
		ClipboardDbAdapter db = new ClipboardDbAdapter(app);
		// apple, apple, りんご, りんご gives 2 rows, because only a copy equal to the one just before it
		// is skipped.
		assertEquals(2, db.fetchClips(AppPrefs.operatingClipboardId).getCount());
		db.close();
	}

	@Test
	public void touchAppliesSecondParamsAndClickOpensPageOfLastClip() {
		copy("apple");
		View popup = popups().get(0);
		// These are the two flags the popup switches on when touched; before any touch, both must
		// be clear.
		int params2Only = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		assertEquals(0, ((WindowManager.LayoutParams) popup.getLayoutParams()).flags & params2Only);
		long now = SystemClock.uptimeMillis();
		// An ACTION_DOWN at 0,0 on the popup view is enough to switch its layout params.
		popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(params2Only, ((WindowManager.LayoutParams) popup.getLayoutParams()).flags & params2Only);

		popup.findViewById(R.id.pp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The click vibrates for 300 ms and opens the last clip's page; this intent carries the
		// address under "url", not "add".
		assertEquals(300L, ((ShadowVibrator) shadowOf(GetAddress.mContext.getSystemService(Vibrator.class))).getMilliseconds());
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowView.class.getName(), page.getComponent().getClassName());
		assertEquals(GetAddress.NaverEK + "apple", page.getStringExtra("url"));
		assertTrue(popups().isEmpty());
	}

	@Test
	public void popupGoesByItselfAfterPopupTime() {
		// "2" is the popup time in seconds: the popup is still there at 1900 ms and gone once 2100
		// ms have passed.
		choose("setting_popup_time_1", "2");
		copy("苹果");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(1, popups().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(popups().isEmpty());
	}
}
