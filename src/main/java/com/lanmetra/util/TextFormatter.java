package com.lanmetra.util;

/**
 * Formats names for display.
 */
public final class TextFormatter {

	private TextFormatter() {}

	/**
	 * The name trimmed; null becomes empty.
	 */
	public static String format(String text) {
		// Never returns null, so callers can show or compare the result directly.
		return text == null ? "" : text.trim();
	}
}
