/*
 * Gives the shared detail item the element's text as its name, after decoding it through
 * ListUtils.decodeText under the "MediaDetailParser" tag.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.util.ListUtils;

class ItemNameListener implements EndTextElementListener
{
	final DetailItem item;
	final MediaDetailParser parser;
	
	ItemNameListener(MediaDetailParser parser, DetailItem item)
	{
		this.parser = parser;
		this.item = item;
	}
	
	@Override
	public void end(String text) { item.setName(ListUtils.decodeText("MediaDetailParser", text)); }
}
