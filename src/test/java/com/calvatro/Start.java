/*
 * Runs the single test method Launcher.mainMenu through JUnitCore so that MainMenu starts inside
 * Robolectric, then prints each failure's stack trace and exits with 0 on success and 1 otherwise.
 */
package com.calvatro;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

/**
 * The start: runs the launcher activity MainMenu in its host, Robolectric, and prints what its
 * screen shows. Run it with: mvn -q test-compile exec:exec@start
 */
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Launcher.class, "mainMenu"));
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The Robolectric runner supplies the Android classes that setupActivity needs to create,
	 * start and resume MainMenu.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Launcher {
		@Test
		public void mainMenu() {
			MainMenu menu = Robolectric.setupActivity(MainMenu.class);
			System.out.println("MainMenu: " + menu.getActionBar().getTitle());
			// The cast requires each of these views to be a TextView or a subclass such as
			// ToggleButton; getText then gives the label shown.
			for (int id : new int[] { R.id.turnon, R.id.buttonView, R.id.facebook })
				System.out.println("  [" + ((TextView) menu.findViewById(id)).getText() + "]");
		}
	}
}
