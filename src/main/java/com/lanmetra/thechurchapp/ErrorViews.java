package com.lanmetra.thechurchapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The error screen: an optional image, a title and a text. As a fragment it reads the string
 * resource ids from its arguments "errorTitleId" and "errorTextId".
 */
public class ErrorViews extends Fragment {

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public ErrorViews() {
	}

	/**
	 * Fills an inflated error layout; 0 hides the image or text it stands for.
	 */
	public static void populate(View errorView, int imageResId, int titleResId, int textResId) {
		// A null view is ignored. Children missing from the layout are skipped one by one.
		if (errorView == null) {
			return;
		}
		ImageView image = (ImageView) errorView.findViewById(R.id.error_image);
		if (image != null) {
			if (imageResId != 0) {
				image.setImageResource(imageResId);
			}
			// Visibility is set even for 0, so a reused view hides an image from an earlier call.
			image.setVisibility(imageResId != 0 ? View.VISIBLE : View.GONE);
		}
		setText(errorView, R.id.error_title, titleResId);
		setText(errorView, R.id.error_text, textResId);
	}

	private static void setText(View errorView, int viewId, int textResId) {
		TextView text = (TextView) errorView.findViewById(viewId);
		if (text != null) {
			if (textResId != 0) {
				text.setText(textResId);
			}
			text.setVisibility(textResId != 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View errorView = inflater.inflate(R.layout.error, container, false);
		Bundle args = getArguments();
		// The defaults apply when there are no arguments or the key is absent.
		int titleResId = (args != null) ? args.getInt("errorTitleId", R.string.error_default_title) : R.string.error_default_title;
		int textResId = (args != null) ? args.getInt("errorTextId", R.string.error_default_text) : R.string.error_default_text;
		// The fragment form never shows an image.
		populate(errorView, 0, titleResId, textResId);
		return errorView;
	}
}
