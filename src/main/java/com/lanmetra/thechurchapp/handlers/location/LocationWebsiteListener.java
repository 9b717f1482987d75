/*
 * Turns website text into a FieldItem with handler name "internalBrowser", appended to the items
 * list. The raw text becomes both the subtitle and the item's uri.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.net.Uri;
import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.dataObjects.FieldItem;
import com.lanmetra.util.ListUtils;

import java.util.ArrayList;

class LocationWebsiteListener implements EndTextElementListener {
	final LocationParser parser;
	final ArrayList<FieldItem> items;

	LocationWebsiteListener(LocationParser parser, ArrayList<FieldItem> items) {
		this.parser = parser;
		this.items = items;
	}

	@Override
	public void end(String body) {
		FieldItem fieldItem;

		if (ListUtils.hasText(body)) {
			fieldItem = new FieldItem();
			fieldItem.handlerName = "internalBrowser";
			fieldItem.name = "Website";
			fieldItem.subtitle = body;
			// Uri.parse does no validation, so the text is kept whatever its form.
			fieldItem.uri = Uri.parse(body);
			this.items.add(fieldItem);
		}
	}
}
