package com.lanmetra.util.cast;

import android.view.KeyEvent;

import com.lanmetra.util.LogUtils;
import com.lanmetra.util.NetworkUtils;

/**
 * State of casting media to a cast receiver. No receiver can be reached from this build, so no
 * session ever starts: keys go to the app and nothing is being cast.
 */
public class CastController {

	private static final double VOLUME_STEP = 0.05;
	private static CastController instance;

	private boolean sessionActive;

	/**
	 * Creates the controller when the app starts.
	 */
	public static synchronized void initialize() {
		// Synchronized together with getInstance, so only one controller is ever created.
		if (instance == null)
			instance = new CastController();
	}

	public static synchronized CastController getInstance() {
		// Creates the controller when initialize() has not run yet.
		initialize();
		return instance;
	}

	/**
	 * Looks for receivers on the network; none is found.
	 */
	public void prepare() {
		// Every prepare() clears the session flag, so handleKeyEvent keeps returning false.
		sessionActive = false;
		LogUtils.log("CastController", "No cast receiver available (network " + NetworkUtils.getNetworkStatus() + ")");
	}

	/**
	 * During a session the volume keys (stepping by volumeStep) belong to the receiver; true when
	 * the key was taken here.
	 */
	public boolean handleKeyEvent(KeyEvent event, double volumeStep) {
		int code = event.getKeyCode();
		// volumeStep is not used here. With no session this is always false, and the key goes on
		// to the app.
		return sessionActive && (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN);
	}

	public static double getVolumeStep() {
		return VOLUME_STEP;
	}

	/**
	 * The handler of the media being cast; null with no session.
	 */
	public static Object getCurrentHandler() {
		// Always null, since no session starts.
		return null;
	}
}
