package com.belmero.gptv.keyboard;

/**
 * Picks the IME index that matches a system locale.
 */
public class DefaultLanguage {

	public int getDefauleLanguageIndex(String language, String country) {
		return 0;
	}
}
