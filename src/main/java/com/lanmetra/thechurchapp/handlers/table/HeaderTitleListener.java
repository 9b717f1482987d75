/*
 * Copies the header's title text onto the TableHandler as its header title, which
 * PlainTableHandler later shows as the activity title.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class HeaderTitleListener implements EndTextElementListener {
    final TableParser parser;
    final TableHandler handler;

    HeaderTitleListener(TableParser parser, TableHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        handler.headerTitle = body;
    }
}
