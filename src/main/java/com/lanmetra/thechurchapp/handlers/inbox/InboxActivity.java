package com.lanmetra.thechurchapp.handlers.inbox;

import android.os.Bundle;

import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;

public class InboxActivity extends FragmentHostActivity {

	/**
	 * The fragment is fetched before loadData so that loadData's disabled-inbox path can switch
	 * that same fragment to its disabled state.
	 */
	private void initHandler() {
		navigationHandler = new InboxHandler();
		HandlerFragment rootFragment = navigationHandler.getFragment();
		navigationHandler.loadData();
		showFragment(rootFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only builds a handler when none exists yet, so a handler already set on this activity is
		// kept and not reloaded.
		if (navigationHandler == null) {
			initHandler();
		}
	}
	
}
