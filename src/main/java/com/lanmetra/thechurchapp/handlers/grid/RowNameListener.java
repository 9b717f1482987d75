/*
 * Names the row from the trimmed text of a title element, but only while the parser's title is
 * empty, so a stored title takes precedence over item titles.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.ListUtils;

class RowNameListener implements EndTextElementListener {
	final GridParser parser;
	final TableRow row;

	RowNameListener(GridParser parser, TableRow row) {
		this.parser = parser;
		this.row = row;
	}

	@Override
	public void end(String body) {
		if (!ListUtils.isNotEmpty(parser.title)) {
			row.setName(ListUtils.parseTrimmedText("GridParser", body));
		}
	}
}
