/*
 * Starts the share chooser intent built by AppMenuAdapter when its row's share button is tapped;
 * the intent is fixed when the row is bound.
 */
package com.lanmetra.widgets.appMenu;

import android.content.Intent;
import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
	final AppMenuAdapter adapter;
	final android.support.v7.app.ActionBarActivity activity;
	final Intent intent;

	ShareButtonClickListener(AppMenuAdapter<?> adapter, android.support.v7.app.ActionBarActivity activity, Intent intent){
		this.adapter = adapter;
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(intent);
	}
}
