/*
 * Extends table parsing with grid rules. It registers SAX listeners for the title-position
 * setting, the per-device item images and the item titles, and it picks each row's thumbnail. The
 * listeners share state through this parser, whose title field, while it is non-empty, overrides
 * row names.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.sax.Element;

import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.thechurchapp.handlers.table.TableParser;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ImageResourceSet.ImageType;
import com.lanmetra.util.ListUtils;

import java.net.URL;
import java.util.List;

public class GridParser extends TableParser {
	/**
	 * Cleared by resetFields. While it holds text, RowNameListener skips item titles and
	 * onRowParsed overrides row names.
	 */
	String title = null;

	@Override
	protected void resetFields() {
		super.resetFields();
		this.title = null;
	}

	@Override
	protected void parseTable(TableHandler parentHandler, TableRow parentRow, List<TableRow> rows, ImageResourceSet imageSet, Element sPlatform, Element sTable, Element sItem) {
		super.parseTable(parentHandler, parentRow, rows, imageSet, sPlatform, sTable, sItem);

		Element sTableSettings = sTable.getChild("tablesettings");
		if (sTableSettings != null) {
			// The title position is written onto parentHandler, not onto the parser.
			sTableSettings.getChild("grid-titleposition").setEndTextElementListener(new RowTitlePositionListener(this, parentHandler));
		}

		// Each image element fills a different device slot of the shared imageSet, chosen by its
		// namespace.
		sItem.getChild("image").setEndTextElementListener(new DefaultImageListener(this, imageSet));
		sItem.getChild("http://schemas.example/platform/feeds/schemas/double/", "image").setEndTextElementListener(new DoubleImageListener(this, imageSet));
		sItem.getChild("http://schemas.example/platform/feeds/schemas/ipad/", "image").setEndTextElementListener(new IpadImageListener(this, imageSet));
		sItem.getChild("http://schemas.example/platform/feeds/schemas/ipad_double/", "image").setEndTextElementListener(new IpadDoubleImageListener(this, imageSet));
		sItem.getChild("title").setEndTextElementListener(new RowNameListener(this, parentRow));
	}

	@Override
	protected void onRowParsed(TableRow row) {
		// override the row name with the stored title
		if (ListUtils.isNotEmpty(this.title)) {
			row.setName(this.title);
		}
	}

	@Override
	protected void applyIconUrl(TableRow row, ImageResourceSet images) {
		URL url = images.getUrl(ImageType.IMAGE);
		// The IMAGE URL wins; the ICON URL is used only when no IMAGE URL was set.
		row.setThumbnailUrl(url == null ? images.getUrl(ImageType.ICON) : url);
	}
}
