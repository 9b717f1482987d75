/*
 * Plays a 500 ms accelerating animation on the poster copy: it shrinks to a tenth of its size
 * while it drops, and the fragment supplies the listener that reacts to it.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lanmetra.util.DisplayUtils;

/**
 * Once the transparent dialog shows, moves the poster copy from its place down to the bottom of
 * the screen (where the player lives) while shrinking it.
 */
class DialogShowListener implements DialogInterface.OnShowListener
{
	final MediaDetailFragment fragment;
	/**
	 * The poster's full height in pixels; a tenth of it is its height once shrunk.
	 */
	final int posterHeight;
	final int xPosition;
	final int yPosition;
	final View poster;

	DialogShowListener(MediaDetailFragment fragment, int posterHeight, int xPosition, int yPosition, View poster)
	{
		this.fragment = fragment;
		this.posterHeight = posterHeight;
		this.xPosition = xPosition;
		this.yPosition = yPosition;
		this.poster = poster;
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		int screenHeight = DisplayUtils.getDisplayMetrics().heightPixels;
		// The true argument makes both parts share the accelerating interpolator set below.
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f));
		// The drop is the screen height minus yPosition minus the shrunk height: for a 1920 px
		// screen, yPosition 400 and a 600 px poster, it is 1920 − 400 − 60 = 1460 px. The max
		// keeps it from moving upward.
		animation.addAnimation(new TranslateAnimation(0, 0, 0, Math.max(0, screenHeight - yPosition - posterHeight / 10)));
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(500);
		animation.setAnimationListener(fragment.createAnimationListener());
		poster.startAnimation(animation);
	}
}
