package com.lanmetra.util.lifecycle;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * Whether the app is on screen.
 */
public final class AppLifecycle {

	private AppLifecycle() {}

	/**
	 * True while one of the app's activities is resumed (set on resume, cleared when it pauses).
	 */
	public static boolean isInForeground() {
		// Following the resume and pause rule, this reads false between one activity pausing and
		// the next resuming.
		return TheChurchApp.getCurrentActivity() != null;
	}
}
