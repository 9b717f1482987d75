package com.lanmetra.util;

import android.graphics.Color;

/**
 * Colour arithmetic.
 */
public final class ColorUtils {

	/** Smallest contrast ratio at which a colour still stands out (WCAG, large text). */
	private static final double MIN_CONTRAST = 3.0;

	private ColorUtils() {}

	/**
	 * The colour with its alpha replaced by alpha (0..1).
	 */
	public static int withAlpha(int color, float alpha) {
		// Example: alpha 0.5 rounds to 128 (0x80), so 0x123456 becomes 0x80123456.
		return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
	}

	/**
	 * Whether the colours' contrast ratio is at least 3:1.
	 */
	public static boolean isContrasting(int c1, int c2) {
		double l1 = luminance(c1), l2 = luminance(c2);
		// The 0.05 terms keep black from dividing by zero. Black on white gives (1 + 0.05) / (0 +
		// 0.05) = 21.
		return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05) >= MIN_CONTRAST;
	}

	/**
	 * Parses what Color.parseColor does, and hex digits without the '#'.
	 */
	public static int parseColor(String s) {
		String t = s.trim();
		// Six or eight hex digits get a '#'. Anything else, such as a colour name, goes to
		// Color.parseColor as it is, after trimming.
		return Color.parseColor(t.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}") ? "#" + t : t);
	}

	private static double luminance(int color) {
		return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color)) + 0.0722 * channel(Color.blue(color));
	}

	private static double channel(int c) {
		double v = c / 255.0;
		// This linearises the sRGB channel before the channels are weighted.
		return v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
	}
}
