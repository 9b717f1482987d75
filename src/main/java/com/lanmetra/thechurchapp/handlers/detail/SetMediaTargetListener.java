/*
 * Overwrites the parser's mediaTarget with the element's text, so the last value before a button
 * ends is the one used.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

class SetMediaTargetListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	SetMediaTargetListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		parser.mediaTarget = body;
	}
}
