/*
 * Stores the row's Android link, replacing any link already taken from the generic link element.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class LinkAndroidListener implements EndTextElementListener {
    final TableParser parser;

    LinkAndroidListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        parser.link = body;
    }
}
