/*
 * Asks the engine for at most the candidate view's maximum number of characters for the typed
 * code, and hands each one to the callback with the same frequency, 10.
 */
package iqt.iqqi.inputmethod.ChangJie;

import iqt.iqqi.inputmethod.ChangJie.config.ChangJieConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Dictionary;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.belmero;

/** Cangjie candidates from the engine for the typed radicals. */
public class ChangJieDictionary extends Dictionary {

	@Override
	public void getWords(WordComposer codes, WordCallback callback) {
		String[] out = new String[CandidateViewFramework.getMaxSuggest()];
		int count = belmero.IQ_GetCandidates_SC(ChangJieConfig.mImeNumber, codes.getTypedWord().toString(), true, 0, 0,
				out.length, out);
		// The returned count is used only up to the array size, and null slots are skipped.
		for (int i = 0; i < count && i < out.length; i++) {
			if (out[i] != null)
				callback.addWord(out[i].toCharArray(), 0, out[i].length(), 10);
		}
	}

	@Override
	public boolean isValidWord(CharSequence word) {
		// Always false, so no typed code counts as a valid word here.
		return false;
	}
}
