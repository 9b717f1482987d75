package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

/**
 * Android-specific handler name of a header item; it always wins.
 */
class ItemHandlerAndroidListener implements EndTextElementListener {
    final TableParser parser;

    ItemHandlerAndroidListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        // Unconditional, so it takes precedence whether it comes before or after the generic
        // element.
        parser.handlerName = body;
    }
}
