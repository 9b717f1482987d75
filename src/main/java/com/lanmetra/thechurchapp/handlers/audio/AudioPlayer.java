package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Context;

import com.lanmetra.util.SharingData;

import java.util.Collections;

/**
 * Entry point of the screens into audio playback.
 */
public class AudioPlayer
{
	/**
	 * Created eagerly; it holds no state of its own.
	 */
	private static final AudioPlayer instance = new AudioPlayer();

	public static AudioPlayer getInstance()
	{
		return instance;
	}

	/**
	 * Makes the track the playlist and starts playing it; a downloaded copy plays from the device.
	 */
	public void load(AudioTrack track, SharingData sharingData)
	{
		// A one-track playlist starting at index 0, so play() always finds the track in range.
		AudioPlayerManager.getInstance().setPlaylist(Collections.singletonList(AudioDownloads.getTrack(track)), 0, sharingData);
	}

	/**
	 * Opens the player screen for the loaded track.
	 */
	public void open(Context context)
	{
		AudioHandler.createHandlerForLoadedAudio().navigate(context);
	}
}
