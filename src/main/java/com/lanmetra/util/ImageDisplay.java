package com.lanmetra.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;

/**
 * The placeholder ("logo loader", R.id.logo_loader_container) shown where an image is still
 * loading, and the thumbnail of list items. Every method ignores a null view or a missing child.
 */
public final class ImageDisplay {

	private ImageDisplay() {}

	/**
	 * Sizes the loader inside the container to w x h and fills it with the colour.
	 */
	public static void setPlaceholder(View container, int w, int h, int colorRes) {
		View loader = findLoader(container);
		if (loader == null)
			return;
		// The loader is sized before it is shown, so it takes the image's space and the layout
		// does not shift when the image arrives.
		resize(loader, w, h);
		loader.setBackgroundColor(loader.getResources().getColor(colorRes));
		loader.setVisibility(View.VISIBLE);
	}

	/**
	 * Sizes the loader inside the view to the w x h of the image that will replace it.
	 */
	public static void setImageBounds(View view, int w, int h) {
		View loader = findLoader(view);
		if (loader != null)
			resize(loader, w, h);
	}

	public static void setVisibility(View view, int visibility) {
		if (view != null)
			view.setVisibility(visibility);
	}

	/**
	 * Shows the drawable in the item's thumbnail; 0 clears it.
	 */
	public static void display(View itemView, int resId) {
		View thumb = itemView == null ? null : itemView.findViewById(R.id.row_thumbnail);
		// instanceof also rejects null, so a row without a thumbnail is left alone.
		if (thumb instanceof ImageView)
			((ImageView) thumb).setImageResource(resId);
	}

	private static View findLoader(View view) {
		return view == null ? null : view.findViewById(R.id.logo_loader_container);
	}

	private static void resize(View v, int w, int h) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			// A view with no layout params yet is given plain ViewGroup ones.
			v.setLayoutParams(new ViewGroup.LayoutParams(w, h));
		} else {
			lp.width = w;
			lp.height = h;
			// Setting the params again requests a new layout; changing the fields alone would not.
			v.setLayoutParams(lp);
		}
	}
}
