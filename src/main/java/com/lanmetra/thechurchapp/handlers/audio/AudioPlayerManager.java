/*
 * Keeps one MediaPlayer and the playlist in a lazily created singleton and reports each change to
 * a static listener list. setPlaylist replaces the tracks and calls play. play releases the old
 * player, starts and binds AudioPlayerService, and prepares a new player asynchronously, and
 * onPrepared then starts it. Completion moves on until the last track, and errors release the
 * player. dispose drops the singleton, so the next getInstance builds an empty manager.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.LogUtils;
import com.lanmetra.util.SharingData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the MediaPlayer and the playlist. Playback runs in the background under AudioPlayerService,
 * which this manager starts and binds to.
 */
public class AudioPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	public interface Listener
	{
		void onTrackAdded(AudioTrack track, AudioPlayerManager audioPlayerManager);
		void onTrackPositionChanged(int nextTrackPos);
		void onStateChanged(PlayerState state);
		void onPlayerChanged(AudioPlayerManager audioPlayerManager);
		void onProgressUpdate(AudioTrack track, int playTime, int duration);
	}

	private static AudioPlayerManager instance;
	/**
	 * Copy-on-write lets listeners add or remove themselves while an event loop iterates over
	 * them.
	 */
	private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	private final List<AudioTrack> playlist = new ArrayList<AudioTrack>();
	private int position = -1;
	private MediaPlayer player;
	private PlayerState state = PlayerState.Idle;
	private SharingData sharingData;
	private AudioPlayerService service;
	/**
	 * Set once bindService succeeds and cleared in dispose, so each manager binds at most once.
	 */
	private boolean bound = false;

	private final ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// Only a LocalBinder gives direct access to the service. Until this runs, service is
			// null, which is why calls on it are guarded.
			if (binder instanceof AudioPlayerService.LocalBinder)
				service = ((AudioPlayerService.LocalBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			service = null;
		}
	};

	public static synchronized AudioPlayerManager getInstance()
	{
		if (instance == null)
			instance = new AudioPlayerManager();
		return instance;
	}

	/**
	 * Releases the player and forgets the playlist (the service is going away).
	 */
	public static synchronized void dispose()
	{
		if (instance != null)
		{
			AudioPlayerManager manager = instance;
			// The singleton is cleared first, so listeners reacting to onPlayerChanged would get a
			// new, empty manager from getInstance.
			instance = null;
			manager.releasePlayer();
			if (manager.bound)
			{
				manager.bound = false;
				TheChurchApp.getContext().unbindService(manager.connection);
			}
			for (Listener l : listeners) l.onPlayerChanged(manager);
		}
	}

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
	 * Sends the play position of the current track to the listeners; the service's timer calls it.
	 */
	static void publishProgress()
	{
		AudioPlayerManager manager = instance;
		// Progress is sent only in the Playing state, so paused or preparing players report
		// nothing.
		if (manager != null && manager.player != null && manager.getCurrentTrack() != null && manager.state == PlayerState.Playing)
		{
			for (Listener l : listeners)
				l.onProgressUpdate(manager.getCurrentTrack(), manager.player.getCurrentPosition(), manager.player.getDuration());
		}
	}

	public List<AudioTrack> getPlaylist()
	{
		return playlist;
	}

	public AudioTrack getCurrentTrack()
	{
		return (position >= 0 && position < playlist.size()) ? playlist.get(position) : null;
	}

	public PlayerState getState()
	{
		return state;
	}

	public boolean isPlaying()
	{
		return state == PlayerState.Playing;
	}

	/**
	 * Replaces the playlist and starts playing the track at the index.
	 */
	public void setPlaylist(List<AudioTrack> tracks, int index, SharingData sharingData)
	{
		playlist.clear();
		playlist.addAll(tracks);
		this.sharingData = sharingData;
		for (AudioTrack track : tracks)
			for (Listener l : listeners) l.onTrackAdded(track, this);
		play(index);
	}

	public void play(int index)
	{
		// Out-of-range indexes are ignored. This makes previous at the first track (play(-1)) and
		// next at the last do nothing.
		if (index < 0 || index >= playlist.size())
			return;

		releasePlayer();
		position = index;
		for (Listener l : listeners) l.onTrackPositionChanged(index);
		// The started service keeps playback alive in the background, and the binding gives the
		// manager the service for icon updates and stop.
		startService();

		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		for (Listener l : listeners) l.onPlayerChanged(this);
		try
		{
			player.setDataSource(playlist.get(index).getDataSource());
			// Preparing is set before prepareAsync, so the fragment shows Pause while the track
			// loads.
			setState(PlayerState.Preparing);
			player.prepareAsync();
		}
		catch (Exception e)
		{
			// If the data source cannot be set, the state becomes Error instead of Preparing.
			LogUtils.log("AudioPlayerManager", "cannot play: " + e);
			setState(PlayerState.Error);
		}
	}

	public void togglePlayPause()
	{
		if (player == null)
		{
			// With no player, as after stop or an error, this replays the current track from the
			// start. With position -1, play ignores it.
			play(position);
		}
		else if (state == PlayerState.Playing)
		{
			player.pause();
			setState(PlayerState.Paused);
			// The service may not be bound yet, so the notification icon changes only when it is.
			if (service != null) service.updatePlayIcon(R.drawable.ic_av_play_sm_dark);
		}
		else if (state == PlayerState.Paused || state == PlayerState.Completed)
		{
			// From Completed, MediaPlayer.start replays the track from the beginning. While
			// Preparing, the toggle does nothing.
			player.start();
			setState(PlayerState.Playing);
			if (service != null) service.updatePlayIcon(R.drawable.ic_av_pause_sm_dark);
		}
	}

	public void pause()
	{
		if (state == PlayerState.Playing)
			togglePlayPause();
	}

	public void next()
	{
		play(position + 1);
	}

	public void previous()
	{
		play(position - 1);
	}

	/**
	 * Stops playback, removes the notification and ends the service.
	 */
	public void stop()
	{
		// The playlist and position are kept, so a later togglePlayPause replays the current
		// track.
		releasePlayer();
		setState(PlayerState.Stopped);
		if (service != null) service.handleStop();
		Context context = TheChurchApp.getContext();
		context.stopService(new Intent(context, AudioPlayerService.class));
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		setState(PlayerState.Prepared);
		mp.start();
		setState(PlayerState.Playing);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Advances while a next track exists. For example, with 3 tracks, finishing position 2
		// sets Completed instead.
		if (position + 1 < playlist.size())
			play(position + 1);
		else
			setState(PlayerState.Completed);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		LogUtils.log("AudioPlayerManager", "player error " + what + "/" + extra);
		releasePlayer();
		setState(PlayerState.Error);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	private void setState(PlayerState newState)
	{
		state = newState;
		for (Listener l : listeners) l.onStateChanged(newState);
	}

	private void startService()
	{
		Context context = TheChurchApp.getContext();
		Intent intent = new Intent(context, AudioPlayerService.class);
		context.startService(intent);
		// bindService returns false when binding fails, so bound stays false and a later play
		// tries again.
		if (!bound)
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private void releasePlayer()
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
	}
}
