/*
 * Handles the end of one text element in event detail XML. It stores the optional text in
 * EventDetailParser's static thirdText field.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class EventDetailThirdTextListener implements EndTextElementListener {
    final EventDetailParser parser;

    EventDetailThirdTextListener(EventDetailParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String s) {
        // The field is static, so every parser instance shares it. The last element parsed wins.
        EventDetailParser.thirdText = ListUtils.parseOptionalText("EventDetailParser", s);
    }
}
