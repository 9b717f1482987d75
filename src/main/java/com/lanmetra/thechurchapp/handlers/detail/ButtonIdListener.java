package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Stores the id in buttonLink and overwrites any earlier URL.
 */
class ButtonIdListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	ButtonIdListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		parser.buttonLink = body;
	}
}
