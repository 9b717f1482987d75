/*
 * Stores the element's text, without decoding, as the code of the SharingInfo passed in, which
 * SharingEndListener later sets on the handler.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingInfo;

class SharingCodeListener implements EndTextElementListener
{
	final SharingInfo sharing;
	final MediaDetailParser parser;
	
	SharingCodeListener(MediaDetailParser parser, SharingInfo sharing)
	{
		this.parser = parser;
		this.sharing = sharing;
	}
	
	@Override
	public void end(String text)
	{
		sharing.code = text;
	}
}
