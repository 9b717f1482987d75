/*
 * Sets the shared item's priority name from the element's text, decoded with ListUtils.decodeText
 * under the "MediaDetailParser" tag, on the item given at construction.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.util.ListUtils;

class ItemPriorityListener implements EndTextElementListener
{
	final DetailItem item;
	final MediaDetailParser parser;
	
	ItemPriorityListener(MediaDetailParser parser, DetailItem item)
	{
		this.parser = parser;
		this.item = item;
	}
	
	@Override
	public void end(String text) { item.setPriorityName(ListUtils.decodeText("MediaDetailParser", text)); }
}
