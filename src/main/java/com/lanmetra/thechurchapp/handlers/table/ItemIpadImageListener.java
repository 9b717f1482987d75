/*
 * Puts one header item image URL into the shared image set when its element ends: the body text is
 * parsed to a URL and stored under the IPAD device and IMAGE type.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ListUtils;

import java.net.URL;

/**
 * Records the header item image URL for the iPad device slot.
 */
class ItemIpadImageListener implements EndTextElementListener {
    final TableParser parser;
    final ImageResourceSet imageHolder;

    ItemIpadImageListener(TableParser parser, ImageResourceSet imageHolder) {
        this.parser = parser;
        this.imageHolder = imageHolder;
    }

    @Override
    public void end(String body) {
        final URL url = ListUtils.parseUrl("TableParser", body);

        // Only this slot is written; the NONE, DOUBLE and IPADDOUBLE image slots come from sibling
        // listeners.
        imageHolder.setUrl(ImageResourceSet.ImageDevice.IPAD, ImageResourceSet.ImageType.IMAGE, url);
    }
}
