package com.lanmetra.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * Screen size and class of the device.
 */
public final class DisplayUtils {

	private static final int TABLET_MIN_WIDTH_DP = 600;

	private DisplayUtils() {}

	/**
	 * True when the smallest screen width is at least 600dp.
	 */
	public static boolean isTablet() {
		return isTablet(TheChurchApp.getContext());
	}

	public static boolean isTablet(Context ctx) {
		// The smallest width is used, so the answer does not change when the device rotates.
		return ctx.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
	}

	/**
	 * Phones are held in portrait; tablets follow the device.
	 */
	public static boolean isOrientationUnlocked() {
		// Tablets may rotate; phones stay locked.
		return isTablet();
	}

	/**
	 * Whether a locked screen takes its orientation from the fragment rather than portrait.
	 */
	public static boolean usesFragmentOrientation() {
		return false;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return TheChurchApp.getContext().getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	/**
	 * Height of the status bar over the view's window: the top of its visible frame.
	 */
	public static int getStatusBarHeight(View view) {
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// This is the top inset of the visible frame. It is 0 when nothing covers the top of the
		// window.
		return frame.top;
	}
}
