/*
 * Handles the end of one text element in event detail XML. It stores the parsed URL as the IPAD
 * device's IMAGE entry in the given ImageResourceSet.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ListUtils;

class EventDetailIpadImageListener implements EndTextElementListener {
    final EventDetailParser parser;
    final ImageResourceSet imageSet;

    EventDetailIpadImageListener(EventDetailParser parser, ImageResourceSet imageSet) {
        this.parser = parser;
        this.imageSet = imageSet;
    }

    @Override
    public void end(String s) {
        // A repeated element replaces the URL for the same device and type.
        this.imageSet.setUrl(ImageResourceSet.ImageDevice.IPAD, ImageResourceSet.ImageType.IMAGE, ListUtils.parseUrl("EventDetailParser", s));
    }
}
