/*
 * Sets the shared detail item's name to the element's text, decoded by ListUtils.decodeText with
 * "MediaDetailParser" as its tag.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.util.ListUtils;

class ButtonNameListener implements EndTextElementListener
{
	final DetailItem item;
	final MediaDetailParser parser;
	
	ButtonNameListener(MediaDetailParser parser, DetailItem item)
	{
		this.parser = parser;
		this.item = item;
	}
	
	@Override
	public void end(String text) {  item.setName(ListUtils.decodeText("MediaDetailParser", text)); }
}
