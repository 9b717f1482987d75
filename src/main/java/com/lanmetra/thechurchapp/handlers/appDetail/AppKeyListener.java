/*
 * SAX end-text listener that writes the element's text, passed through ListUtils.parseTrimmedText,
 * into the app key; a repeated element overwrites the earlier one.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Stores the key that the start button launches.
 */
class AppKeyListener implements EndTextElementListener {
	final AppDetailParser parser;
	final AppDetailHandler handler;

	AppKeyListener(AppDetailParser parser, AppDetailHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.app.appKey = ListUtils.parseTrimmedText("AppDetailParser", body);
	}
}
