/*
 * Sets the row's alternative text from the element body, passed through
 * ListUtils.parseTrimmedText, on the row being filled; a repeated element overwrites the earlier
 * value.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Stores the row's alternative text.
 */
class RowAlternativeListener implements EndTextElementListener {
    final TableParser parser;
    final TableRow row;

    RowAlternativeListener(TableParser parser, TableRow row) {
        this.parser = parser;
        this.row = row;
    }

    @Override
    public void end(String body) {
        row.setAlternative(ListUtils.parseTrimmedText("TableParser", body));
    }
}
