/*
 * When the sharing element closes, sets the SharingInfo that the other sharing listeners filled in
 * as the handler's sharing, which the fragment reads to decide whether to show its sharing view.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingInfo;

class SharingEndListener implements EndElementListener
{
    final SharingInfo sharing;
	final MediaDetailHandler handler;
	final MediaDetailParser parser;
	
	SharingEndListener(MediaDetailParser parser, MediaDetailHandler handler, SharingInfo sharing)
	{
		this.parser = parser;
		this.handler = handler;
		this.sharing = sharing;
	}
	
	@Override
	public void end()
	{
		handler.sharing = sharing;
	}
}
