/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * the packet that carries the log entries to the log server.
 */
package com.jm.co.shallwead.sdk.l;

public final class c {
	public long a;
	public com.jm.co.shallwead.sdk.k.b<b> a_4;
}
