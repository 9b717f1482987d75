package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stores the row date, given as e.g. 2024-01-05T10:00:00+0000; text in another form leaves no date.
 */
class RowDateListener implements EndTextElementListener {
    final TableParser parser;
    final TableRow row;

    RowDateListener(TableParser parser, TableRow row) {
        this.parser = parser;
        this.row = row;
    }

    @Override
    public void end(String body) {
        try {
            // A new formatter per call, since SimpleDateFormat keeps parse state. Locale.US keeps
            // parsing independent of the device locale. A failed parse leaves the row's date
            // unchanged.
            row.setDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(body.trim()));
        } catch (ParseException e) {
            Log.w("TableParser", "Bad date: " + body);
        }
    }
}
