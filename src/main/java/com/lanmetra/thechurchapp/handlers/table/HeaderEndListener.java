package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.dataObjects.Header;
import com.lanmetra.thechurchapp.dataObjects.HeaderItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ImageResourceSet;

/**
 * Finishes one header item: builds its handler from the collected fields, attaches its images and
 * stores it on the table handler, then resets the shared parser fields.
 */
class HeaderEndListener implements EndElementListener {
    final TableParser parser;
    final HeaderItem item;
    final ImageResourceSet imageHolder;
    final TableHandler handler;
    final Header.HeaderStyle style;
    final int index;

    HeaderEndListener(TableParser parser, HeaderItem item, ImageResourceSet imageHolder, TableHandler handler, Header.HeaderStyle style, int index) {
        this.parser = parser;
        this.item = item;
        this.imageHolder = imageHolder;
        this.handler = handler;
        this.style = style;
        this.index = index;
    }

    @Override
    public void end() {
        // An unknown handler name yields null, and the item is then kept without a handler.
        if (parser.handlerName != null) {
            NavigationHandler childHandler = NavigationHandler.CreateHandler(parser.handlerName, parser.link);
            if (childHandler != null) {
                childHandler.setShortUrl(parser.shortUrl);
                item.setNavigationHandler(childHandler);
            }
        }

        item.setImages(imageHolder);
        // index picks a slot in the handler's two-element array; an index outside 0..1 throws.
        handler.setHeaderItem(style, index, item);
        // Set before the reset so the flag records that a header item finished.
        parser.headerParsed = true;

        // Runs last. handlerName, link and shortUrl are shared by every header item, so clearing
        // them stops one item's values reaching the next and lets the generic listeners fill them
        // again.
        parser.resetFields();
    }
}
