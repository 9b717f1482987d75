package com.lanmetra.thechurchapp.handlers.audio;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * One playable audio item with its metadata and download state.
 */
public class AudioTrack
{
	public enum DownloadState { UNKNOWN, ONLINE_FILE, DOWNLOAD_PENDING, DOWNLOAD_IN_PROGRESS, DOWNLOAD_COMPLETE }

	public String title;
	public String artist;
	public List<String> alternativeRows;
	public Date date;
	// seconds
	public int duration;
	public boolean downloadable;
	public URL albumArtUrl;
	public String sapId;
	public DownloadState downloadState = DownloadState.UNKNOWN;
	// set once the file is stored on the device
	public File localFile;
	private URL audioUrl;

	public void setAudioUrl(URL audioUrl)
	{
		this.audioUrl = audioUrl;
	}

	public URL getAudioUrl()
	{
		return audioUrl;
	}

	public String getSubtitle()
	{
		return artist;
	}

	/**
	 * The stored file when downloaded, otherwise the online URL.
	 */
	String getDataSource()
	{
		// The stored file is used only while it still exists; otherwise the track streams.
		if (downloadState == DownloadState.DOWNLOAD_COMPLETE && localFile != null && localFile.exists())
			return localFile.getAbsolutePath();
		// Null when the track has neither a stored file nor a URL.
		return audioUrl != null ? audioUrl.toString() : null;
	}

	/**
	 * Tracks match when they have the same audio URL (compared as text: URL.equals resolves hosts).
	 */
	public boolean matches(AudioTrack other)
	{
		// Tracks without a URL never match, not even themselves.
		return other != null && audioUrl != null && other.audioUrl != null && audioUrl.toString().equals(other.audioUrl.toString());
	}
}
