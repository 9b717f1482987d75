/*
 * Converts the organization id element text with ListUtils.parseInt and stores it;
 * BibleTranslationListFragment puts this number into its translations URL.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class OrganizationIdListener implements EndTextElementListener {
	final BibleParser parser;
	final BibleHandler handler;
	
	OrganizationIdListener(BibleParser parser, BibleHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}
		
	@Override
	public void end(String text) {
		handler.organizationId = ListUtils.parseInt("BibleParser", text);
	}
}
