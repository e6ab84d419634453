/*
 * Static helpers. Both log methods write at info level through iqlog, and the error one only adds
 * an ERROR prefix; the getters read locale and Build values.
 */
package com.bralerix.datacollect.sdk.common;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Logging and the device attributes that the feature rules and the meta record use.
 */
public class CommonUtil {
	public static void printLog(String tag, String msg) {
		iqlog.i(tag, msg);
	}

	public static void printErrorLog(String tag, String msg) {
		iqlog.i(tag, "ERROR " + msg);
	}

	/** The country of the context's locale, e.g. "TW". */
	public static String getNation(Context ctx) {
		return ctx.getResources().getConfiguration().locale.getCountry();
	}

	public static String getLanguage() {
		// Reads the default locale, which can differ from the context's configuration locale that
		// getNation reads.
		return Locale.getDefault().getLanguage();
	}

	/** The Android release, e.g. "9" or "15". */
	public static String getOsVersion(Context ctx) {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturerName() {
		return Build.MANUFACTURER;
	}
}
