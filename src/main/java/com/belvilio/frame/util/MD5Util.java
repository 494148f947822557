/*
 * Hex MD5 of a string, computed by MessageDigestHelper on UTF-8 bytes.
 */
package com.belvilio.frame.util;

public class MD5Util {

	public static String md5encode(String text) {
		return MessageDigestHelper.MD5_DIGEST_HEX(text);
	}
}
