package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;

/**
 * The main part of the audio button: plays the track.
 */
class PlayButtonClickListener implements View.OnClickListener
{
	final MediaDetailFragment fragment;

	PlayButtonClickListener(MediaDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		// Playback itself lives in the fragment; this listener only forwards the click.
		this.fragment.playAudio();
	}
}
