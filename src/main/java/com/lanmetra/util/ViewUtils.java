package com.lanmetra.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * View helpers; every method ignores a null view or a missing child.
 */
public final class ViewUtils {

	/** Alpha of a view that looks disabled. */
	private static final float DISABLED_ALPHA = 0.4f;
	private static final long FADE_MILLIS = 250;

	private ViewUtils() {}

	/**
	 * Inflates the layout with the root's layout params, without attaching it.
	 */
	public static View inflate(int layoutId, ViewGroup root, Context ctx) {
		// With attachToRoot false, the view gets root's LayoutParams but is not added; the caller
		// adds it.
		return LayoutInflater.from(ctx).inflate(layoutId, root, false);
	}

	/**
	 * Sets the text of the TextView with the given id. Empty text hides the view when hideIfEmpty is
	 * set; otherwise the view is shown.
	 */
	public static void setText(View root, int id, String text, boolean hideIfEmpty) {
		// A null root, a missing id, or a view that is not a TextView leaves everything unchanged.
		View v = root == null ? null : root.findViewById(id);
		if (!(v instanceof TextView))
			return;
		((TextView) v).setText(text);
		// Also shows a view that was hidden earlier, once it has text, or always when hideIfEmpty
		// is false.
		v.setVisibility(hideIfEmpty && ListUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public static void setVisible(View v, boolean visible) {
		if (v != null)
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Fades the view in, or out to INVISIBLE.
	 */
	public static void setVisible(final View v, final boolean visible, Context ctx) {
		if (v == null)
			return;
		// Ends any running fade first, so a quick hide after a show does not leave the earlier
		// animation running.
		v.clearAnimation();
		// Already in the wanted state, so there is no fade. A GONE view counts as not visible, so
		// fading in from GONE works.
		if (visible == (v.getVisibility() == View.VISIBLE))
			return;
		AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
		fade.setDuration(FADE_MILLIS);
		// Visibility changes before the animation starts. When fading out, the animation still
		// draws the view while it is INVISIBLE, and it keeps its layout space, unlike GONE.
		v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		v.startAnimation(fade);
	}

	public static void setAlpha(View v, float alpha) {
		if (v != null)
			v.setAlpha(alpha);
	}

	public static void setEnabledAlpha(View v, boolean enabled) {
		// Disabled views are drawn at 40% opacity. This only changes how the view looks, not
		// whether it takes input.
		setAlpha(v, enabled ? 1f : DISABLED_ALPHA);
	}

	/**
	 * Lets the TextView with the given id wrap onto as many lines as its text needs.
	 */
	public static void allowMultipleLines(View root, int id) {
		View v = root == null ? null : root.findViewById(id);
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			tv.setSingleLine(false);
			// Integer.MAX_VALUE lifts any maxLines set by the layout. A null ellipsize stops the
			// text being cut off with "...".
			tv.setMaxLines(Integer.MAX_VALUE);
			tv.setEllipsize(null);
		}
	}

	public static void hide(View root, int id) {
		// Hides with GONE, so the view gives up its layout space.
		setVisible(root == null ? null : root.findViewById(id), false);
	}

	/**
	 * A dimension resource in scaled pixels, the unit TextView.setTextSize(float) takes.
	 */
	public static float getTextSize(Context ctx, int dimenRes) {
		// getDimension already applies density. E.g. 24 px at scaledDensity 1.5 gives 16.
		return ctx.getResources().getDimension(dimenRes) / ctx.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Pixel sizes in the layouts are already device pixels, so the size is returned as it is.
	 */
	public static int getScaledSize(int px) {
		return px;
	}
}
