package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;

/**
 * The cap of the audio button: starts the download or opens the downloads list.
 */
class DownloadButtonListener implements View.OnClickListener
{
	final MediaDetailFragment fragment;

	DownloadButtonListener(MediaDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		// The fragment decides between starting the download and opening the list.
		this.fragment.onAudioAction();
	}
}
