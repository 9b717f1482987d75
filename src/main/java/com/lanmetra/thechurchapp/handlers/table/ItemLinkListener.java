package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

/**
 * Generic link of a header item, used only when no Android-specific one is set.
 */
class ItemLinkListener implements EndTextElementListener {
    final TableParser parser;

    ItemLinkListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        // Skipped once a link is set, so an Android-specific link read earlier survives.
        if (parser.link == null) {
            parser.link = body;
        }
    }
}
