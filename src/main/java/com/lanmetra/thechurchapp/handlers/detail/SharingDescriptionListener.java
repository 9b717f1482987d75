/*
 * Stores the element's text, undecoded, as the description of the SharingInfo given at
 * construction; SharingEndListener then places that object on the handler.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingInfo;

class SharingDescriptionListener implements EndTextElementListener
{
	final SharingInfo sharing;
	final MediaDetailParser parser;
	
	SharingDescriptionListener(MediaDetailParser parser, SharingInfo sharing)
	{
		this.parser = parser;
		this.sharing = sharing;
	}
	
	@Override
	public void end(String text)
	{
		sharing.description = text;
	}
}
