package com.lanmetra.thechurchapp.handlers.audio;

import android.os.Parcel;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The player screen. With a link ("audio n" in a feed) it loads that playlist and plays track n;
 * without one it shows the audio that is loaded already. navigateToDownloads opens the list of
 * downloaded tracks.
 */
public class AudioHandler extends NavigationHandler
{
	public boolean navigateToDownloads = false;
	List<AudioTrack> tracks = new ArrayList<AudioTrack>();
	protected AudioPlayerFragment fragment;

	public static AudioHandler createHandlerForLoadedAudio()
	{
		AudioHandler handler = new AudioHandler();
		handler.handlerName = "audio";
		return handler;
	}

	@Override
	public HandlerFragment getFragment()
	{
		if (fragment == null)
			fragment = new AudioPlayerFragment(this);
		return fragment;
	}

	@Override
	public ApiParser getParser()
	{
		return new PlaylistParser();
	}

	@Override
	public boolean hasData()
	{
		// Without a link there is no feed to wait for; the screen shows whatever
		// AudioPlayerManager already holds.
		return link == null || super.hasData();
	}

	@Override
	public boolean loadData()
	{
		// Only a linked handler requests a playlist; for loaded audio this returns false, so no
		// request is made.
		return link != null && super.loadData();
	}

	/**
	 * Plays the loaded playlist from the track named by the argument (0-based).
	 */
	@Override
	protected void onParseCompleted()
	{
		// A missing or non-numeric argument starts from the first track; an index past the end
		// makes play() do nothing.
		int start = 0;
		try
		{
			if (argument != null) start = Integer.parseInt(argument);
		}
		catch (NumberFormatException e)
		{
			start = 0;
		}
		AudioPlayerManager.getInstance().setPlaylist(tracks, start, null);
		super.onParseCompleted();
	}

	@Override
	public String getTitle()
	{
		AudioTrack track = AudioPlayerManager.getInstance().getCurrentTrack();
		return (track != null && !navigateToDownloads) ? track.title : super.getTitle();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		super.writeToParcel(parcel, flags);
		// Written after the base state, and read back in the same order by readFromParcel.
		parcel.writeInt(navigateToDownloads ? 1 : 0);
	}

	@Override
	public void readFromParcel(Parcel parcel)
	{
		super.readFromParcel(parcel);
		navigateToDownloads = parcel.readInt() == 1;
	}
}
