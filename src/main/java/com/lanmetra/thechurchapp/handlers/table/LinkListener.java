/*
 * Stores the generic link only while no link is set, so a linkandroid value takes precedence
 * whatever its order in the row.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class LinkListener implements EndTextElementListener {
    final TableParser parser;

    LinkListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        if (parser.link == null) {
            parser.link = body;
        }
    }
}
