package com.lanmetra.thechurchapp.dataObjects;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The streams in which one media item is available.
 */
public class MediaSet {

	public enum MediaFormat { M3U8, MP4, MP3 }

	/**
	 * Parallel lists: a format's index is the index of its URL.
	 */
	private final List<URL> urls = new ArrayList<URL>();
	private final List<MediaFormat> formats = new ArrayList<MediaFormat>();

	public void addItem(URL url, MediaFormat format) {
		// Null URLs are dropped together with their format, keeping both lists aligned.
		if (url != null) {
			urls.add(url);
			formats.add(format);
		}
	}

	/** The first stream in the given format, or null. */
	public URL getUrl(MediaFormat format) {
		int index = formats.indexOf(format);
		return (index >= 0) ? urls.get(index) : null;
	}

	/** The first M3U8 stream, else the first stream; null when empty. */
	public URL getUrl() {
		URL url = getUrl(MediaFormat.M3U8);
		// Prefers M3U8, then falls back to the first stream added.
		return (url != null || urls.isEmpty()) ? url : urls.get(0);
	}
}
