package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

/**
 * Generic link of a post-button, used only when no Android-specific one is set.
 */
class PostButtonLinkListener implements EndTextElementListener {
	final MoreParser parser;

	PostButtonLinkListener(MoreParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// Keeps an Android-specific link read earlier; one read later overwrites this anyway.
		if (parser.link == null)
			parser.link = body;
	}
}
