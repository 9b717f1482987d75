/*
 * Copies the element's text into the parser's mediaTarget only while it is null, so the first
 * value since ButtonEndListener's reset wins.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

class SetMediaTargetIfAbsentListener implements EndTextElementListener
{
	final MediaDetailParser parser;
	
	SetMediaTargetIfAbsentListener(MediaDetailParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body)
	{
		// keep a value that was already set
		if (parser.mediaTarget == null)
		{
			parser.mediaTarget = body;
		}
	}
}
