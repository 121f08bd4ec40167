/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * the writer of a log packet.
 */
package com.jm.co.shallwead.sdk.o;

import java.io.IOException;

public final class a {
	/** Writes the packet's value, then its entries. */
	public static void a(com.jm.co.shallwead.sdk.l.c packet, com.jm.co.shallwead.sdk.m.b out) throws IOException {
		out.a_4.writeLong(packet.a);
		packet.a_4.a(out);
	}
}
