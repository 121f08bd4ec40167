/*
 * Opens ShowView with an address in its "add" extra and checks three things: that it loads that
 * address, that its search menu loads another word's address into the same WebView, and that its
 * close item stops ClipboardMonitor and finishes the screen.
 */
package com.calvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.calvatro.service.ClipboardMonitor;
import com.calvatro.service.GetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowViewTest {
	Application app = RuntimeEnvironment.getApplication();

	private ShowView open(String address) {
		return Robolectric.buildActivity(ShowView.class, new Intent(app, ShowView.class).putExtra("add", address)).setup().get();
	}

	@Test
	public void searchWordLoadsItsDictionaryPageInSameWebView() throws Exception {
		Device.servers();
		ShowView view = open(GetAddress.NaverEK + "apple");
		WebView web = ShowView.wb;
		assertEquals(GetAddress.NaverEK + "apple", shadowOf(web).getLastLoadedUrl());

		shadowOf(view).clickMenuItem(R.id.search_word);
		// With the default set 2, a Japanese word gets set 2's Japanese prefix, as GetAddressTest
		// also checks.
		Device.answerSearch("りんご");
		// assertSame proves the search reuses the WebView instead of replacing ShowView.wb.
		assertSame(web, ShowView.wb);
		assertEquals(GetAddress.NaverJK + "りんご", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void closeStopsMonitorAndClosesPage() {
		ShowView view = open(GetAddress.NaverEK + "apple");
		shadowOf(view).clickMenuItem(R.id.close);
		assertEquals(ClipboardMonitor.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(view.isFinishing());
	}
}
