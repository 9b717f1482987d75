package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

/**
 * Generic handler name of a header item, used only when no Android-specific one is set.
 */
class ItemHandlerListener implements EndTextElementListener {
    final TableParser parser;

    ItemHandlerListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        // Skipped once a name is set, so an Android-specific name read earlier survives this one.
        if (parser.handlerName == null) {
            parser.handlerName = body;
        }
    }
}
