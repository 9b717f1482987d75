/*
 * Appends each element's text, passed through ListUtils.parseTrimmedText, to altRows in document
 * order; unlike the other listeners, it never overwrites an earlier value.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Adds one alternative row; the fragment shows the first two.
 */
class RowListener implements EndTextElementListener {
	final AppDetailParser parser;
	final AppDetailHandler handler;

	RowListener(AppDetailParser parser, AppDetailHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.app.altRows.add(ListUtils.parseTrimmedText("AppDetailParser", body));
	}
}
