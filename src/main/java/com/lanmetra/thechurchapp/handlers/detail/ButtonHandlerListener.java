package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Always overwrites the handler name, so the last element wins.
 */
class ButtonHandlerListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	ButtonHandlerListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		parser.buttonHandlerName = body;
	}
}
