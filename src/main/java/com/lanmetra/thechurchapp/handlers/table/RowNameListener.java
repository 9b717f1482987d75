/*
 * Sets the row name from the generic name element only while the row has no name yet, so an
 * Android-specific name set earlier is kept; if this element comes first, RowNameAndroidListener
 * still overwrites it.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

/**
 * Generic row name, used only when no Android-specific name is set.
 */
class RowNameListener implements EndTextElementListener {
    final TableParser parser;
    final TableRow row;

    RowNameListener(TableParser parser, TableRow row) {
        this.parser = parser;
        this.row = row;
    }

    @Override
    public void end(String body) {
        if (row.getName() == null) {
            row.setName(ListUtils.parseTrimmedText("TableParser", body));
        }
    }
}
