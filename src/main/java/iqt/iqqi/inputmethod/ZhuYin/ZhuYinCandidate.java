/*
 * Holds the last picked Zhuyin word and lets clearPreCommittedWord empty it.
 */
package iqt.iqqi.inputmethod.ZhuYin;

/**
 * Candidate handling of the Zhuyin IME. The pre-committed word is the last word picked, kept for
 * associated words until the editor before the cursor is cleared.
 */
public class ZhuYinCandidate {

	private static String mPreCommittedWord = "";

	public static void clearPreCommittedWord() {
		mPreCommittedWord = "";
	}
}
