/*
 * Static helpers that change or read state through Robolectric shadows or ClipboardDbAdapter, so
 * tests can drive MainMenu, ShowView and ClipboardMonitor without a device. Call servers before
 * any code that starts an AsyncTask.
 */
package com.calvatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.calvatro.db.ClipboardDbAdapter;
import com.calvatro.prefs.AppPrefs;


import com.calvatro.service.ClipboardMonitor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import servers.WebServer;

/**
 * The device's part that a test sets: the services that ActivityManager reports running, and the
 * stand-in servers with AsyncTasks run where they are started.
 */
public class Device {

	/**
	 * Replaces the whole list that ActivityManager returns, so Util.isRunningService then reports
	 * running; false leaves the list empty.
	 */
	public static void monitorRunning(boolean running) {
		Context app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
		if (running) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			// Built from ClipboardMonitor.class, so its class name equals the name that Util
			// compares against.
			info.service = new ComponentName(app, ClipboardMonitor.class);
			services.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	/** Starts the translator and dictionary stand-in and runs each AsyncTask's background work on the calling thread. */
	public static void servers() throws IOException {
		WebServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Types the word into the search dialog that is showing and presses its OK button. */
	public static void answerSearch(String word) {
		// Only the most recently shown dialog is read, so call this right after the action that
		// opens the search dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.insert)).setText(word);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the OK click posted, so the search's effects are
		// complete when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dictionary address of the clip stored last, or null when there is none. */
	public static String lastClipAddress() {
		ClipboardDbAdapter db = new ClipboardDbAdapter(RuntimeEnvironment.getApplication());
		Cursor clips = db.fetchClips(AppPrefs.operatingClipboardId);
		// fetchClips orders oldest first, so moveToLast reaches the newest clip; an empty
		// clipboard makes it return false, and the method then returns null.
		String addr = clips.moveToLast() ? clips.getString(clips.getColumnIndexOrThrow(ClipboardDbAdapter.KEY_ADDR)) : null;
		clips.close();
		// A fresh adapter is made on each call and closed together with its cursor, so no
		// connection outlives the read.
		db.close();
		return addr;
	}
}
