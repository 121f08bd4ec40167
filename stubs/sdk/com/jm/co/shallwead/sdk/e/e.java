/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * the SDK's Context and its private files.
 */
package com.jm.co.shallwead.sdk.e;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class e {
	private static final e instance = new e();
	private Context context;

	public static e a_5() {
		return instance;
	}

	/** Hands the SDK the Context of the app that carries it. */
	public void a(Context context) {
		this.context = context;
	}

	/** The Context handed to the SDK, or null before that. */
	public Context b() {
		return context;
	}

	/** Opens a private file for reading. */
	public static FileInputStream a(String name) throws FileNotFoundException {
		return instance.context.openFileInput(name);
	}

	/** Opens a private file for writing, replacing what it held. */
	public static FileOutputStream a_7(String name) throws FileNotFoundException {
		return instance.context.openFileOutput(name, Context.MODE_PRIVATE);
	}

	/** Deletes a private file. */
	public static boolean a_8(String name) {
		return instance.context.deleteFile(name);
	}
}
