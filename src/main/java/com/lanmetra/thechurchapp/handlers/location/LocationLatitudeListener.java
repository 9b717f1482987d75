/*
 * Sets the Location's latitude from the element text using ListUtils.parseDouble. A latitude of
 * zero makes Location.hasPosition report no position.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class LocationLatitudeListener implements EndTextElementListener {
	final LocationParser parser;
	final Location location;

	LocationLatitudeListener(LocationParser parser, Location location) {
		this.parser = parser;
		this.location = location;
	}

	@Override
	public void end(String body) {
		this.location.setLatitude(ListUtils.parseDouble("LocationParser", body));
	}
}
