package com.lanmetra.thechurchapp.handlers.detail;

import android.view.animation.Animation;

/**
 * Closes the dialog that showed the flying poster copy once its animation ends.
 */
class PosterAnimationListener implements Animation.AnimationListener
{
	final MediaDetailFragment fragment;

	PosterAnimationListener(MediaDetailFragment fragment)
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
		if (fragment.dialog != null)
		{
			fragment.dialog.dismiss();
			// Clearing the field means a second end callback finds no dialog, so dismiss never
			// runs twice on the same one.
			fragment.dialog = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
