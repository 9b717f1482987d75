/*
 * End-of-element callback for the plain banner block of a More feed, saving the URLs gathered in
 * the shared list under the NONE device.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndElementListener;

import com.lanmetra.util.ImageResourceSet;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the collected plain banner images to the default device slot.
 */
class SlideImagesEndListener implements EndElementListener {
	final MoreParser parser;
	final ImageResourceSet images;
	final List list;

	SlideImagesEndListener(MoreParser parser, ImageResourceSet images, List list) {
		this.parser = parser;
		this.images = images;
		this.list = list;
	}

	@Override
	public void end() {
		// The list is copied, so entries added to it afterwards do not reach the stored set.
		images.setUrls(ImageResourceSet.ImageDevice.NONE, ImageResourceSet.ImageType.IMAGES, new ArrayList<URL>(list));
	}
}
