/*
 * Bridges a Downloader result to a Bible list. Failure calls onLoadFailed; success decodes the
 * bytes with the platform default charset and passes the text to onItemsLoaded.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import com.lanmetra.util.net.DownloadCallback;

class BibleListLoadCallback extends DownloadCallback {
	final BibleListFragment owner;
	final BibleListFragment listFragment;
	
	BibleListLoadCallback(BibleListFragment owner, BibleListFragment listFragment) {
		this.owner = owner;
		this.listFragment = listFragment;
	}

	@Override
	public void onFailure(Exception ex) {
		listFragment.onLoadFailed();
	}

	@Override
	public void onSuccess(byte[] data) {
		listFragment.onItemsLoaded(new String(data));
	}		
}
