/*
 * Stores three clips directly through ClipboardDbAdapter, two on the operating clipboard and one
 * on the next id. It then reaches CalvaTro through MainMenu's button and checks that only the two
 * operating clips are listed, in insertion order, and that tapping one starts ShowView with its
 * address.
 */
package com.calvatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.db.ClipboardDbAdapter;
import com.calvatro.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalvaTroTest {

	@Test
	public void clipListShowsOperatingClipboardAndOpensTappedClip() {
		Application app = RuntimeEnvironment.getApplication();
		ClipboardDbAdapter db = new ClipboardDbAdapter(app);
		db.insertClip(1, "apple", AppPrefs.operatingClipboardId, "http://m.endic.naver.com/search.nhn?query=apple");
		db.insertClip(1, "사과", AppPrefs.operatingClipboardId, "http://m.krdic.naver.com/search.nhn?query=사과");
		db.insertClip(1, "other", AppPrefs.operatingClipboardId + 1, "http://other.example/");
		db.close();

		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		menu.findViewById(R.id.buttonView).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(CalvaTro.class.getName(), intent.getComponent().getClassName());
		CalvaTro clips = Robolectric.buildActivity(CalvaTro.class, intent).setup().get();

		ListView list = (ListView) clips.findViewById(R.id.clipboardlist);
		// Robolectric does not lay out the ListView by itself; populateItems creates the rows so
		// that getChildAt(1) is not null.
		shadowOf(list).populateItems();
		// The count is 2, not 3, because fetchClips filters out the clip stored on
		// operatingClipboardId + 1.
		assertEquals(2, list.getCount());
		assertEquals("사과", ((TextView) list.getChildAt(1).findViewById(R.id.clipEntryText)).getText().toString());

		// Position 1 is the second clip stored, "사과", so its address must come back as the "add"
		// extra.
		shadowOf(list).performItemClick(1);
		Intent page = shadowOf(clips).getNextStartedActivity();
		assertEquals(ShowView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.krdic.naver.com/search.nhn?query=사과", page.getStringExtra("add"));
	}
}
