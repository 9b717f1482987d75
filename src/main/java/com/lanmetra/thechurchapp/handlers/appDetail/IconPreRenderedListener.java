package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

/**
 * Whether the icon already has its shadow and shine, so the fragment hides its own.
 */
class IconPreRenderedListener implements EndTextElementListener {
	final AppDetailParser parser;
	final AppDetailHandler handler;

	IconPreRenderedListener(AppDetailParser parser, AppDetailHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		// Only "true" (in any case) or "1" count. Anything else, empty included, gives false.
		handler.iconPreRendered = "true".equalsIgnoreCase(body.trim()) || "1".equals(body.trim());
	}
}
