/*
 * SAX end-text listener that stores the element's text, passed through ListUtils.parseTrimmedText,
 * as the app's summary; a repeated element overwrites the earlier one.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Stores the app's short summary.
 */
class SummaryListener implements EndTextElementListener {
	final AppDetailParser parser;
	final AppDetailHandler handler;

	SummaryListener(AppDetailParser parser, AppDetailHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.app.summary = ListUtils.parseTrimmedText("AppDetailParser", body);
	}
}
