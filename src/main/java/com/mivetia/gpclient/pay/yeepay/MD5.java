/*
 * Computes MD5 digests of a string or byte array and returns them as lowercase hex. It returns ""
 * if the MD5 algorithm is unavailable.
 */
package com.mivetia.gpclient.pay.yeepay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

  public static String encrypt(String str) {

    String result = "";

    try {

      MessageDigest md = MessageDigest.getInstance("MD5");

      // getBytes uses the platform default charset, so non-ASCII input hashes according to that
      // encoding.
      md.update(str.getBytes());

      byte[] digest = md.digest();

      result = toHexString(digest);
    } catch (NoSuchAlgorithmException e) {

      e.printStackTrace();
    }

    return result;
  }

  public static String encrypt(byte[] byteArray) {

    String result = "";

    try {

      MessageDigest md = MessageDigest.getInstance("MD5");

      md.update(byteArray);

      byte[] digest = md.digest();

      result = toHexString(digest);
    } catch (NoSuchAlgorithmException e) {

      e.printStackTrace();
    }

    return result;
  }

  /**
   * Writes two hex digits per byte, high nibble first. For example, byte 0xA3 (-93) gives (b &
   * 240) >> 4 = 10, which is 'a', and b & 15 = 3, which is '3', so the pair is "a3". A 16-byte
   * digest gives 32 characters.
   */
  private static String toHexString(byte[] b) {

    StringBuffer sb = new StringBuffer(b.length * 2);

    for (int i = 0; i < b.length; i++) {

      sb.append(Character.forDigit((b[i] & 240) >> 4, 16));

      sb.append(Character.forDigit(b[i] & 15, 16));
    }

    return sb.toString();
  }
}
