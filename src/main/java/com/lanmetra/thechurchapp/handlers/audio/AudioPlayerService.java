/*
 * Keeps audio playing in the background and keeps an ongoing notification in step with the player.
 * onStartCommand registers the service as an AudioPlayerManager listener and builds the
 * notification, whose RemoteViews, a compact one and on Jelly Bean and later an expanded one, send
 * media-button broadcasts to AudioIntentReceiver. Title, subtitle and album art are cached in
 * fields so that refreshNotification can rewrite both layouts. setNotificationShown posts the
 * notification only after updateNotification has set notificationShown. A player error and
 * onDestroy both cancel the notification and the progress timer, and onDestroy also disposes the
 * player.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.LogUtils;
import com.lanmetra.util.lifecycle.AppLifecycle;

import java.util.Timer;

/**
 * This service manages the audio player
 * 
 */
public class AudioPlayerService extends Service implements AudioPlayerManager.Listener {
	private final IBinder binder = new LocalBinder();
	private Bitmap albumArt;
	/**
	 * The timer is scheduled in onCreate; once a Timer has been cancelled it takes no new tasks,
	 * so startProgressTimer works only before the first stop.
	 */
	private Timer timer = new Timer();
	private Notification notification;
	private PendingIntent contentPendingIntent;
	private NotificationManager notificationManager;
	/**
	 * Gate for posting: it is set when updateNotification(true) runs with a current track and
	 * cleared whenever the notification is hidden.
	 */
	private boolean notificationShown = false;
	private String trackTitle;
	private String trackSubtitle;

	/**
	 * Binder for the AudioPlayerService
	 */
	public class LocalBinder extends Binder {
		AudioPlayerService getService() {
			return AudioPlayerService.this;
		}
	}

	/**
	 * The previous and next buttons and their labels show only when the playlist has more than one
	 * track; without album art the app icon is shown.
	 */
	private void updateViews(RemoteViews views) {
		if (views != null) {
			views.setTextViewText(R.id.track_title, trackTitle);
			views.setTextViewText(R.id.track_subtitle, trackSubtitle);
			if (albumArt != null) {
				views.setImageViewBitmap(R.id.track_album_art, albumArt);
			} else {
				views.setImageViewResource(R.id.track_album_art, R.drawable.icon);
			}
			int visibility = AudioPlayerManager.getInstance().getPlaylist().size() > 1 ? View.VISIBLE : View.GONE;
			views.setViewVisibility(R.id.notification_prev, visibility);
			views.setViewVisibility(R.id.notification_next, visibility);
			views.setViewVisibility(R.id.notification_prev_label, visibility);
			views.setViewVisibility(R.id.notification_next_label, visibility);
		}
	}

	/**
	 * On Honeycomb and later, each button sends a MEDIA_BUTTON broadcast carrying its key event to
	 * AudioIntentReceiver; on older versions all buttons and their container are hidden.
	 */
	private RemoteViews createNotificationViews(int layoutRes) {
		RemoteViews views = new RemoteViews(AppUtils.getPackageName(), layoutRes);
		if (supportsMediaButtons()) {
			ComponentName receiver = new ComponentName(TheChurchApp.getContext(), AudioIntentReceiver.class);
			Intent clientIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			clientIntent.setComponent(receiver);
			// Each button uses its own request code because PendingIntents that differ only in
			// extras count as one, and FLAG_UPDATE_CURRENT would then give every button the key
			// event of the last one, stop.
			setButtonIntent(views, clientIntent, R.id.notification_prev, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 1);
			setButtonIntent(views, clientIntent, R.id.notification_play, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 2);
			setButtonIntent(views, clientIntent, R.id.notification_next, KeyEvent.KEYCODE_MEDIA_NEXT, 3);
			setButtonIntent(views, clientIntent, R.id.notification_close, KeyEvent.KEYCODE_MEDIA_STOP, 4);
		} else {
			views.setViewVisibility(R.id.notification_prev, View.GONE);
			views.setViewVisibility(R.id.notification_play, View.GONE);
			views.setViewVisibility(R.id.notification_next, View.GONE);
			views.setViewVisibility(R.id.notification_close, View.GONE);
			views.setViewVisibility(R.id.notification_buttons, View.GONE);
		}
		return views;
	}

