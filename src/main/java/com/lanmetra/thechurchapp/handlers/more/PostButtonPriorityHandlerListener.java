package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

/**
 * Android-specific handler name of a post-button; it always wins.
 */
class PostButtonPriorityHandlerListener implements EndTextElementListener {
	final MoreParser parser;

	PostButtonPriorityHandlerListener(MoreParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// Unconditional, so element order does not matter: it replaces a generic name read before.
		parser.handlerName = body;
	}
}
