package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Always overwrites the link, so the last such element wins.
 */
class ButtonLinkListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	ButtonLinkListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		parser.buttonLink = body;
	}
}
