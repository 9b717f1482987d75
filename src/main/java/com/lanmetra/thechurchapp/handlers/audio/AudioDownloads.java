/*
 * Keeps a static, process-wide list of tracks that have download records, and tells registered
 * listeners about every state change. startDownload adds the track, marks it pending and starts a
 * Downloader. The callback writes the bytes to a file under the external music folder, or an
 * internal "audio" folder, and marks the track complete. On failure it removes the track and marks
 * it an online file.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Context;
import android.os.Environment;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.LogUtils;
import com.lanmetra.util.SharingData;
import com.lanmetra.util.net.DownloadCallback;
import com.lanmetra.util.net.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audio tracks downloaded (or being downloaded) to the device, stored in the app's music
 * folder.
 */
public class AudioDownloads
{
	public interface Listener
	{
		void onTrackUpdated(AudioTrack track);
		void onDownloadsChanged();
	}

	/**
	 * A copy-on-write list lets a listener add or remove itself during a notification loop without
	 * a ConcurrentModificationException.
	 */
	private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private static final List<AudioTrack> tracks = new ArrayList<AudioTrack>();

	public static void addListener(Listener listener)
	{
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public static void removeListener(Listener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Returns the live list rather than a copy, so any change a caller makes alters the stored
	 * records.
	 */
	public static List<AudioTrack> getTracks()
	{
		return tracks;
	}

	/**
	 * Returns the stored download record of the track, or the track itself when it has none.
	 */
	public static AudioTrack getTrack(AudioTrack track)
	{
		if (track != null)
		{
			// Returns the first stored record that matches() accepts; a null track returns null.
			for (AudioTrack stored : tracks)
				if (stored.matches(track)) return stored;
		}
		return track;
	}

	/**
	 * Fetches the track's file and stores it; the track goes pending, in progress, then complete
	 * (or back to an online file on failure).
	 */
	public static void startDownload(final AudioTrack track, SharingData sharingData)
	{
		if (!tracks.contains(track)) tracks.add(track);
		setState(track, AudioTrack.DownloadState.DOWNLOAD_PENDING);
		notifyDownloadsChanged();

		new Downloader(new DownloadCallback()
		{
			@Override
			public void onSuccess(byte[] data)
			{
				try
				{
					File file = getFile(track);
					FileOutputStream out = new FileOutputStream(file);
					try { out.write(data); } finally { out.close(); }
					track.localFile = file;
					setState(track, AudioTrack.DownloadState.DOWNLOAD_COMPLETE);
					notifyDownloadsChanged();
				}
				catch (IOException e)
				{
					// A failed file write is handled like a failed download: the track is removed
					// and reset to an online file.
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Exception e)
			{
				LogUtils.log("AudioDownloads", "download failed: " + e);
				tracks.remove(track);
				setState(track, AudioTrack.DownloadState.ONLINE_FILE);
				notifyDownloadsChanged();
			}
		}).download(track.getAudioUrl().toString());

		// The track moves to in progress only if no callback has already changed its state while
		// download() ran, so an earlier complete or online state is kept.
		if (track.downloadState == AudioTrack.DownloadState.DOWNLOAD_PENDING)
			setState(track, AudioTrack.DownloadState.DOWNLOAD_IN_PROGRESS);
	}

	private static File getFile(AudioTrack track)
	{
		Context context = TheChurchApp.getContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		if (dir == null) dir = new File(context.getFilesDir(), "audio");
		dir.mkdirs();
		String name = new File(track.getAudioUrl().getPath()).getName();
		// Names the file as the hex hashCode of the URL string, an underscore and the last path
		// segment; a hash of 255 and "a.mp3" give "ff_a.mp3", and -1 gives "ffffffff_a.mp3".
		return new File(dir, Integer.toHexString(track.getAudioUrl().toString().hashCode()) + "_" + name);
	}

	private static void setState(AudioTrack track, AudioTrack.DownloadState state)
	{
		track.downloadState = state;
		for (Listener l : listeners) l.onTrackUpdated(track);
	}

	private static void notifyDownloadsChanged()
	{
		for (Listener l : listeners) l.onDownloadsChanged();
	}
}
