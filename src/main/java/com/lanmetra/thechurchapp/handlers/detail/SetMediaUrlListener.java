/*
 * Overwrites the parser's mediaUrl with the element's text, so the last value before a button ends
 * is the one used.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

class SetMediaUrlListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	SetMediaUrlListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		parser.mediaUrl = body;
	}
}
