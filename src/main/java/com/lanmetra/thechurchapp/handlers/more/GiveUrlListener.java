/*
 * Stores the give element's text, parsed as a URL, in giveUrl. A non-null value later becomes a
 * pre-button with the externalBrowser handler.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class GiveUrlListener implements EndTextElementListener {
	final MoreParser parser;
	final MoreHandler handler;

	GiveUrlListener(MoreParser parser, MoreHandler handler) {
		this.parser = parser;
    	this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.giveUrl = ListUtils.parseUrl(MoreParser.LOG_TAG, body);
	}
}
