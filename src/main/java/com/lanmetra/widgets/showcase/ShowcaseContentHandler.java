package com.lanmetra.widgets.showcase;

import com.lanmetra.thechurchapp.handlers.common.ContentHandler;

/**
 * Loads the content of a showcase (coach mark) named by a trigger's action; the trigger registers
 * its callback with setOnContentLoadedListener before loadData().
 */
public class ShowcaseContentHandler extends ContentHandler {
}
