package com.belmero.gptv.keyboard.feature;

import android.view.KeyEvent;

/**
 * Hardware key handling for the IME; true means the key was consumed.
 */
public class IMEKeyEvent {

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
