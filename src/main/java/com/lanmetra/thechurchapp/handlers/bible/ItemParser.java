package com.lanmetra.thechurchapp.handlers.bible;

import java.util.List;

/**
 * Turns the JSON text of a Bible list download into its items; null when the text cannot be read.
 */
public interface ItemParser<T> {
	/**
	 * Implementations catch parse errors themselves and return null instead.
	 */
	List<T> parse(String json);
}
