/*
 * Exercises LogSender, which runs on its own thread, against the cookie file JMLog_v1.cookie in
 * app storage and a local LogServer. setUp leaves one kept entry in that file and each send adds
 * one more. A send that is not delivered therefore leaves two entries, and a delivered one sends
 * both and deletes the file.
 */
package com.jm.co.shallwead.sdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.jm.co.shallwead.sdk.k.b;
import com.jm.co.shallwead.sdk.l.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;

import servers.LogServer;

@RunWith(RobolectricTestRunner.class)
public class LogSenderTest {
	static final String COOKIE = "JMLog_v1.cookie";
	Application app;

	/** Hands the SDK its Context, with one entry kept in the cookie file from an earlier send. */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		e.a_5().a(app);
		b<com.jm.co.shallwead.sdk.l.b> kept = new b<>(com.jm.co.shallwead.sdk.l.b.class);
		kept.a(new com.jm.co.shallwead.sdk.l.b());
		com.jm.co.shallwead.sdk.m.b out = new com.jm.co.shallwead.sdk.m.b(app.openFileOutput(COOKIE, Context.MODE_PRIVATE));
		kept.a(out);
		out.a_4.close();
	}

	static void send() throws InterruptedException {
		LogSender.start(new com.jm.co.shallwead.sdk.l.b());
		// LogSender is a Thread, so every live one is found among all threads and joined, waiting
		// up to 10 s each, before the file is read.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof LogSender)
				thread.join(10000);
	}

	int cookieEntries() throws Exception {
		b<com.jm.co.shallwead.sdk.l.b> entries = new b<>(com.jm.co.shallwead.sdk.l.b.class);
		try (FileInputStream in = app.openFileInput(COOKIE)) {
			entries.a(new com.jm.co.shallwead.sdk.m.a(in));
		}
		return entries.size();
	}

	void offline() {
		// A null NetworkInfo for TYPE_MOBILE makes the mobile connection look absent to the code
		// under test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	@Test
	public void offlineWritesKeptAndNewEntriesBackToCookie() throws Exception {
		offline();
		send();
		assertEquals(2, cookieEntries());
	}

	@Test
	public void onlineSendsAllEntriesInOnePacketAndDropsCookie() throws Exception {
		try (LogServer server = new LogServer()) {
			send();
			// Waits up to 10 seconds; if no packet arrives, next gives null and the test fails on
			// the following line.
			c packet = server.next(10);
			assertEquals(2, packet.a_4.size());
		}
		assertFalse(app.getFileStreamPath(COOKIE).exists());
	}

	@Test
	public void failedSendWritesAllEntriesBackToCookie() throws Exception {
		// No LogServer listens here, so the send fails and both entries return to the file.
		send();
		assertEquals(2, cookieEntries());
	}

	@Test
	public void withoutContextNothingIsWritten() throws Exception {
		offline();
		e.a_5().a((Context) null);
		send();
		// The count is still 1, the entry from setUp alone, so without a Context the file is
		// neither rewritten nor deleted.
		assertEquals(1, cookieEntries());
	}
}
