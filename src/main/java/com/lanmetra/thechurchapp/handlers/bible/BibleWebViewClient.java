/*
 * Forwards WebView events to the Bible text fragment. Finished pages run the title script and show
 * content, load errors show the error view, and navigation goes through handleUrl, whose true
 * result stops the load.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BibleWebViewClient extends WebViewClient {
	final BibleFragment owner;
	final BibleFragment fragment;

	BibleWebViewClient(BibleFragment owner, BibleFragment fragment) {
		this.owner = owner;
		this.fragment = fragment;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d("BibleActivity", "createNewWebViewClient::onPageFinished: " + url);
		// The title script navigates to a chapter link, which comes back through
		// shouldOverrideUrlLoading.
		fragment.loadTitleScript();
		fragment.showContent();
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		fragment.showError();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return fragment.handleUrl(url);
	}
}
