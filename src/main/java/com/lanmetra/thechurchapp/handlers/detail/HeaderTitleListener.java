/*
 * Stores a title element's text on the handler's header, creating the Header on first use so the
 * handler's header stays null until a title arrives.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.dataObjects.Header;

class HeaderTitleListener implements EndTextElementListener
{
	final MediaDetailHandler handler;
	final MediaDetailParser parser;
	
	HeaderTitleListener(MediaDetailParser parser, MediaDetailHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String title)
	{
		if (handler.header == null)
		{
			handler.header = new Header();
		}
		
		handler.header.title = title;
	}
}
