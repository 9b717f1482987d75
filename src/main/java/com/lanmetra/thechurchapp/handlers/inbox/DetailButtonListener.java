/*
 * Click handler for an inbox detail button: it navigates with the DetailItem it was built for,
 * using the fragment's current activity, and leaves the error case to navigateOrShowError.
 */
package com.lanmetra.thechurchapp.handlers.inbox;

import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class DetailButtonListener implements View.OnClickListener {
	final InboxDetailFragment fragment;
	final DetailItem item;

	DetailButtonListener(InboxDetailFragment fragment, DetailItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		NavigationHandler.navigateOrShowError(item.getNavigationHandler(), fragment.getActivity());
	}
}
