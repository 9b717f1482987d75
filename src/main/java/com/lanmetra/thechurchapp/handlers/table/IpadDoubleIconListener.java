/*
 * Parses the row's ipad_double-namespaced icon text into a URL and stores it in the shared row
 * image holder under ImageDevice.IPADDOUBLE and ImageType.ICON.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ListUtils;

import java.net.URL;

class IpadDoubleIconListener implements EndTextElementListener {
    final TableParser parser;
    final ImageResourceSet iconHolder;

    IpadDoubleIconListener(TableParser parser, ImageResourceSet iconHolder) {
        this.parser = parser;
        this.iconHolder = iconHolder;
    }

    @Override
    public void end(String body) {
        // The string is the log tag passed to ListUtils.parseUrl.
        final URL iconUrl = ListUtils.parseUrl("TableParser", body);

        iconHolder.setUrl(ImageResourceSet.ImageDevice.IPADDOUBLE, ImageResourceSet.ImageType.ICON, iconUrl);
    }
}
