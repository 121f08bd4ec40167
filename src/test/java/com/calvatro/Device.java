package com.calvatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;


import com.calvatro.service.ClipboardMonitor;

import org.robolectric.RuntimeEnvironment;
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

	public static void monitorRunning(boolean running) {
		Context app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
		if (running) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, ClipboardMonitor.class);
			services.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	/** Starts the stand-in servers and runs each AsyncTask's background work on the calling thread. */
	public static void servers() throws IOException {
		WebServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}
}
