/*
 * Runs at the end of each row element. It turns the values gathered by the row listeners into a
 * finished TableRow, appends it to the shared list, then clears all per-row state before the next
 * row.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ImageResourceSet;

import java.util.List;

class RowEndListener implements EndElementListener {
    final TableParser parser;
    final TableRow row;
    final ImageResourceSet imageHolder;
    final List rows;

    RowEndListener(TableParser parser, TableRow row, ImageResourceSet imageHolder, List rows) {
        this.parser = parser;
        this.row = row;
        this.imageHolder = imageHolder;
        this.rows = rows;
    }

    @Override
    public void end() {
        // if a handler has been found attempt to create the handler
        if (parser.handlerName != null) {
            NavigationHandler childHandler = NavigationHandler.CreateHandler(parser.handlerName, parser.link);
            // If no handler can be created, the row keeps no handler, and
            // PlainTableHandler.onItemClick then shows an error instead of navigating.
            if (childHandler != null) {
                childHandler.setShortUrl(parser.shortUrl);
                row.setHandler(childHandler);
            }
        }

        // Both hooks run before copy(), because reuse() below clears the shared row that later row
        // elements fill again.
        parser.onRowParsed(row);

        parser.applyIconUrl(row, imageHolder);

        // add the row
        rows.add(row.copy());

        // reset the parser fields
        parser.resetFields();

        // clear the images
        imageHolder.clear();

        // clear the row
        row.reuse();
    }
}
