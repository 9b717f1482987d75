package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

/**
 * Android-specific handler name of a pre-button; it always wins.
 */
class PreButtonPriorityHandlerListener implements EndTextElementListener {
	final MoreParser parser;

	PreButtonPriorityHandlerListener(MoreParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// Unconditional, so element order does not matter: it replaces a generic name read before.
		parser.handlerName = body;
	}
}
