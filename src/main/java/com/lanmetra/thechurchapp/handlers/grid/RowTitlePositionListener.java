/*
 * Turns the text of grid-titleposition into two title flags on the GridHandler.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.util.ListUtils;

class RowTitlePositionListener implements EndTextElementListener {
	final GridParser parser;
	final TableHandler handler;

	RowTitlePositionListener(GridParser parser, TableHandler handler) {
		this.parser = parser;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		// Empty text, or any value other than overlay or none, means the title sits below and is
		// visible; overlay means over the image and visible; none means hidden. Matching is exact
		// and case-sensitive.
		boolean notEmpty = ListUtils.isNotEmpty(body);
		((GridHandler) this.handler).isRowTitleBelow = !notEmpty || !(body.equals("overlay") || body.equals("none"));
		((GridHandler) this.handler).isRowTitleVisible = !notEmpty || !body.equals("none");
	}
}
