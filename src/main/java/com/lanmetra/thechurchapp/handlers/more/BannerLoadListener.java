/*
 * Hides the whole banner container when a banner image fails to load. MoreFragment gives one
 * instance of this listener to every banner URL, so a single failed image collapses the entire
 * banner.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.view.View;
import android.widget.ImageView;

import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.ImageDisplay;

class BannerLoadListener implements BitmapLoader.ImageLoadListener {
	final MoreFragment fragment;
	final View view;

	BannerLoadListener(MoreFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onLoaded(ImageView imageView) {

	}

	@Override
	public void onLoadFailed(ImageView imageView, boolean success) {
		// Acts on the container view captured at construction, not on the ImageView passed in, so
		// the whole banner area is hidden rather than only the failed image.
		ImageDisplay.setVisibility(view, View.GONE);
	}
 }
