package com.lanmetra.util;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Common set-up of the app's screens.
 */
public final class ActivityHelper {

	/**
	 * Holds static helpers only and is never instantiated.
	 */
	private ActivityHelper() {}

	/**
	 * Lets the volume keys control the media (audio playback) volume while the screen is shown.
	 */
	public static void setup(Activity activity) {
		// This applies to this activity only, so each screen has to call it.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
