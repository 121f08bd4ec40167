/*
 * Drives MainMenu under Robolectric: its views and options menu, the on/off toggle against the
 * service state that Device reports, the button that opens a page in ShowView, the settings screen
 * with its two list preferences, and the search dialog with and without a running
 * ClipboardMonitor.
 */
package com.calvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ToggleButton;


import com.calvatro.service.ClipboardMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Every test then runs its AsyncTasks inline, whatever the screen starts.
		Device.servers();
	}

	@Test
	public void startShowsMainScreenAndItsMenu() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		assertNotNull(menu.findViewById(R.id.turnon));
		assertNotNull(menu.findViewById(R.id.buttonView));
		assertNotNull(menu.findViewById(R.id.facebook));
		assertNotNull(menu.findViewById(R.id.ads1));
		assertEquals(app.getString(R.string.mainmenu), menu.getActionBar().getTitle());
		Menu options = shadowOf(menu).getOptionsMenu();
		assertNotNull(options.findItem(R.id.search));
		assertNotNull(options.findItem(R.id.settings));
	}

	@Test
	public void toggleStopsRunningMonitorAndStartsStoppedOne() {
		// Set before setupActivity because the first assertions check the toggle as it is drawn
		// for a running monitor.
		Device.monitorRunning(true);
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		ToggleButton toggle = (ToggleButton) menu.findViewById(R.id.turnon);
		float density = app.getResources().getDisplayMetrics().density;
		assertEquals(R.drawable.turnon, shadowOf(toggle.getBackground()).getCreatedFromResId());
		// The width is in pixels converted from dp: at density 1.5, 300 dp becomes (int) 450.0,
		// that is 450; the stopped state halves it to 150 dp.
		assertEquals((int) (300 * density), toggle.getLayoutParams().width);

		// A click while the service is reported running takes the stop path; the broadcast it
		// sends carries onoff true, and the later start sends false.
		toggle.performClick();
		assertEquals(ClipboardMonitor.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.buttonStop), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.turnoff, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertEquals((int) (150 * density), toggle.getLayoutParams().width);
		// Broadcasts accumulate over the test, so index 0 is the stop's and index 1 is the
		// start's.
		Intent onoff = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.copydic.onoff", onoff.getAction());
		assertTrue(onoff.getBooleanExtra("onoff", false));

		// Cleared before the second click, so that click treats the monitor as stopped and takes
		// the start path.
		Device.monitorRunning(false);
		toggle.performClick();
		assertEquals(ClipboardMonitor.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.buttonStart), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.turnon, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertEquals((int) (300 * density), toggle.getLayoutParams().width);
		assertFalse(shadowOf(app).getBroadcastIntents().get(1).getBooleanExtra("onoff", true));
	}

	@Test
	public void facebookOpensItsPageInShowView() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		menu.findViewById(R.id.facebook).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ShowView.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(ShowView.class, intent).setup();
		// ShowView.wb is static and holds the page's WebView, so the test reads the loaded URL
		// from it after setup.
		assertEquals(MainMenu.FACEBOOK_PAGE, shadowOf(ShowView.wb).getLastLoadedUrl());
	}

	@Test
	public void settingsStoresChosenDictionarySet() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		shadowOf(menu).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		ListPreference lang = (ListPreference) settings.findPreference("setting_activity_lang_1");
		ListPreference time = (ListPreference) settings.findPreference("setting_popup_time_1");
		// The defaults are "2" and "3": dictionary set 2, which ClipboardMonitor maps to
		// Language.KOREAN, and popup time "3".
		assertEquals("2", lang.getValue());
		assertEquals("3", time.getValue());
		// Four values, one for each entry of ClipboardMonitor.SET_LANGUAGES.
		assertEquals(4, lang.getEntryValues().length);

		lang.setValue("4");
		// setValue persists to the default SharedPreferences, the same store and key that
		// ClipboardMonitor reads on each clip.
		assertEquals("4", PreferenceManager.getDefaultSharedPreferences(app).getString("setting_activity_lang_1", null));
	}

	@Test
	public void searchPutsWordOnClipboardOnlyWhileMonitorRuns() {
		// mOldClip is static, so it is cleared first; otherwise a value left by another test would
		// defeat the null check below.
		ClipboardMonitor.mOldClip = null;
		Device.monitorRunning(false);
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		shadowOf(menu).clickMenuItem(R.id.search);
		Device.answerSearch("apple");
		assertEquals(app.getString(R.string.search_err), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ClipboardMonitor.mOldClip);

		// create registers the clip listener, and monitorRunning lets MainMenu see the service;
		// the word reaches mOldClip only with both.
		ServiceController<ClipboardMonitor> monitor = Robolectric.buildService(ClipboardMonitor.class).create();
		Device.monitorRunning(true);
		shadowOf(menu).clickMenuItem(R.id.search);
		Device.answerSearch("사과");
		assertEquals("사과", ClipboardMonitor.mOldClip);
		// Destroying the service removes its listener from the static mCM, so later tests start
		// clean.
		monitor.destroy();
	}
}
