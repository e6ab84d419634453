/*
 * Finds an IME's dictionary files by building each file name from the IME id and looking for it
 * under the resource path first, then the external path. getDictionarys gives one name per IME, so
 * each check is a single file lookup. isRomVersion reads the system flag of the running service's
 * application.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.pm.ApplicationInfo;

import com.belmero.gptv.keyboard.globalconfig.DevelopConfig;

import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import java.util.Locale;

/**
 * Where each IME's dictionary files are: bundled in the resource path (1) or downloaded to the
 * external path (2). The files the app ships are the engine's data files, assets
 * RESOURCE_FOLDER/<IME id in lower case>.txt, which IMEEnableFeature.checkIQQILibs installs in the
 * resource path; a downloaded dictionary zip is unzipped into the external path. The paths end
 * without "/" and each file name starts with one.
 */
public class IMEDictionary {

	/** The assets folder of the dictionary files the app ships. */
	public static final String RESOURCE_FOLDER = "belmero";

	/** The app is built into the device's system image. */
	public static boolean isRomVersion() {
		// Gives false when no service is running.
		return IMEServiceInfo.getService() != null
				&& (IMEServiceInfo.getService().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/** 1 when every file of the IME is in the resource path, 2 when in the external path, else 0. */
	public static int isDictionaryExist(String imeId) {
		// The resource path wins when both hold the files, so the result is 1 even if a downloaded
		// copy exists too.
		if (isAllFileExist(getResourcePath(), imeId))
			return 1;
		return isAllFileExist(getExternalPath(), imeId) ? 2 : 0;
	}

	private static boolean isAllFileExist(String path, String imeId) {
		for (String dictionary : getDictionarys(imeId)) {
			// Paths are joined by plain concatenation, which works only because each name starts
			// with "/".
			if (!FileHelper.isFileExist(path + dictionary))
				return false;
		}
		return true;
	}

	public static String[] getDictionarys(String imeId) {
		return new String[] { "/" + imeId.toLowerCase(Locale.ENGLISH) + ".txt" };
	}

	public static String getResourcePath() {
		// Files shipped with the app sit in the RESOURCE_FOLDER subfolder of
		// DevelopConfig.PackagePath, with no trailing slash.
		return DevelopConfig.PackagePath + "/" + RESOURCE_FOLDER;
	}

	public static String getExternalPath() {
		return FileHelper.getIQQIExternalStorage();
	}

	/** The files the Chinese IMEs share besides their own: the engine stand-in has none. */
	public static String[] getChineseLibs() {
		return new String[0];
	}
}
