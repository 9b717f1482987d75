/*
 * Builds a Location from one XML fragment rooted at a location element. Listeners write title,
 * position and address straight into the Location, while phone, website and service times become
 * FieldItems in a local list. That list is attached only once the whole fragment has parsed.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.dataObjects.FieldItem;

import java.util.ArrayList;

/**
 * Parses one location element: title, latitude, longitude, address lines, phone, website and
 * service times. Returns null for a location with neither a position nor an address.
 */
class LocationParser {

	/**
	 * Unparseable XML is logged and gives null, the same result as an invalid location, so callers
	 * see one null for both cases.
	 */
	Location parse(String locationXml) {
		Location location = new Location();
		ArrayList<FieldItem> items = new ArrayList<FieldItem>();

		RootElement root = new RootElement("location");
		root.getChild("title").setEndTextElementListener(new LocationTitleListener(this, location));
		root.getChild("latitude").setEndTextElementListener(new LocationLatitudeListener(this, location));
		root.getChild("longitude").setEndTextElementListener(new LocationLongitudeListener(this, location));
		root.getChild("address").setEndTextElementListener(new LocationAddressListener(this, location));
		root.getChild("servicetimes").setEndTextElementListener(new LocationServiceTimesListener(this, items));
		root.getChild("phone").setEndTextElementListener(new LocationPhoneListener(this, items));
		root.getChild("website").setEndTextElementListener(new LocationWebsiteListener(this, items));

		try {
			Xml.parse(locationXml, root.getContentHandler());
		} catch (Exception e) {
			Log.e("LocationParser", e.toString());
			return null;
		}

		location.addFieldItems(items);
		return location.isValid() ? location : null;
	}
}
