/*
 * Java serialization to and from the app's private files, one object per file name. Both methods
 * log and swallow every exception and report it as false or null.
 */
package com.bralerix.datacollect.util;

import android.content.Context;

import com.bralerix.datacollect.sdk.common.CommonUtil;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one serializable object per file in the app's private files.
 */
public class FileUtil {
	private static final String TAG = "FileUtil";

	public static boolean saveObject(Context ctx, String fileName, Object obj) {
		// MODE_PRIVATE replaces any earlier file of that name, and try-with-resources closes the
		// stream even when writeObject fails.
		try (ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(fileName, Context.MODE_PRIVATE))) {
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			CommonUtil.printErrorLog(TAG, "saveObject " + fileName + ": " + e);
			return false;
		}
	}

	/** The object kept in fileName, or null when the file is absent, unreadable or of another class. */
	public static Object getObject(Context ctx, String fileName, Class<?> cls) {
		// Checked first so that a missing file returns null without an error log.
		if (!ctx.getFileStreamPath(fileName).exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(ctx.openFileInput(fileName))) {
			Object obj = in.readObject();
			// A class mismatch also gives null, so callers cannot tell it apart from a missing or
			// broken file.
			return cls.isInstance(obj) ? obj : null;
		} catch (Exception e) {
			CommonUtil.printErrorLog(TAG, "getObject " + fileName + ": " + e);
			return null;
		}
	}
}
