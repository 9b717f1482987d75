package com.lanmetra.thechurchapp.handlers.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;

/**
 * The in-app browser: a WebView that opens the handler's page and follows its links in place.
 */
public class BrowserFragment extends HandlerFragment {
	/**
	 * Null until the view is created.
	 */
	private WebView webView = null;

	public BrowserFragment() {
		super();
	}

	public BrowserFragment(InternalBrowserHandler handler) {
		super(handler);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.browser;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);

		webView = (WebView) findViewInContent(R.id.browser_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of opening the
		// device's browser.
		webView.setWebViewClient(new WebViewClient());

		return root;
	}

	@Override
	public void onDataReady() {
		String url = ((InternalBrowserHandler) navigationHandler).getPageUrl();
		// loaded once per view; a later onStart keeps the page the user has moved to
		if (url != null && webView != null && webView.getUrl() == null) {
			webView.loadUrl(url);
		}
		// The content is shown even without a URL, leaving an empty page.
		showContent();
	}
}
