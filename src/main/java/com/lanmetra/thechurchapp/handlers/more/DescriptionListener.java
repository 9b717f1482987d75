/*
 * Stores the trimmed text of content/description in the handler's description. MoreFragment then
 * either shows that text or hides the view when hasDescription is false.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class DescriptionListener implements EndTextElementListener {
	final MoreParser parser;
	final MoreHandler handler;

	DescriptionListener(MoreParser parser, MoreHandler handler) {
		this.parser = parser;
    	this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.description = ListUtils.parseTrimmedText(MoreParser.LOG_TAG, body);
	}
}
