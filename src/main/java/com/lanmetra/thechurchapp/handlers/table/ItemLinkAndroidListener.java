package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

/**
 * Android-specific link of a header item; it always wins.
 */
class ItemLinkAndroidListener implements EndTextElementListener {
    final TableParser parser;

    ItemLinkAndroidListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        // Unconditional, so it replaces a generic link read earlier for the same item.
        parser.link = body;
    }
}
