package iqt.iqqi.inputmethod.ChangJie;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

/**
 * Candidate handling of the Cangjie IME: a picked candidate is committed.
 */
public class ChangJieCandidate {

	public ChangJieCandidate(InputMethodService service) {
	}

	public void initial() {
	}

	public void clickWord(CharSequence selectedString, int selectedIndex, boolean showingCompletions,
			CharSequence firstWord) {
		IMECommonOperator.pickSuggestionManually(selectedIndex, selectedString);
	}

	public boolean isExeAppendSuggestions() {
		return false;
	}

	public int deleteLearnedWord(CharSequence selectedString, int selectedIndex) {
		return 0;
	}
}
