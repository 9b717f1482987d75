/*
 * A Gson-filled group whose header title labels its translations. items starts empty, so a section
 * without an items entry still gives an empty list.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import com.lanmetra.thechurchapp.api.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of translations under a header, e.g. {"header":{"title":"English"},"items":[...]}.
 */
public class BibleSection implements Section {
	public static class Header {
		public String title;
	}

	public Header header;
	private List<BibleTranslation> items = new ArrayList<BibleTranslation>();

	@Override
	public List<BibleTranslation> getItems() {
		return items;
	}
}
