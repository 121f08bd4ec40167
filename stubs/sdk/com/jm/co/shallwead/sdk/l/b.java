/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * one log entry.
 */
package com.jm.co.shallwead.sdk.l;

import java.io.Serializable;

public class b implements Serializable {
	private static final long serialVersionUID = 1L;
}
