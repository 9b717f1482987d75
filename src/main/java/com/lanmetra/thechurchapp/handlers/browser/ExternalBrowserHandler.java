package com.lanmetra.thechurchapp.handlers.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Opens its link in the device's browser. There is no feed and no screen of its own.
 */
public class ExternalBrowserHandler extends NavigationHandler {
	@Override
	public boolean hasData() {
		// Data counts as ready and no feed is ever requested; the link itself is the content.
		return true;
	}

	@Override
	public boolean loadData() {
		return false;
	}

	@Override
	public Intent getIntent(Context context) {
		// The link is used as written, not resolved against the API base URL.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	}
}
