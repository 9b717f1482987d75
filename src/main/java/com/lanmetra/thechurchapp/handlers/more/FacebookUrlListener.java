/*
 * Stores the facebook element's text, parsed as a URL, in facebookUrl. After parsing, MoreParser
 * turns a non-null value into a pre-button with the externalBrowser handler.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class FacebookUrlListener implements EndTextElementListener {
	final MoreParser parser;
	final MoreHandler handler;

	FacebookUrlListener(MoreParser parser, MoreHandler handler) {
		this.parser = parser;
    	this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.facebookUrl = ListUtils.parseUrl(MoreParser.LOG_TAG, body);
	}
}
