/*
 * Reads the XML returned for the Bible feature into the shared BibleHandler. parse registers one
 * end-text listener per element under the data root. Each listener writes its field as the SAX
 * parse reaches that element's end, and the chapter-to-load value is split here into book and
 * chapter.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;

public class BibleParser implements ApiParser {

	void parseBookAndChapter(BibleHandler handler, String chapterToLoad) {
		String[] items = chapterToLoad.split("\\/");
		
		// Needs at least 7 slash-separated parts, reading the book at index 5 and the chapter at
		// index 6. "a/b/c/d/e/John/3" gives John and 3; anything shorter falls back to Mark 1.
		if (items == null || items.length == 0 || items.length < 7) {
			handler.book = "Mark";
			handler.chapter = "1";
		} else {
			handler.book = items[5];
			handler.chapter = items[6];
		}
	}

	@Override
	public void parse(String xml, ActionHandler navigationHandler) {
		BibleHandler handler = (BibleHandler)navigationHandler;
		
		// reads the organization and the chapter, language and version to open
		RootElement root = new RootElement("data");
		
		root.requireChild("organizationid").setEndTextElementListener(new OrganizationIdListener(this, handler));
		root.requireChild("organization").setEndTextElementListener(new OrganizationListener(this, handler));
		root.requireChild("chaptertoload").setEndTextElementListener(new ChapterToLoadListener(this, this, handler));
		// Unlike requireChild, getChild does not fail the parse when this element is missing.
		root.getChild("audiodisplayurl").setEndTextElementListener(new AudioDisplayUrlListener(this, handler));
		root.requireChild("languagetoload").setEndTextElementListener(new LanguageListener(this, handler));
		root.requireChild("versiontoload").setEndTextElementListener(new VersionListener(this, handler));				

		try {
			Xml.parse(xml, root.getContentHandler());
			// Set only after the whole document has parsed, so a failed parse leaves the flag as
			// it was.
			handler.shouldReloadBibleText = true;
			
			Log.i("BibleParser", "Parsed");
		} catch (Exception ex) {
			// Parse errors, including a missing required element, reach the caller as a
			// RuntimeException.
			throw new RuntimeException(ex);
		}
	}
}
