/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * the SDK's object input stream over a given stream.
 */
package com.jm.co.shallwead.sdk.m;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public final class a {
	public final ObjectInputStream a;

	public a(InputStream in) throws IOException {
		a = new ObjectInputStream(in);
	}
}
