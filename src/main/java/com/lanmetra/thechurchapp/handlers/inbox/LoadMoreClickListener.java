package com.lanmetra.thechurchapp.handlers.inbox;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lanmetra.util.ViewUtils;

/**
 * Requests the next inbox page through the fragment's InboxHandler, then swaps the footer button
 * for a progress bar. When the page arrives, refreshRows rebuilds the footer only while more can
 * be loaded.
 */
class LoadMoreClickListener implements View.OnClickListener {
	
	final InboxListFragment fragment;
	final Button button;
	final ProgressBar progressBar;
	
	LoadMoreClickListener(InboxListFragment fragment, Button button, ProgressBar progressBar) {
		this.fragment = fragment;					
		this.button = button;					
		this.progressBar = progressBar;					
	}
	
	@Override
	public void onClick(View v) {
		fragment.inboxHandler.loadMore();
		ViewUtils.setVisible(button, false, fragment.getActivity());
		ViewUtils.setVisible(progressBar, true, fragment.getActivity());
	}
}
