/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * the SDK's object output stream over a given stream.
 */
package com.jm.co.shallwead.sdk.m;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class b {
	public final ObjectOutputStream a_4;

	public b(OutputStream out) throws IOException {
		a_4 = new ObjectOutputStream(out);
	}

	/** Flushes what was written to the stream below. */
	public void a() throws IOException {
		a_4.flush();
	}
}
