/*
 * Forwards a click on the detail screen's start button to AppDetailFragment.launchApp.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.view.View;

class StartButtonListener implements View.OnClickListener {
	final AppDetailFragment fragment;

	StartButtonListener(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.launchApp();
	}
}
