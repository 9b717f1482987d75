package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

/**
 * Generic link of a pre-button, used only when no Android-specific one is set.
 */
class PreButtonLinkListener implements EndTextElementListener {
	final MoreParser parser;

	PreButtonLinkListener(MoreParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// Keeps an Android-specific link read earlier; one read later overwrites this anyway.
		if (parser.link == null)
			parser.link = body;
	}
}
