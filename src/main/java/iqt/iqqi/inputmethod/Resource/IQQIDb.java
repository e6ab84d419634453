/*
 * Makes sure the given database folder exists, creating any missing parents.
 */
package iqt.iqqi.inputmethod.Resource;

import java.io.File;

/**
 * The user dictionary folder of each IME (its UserDB path), made when missing.
 */
public class IQQIDb {

	public static void UpdateDBInfo(String dbPath, int imeNumber) {
		new File(dbPath).mkdirs();
	}
}
