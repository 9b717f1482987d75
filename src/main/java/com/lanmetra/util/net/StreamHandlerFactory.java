package com.lanmetra.util.net;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * The app's URL stream handlers. The app has none of its own, so the JDK's handlers serve every
 * scheme (http, https, file, jar, ...).
 */
public class StreamHandlerFactory implements URLStreamHandlerFactory {

	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		// Returning null makes URL fall back to the JDK's built-in handler for every protocol.
		return null;
	}
}
