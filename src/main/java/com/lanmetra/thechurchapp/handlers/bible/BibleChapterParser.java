/*
 * Reads a JSON array of chapters with Gson into BibleChapter objects. Malformed JSON is logged and
 * returns null rather than throwing.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BibleChapterParser implements ItemParser<BibleChapter> {
	@Override
	public List<BibleChapter> parse(String json) {
		try {
			return new Gson().fromJson(json, new TypeToken<List<BibleChapter>>(){}.getType());
		} catch (RuntimeException e) {
			Log.e("BibleChapterParser", "Unable to parse: " + e);
			return null;
		}
	}
}
