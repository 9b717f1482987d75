/*
 * Writes the element's text into the parser's mediaUrl, replacing any earlier value, for
 * ButtonEndListener to read.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

class SetMediaIdListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	SetMediaIdListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		parser.mediaUrl = body;
	}
}
