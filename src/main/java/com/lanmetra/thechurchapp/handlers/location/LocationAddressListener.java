package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Each address element adds one line in document order, so the first becomes line 1.
 */
class LocationAddressListener implements EndTextElementListener {
	final LocationParser parser;
	final Location location;

	LocationAddressListener(LocationParser parser, Location location) {
		this.parser = parser;
		this.location = location;
	}

	@Override
	public void end(String body) {
		this.location.addAddressLine(ListUtils.parseTrimmedText("LocationParser", body));
	}
}
