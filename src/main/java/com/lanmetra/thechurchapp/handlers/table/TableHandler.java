package com.lanmetra.thechurchapp.handlers.table;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.dataObjects.Header;
import com.lanmetra.thechurchapp.dataObjects.HeaderItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.net.URL;
import java.util.List;

/**
 * Data handler for a table feed, filled by TableParser. The *TableHandler classes of this package
 * are the fragments that show it.
 */
public class TableHandler extends NavigationHandler {
    /**
     * Handler name of a table shown with a carousel header.
     */
    public static final String CAROUSEL_NAME = "carousel";

    /**
     * The parsed rows, null until a feed has been parsed. Every parse replaces the list.
     */
    @Expose
    public List<TableRow> tableRows;

    public String headerTitle;

    public String tableTitle;

    Header.HeaderStyle headerStyle;

    /**
     * Two header slots, 0 and 1. Slot 0 alone makes a banner; either slot counts as featured.
     */
    final HeaderItem[] headerItems = new HeaderItem[2];

    private HandlerFragment tableFragment;

    public String getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Stores a parsed header item; the style of the last item parsed is the header style.
     */
    void setHeaderItem(Header.HeaderStyle style, int index, HeaderItem item) {
        // Set before the array store, so an index outside 0..1 throws with the style already
        // changed.
        headerStyle = style;
        headerItems[index] = item;
    }

    public HeaderItem getHeaderItem(int index) {
        // Out-of-range indexes give null instead of throwing.
        return index >= 0 && index < headerItems.length ? headerItems[index] : null;
    }

    public boolean hasBanner() {
        return headerStyle == Header.HeaderStyle.Banner && headerItems[0] != null;
    }

    public boolean hasFeaturedItems() {
        return headerStyle == Header.HeaderStyle.Featured && (headerItems[0] != null || headerItems[1] != null);
    }

    public URL getBannerUrl() {
        // hasBanner guarantees headerItems[0] is non-null before it is dereferenced.
        return hasBanner() ? headerItems[0].getImageUrl(-1) : null;
    }

    @Override
    public ApiParser getParser() {
        return new TableParser();
    }

    @Override
    public HandlerFragment getFragment() {
        // Built once and cached, so the handler name at the first call fixes the fragment type; a
        // later name change has no effect.
        if (tableFragment == null) {
            tableFragment = CAROUSEL_NAME.equals(getHandlerName()) ? new CarouselTableHandler(this) : new PlainTableHandler(this);
        }
        return tableFragment;
    }
}
