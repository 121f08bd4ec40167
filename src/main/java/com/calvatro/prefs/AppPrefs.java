package com.calvatro.prefs;

/**
 * Application-wide state shared by the service and the screens.
 */
public class AppPrefs {
	/** The clipboard that new clips are stored in. */
	public static long operatingClipboardId = 1;
}
