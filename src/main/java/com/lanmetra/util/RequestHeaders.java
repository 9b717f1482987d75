package com.lanmetra.util;

import org.apache.http.message.BasicHeader;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The headers sent with every request to the content servers.
 */
public final class RequestHeaders {

	private static final List<BasicHeader> headers = new ArrayList<BasicHeader>();

	private RequestHeaders() {}

	/**
	 * Adds the header, replacing an earlier one of the same name.
	 */
	public static synchronized void add(BasicHeader header) {
		for (int i = 0; i < headers.size(); i++) {
			// Names compare case-insensitively, as in HTTP, so one header is kept per name.
			if (headers.get(i).getName().equalsIgnoreCase(header.getName())) {
				headers.set(i, header);
				return;
			}
		}
		headers.add(header);
	}

	/**
	 * Sets every header on the connection before it connects.
	 */
	public static synchronized void applyTo(URLConnection connection) {
		// setRequestProperty replaces earlier values of the same name and throws once the
		// connection is open, so this must come before connecting.
		for (BasicHeader header : headers)
			connection.setRequestProperty(header.getName(), header.getValue());
	}
}
