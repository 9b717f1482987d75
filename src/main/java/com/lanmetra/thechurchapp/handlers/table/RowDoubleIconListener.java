/*
 * Puts one row icon URL into the shared icon set when its element ends: the body text is parsed to
 * a URL and stored under the DOUBLE device and the ICON type.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ListUtils;

import java.net.URL;

/**
 * Records the row icon URL for the double device slot.
 */
class RowDoubleIconListener implements EndTextElementListener {
    final TableParser parser;
    final ImageResourceSet iconHolder;

    RowDoubleIconListener(TableParser parser, ImageResourceSet iconHolder) {
        this.parser = parser;
        this.iconHolder = iconHolder;
    }

    @Override
    public void end(String body) {
        final URL url = ListUtils.parseUrl("TableParser", body);

        // Only this slot is written; the default NONE icon slot is filled by RowIconListener.
        iconHolder.setUrl(ImageResourceSet.ImageDevice.DOUBLE, ImageResourceSet.ImageType.ICON, url);
    }
}
