package com.lanmetra.thechurchapp.handlers.bible;

/**
 * One chapter of a book, e.g. {"id":"2","name":"2"}.
 */
public class BibleChapter {
	/**
	 * Both are strings in the JSON, even for numbered chapters.
	 */
	public String id;
	public String name;
}
