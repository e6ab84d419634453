/*
 * One static state value that the keyboard's callbacks move step by step. newSession sets START,
 * and the accepted methods record how a word was committed. typedCharacter moves between the word,
 * space and punctuation states, and backspace moves toward undo. getState returns the raw int, so
 * callers compare it with these constants.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * Tracks where the user is between typing, accepting words and typing separators, so that the
 * keyboard can swap a punctuation mark with the auto space before it (state 6) and undo an
 * auto-correction on backspace (state 9).
 */
public class TextEntryState {

	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_START = 1;
	private static final int STATE_IN_WORD = 2;
	/** A word was replaced by the default suggestion (auto-correction). */
	private static final int STATE_ACCEPTED_DEFAULT = 3;
	/** The user chose a word, or kept what was typed. */
	private static final int STATE_PICKED_SUGGESTION = 4;
	private static final int STATE_PUNCTUATION_AFTER_WORD = 5;
	/** A punctuation mark typed after an accepted word and its space. */
	private static final int STATE_PUNCTUATION_AFTER_ACCEPTED = 6;
	private static final int STATE_SPACE_AFTER_ACCEPTED = 7;
	private static final int STATE_SPACE_AFTER_PICKED = 8;
	/** Backspace right after an auto-correction: the typed word is to be restored. */
	private static final int STATE_UNDO_COMMIT = 9;

	/**
	 * Shared by all callers and reset only by newSession; before the first session it is UNKNOWN
	 * (0).
	 */
	private static int mState = STATE_UNKNOWN;

	public static void newSession(Context context) {
		mState = STATE_START;
	}

	public static void acceptedDefault(CharSequence typedWord, CharSequence actualWord) {
		if (typedWord != null && actualWord != null && typedWord.toString().equals(actualWord.toString())) {
			// Nothing was corrected, so there is nothing to undo.
			mState = STATE_PICKED_SUGGESTION;
		} else {
			mState = STATE_ACCEPTED_DEFAULT;
		}
	}

	public static void acceptedTyped(CharSequence typedWord) {
		mState = STATE_PICKED_SUGGESTION;
	}

	public static void acceptedSuggestion(String typedWord, CharSequence actualWord) {
		mState = STATE_PICKED_SUGGESTION;
	}

	public static void typedCharacter(char c, boolean isSeparator) {
		if (!isSeparator) {
			mState = STATE_IN_WORD;
		} else if (c == ' ') {
			// Only a space right after an auto-correction leads to SPACE_AFTER_ACCEPTED. For
			// example, acceptedDefault("teh", "the") gives 3, then ' ' gives 7, and then '.' gives
			// 6.
			if (mState == STATE_ACCEPTED_DEFAULT) {
				mState = STATE_SPACE_AFTER_ACCEPTED;
			} else if (mState == STATE_PICKED_SUGGESTION) {
				mState = STATE_SPACE_AFTER_PICKED;
			} else {
				mState = STATE_START;
			}
		} else if (mState == STATE_SPACE_AFTER_ACCEPTED || mState == STATE_SPACE_AFTER_PICKED) {
			mState = STATE_PUNCTUATION_AFTER_ACCEPTED;
		} else if (mState == STATE_IN_WORD || mState == STATE_ACCEPTED_DEFAULT
				|| mState == STATE_PICKED_SUGGESTION) {
			mState = STATE_PUNCTUATION_AFTER_WORD;
		} else {
			mState = STATE_START;
		}
	}

	public static void backspace() {
		// Only the first backspace after an auto-correction becomes UNDO_COMMIT, and a second one
		// gives IN_WORD; in every other state backspace leaves the state unchanged.
		if (mState == STATE_ACCEPTED_DEFAULT) {
			mState = STATE_UNDO_COMMIT;
		} else if (mState == STATE_UNDO_COMMIT) {
			mState = STATE_IN_WORD;
		}
	}

	public static int getState() {
		return mState;
	}
}
