/*
 * Keeps a static per-IME enable array and the IME paired with En for the toggle, both indexed by
 * position in IQQIConfig.Version.IME_LIST. init must run first: it stores the context and fills
 * the array from preferences, and checkIQQILibs and getSelectKey rely on that context.
 * checkIQQILibs copies missing dictionary files and can switch IMEs off, and the toggle and lookup
 * methods then skip disabled IMEs.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.IMEInterface;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Which IMEs the user has enabled, and the toggle pair among them.
 */
public class IMEEnableFeature {
	private static final String TAG = "IMEEnableFeature";

	private static Context mContext;
	/** By index of IQQIConfig.Version.IME_LIST: on unless unticked on the language screen. */
	private static boolean[] mIMEEnable = new boolean[0];
	/** The IME the toggle pairs with En, by index of the IME list; -1 until one is chosen. */
	private static int mToggleSelectedID = -1;

	/** Reads which IMEs are ticked: the boolean preference LanguageView writes for each, default on. */
	public static void init(Context context) {
		// The application context is kept, so the static field does not hold on to a service or
		// activity.
		mContext = context.getApplicationContext();
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Rebuilt on every call, so running init again rereads each preference and undoes the
		// dictionary-based disabling until checkIQQILibs runs again.
		mIMEEnable = new boolean[IQQIConfig.Version.IME_LIST.length];
		for (int i = 0; i < mIMEEnable.length; i++) {
			mIMEEnable[i] = setting.getBoolean(getSelectKey(IMEInterface.getIMEID(IMEController.getIMEIDByIndex(i))), true);
		}
	}

	/**
	 * Installs the dictionary files the app ships that the resource path lacks, and with
	 * SUPPORT_IMEENABLE_BY_DICTIONARY turns off each IME whose dictionary is in neither path.
	 */
	public static void checkIQQILibs() {
		// Before init there is no context, so nothing is copied or disabled.
		if (mContext == null)
			return;
		String path = IMEDictionary.getResourcePath();
		new File(path).mkdirs();
		try {
			// Only names missing from the resource path are copied, so existing files are kept; an
			// IOException stops the copying, but the dictionary check below still runs.
			for (String name : mContext.getAssets().list(IMEDictionary.RESOURCE_FOLDER)) {
				if (!FileHelper.isFileExist(path + "/" + name))
					FileHelper.copyFromAssetsTo(mContext, IMEDictionary.RESOURCE_FOLDER + "/" + name, new File(path).getParent());
			}
		} catch (IOException e) {
			iqlog.i(TAG, "checkIQQILibs " + e);
		}
		// The flag is part of the loop condition, so when it is off no IME is touched; this loop
		// only turns IMEs off, never on.
		for (int i = 0; IQQIConfig.Functions.SUPPORT_IMEENABLE_BY_DICTIONARY && i < mIMEEnable.length; i++) {
			if (IMEDictionary.isDictionaryExist(IMEInterface.getIMEID(IMEController.getIMEIDByIndex(i))) == 0)
				mIMEEnable[i] = false;
		}
	}

	/** Whether the IME at this index of the IME list may be switched to. */
	public static boolean isIMEEnable(int index) {
		// Indices past the array count as enabled, and that covers every index before init, when
		// the array is empty.
		return index >= mIMEEnable.length || mIMEEnable[index];
	}

	/** R.string.iqqi_setting_language_select_key_<name>, as LanguageView names it for the IME. */
	private static String getSelectKey(String imeId) {
		// Only these four ids have a key that differs from the lower-cased id, e.g.
		// "Serbian_Latin" gives "serbian"; every other id is just lower-cased.
		String name = imeId.equals("En") ? "english" : imeId.equals("Icelandic") ? "incelandic"
				: imeId.equals("Serbian_Latin") ? "serbian" : imeId.equals("FineArtHW") ? "handwriting"
				: imeId.toLowerCase(Locale.ENGLISH);
		int id = mContext.getResources().getIdentifier("iqqi_setting_language_select_key_" + name, "string", mContext.getPackageName());
		// getIdentifier returns 0 when there is no such string resource, and then the bare name
		// itself is the preference key.
		return id == 0 ? name : mContext.getString(id);
	}

	/** The current IME, when it is not En, becomes the one the toggle pairs with En. */
	public static void setToggleSelectedID() {
		// While En is current, the earlier partner is kept.
		if (IMEController.getCurrentIMEIndex() != IMEController.getEnIndex())
			mToggleSelectedID = IMEController.getCurrentIMEIndex();
	}

	/**
	 * The language id (index in the IME list) the toggle goes to from this IME: En from any other,
	 * and from En the IME paired with it, at first the first other enabled one.
	 */
	public static int getToggleNextSelectionID(String imeId) {
		int en = IMEController.getEnIndex();
		if (!"En".equals(imeId))
			return en;
		// A partner that has since been disabled is skipped, and the scan below picks another.
		if (mToggleSelectedID >= 0 && isIMEEnable(mToggleSelectedID))
			return mToggleSelectedID;
		// Example: with En at index 0 and index 1 disabled, the first toggle from En goes to index
		// 2; if no other IME is enabled, it stays on En.
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			if (i != en && isIMEEnable(i))
				return i;
		}
		return en;
	}

	public static String getIMEIDByLanguageID(int languageId) {
		return IMEInterface.getIMEID(IMEController.getIMEIDByIndex(languageId));
	}

	/** The index in the IME list of the enabled IME with this id, -1 when there is none. */
	public static int getIMEIndexByIMEID(String imeId) {
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			// The first enabled match wins if ids repeat.
			if (isIMEEnable(i) && getIMEIDByLanguageID(i).equals(imeId))
				return i;
		}
		return -1;
	}
}
