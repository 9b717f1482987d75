/*
 * Stores the trimmed text of the required header/title element in the handler's title, which
 * MoreFragment passes to setActivityTitle.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class TitleListener implements EndTextElementListener {
	final MoreParser parser;
	final MoreHandler handler;

	TitleListener(MoreParser parser, MoreHandler handler) {
		this.parser = parser;
    	this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.title = ListUtils.parseTrimmedText(MoreParser.LOG_TAG, body);
	}
}
