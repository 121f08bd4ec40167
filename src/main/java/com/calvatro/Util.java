/*
 * Reports whether ClipboardMonitor runs by scanning the running-service list that ActivityManager
 * returns.
 */
package com.calvatro;

import android.app.ActivityManager;
import android.content.Context;

import com.calvatro.service.ClipboardMonitor;

/**
 * Helpers shared by the screens.
 */
public class Util {

	/**
	 * Whether ClipboardMonitor is among the services that ActivityManager reports running.
	 */
	public static boolean isRunningService(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; the match is on the fully qualified
		// class name, so any other service gives false.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE))
		{
			if (ClipboardMonitor.class.getName().equals(info.service.getClassName()))
				return true;
		}
		return false;
	}
}
