package com.lanmetra.thechurchapp.handlers.audio;

import android.app.Activity;

/**
 * Handles the "now playing" action bar button.
 */
public class NowPlayingManager
{
	/**
	 * Created lazily and dropped again by release.
	 */
	private static NowPlayingManager instance;

	public static synchronized NowPlayingManager getInstance()
	{
		if (instance == null)
			instance = new NowPlayingManager();
		return instance;
	}

	/**
	 * Drops the manager; playback itself goes on.
	 */
	public static synchronized void release()
	{
		// The next getInstance creates a new manager.
		instance = null;
	}

	/**
	 * Opens the player screen for the loaded audio.
	 */
	public void showNowPlaying(Activity activity)
	{
		AudioHandler.createHandlerForLoadedAudio().navigate(activity);
	}
}
