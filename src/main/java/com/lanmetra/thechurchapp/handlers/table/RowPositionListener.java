/*
 * Stores the row's position label from the element body, passed through
 * ListUtils.parseTrimmedText, on the row being filled; the label stays a string and is never
 * parsed as a number.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Stores the row's position label.
 */
class RowPositionListener implements EndTextElementListener {
    final TableParser parser;
    final TableRow row;

    RowPositionListener(TableParser parser, TableRow row) {
        this.parser = parser;
        this.row = row;
    }

    @Override
    public void end(String body) {
        row.setPosition(ListUtils.parseTrimmedText("TableParser", body));
    }
}
