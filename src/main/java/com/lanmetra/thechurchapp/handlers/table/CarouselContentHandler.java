package com.lanmetra.thechurchapp.handlers.table;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.handlers.common.ContentHandler;

/**
 * Content of one carousel page, read from a JSON feed: <code>{"body":"…"}</code>.
 */
public class CarouselContentHandler extends ContentHandler {
    @Expose
    public String body;

    /**
     * Loads the content, or hands it over at once when it is already loaded.
     */
    void load(ContentCallback callback) {
        // The listener is set before loadData, so content that is delivered at once still reaches
        // it.
        setOnContentLoadedListener(callback);
        loadData();
    }
}
