/*
 * Stores the trimmed organization element text in the shared BibleHandler when the SAX parser
 * reaches the element's end. BibleParser requires this element.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class OrganizationListener implements EndTextElementListener {
	final BibleParser parser;
	final BibleHandler handler;
	
	OrganizationListener(BibleParser parser, BibleHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}
		
	@Override
	public void end(String text) {
		// Stores the organization text as converted by ListUtils.parseTrimmedText.
		handler.organization = ListUtils.parseTrimmedText("BibleParser", text);
	}
}
