package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the rows of a finished table to the handler as a new list, replacing any earlier rows.
 */
class TableEndListener implements EndElementListener {
    final TableParser parser;
    final TableHandler handler;
    final List<TableRow> rows;

    TableEndListener(TableParser parser, TableHandler handler, List<TableRow> rows) {
        this.parser = parser;
        this.handler = handler;
        this.rows = rows;
    }

    @Override
    public void end() {
        // Copied, so later changes to this listener's rows list do not reach the handler's list.
        handler.tableRows = new ArrayList<TableRow>(rows);
    }
}
