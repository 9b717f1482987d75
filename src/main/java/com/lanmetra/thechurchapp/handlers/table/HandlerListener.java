/*
 * Records the generic handler name for the row being parsed.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class HandlerListener implements EndTextElementListener {
    final TableParser parser;

    HandlerListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        // Keeps a handlerandroid value that was read earlier. If handler comes first,
        // HandlerAndroidListener overwrites it, so the Android name wins in either order.
        if (parser.handlerName == null) {
            parser.handlerName = body;
        }
    }
}
