/*
 * Fills the suggestion list from the engine, through one of two engine calls chosen by
 * mTransToOneWordMode.
 */
package iqt.iqqi.inputmethod.ZhuYin;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Dictionary;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.belmero;
import iqt.iqqi.inputmethod.ZhuYin.config.ZhuYinConfig;

/**
 * Zhuyin candidates from the engine for the typed symbols. In one-word mode only the words that
 * fit one character are offered.
 */
public class ZhuYinDictionary extends Dictionary {

	private boolean mTransToOneWordMode = false;

	@Override
	public void getWords(WordComposer codes, WordCallback callback) {
		// The engine fills at most this many slots and returns its count.
		String[] out = new String[CandidateViewFramework.getMaxSuggest()];
		int count;
		if (mTransToOneWordMode)
			count = belmero.IQ_GetCandidatesFitOneWord_SC(out.length, out);
		else
			count = belmero.IQ_GetCandidates_SC(ZhuYinConfig.mImeNumber, codes.getTypedWord().toString(), true, 0, 0,
					out.length, out);
		// Bounded by both count and the array length, so a larger count cannot overrun. Null slots
		// are skipped, and every word gets the same frequency, 10.
		for (int i = 0; i < count && i < out.length; i++) {
			if (out[i] != null)
				callback.addWord(out[i].toCharArray(), 0, out[i].length(), 10);
		}
	}

	@Override
	public boolean isValidWord(CharSequence word) {
		// No typed word is ever reported as valid.
		return false;
	}

	public boolean isTransToOneWordMode() {
		return mTransToOneWordMode;
	}

	public void setTransToOneWordMode(boolean mode) {
		mTransToOneWordMode = mode;
	}
}
