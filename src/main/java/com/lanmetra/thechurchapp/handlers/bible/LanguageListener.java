/*
 * Stores the trimmed language element text in the shared BibleHandler, where the URL builders and
 * the translation indicator read it.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class LanguageListener implements EndTextElementListener {
	final BibleParser parser;
	final BibleHandler handler;
	
	LanguageListener(BibleParser parser, BibleHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}
		
	@Override
	public void end(String text) {
		handler.language = ListUtils.parseTrimmedText("BibleParser", text);
	}
}
