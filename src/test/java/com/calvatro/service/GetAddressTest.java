/*
 * Calls GetAddress's static methods directly against the local web server: GetParsingAdd returns a
 * fetched page's text, doDetect returns a language code, and notify stores a clip whose address
 * depends on the dictionary set and the detected language. Stopping the server checks the
 * fallbacks, and each such test starts it again in finally, so later tests find it running.
 */
package com.calvatro.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvatro.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.WebServer;

@RunWith(RobolectricTestRunner.class)
public class GetAddressTest {

	/**
	 * The exact page text expected back: the site name as title, the word as heading, and a
	 * trailing newline.
	 */
	static String page(String site, String word) {
		return "<html><head><title>" + site + "</title></head><body><h1>" + word + "</h1></body></html>\n";
	}

	@Test
	public void getParsingAddReturnsPageOfPickedDictionaryOrEmpty() throws Exception {
		WebServer.start();
		// The argument picks which dictionary's page comes back; "사과 나무" shows that a space
		// reaches the page unchanged.
		assertEquals(page("endic.naver.com", "ko"), GetAddress.GetParsingAdd("ko"));
		assertEquals(page("jpdic.naver.com", "zh-CHS"), GetAddress.GetParsingAdd("zh-CHS"));
		assertEquals(page("hanja.naver.com", "zh-CHT"), GetAddress.GetParsingAdd("zh-CHT"));
		assertEquals(page("m.krdic.naver.com", "사과 나무"), GetAddress.GetParsingAdd("사과 나무"));
		WebServer.stop();
		try {
			// With the server down, the result is the empty string rather than an exception.
			assertEquals("", GetAddress.GetParsingAdd("apple"));
		} finally {
			WebServer.start();
		}
	}

	/** Detection runs on the AsyncTask threads that the app gets. */
	@Test
	public void doDetectReturnsLanguageOfItsText() throws Exception {
		WebServer.start();
		assertEquals("ko", GetAddress.doDetect("사과"));
		assertEquals("en", GetAddress.doDetect("apple"));
	}

	static String addressOf(String word, int set) throws Exception {
		// The last argument is 1, as ClipboardMonitor passes it; the idle lets posted work store
		// the clip before it is read back.
		GetAddress.notify(word, set, RuntimeEnvironment.getApplication(), 1);
		shadowOf(Looper.getMainLooper()).idle();
		return Device.lastClipAddress();
	}

	@Test
	public void notifyPicksAddressBySetAndLanguage() throws Exception {
		Device.servers();
		String en = "apple", ja = "りんご", zh = "苹果", ko = "사과";
		// The rows go set by set, 1 to 4, each trying an English, a Japanese, a Chinese and a
		// Korean word; some addresses append a suffix after the word.
		assertEquals(GetAddress.Daum + en + GetAddress.eng1, addressOf(en, 1));
		assertEquals(GetAddress.engDicJ + ja, addressOf(ja, 1));
		assertEquals(GetAddress.engchn + zh, addressOf(zh, 1));
		assertEquals(GetAddress.Daum + ko + GetAddress.eng, addressOf(ko, 1));
		assertEquals(GetAddress.NaverEK + en, addressOf(en, 2));
		assertEquals(GetAddress.NaverJK + ja, addressOf(ja, 2));
		assertEquals(GetAddress.NaverCK + zh, addressOf(zh, 2));
		assertEquals(GetAddress.NaverKK + ko, addressOf(ko, 2));
		assertEquals(GetAddress.engDicJ + en, addressOf(en, 3));
		assertEquals(GetAddress.DicJ + ja + GetAddress.DicJ2, addressOf(ja, 3));
		assertEquals(GetAddress.chnjpn + zh + GetAddress.DicJ2, addressOf(zh, 3));
		assertEquals(GetAddress.Daum + ko + GetAddress.jpn, addressOf(ko, 3));
		assertEquals(GetAddress.engchn + en, addressOf(en, 4));
		assertEquals(GetAddress.jpnchn + ja + GetAddress.DicJ2, addressOf(ja, 4));
		assertEquals(GetAddress.jpnchn + zh + GetAddress.DicJ2, addressOf(zh, 4));
		assertEquals(GetAddress.Daum + ko + GetAddress.chn, addressOf(ko, 4));
		// Set 5 lies outside the four sets, and the stored address is then empty.
		assertEquals("", addressOf(en, 5));
		WebServer.stop();
		// With no server and mLang cleared, detection yields no language, and the English word
		// gets the address that set 2 uses for Korean words.
		GetAddress.mLang = null;
		try {
			assertEquals(GetAddress.NaverKK + en, addressOf(en, 2));
		} finally {
			WebServer.start();
		}
	}
}
