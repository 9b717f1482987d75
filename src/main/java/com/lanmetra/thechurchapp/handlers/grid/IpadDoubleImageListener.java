/*
 * Stores the URL parsed from the text of an item's image element in the ipad_double namespace into
 * the shared image set as the IPADDOUBLE device's IMAGE entry, once that element ends.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ImageResourceSet.ImageDevice;
import com.lanmetra.util.ImageResourceSet.ImageType;
import com.lanmetra.util.ListUtils;

import java.net.URL;

class IpadDoubleImageListener implements EndTextElementListener {
	final GridParser parser;
	final ImageResourceSet images;

	IpadDoubleImageListener(GridParser parser, ImageResourceSet images) {
		this.parser = parser;
		this.images = images;
	}

	@Override
	public void end(String body) {
		URL url = ListUtils.parseUrl("GridParser", body);
		this.images.setUrl(ImageDevice.IPADDOUBLE, ImageType.IMAGE, url);
	}
}
