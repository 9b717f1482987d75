/*
 * Stores the element's text, without decoding, as the extra value of the SharingInfo passed in,
 * which SharingEndListener later sets on the handler.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingInfo;

class SharingExtraListener implements EndTextElementListener
{
	final SharingInfo sharing;
	final MediaDetailParser parser;
	
	SharingExtraListener(MediaDetailParser parser, SharingInfo sharing)
	{
		this.parser = parser;
		this.sharing = sharing;
	}
	
	@Override
	public void end(String text)
	{
		sharing.extra = text;
	}
}
