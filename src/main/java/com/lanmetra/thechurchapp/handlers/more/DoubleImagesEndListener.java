/*
 * End-of-element callback for the double-wide banner block of a More feed; it stores the URLs
 * gathered so far in a list shared with other listeners.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndElementListener;

import com.lanmetra.util.ImageResourceSet;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the collected double-wide banner images to the double device slot.
 */
class DoubleImagesEndListener implements EndElementListener {
	final MoreParser parser;
	final ImageResourceSet images;
	final List list;

	DoubleImagesEndListener(MoreParser parser, ImageResourceSet images, List list) {
		this.parser = parser;
		this.images = images;
		this.list = list;
	}

	@Override
	public void end() {
		// A copy is stored, so later changes to the shared list do not alter the set.
		images.setUrls(ImageResourceSet.ImageDevice.DOUBLE, ImageResourceSet.ImageType.IMAGES, new ArrayList<URL>(list));
	}
}
