/*
 * Reads a JSON array of books with Gson into BibleBook objects. Malformed JSON is logged and gives
 * null instead of an exception.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BibleBookParser implements ItemParser<BibleBook> {
	@Override
	public List<BibleBook> parse(String json) {
		try {
			return new Gson().fromJson(json, new TypeToken<List<BibleBook>>(){}.getType());
		} catch (RuntimeException e) {
			Log.e("BibleBookParser", "Unable to parse: " + e);
			return null;
		}
	}
}
