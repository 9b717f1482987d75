package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;

import com.lanmetra.thechurchapp.R;

/**
 * Told by the video handler when its play button is pressed: fades the poster out so the video
 * shows.
 */
class VideoPlayListener implements View.OnClickListener
{
	final MediaDetailFragment fragment;

	VideoPlayListener(MediaDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		View artwork = fragment.findViewInContent(R.id.detail_artwork);
		// With no artwork view or no fade animation set up, the click leaves the poster as it is.
		if (artwork != null && fragment.fadeAnimation != null)
		{
			artwork.startAnimation(fragment.fadeAnimation);
		}
	}
}
