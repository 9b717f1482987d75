/*
 * Pins down how ListUtils treats blank, missing and malformed feed text, covering trimming, URL
 * and number parsing, entity and percent decoding, and the XML check.
 */
package com.lanmetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListUtilsTest {

	private static final String TAG = "ListUtilsTest";

	@Test
	public void blankTextIsEmptyForTrimmedButNullForOptional() {
		// Trimmed text keeps blank input as an empty string, while optional text turns blank input
		// into null.
		assertEquals("", ListUtils.parseTrimmedText(TAG, " \n\t"));
		assertNull(ListUtils.parseTrimmedText(TAG, null));
		assertNull(ListUtils.parseOptionalText(TAG, " \n\t"));
		assertEquals("Sunday", ListUtils.parseOptionalText(TAG, "  Sunday\n"));
	}

	@Test
	public void blankOrBadUrlsAreNull() {
		assertNull(ListUtils.parseUrl(TAG, "  "));
		assertNull(ListUtils.parseUrl(TAG, "no url here"));
		assertEquals("http://api.church.example/feeds/home",
				ListUtils.parseUrl(TAG, "\n http://api.church.example/feeds/home \n").toString());
		assertNull(ListUtils.parseUri(TAG, " "));
	}

	@Test
	public void badOrMissingNumbersAreZero() {
		// A number followed by text is rejected as a whole, giving 0 rather than 12.
		assertEquals(0, ListUtils.parseInt(TAG, "12 chapters"));
		assertEquals(0, ListUtils.parseInt(TAG, null));
		assertEquals(0.0, ListUtils.parseDouble(TAG, ""), 0);
		assertEquals(-97.74, ListUtils.parseDouble(TAG, " -97.74 "), 1e-9);
	}

	@Test
	public void decodersKeepTextTheyCannotDecode() {
		assertEquals("Faith & Works < Law", ListUtils.decodeText(TAG, " Faith &amp; Works < Law "));
		// An invalid percent escape leaves the whole value unchanged. In the next line %20 becomes
		// a space but '+' stays, so this is not form decoding.
		assertEquals("Lent 100%", ListUtils.decodeValue(TAG, "Lent 100%"));
		assertEquals("Fish + Loaves", ListUtils.decodeValue(TAG, "Fish%20+%20Loaves"));
	}

	@Test
	public void isXmlLooksAtFirstNonBlankCharacter() {
		// A leading byte-order mark and whitespace are skipped before looking for '<'.
		assertTrue(ListUtils.isXml("\uFEFF\n  <?xml version=\"1.0\"?><feed/>"));
		assertFalse(ListUtils.isXml(" {\"rows\":[]}"));
		assertFalse(ListUtils.isXml(""));
		assertFalse(ListUtils.isXml(null));
	}
}
