/*
 * Stores the map element's text, parsed as a URL, in mapUrl. MoreParser makes a non-null value the
 * first pre-button, with the locations handler.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class MapUrlListener implements EndTextElementListener {
	final MoreParser parser;
	final MoreHandler handler;

	MapUrlListener(MoreParser parser, MoreHandler handler) {
		this.parser = parser;
    	this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.mapUrl = ListUtils.parseUrl(MoreParser.LOG_TAG, body);
	}
}
