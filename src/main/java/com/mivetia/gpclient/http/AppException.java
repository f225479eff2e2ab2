package com.mivetia.gpclient.http;

/**
 * A failed HTTP call: a reply other than 200, a protocol error, or a network or parsing failure
 * (the cause is kept).
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	private AppException(String message, Exception cause) {
		super(message, cause);
	}

	public static AppException http(int statusCode) {
		return new AppException("HTTP status " + statusCode, null);
	}

	public static AppException http(Exception e) {
		return new AppException("HTTP error: " + e.getMessage(), e);
	}

	public static AppException network(Exception e) {
		return new AppException("Network error: " + e.getMessage(), e);
	}
}
