/*
 * Shows Bible text in a WebView and keeps the shared BibleHandler in step with the page. When the
 * handler's reload flag is set, onDataReady loads a text URL built from language, version, book
 * and chapter; BibleWebViewClient then routes every navigation through handleUrl. After each page
 * finishes, loadTitleScript makes the page navigate to a chapter-prefix URL, which handleUrl turns
 * into a handler update and a title change. Playlist-prefix URLs instead update the handler and
 * start audio navigation, and the title bar is only touched while the fragment is visible.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.api.TitleBarHost;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class BibleFragment extends HandlerFragment {
	
	private static String AUTO_URL_FORMAT = "http://bible-service.example/bible/auto/%s/%s/%s/%s";
	private static String PLAYLIST_URL_FORMAT = "http://bible-service.example/bible/playlist/%s/%s/%s.xml?playlist=true";
	private static String CHAPTER_PREFIX = "fcbhbible:newchapter:";
	private static String PLAYLIST_PREFIX = "fcbhbible:playlist:";
	/**
	 * The page's bookTitle function turns the book id into a title. The script then navigates to a
	 * chapter link, so the result returns through shouldOverrideUrlLoading instead of a direct
	 * call.
	 */
	private static String TITLE_SCRIPT_FORMAT = "javascript:document.location = 'fcbhbible:newchapter:' + bookTitle(\"%s\") + ':%s'";
	

	private WebView webView;
	protected BibleHandler handler;
	/**
	 * Tracked by onVisibilityChanged; while it is false, updateTitle does nothing.
	 */
	private boolean visible = false;
	
	public BibleFragment() {
		super();
	}
	
	public BibleFragment(BibleHandler handler) {
		super(handler);
		
		this.handler = handler;
	}
	
	/**
	 * Returning true tells the WebView that the URL was handled here and must not be loaded; every
	 * other URL loads normally.
	 */
	Boolean handleUrl(String newUrl) {
		Log.d("BibleActivity", "WebView location changed to " + newUrl);
		
		Boolean handled = false;
		
		if (newUrl.startsWith(CHAPTER_PREFIX)) {
			handleChapterUrl(newUrl);
			handled = true;
		} else if (newUrl.startsWith(PLAYLIST_PREFIX)) {
			handlePlaylistUrl(newUrl);
			handled = true;
		}
		
		return handled;
	}
	
	private void handleChapterUrl(String url) {
		this.handler.UpdateFromChapter(url);
		updateTitle();
	}
	
	private void handlePlaylistUrl(String url) {
		this.handler.UpdateFromPlaylist(url);
		
		// The handler is updated first because this URL is built from the language, version and
		// book that the handler just parsed.
		String playlistUrl = String.format(PLAYLIST_URL_FORMAT, handler.language, handler.version, handler.book);
		// Extra parameters are appended as one more query part; parameters ".2.3." give
		// "...xml?playlist=true&.2.3.".
		if(handler.parameters != null && !handler.parameters.equals("")) {
			playlistUrl += "&" + handler.parameters;
		}
		
		Log.d("BibleActivity", "Playlist url: " + playlistUrl);

		// The handler's chapter is one-based and audio is zero-based: chapter "2" navigates to
		// "audio 1", and chapter "0" or lower starts nothing.
		int chapter = Integer.parseInt(handler.chapter) - 1;
		if(chapter >= 0) {
			NavigationHandler.navigate("audio " + chapter, playlistUrl, this.getActivity());
		}
	}
	
	private void initWebView() {
				
		webView = (WebView)this.findViewInContent(R.id.bible_webview);
		
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the title script that loadTitleScript runs after each page.
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		WebViewClient webViewClient = createWebViewClient();
		
		webView.setWebViewClient(webViewClient);
	}
	
	private WebViewClient createWebViewClient() {
		return new BibleWebViewClient(this, this);
	}
	
	private void updateTitle() {
		// Skips the update when the host does not implement TitleBarHost or the fragment is
		// hidden. onVisibilityChanged calls this again, so the title is applied once the fragment
		// is shown.
		if (this.getActivity() instanceof TitleBarHost && visible) {
			Log.d("BibleActivity", "Changing Bible Title to: " + this.handler.getDisplayName());
			((TitleBarHost)this.getActivity()).setTitleText(this.handler.getDisplayName());
		}	
	}
	
	private static String toJavaScriptStringContent(String value) {
		String text = String.valueOf(value);
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				builder.append(c);
			} else {
				builder.append(String.format("\\u%04x", (int) c));
			}
		}
		return builder.toString();
	}
	
	/**
	 * Called by BibleWebViewClient after each page finishes. Both values are escaped because they
	 * are placed inside script string literals.
	 */
	final void loadTitleScript() {
		String script = String.format(TITLE_SCRIPT_FORMAT,
				toJavaScriptStringContent(handler.book), toJavaScriptStringContent(handler.chapter));
		Log.d("BibleActivity", "updateTitle: " + script);		
		this.webView.loadUrl(script);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.bible;
	}
	
	@Override
	public void onVisibilityChanged(boolean isVisible) {
		super.onVisibilityChanged(isVisible);
		
		// Stored before updateTitle runs, so the title check sees the new visibility.
		visible = isVisible;
		
		// Title may need updating
		updateTitle();
	}
	
	@Override
	public void onDataReady() {
		Log.i("BibleFragment", "initializeContent()");
		
		updateTitle();
		
		// The flag is cleared before loading so that a later onDataReady does not reload the same
		// page. Parsing, book, chapter and translation picks, and onCreateView set it again.
		if (this.handler.shouldReloadBibleText) {
			this.handler.shouldReloadBibleText = false;
			
			// The loading view stays until BibleWebViewClient reports onPageFinished, which calls
			// showContent, or onReceivedError, which calls showError.
			this.showLoading();
			
			try {
			
				String urlString = String.format(
						AUTO_URL_FORMAT, this.handler.language, this.handler.version, handler.book, handler.chapter);
				Log.d("BibleFragment", "Bible: " + this.handler.toString());
				Log.d("BibleFragment", "Bible Content Url: " + urlString);
				webView.loadUrl(urlString);
				
			} catch (Exception e) {
	
				showError();
			}
		}
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View root = super.onCreateView(inflater, container, savedInstanceState);
		
		this.setBackgroundRes(getBackgroundColorResId());
		
		initWebView();
		
		// The handler is null after the no-argument constructor. Otherwise the newly built WebView
		// is empty, so the text must load again on the next onDataReady.
		if (this.handler != null) {
			this.handler.shouldReloadBibleText = true;
		}
		
		return root;
	}
}
