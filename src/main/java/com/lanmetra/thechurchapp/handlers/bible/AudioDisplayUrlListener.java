/*
 * Stores the text of the audio display URL element, trimmed by ListUtils.parseTrimmedText, into
 * the shared BibleHandler once the SAX parser reaches the element's end.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class AudioDisplayUrlListener implements EndTextElementListener {
	final BibleParser parser;
	final BibleHandler handler;
	
	AudioDisplayUrlListener(BibleParser parser, BibleHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}
		
	@Override
	public void end(String text) {
		handler.audioDisplayUrl = ListUtils.parseTrimmedText("BibleParser", text);
	}
}
