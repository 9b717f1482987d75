/*
 * Handles the end of one text element in event detail XML. It stores the optional text parsed from
 * it in EventDetailParser's static altText field.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ListUtils;

class EventDetailAltTextListener implements EndTextElementListener {
    final EventDetailParser parser;

    EventDetailAltTextListener(EventDetailParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String s) {
        // altText is static, so the value is shared by every EventDetailParser instance, not only
        // the one passed in.
        EventDetailParser.altText = ListUtils.parseOptionalText("EventDetailParser", s);
    }
}
