/*
 * Turns media-button broadcasts into previous, play-pause, next or stop on the shared
 * AudioPlayerManager; other actions and other keys are ignored.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Receives the media button presses of the player notification (and headset buttons).
 */
public class AudioIntentReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
			return;

		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// A press arrives as a down event and then an up event, and acting on down only keeps one
		// press from skipping or toggling twice.
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN)
			return;

		AudioPlayerManager manager = AudioPlayerManager.getInstance();
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				manager.previous();
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				manager.togglePlayPause();
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				manager.next();
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				manager.stop();
				break;
		}
	}
}
