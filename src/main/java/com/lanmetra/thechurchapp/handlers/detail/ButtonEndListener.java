/*
 * Runs when a button element closes: it turns the parser's pending media target and URL into a
 * navigation handler on the shared item, adds a copy of that item to the handler's index 0
 * buttons, then calls reuse on the original.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class ButtonEndListener implements EndElementListener
{
	final DetailItem item;
	final MediaDetailParser parser;
	final MediaDetailHandler handler;
	
	ButtonEndListener(MediaDetailParser parser, DetailItem item, MediaDetailHandler handler)
	{
		this.parser = parser;
		this.item = item;
		this.handler = handler;
	}
	
	@Override
	public void end()
	{
		item.setNavigationHandler(NavigationHandler.CreateHandler(parser.mediaTarget, parser.mediaUrl));
		handler.addButtonItem(0, item.copy());
		item.reuse();

		// clear out available values in case they aren't in the next button
		parser.mediaUrl = null;
		parser.mediaTarget = null;
	}
}
