/*
 * Handles the end of one text element while the media detail XML is parsed. It turns the element
 * text into a URL and adds it to the given MediaSet as an M3U8 item.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.dataObjects.MediaSet;
import com.lanmetra.util.ListUtils;

import java.net.URL;

class MediaSetUrlListener implements EndTextElementListener {
    final MediaDetailParser parser;
    final MediaSet mediaSet;

    MediaSetUrlListener(MediaDetailParser parser, MediaSet mediaSet) {
        this.parser = parser;
        this.mediaSet = mediaSet;
    }

    @Override
    public void end(String s) {
        // The "MediaDetailParser" string is only a tag argument for parseUrl. Each element that
        // ends appends one more M3U8 entry, so repeated elements add several items.
        URL val = ListUtils.parseUrl("MediaDetailParser", s);
        this.mediaSet.addItem(val, MediaSet.MediaFormat.M3U8);
    }
}
