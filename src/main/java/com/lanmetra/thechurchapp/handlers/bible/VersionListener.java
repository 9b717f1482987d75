/*
 * Stores the trimmed version element text in the shared BibleHandler. The text, playlist, book and
 * chapter URLs all use it.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class VersionListener implements EndTextElementListener {
	final BibleParser parser;
	final BibleHandler handler;
	
	VersionListener(BibleParser parser, BibleHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}
		
	@Override
	public void end(String text) {
		handler.version = ListUtils.parseTrimmedText("BibleParser", text);
	}
}
