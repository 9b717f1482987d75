package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Keeps any handler name already set, so an earlier element wins over this fallback.
 */
class ButtonHandlerIfAbsentListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	ButtonHandlerIfAbsentListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		// keep a value that was already set
		if (parser.buttonHandlerName == null)
		{
			parser.buttonHandlerName = body;
		}
	}
}
