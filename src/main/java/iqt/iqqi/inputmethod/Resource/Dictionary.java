/*
 * Defines what Suggest needs from a word source: the dictionary pushes each matching word into a
 * WordCallback and can say whether a whole word is known.
 */
package iqt.iqqi.inputmethod.Resource;

/** A word source for Suggest. */
public abstract class Dictionary {

	/** Receives the words a dictionary finds. */
	public interface WordCallback {
		boolean addWord(char[] word, int offset, int length, int frequency);
	}

	/** Passes each word that matches the typed keys to the callback. */
	public abstract void getWords(WordComposer composer, WordCallback callback);

	public abstract boolean isValidWord(CharSequence word);
}
