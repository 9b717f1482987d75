/*
 * Copies the current share link: a menu click starts ClipboardActivity with the provider's share
 * URL under the "textToCopy" extra, reading context and sharing data at click time.
 */
package com.lanmetra.widgets;

import android.content.Intent;
import android.view.MenuItem;

import com.lanmetra.thechurchapp.ClipboardActivity;

class ClipboardMenuListener implements MenuItem.OnMenuItemClickListener {
	final TCAShareActionProvider provider;

	ClipboardMenuListener(TCAShareActionProvider shareActionProvider) {
		provider = shareActionProvider;
	}

	public boolean onMenuItemClick(MenuItem menuItem) {
		Intent intent = new Intent(provider.context,
				ClipboardActivity.class);
		intent.putExtra("textToCopy", provider.sharingData.getShareUrl());
		provider.context.startActivity(intent);
		return true;
	}
}
