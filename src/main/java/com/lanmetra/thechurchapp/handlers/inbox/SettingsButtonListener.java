package com.lanmetra.thechurchapp.handlers.inbox;

import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Opens inbox settings by building a "settings" handler from the InboxHandler's settingsUrl and
 * navigating from the fragment's activity. The button is hidden whenever settingsUrl is null.
 */
class SettingsButtonListener implements View.OnClickListener {
	
	final InboxListFragment fragment;
	
	SettingsButtonListener(InboxListFragment fragment) {
		this.fragment = fragment;					
	}
	
	@Override
	public void onClick(View v) {
		String url = fragment.inboxHandler.settingsUrl;
		NavigationHandler.CreateHandler("settings", url).navigate(fragment.getActivity());
	}
}
