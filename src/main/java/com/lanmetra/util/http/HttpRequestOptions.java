package com.lanmetra.util.http;

/**
 * How to send a request: with a body it is a POST of that body and content type, else a GET.
 */
public class HttpRequestOptions {

	/**
	 * Only sent with a body. Null sends no Content-Type header.
	 */
	public String contentType;
	/**
	 * Null means GET. An empty array still makes a POST.
	 */
	public byte[] body;
}
