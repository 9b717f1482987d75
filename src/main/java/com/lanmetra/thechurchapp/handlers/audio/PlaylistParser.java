/*
 * Parses playlist XML with android.sax into the handler's track list, replacing what it held. Each
 * track element creates a fresh AudioTrack. Its child elements fill title, artist, URL and
 * duration, and its end marks the track online and appends it.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.util.ListUtils;

/**
 * Parses a playlist: playlist/track/{title, subtitle, url, duration (seconds)}.
 */
class PlaylistParser implements ApiParser
{
	static final String LOG_TAG = "PlaylistParser";
	/**
	 * The track being built, shared by the listeners, which the SAX parser calls in document
	 * order.
	 */
	private AudioTrack track;

	@Override
	public void parse(String xml, ActionHandler actionHandler)
	{
		final AudioHandler handler = (AudioHandler) actionHandler;
		handler.tracks.clear();

		RootElement root = new RootElement("playlist");
		Element trackElement = root.getChild("track");
		trackElement.setStartElementListener(attributes -> track = new AudioTrack());
		trackElement.getChild("title").setEndTextElementListener(s -> track.title = ListUtils.parseOptionalText(LOG_TAG, s));
		trackElement.getChild("subtitle").setEndTextElementListener(s -> track.artist = ListUtils.parseOptionalText(LOG_TAG, s));
		trackElement.getChild("url").setEndTextElementListener(s -> track.setAudioUrl(ListUtils.parseUrl(LOG_TAG, s)));
		trackElement.getChild("duration").setEndTextElementListener(s -> track.duration = ListUtils.parseInt(LOG_TAG, s));
		trackElement.setEndElementListener(() -> {
			track.downloadState = AudioTrack.DownloadState.ONLINE_FILE;
			handler.tracks.add(track);
		});

		try
		{
			Xml.parse(xml, root.getContentHandler());
		}
		catch (Exception e)
		{
			// Wrapping the error as a RuntimeException lets ActionHandler.parseJson catch it and
			// report the feed as unparsable.
			throw new RuntimeException(e);
		}
	}
}
