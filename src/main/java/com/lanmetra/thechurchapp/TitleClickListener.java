/*
 * Forwards a click on the action bar title to the navigation handler of the pager's current item,
 * as the action with id actionbar_title. The click does nothing while there is no adapter, current
 * item or handler.
 */
package com.lanmetra.thechurchapp;

import android.content.Context;
import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Passes a click on the action bar title to the handler of the selected tab.
 */
class TitleClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Context context;

	TitleClickListener(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Each step may be null, and each null check stops the chain quietly.
		DetailItem item = (activity.pagerAdapter != null) ? activity.pagerAdapter.getCurrentNavigationItem() : null;
		NavigationHandler handler = (item != null) ? item.getNavigationHandler() : null;
		if (handler != null) {
			handler.onActionItemClicked(R.id.actionbar_title);
		}
	}
}
