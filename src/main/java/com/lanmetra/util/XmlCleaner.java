package com.lanmetra.util;

/**
 * Tidies XML text before it is parsed.
 */
public final class XmlCleaner {

	private XmlCleaner() {}

	/**
	 * Drops a byte order mark, characters XML does not allow, anything before the first tag and,
	 * unless keepDeclaration is set, the XML declaration.
	 */
	public static String clean(String xml, boolean keepDeclaration) {
		if (xml == null)
			return null;
		StringBuilder sb = new StringBuilder(xml.length());
		for (int i = 0; i < xml.length(); i++) {
			char c = xml.charAt(i);
			// Keeps tab, newline, CR and characters from 0x20 up, except U+FFFE, U+FFFF and
			// U+FEFF. U+FEFF is dropped wherever it appears, not only at the start.
			if (c == '\t' || c == '\n' || c == '\r' || (c >= 0x20 && c != 0xFFFE && c != 0xFFFF && c != 0xFEFF))
				sb.append(c);
		}
		String s = sb.toString();
		int start = s.indexOf('<');
		// With no '<' at all, only the trimmed text is returned.
		s = start < 0 ? s.trim() : s.substring(start).trim();
		if (!keepDeclaration && s.startsWith("<?xml")) {
			// Without a closing "?>" the declaration is kept.
			int end = s.indexOf("?>");
			if (end >= 0)
				s = s.substring(end + 2).trim();
		}
		return s;
	}
}
