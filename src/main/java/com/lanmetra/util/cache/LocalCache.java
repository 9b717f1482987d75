package com.lanmetra.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Pair;

import com.lanmetra.thechurchapp.TheChurchApp;

import java.util.List;
import java.util.Map;

/**
 * Downloaded files kept by key (usually their URL) in the app's SharedPreferences.
 */
public final class LocalCache {

	private static final String PREFS_NAME = "local_cache";

	private LocalCache() {}

	private static SharedPreferences prefs() {
		return TheChurchApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void put(String key, byte[] data) {
		// Base64 because SharedPreferences stores only strings. An existing key is overwritten,
		// and apply() writes in the background.
		prefs().edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
	}

	/**
	 * The cached bytes for the key, or null.
	 */
	public static byte[] get(String key) {
		// A null key returns null without querying the preferences.
		String value = key == null ? null : prefs().getString(key, null);
		return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
	}

	/**
	 * The cached image for the key, reduced to about the given width, or null when none is cached.
	 */
	public static Bitmap getCachedBitmap(String key, int widthPx) {
		byte[] data = get(key);
		return data == null ? null : decode(data, widthPx);
	}

	/**
	 * Decodes an image, sampled down by powers of two while it stays at least widthPx wide
	 * (a width of 0 or less keeps the full size).
	 */
	public static Bitmap decode(byte[] data, int widthPx) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (widthPx > 0) {
			// The first pass reads only the image size, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// E.g. 2000 px wide with widthPx 480: 1000 ≥ 480 gives 2, 500 ≥ 480 gives 4, 250 < 480
			// stops. The sample is 4, so the result is about 500 px wide.
			while (opts.outWidth / (sample * 2) >= widthPx)
				sample *= 2;
			// Fresh options, so inJustDecodeBounds is off for the real decode.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	public static void debugAppendCacheData(List<Pair<String, String>> items) {
		Map<String, ?> all = prefs().getAll();
		long bytes = 0;
		for (Object value : all.values())
			bytes += String.valueOf(value).length() * 3L / 4;
		items.add(Pair.create("Cached files", Integer.toString(all.size())));
		items.add(Pair.create("Cache size (bytes)", Long.toString(bytes)));
	}
}
