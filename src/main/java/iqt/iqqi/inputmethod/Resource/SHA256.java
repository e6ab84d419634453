/*
 * Encodes the text in a charset, hashes it with SHA-256 and writes the 32-byte digest as hex, two
 * digits per byte.
 */
package iqt.iqqi.inputmethod.Resource;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256 {

	/** The SHA-256 of the UTF-8 bytes of the text, as lower-case hex. */
	public static String getHashString(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return getHashString(text, "UTF-8");
	}

	/** The SHA-256 of the text's bytes in the given charset, as lower-case hex. */
	public static String getHashString(String text, String charsetName)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// getBytes throws UnsupportedEncodingException for an unknown charset name.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(charsetName));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// The 0x100 bit keeps leading zeros: 0x05 gives "105", trimmed to "05", so the result
			// is always 64 characters.
			sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
