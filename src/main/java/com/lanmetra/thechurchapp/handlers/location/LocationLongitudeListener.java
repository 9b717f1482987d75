/*
 * Sets the Location's longitude from the element text using ListUtils.parseDouble. A longitude of
 * zero makes Location.hasPosition report no position.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class LocationLongitudeListener implements EndTextElementListener {
	final LocationParser parser;
	final Location location;

	LocationLongitudeListener(LocationParser parser, Location location) {
		this.parser = parser;
		this.location = location;
	}

	@Override
	public void end(String body) {
		this.location.setLongitude(ListUtils.parseDouble("LocationParser", body));
	}
}
