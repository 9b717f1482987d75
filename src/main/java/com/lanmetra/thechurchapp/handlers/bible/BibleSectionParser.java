/*
 * Reads a JSON array of sections, each with its header and translations, through Gson. Malformed
 * JSON is logged and gives null.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BibleSectionParser implements ItemParser<BibleSection> {
	@Override
	public List<BibleSection> parse(String json) {
		try {
			return new Gson().fromJson(json, new TypeToken<List<BibleSection>>(){}.getType());
		} catch (RuntimeException e) {
			Log.e("BibleSectionParser", "Unable to parse: " + e);
			return null;
		}
	}
}
