package com.lanmetra.thechurchapp.handlers.bible;

/**
 * One book of the books list, e.g. {"id":"MRK","name":"Mark"}.
 */
public class BibleBook {
	/**
	 * Gson fills both from the JSON fields of the same names.
	 */
	public String id;
	public String name;
}
