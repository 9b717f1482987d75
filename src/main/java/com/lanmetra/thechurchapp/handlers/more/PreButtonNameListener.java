/*
 * Stores the trimmed text of a prebuttons button's name element as the name of the single
 * DetailItem that MoreParser reuses for every pre-button.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.util.ListUtils;

class PreButtonNameListener implements EndTextElementListener {
	final MoreParser parser;
	final DetailItem item;

	PreButtonNameListener(MoreParser parser, DetailItem item) {
		this.parser = parser;
		this.item = item;
	}

	@Override
	public void end(String body) {
		item.setName(ListUtils.parseTrimmedText(MoreParser.LOG_TAG, body));
	}
}
