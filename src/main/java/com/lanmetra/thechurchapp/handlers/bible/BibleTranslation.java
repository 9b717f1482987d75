package com.lanmetra.thechurchapp.handlers.bible;

/**
 * One translation, e.g. {"name":"King James Version","language":"EN","version":"KJV"}.
 */
public class BibleTranslation {
	public String name;
	public String language;
	/**
	 * The short code, while name holds the full title.
	 */
	public String version;
}
