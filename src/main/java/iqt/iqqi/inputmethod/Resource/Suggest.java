/*
 * getSuggestions starts a new list and asks the user dictionary for words matching the composer.
 * The dictionary calls back into addWord for each word, and addWord appends it until
 * CandidateViewFramework.getMaxSuggest() is reached. isValidWord asks the same dictionary.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.view.View;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the candidates of the current IME's dictionary for the typed word, in the order the
 * dictionary gives them, up to the candidate view's limit.
 */
public class Suggest implements Dictionary.WordCallback {

	private Context mContext;
	private Dictionary mUserDictionary;
	private int mCorrectionMode;
	private ArrayList<CharSequence> mSuggestions = new ArrayList<CharSequence>();

	public Suggest(Context context) {
		mContext = context;
	}

	public void setUserDictionary(Dictionary userDictionary) {
		mUserDictionary = userDictionary;
	}

	public void setCorrectionMode(int mode) {
		mCorrectionMode = mode;
	}

	public List<CharSequence> getSuggestions(View view, WordComposer wordComposer, boolean includeTypedWordIfValid) {
		// A new list is made on each call, so a list returned earlier is not filled by a later
		// lookup.
		mSuggestions = new ArrayList<CharSequence>();
		// With no dictionary set or an empty composer, the result is an empty list and no lookup
		// happens.
		if (mUserDictionary != null && wordComposer.size() > 0) {
			mUserDictionary.getWords(wordComposer, this);
		}
		return mSuggestions;
	}

	@Override
	public boolean addWord(char[] word, int offset, int length, int frequency) {
		// Returning false tells the dictionary the limit is reached; with a limit of 5, the sixth
		// word and all later ones are dropped.
		if (mSuggestions.size() >= CandidateViewFramework.getMaxSuggest())
			return false;
		mSuggestions.add(new String(word, offset, length));
		return true;
	}

	public boolean hasMinimalCorrection() {
		return false;
	}

	public boolean isValidWord(CharSequence word) {
		return word != null && word.length() > 0 && mUserDictionary != null && mUserDictionary.isValidWord(word);
	}
}
