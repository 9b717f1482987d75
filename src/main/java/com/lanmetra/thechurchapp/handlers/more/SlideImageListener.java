/*
 * Collects the slideshow image URLs from the plain images column. MoreParser later reads these
 * back from its ImageResourceSet as the handler's bannerURLs.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

import java.net.URL;
import java.util.List;

class SlideImageListener implements EndTextElementListener {
	final MoreParser parser;
    final List list;

	SlideImageListener(MoreParser parser, List list) {
		this.parser = parser;
		this.list = list;
	}

    @Override
    public void end(String body) {
    	URL imageUrl = ListUtils.parseUrl(MoreParser.LOG_TAG, body);
    	// Text that parseUrl cannot read gives null, and that entry is skipped instead of being
    	// added as null.
    	if (imageUrl != null) {
    		list.add(imageUrl);
    	}
    }
 }
