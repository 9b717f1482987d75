/*
 * Handles the end of one text element in event detail XML. It stores the trimmed text in
 * EventDetailParser's static text field.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class EventDetailTextListener implements EndTextElementListener {
    final EventDetailParser parser;

    EventDetailTextListener(EventDetailParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String s) {
        // The field is static, so every parser instance shares it. The last element parsed wins.
        EventDetailParser.text = ListUtils.parseTrimmedText("EventDetailParser", s);
    }
}
