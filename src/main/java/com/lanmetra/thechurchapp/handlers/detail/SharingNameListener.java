/*
 * Sets the SharingInfo's name from the element's text; unlike the item name listeners, it decodes
 * with ListUtils.decodeValue rather than decodeText, under the "MediaDetailParser" tag.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingInfo;
import com.lanmetra.util.ListUtils;

class SharingNameListener implements EndTextElementListener
{
	final SharingInfo sharing;
	final MediaDetailParser parser;
	
	SharingNameListener(MediaDetailParser parser, SharingInfo sharing)
	{
		this.parser = parser;
		this.sharing = sharing;
	}
	
	@Override
	public void end(String text) {
        sharing.name = ListUtils.decodeValue("MediaDetailParser", text);
    }
}
