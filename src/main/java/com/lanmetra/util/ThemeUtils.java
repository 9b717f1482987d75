/*
 * Gives an activity's window the app's themed background drawable, one activity per call.
 */
package com.lanmetra.util;

import android.app.Activity;

import com.lanmetra.thechurchapp.R;

/**
 * Applies the app's theme to screens.
 */
public final class ThemeUtils {

	private ThemeUtils() {}

	public static void applyWindowBackground(Activity activity) {
		activity.getWindow().setBackgroundDrawableResource(R.drawable.background_themed);
	}
}
