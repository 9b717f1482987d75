package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

/**
 * Android-specific link of a pre-button; it always wins.
 */
class PreButtonPriorityLinkListener implements EndTextElementListener {
	final MoreParser parser;

	PreButtonPriorityLinkListener(MoreParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// Overwrites any generic link read before; a generic one read after is skipped.
		parser.link = body;
	}
}
