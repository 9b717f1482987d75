/*
 * Turns service-times text into a FieldItem with no handler name, shown under the title "Service
 * Times", and puts it ahead of the other items.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.dataObjects.FieldItem;
import com.lanmetra.util.ListUtils;

import java.util.ArrayList;

class LocationServiceTimesListener implements EndTextElementListener {
	final LocationParser parser;
	final ArrayList<FieldItem> items;

	LocationServiceTimesListener(LocationParser parser, ArrayList<FieldItem> items) {
		this.parser = parser;
		this.items = items;
	}

	@Override
	public void end(String body) {
		FieldItem fieldItem;

		if (ListUtils.hasText(body)) {
			fieldItem = new FieldItem();
			fieldItem.name = "Service Times";
			fieldItem.subtitle = body;
			// Inserting at index 0 puts it first whatever order the elements arrive in. A second
			// such element goes ahead of the first.
			this.items.add(0, fieldItem);
		}
	}
}
