package com.lanmetra.thechurchapp.api;

import com.lanmetra.thechurchapp.handlers.common.ActionHandler;

/**
 * Parses a raw (XML) feed into the handler that requested it.
 */
public interface ApiParser {
	/**
	 * Implementations may cast the handler to the type they fill.
	 */
	void parse(String data, ActionHandler handler);
}
