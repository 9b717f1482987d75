/*
 * Shows the player controls and, when the handler's navigateToDownloads is set, the downloaded
 * tracks, and keeps both in step with playback. While its view exists it listens to
 * AudioPlayerManager and AudioDownloads and rebinds on position, state and download changes.
 * Button presses and row taps go straight to the shared manager. onDataReady binds everything,
 * sets the title and reveals the content.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The player screen: the loaded track with previous / play-pause / next, and the list of
 * downloaded tracks when the handler asks for the downloads.
 */
public class AudioPlayerFragment extends HandlerFragment implements AudioPlayerManager.Listener, AudioDownloads.Listener,
		View.OnClickListener, AdapterView.OnItemClickListener
{
	AudioHandler handler = null;

	@SuppressWarnings("unused")
	public AudioPlayerFragment() { }

	@SuppressLint("ValidFragment")
	public AudioPlayerFragment(AudioHandler handler) { super(handler); this.handler = handler; }

	@Override
	public int getLayoutResId()
	{
		return R.layout.audio_player;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		findViewInContent(R.id.audio_prev).setOnClickListener(this);
		findViewInContent(R.id.audio_play).setOnClickListener(this);
		findViewInContent(R.id.audio_next).setOnClickListener(this);
		((ListView) findViewInContent(android.R.id.list)).setOnItemClickListener(this);
		// The listeners are removed again in onDestroyView, so callbacks reach only a fragment
		// whose views exist.
		AudioPlayerManager.addListener(this);
		AudioDownloads.addListener(this);
		return v;
	}

	@Override
	public void onDestroyView()
	{
		AudioPlayerManager.removeListener(this);
		AudioDownloads.removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDataReady()
	{
		bindPlayer();
		bindDownloads();
		// The downloads list gets its own title. Otherwise the handler gives the current track's
		// title, or its default title when nothing is loaded.
		setActivityTitle(handler.navigateToDownloads ? getString(R.string.audio_downloads) : handler.getTitle());
		showContent();
	}

	private void bindPlayer()
	{
		// Manager callbacks can come in at any time, and with no content view there is nothing to
		// bind.
		if (contentView == null) return;
		AudioPlayerManager manager = AudioPlayerManager.getInstance();
		AudioTrack track = manager.getCurrentTrack();
		ViewUtils.setVisible(findViewInContent(R.id.audio_player_controls), track != null);
		// The placeholder shows only when nothing is loaded and the downloads list is hidden.
		ViewUtils.setVisible(findViewInContent(R.id.audio_nothing_playing), track == null && !handler.navigateToDownloads);
		if (track != null)
		{
			((TextView) findViewInContent(R.id.audio_title)).setText(track.title);
			((TextView) findViewInContent(R.id.audio_subtitle)).setText(track.getSubtitle());
			((Button) findViewInContent(R.id.audio_play)).setText(manager.isPlaying() || manager.getState() == PlayerState.Preparing ? R.string.audio_pause : R.string.audio_play);
			// Previous and next show only for two or more tracks. With one track, play(position ±
			// 1) falls outside the list and does nothing.
			boolean several = manager.getPlaylist().size() > 1;
			ViewUtils.setVisible(findViewInContent(R.id.audio_prev), several);
			ViewUtils.setVisible(findViewInContent(R.id.audio_next), several);
		}
	}

	private void bindDownloads()
	{
		if (contentView == null) return;
		ListView list = (ListView) findViewInContent(android.R.id.list);
		ViewUtils.setVisible(list, handler.navigateToDownloads);
		if (handler.navigateToDownloads)
		{
			// The adapter gets a copy of the downloads, and each onDownloadsChanged replaces it
			// with a fresh copy.
			list.setAdapter(new ArrayAdapter<AudioTrack>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<AudioTrack>(AudioDownloads.getTracks()))
			{
				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					// The base adapter puts toString() into text1. The next lines overwrite it
					// with the title and put the download status into text2.
					View row = super.getView(position, convertView, parent);
					AudioTrack track = getItem(position);
					((TextView) row.findViewById(android.R.id.text1)).setText(track.title);
					((TextView) row.findViewById(android.R.id.text2)).setText(track.downloadState == AudioTrack.DownloadState.DOWNLOAD_COMPLETE ? R.string.audio_downloaded : R.string.audio_downloading);
					return row;
				}
			});
		}
	}

	@Override
	public void onClick(View view)
	{
		AudioPlayerManager manager = AudioPlayerManager.getInstance();
		switch (view.getId())
		{
			case R.id.audio_prev: manager.previous(); break;
			case R.id.audio_play: manager.togglePlayPause(); break;
			case R.id.audio_next: manager.next(); break;
		}
		// Rebinds at once so the play button label follows the press.
		bindPlayer();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		AudioTrack track = (AudioTrack) parent.getItemAtPosition(position);
		// The tapped download becomes a one-track playlist and starts at once. The screen then
		// updates through the position and state callbacks.
		AudioPlayerManager.getInstance().setPlaylist(Collections.singletonList(track), 0, null);
	}

	@Override
	public void onTrackAdded(AudioTrack track, AudioPlayerManager audioPlayerManager) { }

	@Override
	public void onTrackPositionChanged(int nextTrackPos)
	{
		bindPlayer();
	}

	@Override
	public void onStateChanged(PlayerState state)
	{
		bindPlayer();
	}

	@Override
	public void onPlayerChanged(AudioPlayerManager audioPlayerManager) { }

	@Override
	public void onProgressUpdate(AudioTrack track, int playTime, int duration) { }

	@Override
	public void onTrackUpdated(AudioTrack track) { }

	@Override
	public void onDownloadsChanged()
	{
		bindDownloads();
	}
}
