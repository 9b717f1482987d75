package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

/**
 * Android-specific link of a post-button; it always wins.
 */
class PostButtonPriorityLinkListener implements EndTextElementListener {
	final MoreParser parser;

	PostButtonPriorityLinkListener(MoreParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// Overwrites any generic link read before; a generic one read after is skipped.
		parser.link = body;
	}
}
