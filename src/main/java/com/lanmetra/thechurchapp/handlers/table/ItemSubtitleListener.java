/*
 * Copies the subtitle element's text, untrimmed, straight onto the header item being built; if the
 * element appears twice, the later text replaces the earlier one.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.dataObjects.HeaderItem;

/**
 * Stores the header item subtitle.
 */
class ItemSubtitleListener implements EndTextElementListener {
    final TableParser parser;
    final HeaderItem item;

    ItemSubtitleListener(TableParser parser, HeaderItem item) {
        this.parser = parser;
        this.item = item;
    }

    @Override
    public void end(String body) {
        item.subtitle = body;
    }
}
