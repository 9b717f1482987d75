/*
 * Parses a locations API response. The whole response is parsed as a DOM document, and each
 * location element is turned back into a string, cleaned by XmlCleaner and parsed by a new
 * LocationParser. Non-null results are added to the LocationsHandler in document order. The text
 * of the first title element then becomes the handler's title.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.util.Log;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.util.DomHelper;
import com.lanmetra.util.XmlCleaner;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class LocationsParser implements ApiParser {
	private Location parseLocation(String locationString) {
		locationString = XmlCleaner.clean(locationString, false);

		LocationParser parser = new LocationParser();
		return parser.parse(locationString);
	}

	private String parseTitle(Document doc) {
		String title = "";
		NodeList titleNodes = doc.getElementsByTagName("title");

		// getElementsByTagName searches the whole document, so this takes the first title in
		// document order, which may be one inside a location element. With no title element, the
		// title stays empty rather than null.
		if (titleNodes.getLength() > 0)
			title = titleNodes.item(0).getTextContent();

		return title;
	}

	private void parseLocations(LocationsHandler handler, Document doc) {
		NodeList locationNodes = doc.getElementsByTagName("location");
		for (int i = 0; i < locationNodes.getLength(); i++) {
			String locationString = DomHelper.nodeToString(locationNodes.item(i));
			Location location = parseLocation(locationString);
			
			// Locations that the parser returns as null are skipped.
			if (location != null)
				handler.addLocation(location);
		}
	}

	@Override
	public void parse(String result, ActionHandler actionHandler) {
		LocationsHandler handler = (LocationsHandler) actionHandler;

		try {
			Document doc = DomHelper.parseDocument(result);

			// Locations are added before the title is set. If parsing fails partway through the
			// loop, locations already added stay in the handler.
			parseLocations(handler, doc);
			handler.setTitle(parseTitle(doc));
		} catch (Exception e) {
			Log.e("LocationsParser", e.toString());
			// rethrown, so the handler reports a failed parse instead of an empty list
			throw new RuntimeException(e);
		}
	}
}
