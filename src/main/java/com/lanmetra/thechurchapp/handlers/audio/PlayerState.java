package com.lanmetra.thechurchapp.handlers.audio;

/**
 * States of the audio player, as reported to AudioPlayerManager.Listener.onStateChanged.
 */
public enum PlayerState
{
	/**
	 * Paused and Completed both resume through togglePlayPause; Preparing shows as playing.
	 */
	Idle, Preparing, Prepared, Playing, Paused, Stopped, Completed, Error
}
