package com.belmero.gptv.keyboard.feature.symbols;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.Display;

/**
 * Contents, tab sizes, colours and font of the symbol panel; emoji come from the emoji pack
 * package when it is installed.
 */
public class SymbolResource {
	private static final String EMOJI_PACKAGE = "com.iqt.belmero.emoji.android";

	public static int TAB_RESOURCE_UNFOCUS_MASK = 0;
	public static int TAB_TEXT_COLOR_UNFOCUS = 0;

	public static boolean isEmojiPackExist() {
		return false;
	}

	public static Context getEmojiContext(Context context) {
		try {
			return context.createPackageContext(EMOJI_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Typeface getTypeface() {
		return null;
	}

	public static int getMainTabHeight() {
		return 0;
	}

	public static int getMinorTabHeight() {
		return 0;
	}

	public static String[] getContentResource(Context context, String tab) {
		return new String[0];
	}

	public static String[] getContentData(Context context, String tab) {
		return new String[0];
	}

	public static String[] getContentString(Context context, String tab) {
		return new String[0];
	}

	public static int getContentColumn(Display display, String category) {
		return 1;
	}
}
