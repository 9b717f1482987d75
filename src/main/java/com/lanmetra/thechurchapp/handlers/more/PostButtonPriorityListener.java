/*
 * Handles the optional nameandroid element of each post-button. It stores that element's text as
 * the priority name on the same DetailItem that PostButtonNameListener fills from the required
 * name element.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.util.ListUtils;

/**
 * Sets the Android-specific name on the shared post-button item, read with parseOptionalText.
 */
class PostButtonPriorityListener implements EndTextElementListener {
	final MoreParser parser;
	final DetailItem priorityItem;

	PostButtonPriorityListener(MoreParser parser, DetailItem priorityItem) {
		this.parser = parser;
		this.priorityItem = priorityItem;
	}

	@Override
	public void end(String body) {
		priorityItem.setPriorityName(ListUtils.parseOptionalText(MoreParser.LOG_TAG, body));
	}
}
