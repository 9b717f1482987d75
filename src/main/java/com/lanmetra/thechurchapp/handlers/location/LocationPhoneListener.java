/*
 * Turns each phone element with text into a FieldItem appended to the items list. The item uses
 * handler name "phone", and the number is both its subtitle and its "param" parameter.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.dataObjects.FieldItem;
import com.lanmetra.util.ListUtils;

import java.util.ArrayList;

class LocationPhoneListener implements EndTextElementListener {
	final LocationParser parser;
	final ArrayList<FieldItem> items;

	LocationPhoneListener(LocationParser parser, ArrayList<FieldItem> items) {
		this.parser = parser;
		this.items = items;
	}

	@Override
	public void end(String body) {
		FieldItem fieldItem;

		// Text that ListUtils.hasText rejects adds no item.
		if (ListUtils.hasText(body)) {
			fieldItem = new FieldItem();
			fieldItem.handlerName = "phone";
			fieldItem.name = "Phone";
			fieldItem.subtitle = body;
			fieldItem.putParam("param", body);
			this.items.add(fieldItem);
		}
	}
}
