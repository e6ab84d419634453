/*
 * Holds the keys of the current word as one char each, in a StringBuilder that add, addByIndex and
 * the delete methods edit in place.
 */
package iqt.iqqi.inputmethod.Resource;

/**
 * The characters typed for the current word, one per key press, in order. Keys can be inserted
 * or deleted at an index, for editing inside the composing text.
 */
public class WordComposer {

	private final StringBuilder mTypedWord = new StringBuilder();

	public void reset() {
		mTypedWord.setLength(0);
	}

	public CharSequence getTypedWord() {
		// A snapshot: later edits do not show in the returned string.
		return mTypedWord.toString();
	}

	public int size() {
		return mTypedWord.length();
	}

	public void add(int primaryCode, int[] codes) {
		// Only primaryCode is stored; codes is not read.
		mTypedWord.append((char) primaryCode);
	}

	/** Inserts at the index, or appends when the word is shorter than the index. */
	public void addByIndex(int index, int primaryCode, int[] codes) {
		// Clamping to the length turns an out-of-range index into an append: for "abc", index 5
		// inserts at 3.
		mTypedWord.insert(Math.min(index, mTypedWord.length()), (char) primaryCode);
	}

	public void deleteByIndex(int index) {
		// The index must lie in 0..size()-1; any other value throws
		// StringIndexOutOfBoundsException.
		mTypedWord.deleteCharAt(index);
	}

	public void deleteLast() {
		// On an empty word this does nothing.
		if (mTypedWord.length() > 0) {
			mTypedWord.setLength(mTypedWord.length() - 1);
		}
	}

	/** True when the word starts with an upper-case letter. */
	public boolean isCapitalized() {
		return mTypedWord.length() > 0 && Character.isUpperCase(mTypedWord.charAt(0));
	}
}
