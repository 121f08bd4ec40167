/*
 * Declares the single log tag constant shared by the app's classes.
 */
package com.calvatro;

public interface LogTag {
	static final String TAG = "CalvaTro";
}
