package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Finishes one post-button: gives it the handler named by the collected fields and adds a copy to group 1, after the description. An unknown handler name leaves the button without a handler.
 */
class PostButtonEndListener implements EndElementListener {
	final MoreParser parser;
	final DetailItem item;
	final MoreHandler handler;

	PostButtonEndListener(MoreParser parser, DetailItem item, MoreHandler handler) {
		this.parser = parser;
		this.item = item;
		this.handler = handler;
	}

	@Override
	public void end() {
		// Runs once per button, after all its fields; handler name and link may both be null if
		// the button had none.
		item.setNavigationHandler(NavigationHandler.CreateHandler(parser.handlerName, parser.link));
		// A copy is stored because the same item object is reset and refilled for the next button.
		handler.addButtonItem(1, item.copy());
		// reuse must follow the copy, or the button stored in group 1 would be emptied as well.
		item.reuse();

		// clear out the handler and link in case they aren't in the next button
		parser.handlerName = null;
		parser.link = null;
	}
}
