/*
 * Stores the row's Android handler name, overwriting any value already read from the generic
 * handler element.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class HandlerAndroidListener implements EndTextElementListener {
    final TableParser parser;

    HandlerAndroidListener(TableParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        parser.handlerName = body;
    }
}
