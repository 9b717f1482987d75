package com.lanmetra.thechurchapp.handlers.browser;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.net.URL;

/**
 * Shows the web page of its link in the app. There is no feed to load.
 */
public class InternalBrowserHandler extends NavigationHandler {
	private HandlerFragment browserFragment = null;

	public String getPageUrl() {
		// Unlike the external browser, a relative link resolves against the API base URL.
		URL source = getFeedSource();
		return (source != null) ? source.toString() : null;
	}

	@Override
	public boolean hasData() {
		return true;
	}

	@Override
	public boolean loadData() {
		return false;
	}

	@Override
	public HandlerFragment getFragment() {
		// One fragment per handler, reused on each call.
		if (browserFragment == null) {
			browserFragment = new BrowserFragment(this);
		}
		return browserFragment;
	}
}
