/*
 * SAX end-text listener that stores the element's text, passed through ListUtils.parseTrimmedText,
 * as the app's description; a repeated element overwrites the earlier one.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Stores the app's description.
 */
class DescriptionListener implements EndTextElementListener {
	final AppDetailParser parser;
	final AppDetailHandler handler;

	DescriptionListener(AppDetailParser parser, AppDetailHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.app.description = ListUtils.parseTrimmedText("AppDetailParser", body);
	}
}
