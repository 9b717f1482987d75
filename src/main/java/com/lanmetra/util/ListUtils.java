package com.lanmetra.util;

import android.net.Uri;
import android.text.Html;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

/**
 * Null-safe checks on text and collections, and readers that turn parsed element text into values.
 * The tag of each reader is only used when logging text that cannot be converted.
 */
public final class ListUtils {

	private ListUtils() {}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static boolean isNotEmpty(Collection<?> c) {
		return c != null && !c.isEmpty();
	}

	public static boolean isEmpty(String s) {
		return !isNotEmpty(s);
	}

	/**
	 * True when the text holds something other than white space.
	 */
	public static boolean hasText(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * Tells an XML document from JSON: XML starts with '&lt;' after any white space or byte order mark.
	 */
	public static boolean isXml(String s) {
		if (s == null)
			return false;
		// The byte order mark is removed wherever it occurs, not only at the start.
		String t = s.replace("\uFEFF", "").trim();
		return t.startsWith("<");
	}

	/**
	 * The trimmed text, or null for null.
	 */
	public static String parseTrimmedText(String tag, String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * The trimmed text, or null when it is blank.
	 */
	public static String parseOptionalText(String tag, String s) {
		return hasText(s) ? s.trim() : null;
	}

	/**
	 * The trimmed text with HTML character references (&amp;amp;, &amp;#8217; ...) decoded.
	 */
	public static String decodeText(String tag, String s) {
		if (s == null)
			return null;
		String t = s.trim();
		// '<' is escaped so that only character references are decoded and tags in the text stay
		// literal. Text without '&' skips the HTML parse.
		return t.indexOf('&') < 0 ? t : Html.fromHtml(t.replace("<", "&lt;")).toString().trim();
	}

	/**
	 * The trimmed text with URL (percent) encoding decoded; text that is not validly encoded stays
	 * as it is.
	 */
	public static String decodeValue(String tag, String s) {
		if (s == null)
			return null;
		String t = s.trim();
		if (t.indexOf('%') < 0)
			return t;
		try {
			// '+' stays a plus sign instead of becoming a space, so "a+b%20c" decodes to "a+b c".
			return java.net.URLDecoder.decode(t.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			// URLDecoder rejects bad escapes such as "%zz"; the trimmed text is then returned as
			// it is.
			Log.w(tag, "Not URL-encoded: " + t);
			return t;
		}
	}

	/**
	 * The URL that the trimmed text names, or null when it is blank or not a URL.
	 */
	public static URL parseUrl(String tag, String s) {
		if (!hasText(s))
			return null;
		try {
			// The trimmed text is parsed, so surrounding white space does not make the URL
			// malformed.
			return new URL(s.trim());
		} catch (MalformedURLException e) {
			Log.w(tag, "Bad URL: " + s);
			return null;
		}
	}

	public static Uri parseUri(String tag, String s) {
		return hasText(s) ? Uri.parse(s.trim()) : null;
	}

	/**
	 * The number in the trimmed text, 0 when there is none.
	 */
	public static double parseDouble(String tag, String s) {
		// Null is caught along with non-numeric text, and both give 0, the same as a real zero.
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			Log.w(tag, "Bad number: " + s);
			return 0;
		}
	}

	public static int parseInt(String tag, String s) {
		try {
			// The rules match parseDouble. "3.5" or a value outside the int range also gives 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			Log.w(tag, "Bad number: " + s);
			return 0;
		}
	}
}
