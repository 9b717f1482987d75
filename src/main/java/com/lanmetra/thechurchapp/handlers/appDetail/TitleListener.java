/*
 * SAX end-text listener that stores the element's text, passed through ListUtils.parseTrimmedText,
 * as the app's title; later elements overwrite earlier ones.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Stores the app's title.
 */
class TitleListener implements EndTextElementListener {
	final AppDetailParser parser;
	final AppDetailHandler handler;

	TitleListener(AppDetailParser parser, AppDetailHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.app.title = ListUtils.parseTrimmedText("AppDetailParser", body);
	}
}
