/*
 * Handles the end of one text element while the media detail XML is parsed. It parses the text as
 * a URL and stores it in the url field of the SharingInfo it was built with.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingInfo;
import com.lanmetra.util.ListUtils;

class SharingUrlListener implements EndTextElementListener {
    final MediaDetailParser parser;
    final SharingInfo sharing;

    SharingUrlListener(MediaDetailParser parser, SharingInfo sharing) {
        this.parser = parser;
        this.sharing = sharing;
    }

    @Override
    public void end(String s) {
        // A later element overwrites the earlier value, so the last one parsed wins.
        sharing.url = ListUtils.parseUrl("MediaDetailParser", s);
    }
}
