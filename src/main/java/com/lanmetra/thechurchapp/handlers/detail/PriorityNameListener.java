/*
 * Writes the element's text, decoded with ListUtils.decodeText under the "MediaDetailParser" tag,
 * into the priority name of the detail item passed in at construction.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.util.ListUtils;

class PriorityNameListener implements EndTextElementListener
{
	final DetailItem item;
	final MediaDetailParser parser;
	
	PriorityNameListener(MediaDetailParser parser, DetailItem item)
	{
		this.parser = parser;
		this.item = item;
	}
	
	@Override
	public void end(String text) { item.setPriorityName(ListUtils.decodeText("MediaDetailParser", text)); }
}
