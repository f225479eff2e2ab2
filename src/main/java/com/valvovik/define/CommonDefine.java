/*
 * Holds the client version as the string "1001", not as a number.
 */
package com.valvovik.define;

public class CommonDefine {
	public static final String ClientVersion = "1001";
}
