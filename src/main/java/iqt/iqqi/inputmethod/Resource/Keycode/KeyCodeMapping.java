/*
 * Static helpers for key handling: sorting navigation and volume keys, turning hex code points or
 * key codes into text, and mapping Bopomofo key codes to PC keys. The mapping works through two
 * index-aligned strings.
 */
package iqt.iqqi.inputmethod.Resource.Keycode;

import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;

/** Lookups between hardware key codes, keyboard key codes and the text they stand for. */
public class KeyCodeMapping {

	/** True while the Cangjie keyboard is in its fast (simplified Cangjie) mode. */
	public static boolean IS_CHANGJIE_FAST = false;

	/**
	 * The standard Zhuyin layout of a PC keyboard, column by column: ZHUYIN_KEYS.charAt(i) is the
	 * Bopomofo symbol or tone mark on the PC key PC_KEYS.charAt(i).
	 */
	public static final String PC_KEYS = "1qaz2wsx3edc4rfv5tgb6yhn7ujm8ik,9ol.0p;/-";
	/**
	 * Both strings hold 41 characters in step, because getZhuyinChar reads PC_KEYS at the index
	 * found in ZHUYIN_KEYS; changing one without the other breaks the mapping.
	 */
	public static final String ZHUYIN_KEYS = "ㄅㄆㄇㄈㄉㄊㄋㄌˇㄍㄎㄏˋㄐㄑㄒㄓㄔㄕㄖˊㄗㄘㄙ˙ㄧㄨㄩㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ";

	/** D-pad arrows, D-pad centre and enter: the keys that move or confirm a selection. */
	public static boolean isRelativeDirectionKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		default:
			return false;
		}
	}

	public static boolean isSoundKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
	}

	/** The character of a hexadecimal code point, e.g. "1F602". */
	public static String getFront(String hexCodePoint) {
		// parseInt with radix 16 throws NumberFormatException on text that is not hex, and toChars
		// throws above U+10FFFF. A code point above U+FFFF, such as 1F602, becomes a two-char
		// surrogate pair.
		return new String(Character.toChars(Integer.parseInt(hexCodePoint, 16)));
	}

	/**
	 * The PC key character that types this Bopomofo symbol or tone mark in the standard layout
	 * (ㄅ gives "1", ㄆ gives "q", ˊ gives "6"), or "" for any other key code.
	 */
	public static String getZhuyinChar(int code) {
		// indexOf(int) matches the key code as a character. For example, ㄊ sits at index 5, and
		// PC_KEYS.charAt(5) is 'w'.
		int index = ZHUYIN_KEYS.indexOf(code);
		return index >= 0 ? String.valueOf(PC_KEYS.charAt(index)) : "";
	}

	/**
	 * For the keys of the Zhuyin keyboard that are not Bopomofo: "DEL" for the delete key and
	 * "DEFAULT" for any other key, which keeps its normal action. "" for Bopomofo symbols and
	 * tone marks.
	 */
	public static String getZhuyinDefaultKey(int code) {
		if (code == Keyboard.KEYCODE_DELETE) {
			return "DEL";
		}
		return ZHUYIN_KEYS.indexOf(code) >= 0 ? "" : "DEFAULT";
	}

	/**
	 * The text a key preview shows for a key code: the character itself, or null for function
	 * keys, space and control codes, which show their icon or label instead. The same for every
	 * IME.
	 */
	public static String getCustomFont(int code, String imeId) {
		// The code > ' ' test excludes space (32), the control codes below it and the negative
		// function-key codes such as Keyboard.KEYCODE_DELETE.
		if (code > ' ' && Character.isValidCodePoint(code)) {
			return new String(Character.toChars(code));
		}
		return null;
	}
}
