package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

/**
 * Stores the table title text directly on the table handler.
 */
class TableTitleListener implements EndTextElementListener {
    final TableParser parser;
    final TableHandler handler;

    TableTitleListener(TableParser parser, TableHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        // Stored as received, untrimmed, unlike row texts that go through parseTrimmedText.
        handler.tableTitle = body;
    }
}
