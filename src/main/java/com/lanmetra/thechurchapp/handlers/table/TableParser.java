/*
 * Parses table XML with android.sax. parse builds an element tree, parseTable and parseHeaderItem
 * attach listeners to it, and only then does Xml.parse run. Row listeners write the handler name,
 * link and short URL into this parser's fields, and row values into one shared TableRow and image
 * holder. At each row end, RowEndListener turns these into a copied row and resets them. The
 * header title, table title, banner and two featured items are wired to the TableHandler, and a
 * TableEndListener receives the collected rows when the table ends.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.dataObjects.Header;
import com.lanmetra.thechurchapp.dataObjects.HeaderItem;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.util.ImageResourceSet;

import java.util.ArrayList;
import java.util.List;

public class TableParser implements ApiParser {
    /**
     * The name of the handler class
     */
    String handlerName;

    /**
     * The link to pass to the handler
     */
    String link;

    /**
     * Short URL of the current row, set by ShortUrlListener and cleared by resetFields after each
     * row.
     */
    String shortUrl;

    String imageLink;

    String alternateText;


    boolean headerParsed = false;

    /**
     * Wires one header item element. Each call creates its own HeaderItem and image holder, so the
     * banner and featured items never share state. At the element's end, HeaderEndListener
     * receives the item together with its style and index. The banner and the first featured item
     * both use index 0 but differ in style.
     */
    private void parseHeaderItem(final TableHandler parentHandler, Element itemElement, final int headerIndex, final Header.HeaderStyle headerStyle) {
        final HeaderItem headerItem = new HeaderItem();
        final ImageResourceSet headerImageHolder = new ImageResourceSet();

        Element e = itemElement.getChild("handler");
        e.setEndTextElementListener(new ItemHandlerListener(this));

        e = itemElement.getChild("link");
        e.setEndTextElementListener(new ItemLinkListener(this));

        e = itemElement.getChild("handlerandroid");
        e.setEndTextElementListener(new ItemHandlerAndroidListener(this));

        e = itemElement.getChild("linkandroid");
        e.setEndTextElementListener(new ItemLinkAndroidListener(this));

        e = itemElement.getChild("image");
        e.setEndTextElementListener(new ItemImageListener(this, headerImageHolder));

        // The local name image is registered three more times under separate namespace URIs, for
        // the double, ipad and ipad_double listeners, and all of them receive the same holder.
        e = itemElement.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "image");
        e.setEndTextElementListener(new ItemDoubleImageListener(this, headerImageHolder));

        e = itemElement.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad/", "image");
        e.setEndTextElementListener(new ItemIpadImageListener(this, headerImageHolder));

        e = itemElement.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad_double/", "image");
        e.setEndTextElementListener(new ItemIpadDoubleImageListener(this, headerImageHolder));

        e = itemElement.getChild("title");
        e.setEndTextElementListener(new ItemTitleListener(this, headerItem));

        e = itemElement.getChild("subtitle");
        e.setEndTextElementListener(new ItemSubtitleListener(this, headerItem));

        itemElement.setEndElementListener(new HeaderEndListener(this, headerItem, headerImageHolder, parentHandler, headerStyle, headerIndex));
    }

    /**
     * Resets the fields (used after every Row)
     */
    protected void resetFields() {
        handlerName = null;
        link = null;
        shortUrl = null;
    }


    @Override
    public void parse(String xml, ActionHandler actionHandler) {
        // The action handler must be a TableHandler. One TableRow, one list and one image holder
        // are shared by every row listener for the whole parse.
        final TableHandler handler = (TableHandler) actionHandler;
        final TableRow newRow = new TableRow();
        final List<TableRow> rows = new ArrayList<>();
        final ImageResourceSet rowImageHolder = new ImageResourceSet();

        final RootElement root = new RootElement("data");

        final Element headerElement = root.getChild("header");
        // requireChild makes android.sax report an error when data ends without a table element,
        // which surfaces as the RuntimeException below. A missing header only means its listeners
        // never fire.
        final Element tableElement = root.requireChild("table");
        final Element rowElement = tableElement.getChild("row");

        // All listeners are attached here, before Xml.parse runs.
        parseTable(handler, newRow, rows, rowImageHolder, headerElement, tableElement, rowElement);

        try {
            Xml.parse(xml, root.getContentHandler());
            Log.i("TableParser", "Parsed");
        } catch (Exception e) {
            // Any parse failure, including an exception thrown from a listener, is logged and
            // rethrown wrapped in a RuntimeException.
            Log.e("TableParser", "Unable to parse Table XML", e);

            throw (new RuntimeException(e));
        }
    }

    /**
     * Attaches the header and row listeners to the given elements. The tree must already be built,
     * and this must run before parsing starts.
     */
    protected void parseTable(final TableHandler handler, final TableRow newRow, final List<TableRow> rows, final ImageResourceSet rowImageHolder, final Element headerElement, final Element tableElement, final Element rowElement) {

        Element element = headerElement.getChild("title");
        element.setEndTextElementListener(new HeaderTitleListener(this, handler));

        element = headerElement.getChild("tabletitle");
        element.setEndTextElementListener(new TableTitleListener(this, handler));

        Element bannerItemElement = headerElement.getChild("banner");
        parseHeaderItem(handler, bannerItemElement, 0, Header.HeaderStyle.Banner);

        Element featuredItemElement1 = headerElement.getChild("firstfeatured");
        parseHeaderItem(handler, featuredItemElement1, 0, Header.HeaderStyle.Featured);

        Element featuredItemElement2 = headerElement.getChild("secondfeatured");
        parseHeaderItem(handler, featuredItemElement2, 1, Header.HeaderStyle.Featured);

        element = rowElement.getChild("name");
        element.setEndTextElementListener(new RowNameListener(this, newRow));

        element = rowElement.getChild("nameandroid");
        element.setEndTextElementListener(new RowNameAndroidListener(this, newRow));

        element = rowElement.getChild("alternative");
        element.setEndTextElementListener(new RowAlternativeListener(this, newRow));

        element = rowElement.getChild("position");
        element.setEndTextElementListener(new RowPositionListener(this, newRow));

        element = rowElement.getChild("date");
        element.setEndTextElementListener(new RowDateListener(this, newRow));

        element = rowElement.getChild("icon");
        element.setEndTextElementListener(new RowIconListener(this, rowImageHolder));

        element = rowElement.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "icon");
        element.setEndTextElementListener(new RowDoubleIconListener(this, rowImageHolder));

        element = rowElement.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad/", "icon");
        element.setEndTextElementListener(new IpadIconListener(this, rowImageHolder));

        element = rowElement.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad_double/", "icon");
        element.setEndTextElementListener(new IpadDoubleIconListener(this, rowImageHolder));

        // handler and link are only set when still empty, while handlerandroid and linkandroid
        // always overwrite. For a row with both handler and handlerandroid, the Android name is
        // used whichever comes first.
        element = rowElement.getChild("handler");
        element.setEndTextElementListener(new HandlerListener(this));

        element = rowElement.getChild("handlerandroid");
        element.setEndTextElementListener(new HandlerAndroidListener(this));

        element = rowElement.getChild("link");
        element.setEndTextElementListener(new LinkListener(this));

        element = rowElement.getChild("linkandroid");
        element.setEndTextElementListener(new LinkAndroidListener(this));

        element = rowElement.getChild("short_url");
        element.setEndTextElementListener(new ShortUrlListener(this));

        // At each row end this builds the row's handler, copies the row and resets the shared
        // per-row state.
        rowElement.setEndElementListener(new RowEndListener(this, newRow, rowImageHolder, rows));

        // At the table's end the collected rows go to TableEndListener along with the handler.
        tableElement.setEndElementListener(new TableEndListener(this, handler, rows));
    }

    /**
     * Called when a row has finished parsing. Any extra data must be added to the row here,
     * otherwise it is removed when the row is cleared.
     *
     * @param newRow the row
     */
    protected void onRowParsed(TableRow newRow) {
    }

    /**
     * Applies the loadable images to the row. By default there is only one, the icon.
     *
     * @param newRow         the row
     * @param rowImageHolder the rows image holder
     */
    protected void applyIconUrl(final TableRow newRow, final ImageResourceSet rowImageHolder) {
        // RowEndListener calls this before copying the row, so the thumbnail URL is kept after the
        // shared row is reused.
        newRow.setThumbnailUrl(rowImageHolder.getUrl(ImageResourceSet.ImageType.ICON));
    }
}