	private void setButtonIntent(RemoteViews views, Intent clientIntent, int viewId, int keyEvent, int requestCode) {
		clientIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyEvent));
		PendingIntent pending = PendingIntent.getBroadcast(TheChurchApp.getContext(), requestCode, clientIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(viewId, pending);
	}

	private void stopProgressTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	private void startProgressTimer() {
		// Runs ProgressTimerTask at once and then every 5000 ms.
		timer.scheduleAtFixedRate(new ProgressTimerTask(this), 0, 5000);
	}

	@SuppressWarnings("deprecation")
	private void updateNotification(boolean firstTime) {
		AudioTrack current = AudioPlayerManager.getInstance().getCurrentTrack();
		if (current == null) {
			stopProgressTimer();
		} else {
			if (firstTime) {
				notificationShown = true;
				trackTitle = current.title;
				trackSubtitle = current.getSubtitle();
				// From Honeycomb on, an existing notification is reused with its button wiring;
				// older versions build a new one every time.
				if (notification == null || !supportsMediaButtons()) {
					notification = new Notification();
					// Ongoing and no-clear, so that the user cannot swipe the notification away
					// while audio plays.
					notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
					notification.icon = AppUtils.getNotificationIcon();
					contentPendingIntent = PendingIntent.getActivity(this, 0,
							AudioHandler.createHandlerForLoadedAudio().getIntent(this), 0);
					notification.contentIntent = contentPendingIntent;
					notification.contentView = createNotificationViews(R.layout.notification_audio);
					if (hasBigNotificationSupport()) {
						notification.bigContentView = createNotificationViews(R.layout.notification_audio_big);
					}
				}
				refreshNotification();
				setPlayIcon(R.drawable.ic_av_pause_sm_dark);
			}
			setNotificationShown(true);
		}
	}

	private boolean hasBigNotificationSupport() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	private boolean supportsMediaButtons() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	@SuppressWarnings("deprecation")
	private void refreshNotification() {
		if (notification != null) {
			notification.tickerText = trackTitle;
			updateViews(notification.contentView);
			if (hasBigNotificationSupport()) {
				updateViews(notification.bigContentView);
			}
		}
	}

	private void setPlayIcon(int drawable) {
		if (notification != null && supportsMediaButtons()) {
			// The play drawable gets the Play label, and any other drawable gets Pause.
			String label = getString(drawable == R.drawable.ic_av_play_sm_dark ? R.string.audio_play : R.string.audio_pause);
			if (notification.contentView != null) {
				notification.contentView.setImageViewResource(R.id.notification_play, drawable);
				notification.contentView.setTextViewText(R.id.notification_play_label, label);
			}
			if (hasBigNotificationSupport() && notification.bigContentView != null) {
				notification.bigContentView.setImageViewResource(R.id.notification_play, drawable);
				notification.bigContentView.setTextViewText(R.id.notification_play_label, label);
			}
		}
	}

	/**
	 * Hides the notification and cancels the timer but leaves the service running.
	 */
	public void handleStop() {
		LogUtils.log("AudioPlayerService", "onStop");
		setNotificationShown(false);
		stopProgressTimer();
	}

	@Override
	public void onTrackAdded(AudioTrack track, AudioPlayerManager audioPlayerManager) {
	}

	@Override
	public void onTrackPositionChanged(int nextTrackPos) {
	}

	@Override
	public void onStateChanged(PlayerState state) {
		if (state == PlayerState.Prepared) {
			// Builds the notification anew only while the app is in the background. In the
			// foreground, firstTime is false and the one built at start is only reposted.
			updateNotification(!AppLifecycle.isInForeground());
		} else if (state == PlayerState.Error) {
			handleStop();
			stopSelf();
		}
	}

	@Override
	public void onPlayerChanged(AudioPlayerManager audioPlayerManager) {
	}

	@Override
	public void onProgressUpdate(AudioTrack track, int playTime, int duration) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Shows/hides the notification for this service.
	 * 
	 * @param show
	 *            Whether to show or hide the notification
	 */
	public void setNotificationShown(boolean show) {
		// Hiding cancels the notification and clears notificationShown, so a later show posts
		// nothing until updateNotification(true) runs again.
		if (show) {
			if (notification != null && notificationManager != null && notificationShown) {
				notificationManager.notify(R.string.audio_service_started, notification);
			}
		} else {
			if (notificationManager != null) {
				notificationManager.cancel(R.string.audio_service_started);
			}
			notificationShown = false;
		}
	}

	/**
	 * Sets the album art to display in the notification.
	 * 
	 * @param bitmap
	 *            The album art
	 */
	public void setAlbumArt(Bitmap bitmap) {
		// Album art is dropped below Honeycomb. While the app is in the foreground, the closing
		// call cancels the notification instead of posting it.
		if (supportsMediaButtons()) {
			this.albumArt = bitmap;
		} else {
			this.albumArt = null;
		}
		refreshNotification();
		setNotificationShown(!AppLifecycle.isInForeground());
	}

	/**
	 * Updates the play/pause icon in the notification.
	 * 
	 * @param resId
	 *            The resource ID of the icon to use
	 */
	public void updatePlayIcon(int resId) {
		setPlayIcon(resId);
		// As in setAlbumArt, calling this in the foreground cancels the notification and clears
		// its shown flag.
		setNotificationShown(!AppLifecycle.isInForeground());
	}

	/**
	 * Called when the service is first created. Initializes stuff here.
	 */
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		startProgressTimer();
	}

	/**
	 * Called when the service is destroyed. Disposes the player and removes all references to audio service/notification.
	 */
	@Override
	public void onDestroy() {
		LogUtils.log("AudioPlayerService", "onDestroy");
		// The player is disposed before this service stops listening to it.
		AudioPlayerManager.dispose();
		AudioPlayerManager.removeListener(this);
		setNotificationShown(false);
		stopProgressTimer();
	}

	/**
	 * Called on startup. This instructs the audio player to use this service for background player.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.log("AudioPlayerService", "onStart");
		// A sticky service restarted by the system receives a null intent; in that case it stops
		// itself instead of resuming playback.
		if (intent == null) {
			stopSelf();
		} else {
			AudioPlayerManager.addListener(this);
			updateNotification(true);
		}
		return START_STICKY;
	}
}
