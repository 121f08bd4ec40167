/*
 * Stand-in for a class of the ShallWeAd ad SDK, which can't be had here, with only what LogSender calls:
 * a list of entries of one class, read from and written to the SDK's object streams.
 */
package com.jm.co.shallwead.sdk.k;

import java.io.IOException;
import java.util.ArrayList;

public final class b<T> extends ArrayList<T> {
	private final Class<T> type;

	public b(Class<T> type) {
		this.type = type;
	}

	public void a(T entry) {
		add(entry);
	}

	/** Adds the entries that the stream holds: their count, then each entry. */
	public void a(com.jm.co.shallwead.sdk.m.a in) throws IOException {
		int count = in.a.readInt();
		try {
			for (int i = 0; i < count; i++)
				add(type.cast(in.a.readObject()));
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	/** Writes the count of entries, then each entry. */
	public void a(com.jm.co.shallwead.sdk.m.b out) throws IOException {
		out.a_4.writeInt(size());
		for (T entry : this)
			out.a_4.writeObject(entry);
	}
}
