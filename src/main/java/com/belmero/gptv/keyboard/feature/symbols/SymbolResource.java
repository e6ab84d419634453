/*
 * Supplies the symbol panel with its tab lists, column counts per orientation, tab heights, font
 * and each tab's symbols, and keeps the lists of recently used symbols. The first tab of category
 * 1125, 1126 or 1127 (112A, 1131 or 1138) is read from the default preferences. addRecentSymbol
 * writes that list there as symbols joined by newlines, newest first. Every other tab is a string
 * array resource looked up by name at run time. getContentResource turns a tab's symbols into
 * drawable names for the emoji pack, whose context getEmojiContext opens.
 */
package com.belmero.gptv.keyboard.feature.symbols;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Display;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/**
 * Contents, tab sizes, colours and font of the symbol panel. Categories and tabs are hexadecimal
 * code points drawn in the IQQI font; a tab's symbols are the string array "iqqi_symbol_<tab>".
 * Tab 0 of categories 1125, 1126 and 1127 lists the recently used symbols of that category.
 * Emoji images come from the emoji pack package when it is installed.
 */
public class SymbolResource {
	private static final String EMOJI_PACKAGE = "com.iqt.belmero.emoji.android";
	private static final String PREF_RECENT = "PREF_SYMBOL_RECENT_";
	private static final int RECENT_MAX = 24;

	public static int TAB_RESOURCE_UNFOCUS_MASK = 0x66000000;
	public static int TAB_TEXT_COLOR_UNFOCUS = 0xFFA0A0A0;

	public static String[] getTabs(String category) {
		if (category.equals("1125"))
			return new String[] { "112A", "112B", "112C", "112D", "1262" };
		if (category.equals("1126"))
			return new String[] { "1131", "1132", "1133" };
		if (category.equals("1127"))
			return new String[] { "1138", "1139", "113A", "113B" };
		if (category.equals("1128"))
			return new String[] { "113F" };
		// Any other category takes these four tabs; 1128 is the one listed category with a single
		// tab.
		return new String[] { "1145", "1146", "1147", "1148" };
	}

	public static boolean isEmojiPackExist() {
		// A null service context gives false, the same as a package that is not installed.
		return getEmojiContext(IMEServiceInfo.getService()) != null;
	}

	public static Context getEmojiContext(Context context) {
		try {
			// Flags 0 give a plain context for reading the pack's resources; a package that is not
			// installed throws, and the result is null.
			return context == null ? null : context.createPackageContext(EMOJI_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Typeface getTypeface() {
		return IMECommonOperator.getIQQIFont();
	}

	public static int getMainTabHeight() {
		// For a 400-pixel symbol view this is 60 pixels; main and minor tabs take the same 15
		// percent.
		return (int) (SymbolController.getSymbolViewHeight() * 0.15f);
	}

	public static int getMinorTabHeight() {
		return (int) (SymbolController.getSymbolViewHeight() * 0.15f);
	}

	/** The emoji pack's drawable names of a tab's symbols: "emoji_" and their code points. */
	public static String[] getContentResource(Context context, String tab) {
		String[] data = getContentData(context, tab);
		String[] res = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			StringBuilder name = new StringBuilder("emoji");
			// Steps by whole code points, so a surrogate pair counts once: U+1F600 gives
			// "emoji_1f600", and each further code point adds another lower-case hex part.
			for (int c = 0; c < data[i].length(); c += Character.charCount(data[i].codePointAt(c)))
				name.append('_').append(Integer.toHexString(data[i].codePointAt(c)));
			res[i] = name.toString();
		}
		return res;
	}

	public static String[] getContentData(Context context, String tab) {
		for (String category : new String[] { "1125", "1126", "1127" }) {
			// Only the first tab of the three categories with a recent list matches, so "112A",
			// "1131" and "1138" read the stored list instead of a resource.
			if (getTabs(category)[0].equals(tab)) {
				String recent = getPreferences(context).getString(PREF_RECENT + category, "");
				// An empty stored string would split into one empty symbol, hence the length
				// check.
				return recent.length() == 0 ? new String[0] : recent.split("\n");
			}
		}
		// Resource names are lower case, so "112B" looks up "iqqi_symbol_112b"; a missing array
		// gives id 0 and an empty tab.
		int id = context.getResources().getIdentifier("iqqi_symbol_" + tab.toLowerCase(), "array",
				context.getPackageName());
		return id == 0 ? new String[0] : context.getResources().getStringArray(id);
	}

	public static String[] getContentString(Context context, String tab) {
		return getContentData(context, tab);
	}

	/** Puts a committed symbol first in its category's recent list. */
	public static void addRecentSymbol(Context context, String category, String symbol) {
		// Other categories keep no recent list.
		if (!category.equals("1125") && !category.equals("1126") && !category.equals("1127"))
			return;
		StringBuilder recent = new StringBuilder(symbol);
		String[] old = getContentData(context, getTabs(category)[0]);
		// The new symbol takes the first slot, and the older symbols follow in order without its
		// earlier copy, up to 24 in all: with a, b, c stored, adding b stores b, a, c.
		for (int i = 0, count = 1; i < old.length && count < RECENT_MAX; i++) {
			if (!old[i].equals(symbol)) {
				recent.append('\n').append(old[i]);
				count++;
			}
		}
		// apply() writes to disk asynchronously, but the in-memory preferences show the new list
		// at once.
		getPreferences(context).edit().putString(PREF_RECENT + category, recent.toString()).apply();
	}

	public static int getContentColumn(Display display, String category) {
		boolean landscape = display.getWidth() > display.getHeight();
		if (category.equals("1125"))
			return landscape ? 10 : 7;
		if (category.equals("1126"))
			return landscape ? 5 : 3;
		if (category.equals("1129"))
			return landscape ? 6 : 4;
		// 1127, 1128 and unknown categories take 12 columns in landscape and 8 in portrait;
		// landscape means the display is wider than it is tall.
		return landscape ? 12 : 8;
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
