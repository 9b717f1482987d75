/*
 * Passes the trimmed chapter-to-load text to BibleParser.parseBookAndChapter. That method splits
 * it into the handler's book and chapter, or falls back to Mark 1 when there are fewer than 7
 * parts.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class ChapterToLoadListener implements EndTextElementListener {
	final BibleParser parser;
	final BibleParser parserRef;
	final BibleHandler handler;
	
	ChapterToLoadListener(BibleParser parser, BibleParser parserRef, BibleHandler handler) {
		this.parser = parser;
		this.parserRef = parserRef;
		this.handler = handler;
	}
		
	@Override
	public void end(String text) {
		parserRef.parseBookAndChapter(handler, ListUtils.parseTrimmedText("BibleParser", text));
	}
}
