/*
 * Holds the database version number as a shared static field.
 */
package com.mivetia.gpclient.db;

public class SqLiteConstant {
	// database version
	public static int VERSION = 5;
}
