package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Opens the handler of a media detail button, or shows an error when it has none.
 */
class ButtonClickListener implements View.OnClickListener
{
	final MediaDetailFragment fragment;
	final DetailItem item;

	ButtonClickListener(MediaDetailFragment fragment, DetailItem item)
	{
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		// A button without a handler opens the error screen with the default unavailable-content
		// text, so a tap always gives feedback.
		NavigationHandler.navigateOrShowError(item.getNavigationHandler(), fragment.getActivity());
	}
}
