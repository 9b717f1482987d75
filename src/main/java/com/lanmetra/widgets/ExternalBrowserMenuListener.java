/*
 * Opens the current share link outside the app: a menu click passes the provider's share URL, read
 * at click time, to NavigationHandler's "externalBrowser" route and consumes the click.
 */
package com.lanmetra.widgets;

import android.view.MenuItem;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class ExternalBrowserMenuListener implements MenuItem.OnMenuItemClickListener {
	final TCAShareActionProvider provider;

	ExternalBrowserMenuListener(TCAShareActionProvider shareActionProvider) {
		provider = shareActionProvider;
	}

	public boolean onMenuItemClick(MenuItem menuItem) {
		NavigationHandler.navigate("externalBrowser", provider.sharingData.getShareUrl(),
				provider.context);
		return true;
	}
}
