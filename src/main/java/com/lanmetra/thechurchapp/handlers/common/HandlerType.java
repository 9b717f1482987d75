package com.lanmetra.thechurchapp.handlers.common;

/**
 * The kind of screen a handler represents.
 */
public enum HandlerType {
	/**
	 * CreateHandler never reads these; feed names map to classes through
	 * NavigationHandler.HANDLERS.
	 */
	Home, Table, Grid, Bible, Reader, Inbox, MoreInfo, MediaDetail, EventDetail, AppDetail, Audio, Settings,
	Locations, Browser, Phone, Twitter, Content
}
