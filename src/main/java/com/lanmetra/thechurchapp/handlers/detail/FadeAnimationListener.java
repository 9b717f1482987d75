/*
 * At the end of the fade, hides the artwork view of the fragment's content.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;
import android.view.animation.Animation;

import com.lanmetra.thechurchapp.R;

/**
 * Hides the poster once it has faded out, leaving the video visible.
 */
class FadeAnimationListener implements Animation.AnimationListener
{
	final MediaDetailFragment fragment;

	FadeAnimationListener(MediaDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// When the lookup gives null there is nothing to hide and nothing happens.
		View artwork = fragment.findViewInContent(R.id.detail_artwork);
		if (artwork != null)
		{
			// GONE also frees the artwork's layout space, which INVISIBLE would keep.
			artwork.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
