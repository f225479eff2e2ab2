/*
 * Turns text or raw bytes into an MD5 digest written as lowercase hex; both encrypt overloads hash
 * their input and share toHexString.
 */
package com.mivetia.gpclient.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 提供MD5加密方法
 */
public class MD5{
	
	public static String encrypt(String content) {
		// Stays empty if MD5 is unavailable, so callers get "" instead of an exception.
		String result = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Text is encoded with the platform default charset before hashing.
			md5.update(content.getBytes());
			result = toHexString(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	public static String encrypt(byte[] content) {
		String result = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(content);
			result = toHexString(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	private static String toHexString(byte[] srcBytes) {
		StringBuffer sb = new StringBuffer(srcBytes.length * 2);
		for (int i = 0; i < srcBytes.length; i++) {
			// Each byte gives two hex digits, high nibble first; e.g. 0x3A gives '3' then 'a', so
			// a 16-byte digest yields 32 characters.
			sb.append(Character.forDigit((srcBytes[i] & 0xf0) >> 4, 16));
			sb.append(Character.forDigit(srcBytes[i] & 0xf, 16));
		}
		return sb.toString();
	}
}
