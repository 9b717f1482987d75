/*
 * Stores the trimmed text of the title element as the Location's title, replacing any earlier
 * value. The list row and detail view both show it.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class LocationTitleListener implements EndTextElementListener {
	final LocationParser parser;
	final Location location;

	LocationTitleListener(LocationParser parser, Location location) {
		this.parser = parser;
		this.location = location;
	}

	@Override
	public void end(String body) {
		this.location.title = ListUtils.parseTrimmedText("LocationParser", body);
	}
}
