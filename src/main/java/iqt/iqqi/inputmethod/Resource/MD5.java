/*
 * Hashes bytes with the platform MD5 digest and hex-encodes the 16-byte result.
 */
package iqt.iqqi.inputmethod.Resource;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/** The MD5 digest of the data as a 32-character lower-case hex string. */
	public static String toMD5_32(byte[] data) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// OR-ing 0x100 forces three hex digits, and substring(1) keeps two: 0x0A gives "10a",
			// trimmed to "0a".
			sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
