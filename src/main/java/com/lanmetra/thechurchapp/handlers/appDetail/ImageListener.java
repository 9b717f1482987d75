/*
 * Stores the element's text, passed through ListUtils.parseTrimmedText, as the icon address; it is
 * kept as a String, and no URL is built or checked here.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Stores the icon URL as text, as BitmapLoader takes it.
 */
class ImageListener implements EndTextElementListener {
	final AppDetailParser parser;
	final AppDetailHandler handler;

	ImageListener(AppDetailParser parser, AppDetailHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.app.imageUrl = ListUtils.parseTrimmedText("AppDetailParser", body);
	}
}
