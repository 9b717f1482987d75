/*
 * Puts the default row icon URL into the shared icon set when its element ends: the body text is
 * parsed to a URL and stored under the NONE device and ICON type.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ListUtils;

import java.net.URL;

/**
 * Records the row icon URL for the default device slot.
 */
class RowIconListener implements EndTextElementListener {
    final TableParser parser;
    final ImageResourceSet iconHolder;

    RowIconListener(TableParser parser, ImageResourceSet iconHolder) {
        this.parser = parser;
        this.iconHolder = iconHolder;
    }

    @Override
    public void end(String body) {
        final URL url = ListUtils.parseUrl("TableParser", body);

        // The DOUBLE icon slot beside this one is filled by RowDoubleIconListener.
        iconHolder.setUrl(ImageResourceSet.ImageDevice.NONE, ImageResourceSet.ImageType.ICON, url);
    }
}
