package com.lanmetra.thechurchapp;

/**
 * Resource groups handed to the widgets.
 */
public final class AppResources {

	private AppResources() {
	}

	public static final class TypefaceAttrs {
		/** [0] font asset path, [1] fading edge. */
		public static final int[] TypefaceTextView = R.styleable.TypefaceTextView;
	}
}
