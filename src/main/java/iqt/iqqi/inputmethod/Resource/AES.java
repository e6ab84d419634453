/*
 * AES helpers with no state; each call builds its own Cipher, so the same key and IV decrypt what
 * encrypt produced.
 */
package iqt.iqqi.inputmethod.Resource;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	/**
	 * AES/CBC/PKCS5Padding decryption. The key is the UTF-8 bytes of the given text (the
	 * 32-character MD5 hex string gives a 256-bit key).
	 */
	public static byte[] decrypt(byte[] iv, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key's UTF-8 length must be 16, 24 or 32 bytes and the IV must be 16 bytes, or init
		// throws; a wrong key or bad padding makes doFinal throw.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}

	/** AES/CBC/PKCS5Padding encryption with the same key and IV as decrypt. */
	public static byte[] encrypt(byte[] iv, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}
}
