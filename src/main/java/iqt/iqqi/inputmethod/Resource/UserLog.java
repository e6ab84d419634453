/*
 * Appends one tab-separated record per call to userlog.txt and keeps a single writer open between
 * calls. recordUserLog opens the writer, or reopens it when the data directory changes, and
 * finish() closes it. Both are synchronized on the class, so a write never overlaps a close.
 */
package iqt.iqqi.inputmethod.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Usage log: each record is one tab-separated line (date, IME id, editor package, text, extra)
 * appended to "userlog.txt" in the given data directory. The file stays open until finish().
 */
public class UserLog {

	private static final String TAG = "UserLog";
	private static final String LOG_FILE_NAME = "userlog.txt";

	private static Writer mWriter;
	private static String mDataDir;

	public static synchronized void recordUserLog(String imeId, String dataDir, String appPackage,
			String text, String extra) {
		try {
			// String.valueOf turns a null dataDir into "null", so this comparison cannot throw.
			if (mWriter == null || !String.valueOf(dataDir).equals(mDataDir)) {
				finish();
				// The true flag opens the file for appending, so records from earlier sessions
				// stay.
				mWriter = new OutputStreamWriter(new FileOutputStream(new File(dataDir, LOG_FILE_NAME), true), "UTF-8");
				mDataDir = String.valueOf(dataDir);
			}
			mWriter.write(getDate() + "\t" + imeId + "\t" + appPackage + "\t" + text + "\t" + extra + "\n");
		} catch (IOException e) {
			iqlog.i(TAG, "recordUserLog: " + e);
		}
	}

	/** The current local time as "yyyyMMdd HH:mm". */
	public static String getDate() {
		return new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).format(new Date());
	}

	/** Writes out and closes the log file. */
	public static synchronized void finish() {
		if (mWriter != null) {
			try {
				mWriter.close();
			} catch (IOException e) {
				iqlog.i(TAG, "finish: " + e);
			}
			// Cleared even when close fails, so the next record always opens a fresh writer.
			mWriter = null;
		}
	}
}
