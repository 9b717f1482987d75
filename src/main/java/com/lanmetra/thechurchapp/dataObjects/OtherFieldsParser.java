/*
 * Extracts the name/value fields with SAX listeners. Each call creates its own parser instance,
 * which holds the current field's texts between the name, value and field-end listeners. Separate
 * calls therefore share no state.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the extra name/value fields of an app detail feed:
 * <code>data/content/otherfields/field/{name,value}</code>.
 */
public class OtherFieldsParser {

	private String name;
	private String value;

	/**
	 * The fields in feed order; empty when there are none or the XML cannot be read.
	 */
	public static List<Pair<String, String>> getOtherFields(String xml) {
		final List<Pair<String, String>> fields = new ArrayList<Pair<String, String>>();
		final OtherFieldsParser parser = new OtherFieldsParser();
		RootElement root = new RootElement("data");
		Element field = root.getChild("content").getChild("otherfields").getChild("field");
		field.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				parser.name = body.trim();
			}
		});
		field.getChild("value").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				parser.value = body.trim();
			}
		});
		field.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				// A field without a name is dropped; a field without a value becomes a pair whose
				// second part is null.
				if (parser.name != null) {
					fields.add(Pair.create(parser.name, parser.value));
				}
				// Resetting keeps the next field from inheriting this field's name or value.
				parser.name = null;
				parser.value = null;
			}
		});
		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			Log.e("OtherFieldsParser", "Other fields not read: " + e);
			// A failure partway through discards the fields already read, so callers get all of
			// the fields or none.
			fields.clear();
		}
		return fields;
	}
}
