package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Keeps any URL already set, so a higher-priority element parsed earlier wins.
 */
class ButtonLinkIfAbsentListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	ButtonLinkIfAbsentListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		// keep a value that was already set
		if (parser.buttonLink == null)
		{
			parser.buttonLink = body;
		}
	}
}
