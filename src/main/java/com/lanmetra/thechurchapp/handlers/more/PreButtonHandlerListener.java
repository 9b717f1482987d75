package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

/**
 * Generic handler name of a pre-button, used only when no Android-specific one is set.
 */
class PreButtonHandlerListener implements EndTextElementListener {
	final MoreParser parser;

	PreButtonHandlerListener(MoreParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// Skips when a priority name came first; a priority element read later still overrides
		// this.
		if (parser.handlerName == null)
			parser.handlerName = body;
	}
}
