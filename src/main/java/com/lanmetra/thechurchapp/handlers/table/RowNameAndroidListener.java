/*
 * Sets the row name without checking what is there, so it replaces a generic name already stored,
 * and a later generic element is skipped because the name is no longer null.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Android-specific row name; it always wins.
 */
class RowNameAndroidListener implements EndTextElementListener {
    final TableParser parser;
    final TableRow row;

    RowNameAndroidListener(TableParser parser, TableRow row) {
        this.parser = parser;
        this.row = row;
    }

    @Override
    public void end(String body) {
        row.setName(ListUtils.parseTrimmedText("TableParser", body));
    }
}
