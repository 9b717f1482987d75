package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;

import java.net.URL;
import java.util.ArrayList;

/**
 * The sizes in which one image is available. In JSON an array of
 * <code>{"url":…,"width":…,"color":…}</code>.
 */
public class ImageSet extends ArrayList<ImageSet.ImageSpec> {

	/**
	 * One size of the image; color is the placeholder colour shown behind it.
	 */
	public static class ImageSpec {
		@Expose
		public URL url;

		/** Width in pixels; 0 when unknown. */
		@Expose
		public int width;

		@Expose
		public String color;

		public ImageSpec() {
		}

		public ImageSpec(URL url, int width, String color) {
			this.url = url;
			this.width = width;
			this.color = color;
		}

		/**
		 * A spec of unknown width (0) counts as wide enough for any target.
		 */
		boolean fits(int targetWidth) {
			return width == 0 || width >= targetWidth;
		}
	}

	/**
	 * The narrowest image at least as wide as the given width, else the widest one; null when the
	 * set is empty.
	 */
	public ImageSpec getOptimalImageSpecForWidth(int width) {
		// Worked example: for widths 320, 640 and 1280, a target of 600 picks 640, and a target of
		// 2000 picks 1280. Null entries are skipped.
		ImageSpec best = null;
		for (ImageSpec spec : this) {
			if (spec == null) {
				continue;
			}
			if (best == null
					|| (spec.fits(width) && (!best.fits(width) || spec.width < best.width))
					|| (!best.fits(width) && spec.width > best.width)) {
				best = spec;
			}
		}
		return best;
	}

	public URL getOptimalUrlForWidth(int width) {
		ImageSpec spec = getOptimalImageSpecForWidth(width);
		return (spec != null) ? spec.url : null;
	}
}
