/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * a throwable as text.
 */
package com.jm.co.shallwead.sdk.f;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class b {
	/** The throwable with its stack trace. */
	public static String a(Throwable t) {
		StringWriter text = new StringWriter();
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
