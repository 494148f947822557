/*
 * Hashes a file with MD5 by streaming it through an 8 KB buffer, so the whole file is never held
 * in memory. The finally block closes the stream even when a read fails.
 */
package com.belvilio.frame.hotfix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DecodUtil {

	/**
	 * The MD5 of the file's bytes, as 32 lower-case hex digits.
	 */
	public static String decodAPKMD5(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				md.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		// Signum 1 reads the digest as a positive number and %032x pads leading zeros, so a digest
		// starting with a zero byte still gives 32 digits.
		return String.format("%032x", new BigInteger(1, md.digest()));
	}
}
