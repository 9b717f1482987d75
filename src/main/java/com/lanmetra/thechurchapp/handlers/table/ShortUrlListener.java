/*
 * Stores the row's short_url text on the parser. RowEndListener passes it to the row's newly
 * created navigation handler.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class ShortUrlListener implements EndTextElementListener {
    final TableParser parser;

    ShortUrlListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        parser.shortUrl = body;
    }
}
