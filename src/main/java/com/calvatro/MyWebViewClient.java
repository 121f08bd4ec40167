/*
 * Keeps link navigation in the same WebView: it loads the URL itself and returns true, telling
 * WebView the load is already handled.
 */
package com.calvatro;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages that a link opens inside this WebView instead of a browser.
 */
public class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
