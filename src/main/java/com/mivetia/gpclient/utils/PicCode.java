package com.mivetia.gpclient.utils;

import java.util.Random;

/**
 * A random picture-verification code of four letters and digits, fixed at construction.
 */
public class PicCode {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private final String code;

	public PicCode() {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
	}

	public String getCode() {
		return code;
	}
}
