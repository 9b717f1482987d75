/*
 * End-of-element callback for the iPad double-wide banner block of a More feed, saving the
 * gathered URLs under the IPADDOUBLE device as IMAGES.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndElementListener;

import com.lanmetra.util.ImageResourceSet;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the collected iPad double-wide banner images to the iPad double device slot.
 */
class IpadDoubleImagesEndListener implements EndElementListener {
	final MoreParser parser;
	final ImageResourceSet images;
	final List list;

	IpadDoubleImagesEndListener(MoreParser parser, ImageResourceSet images, List list) {
		this.parser = parser;
		this.images = images;
		this.list = list;
	}

	@Override
	public void end() {
		// The shared list is copied into a new ArrayList, so later changes to it leave the stored
		// URLs alone.
		images.setUrls(ImageResourceSet.ImageDevice.IPADDOUBLE, ImageResourceSet.ImageType.IMAGES, new ArrayList<URL>(list));
	}
}
