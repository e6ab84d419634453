/*
 * Wraps the shared IMECommonOperator steps for a candidate tap, and adds the engine's learn and
 * delete calls, which are keyed by ChangJieConfig.mImeNumber. The service is kept only to read the
 * current editor info for the shift state.
 */
package iqt.iqqi.inputmethod.ChangJie;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.ChangJie.config.ChangJieConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.belmero;

/**
 * Candidate handling of the Cangjie IME. A picked candidate is committed (Traditional to
 * Simplified when that setting is on, as IMECommonOperator.pickSuggestion does for Cangjie) and
 * learned for the typed code, so the engine offers it first for that code; a learned word can be
 * deleted again.
 */
public class ChangJieCandidate {

	private InputMethodService mService;

	public ChangJieCandidate(InputMethodService service) {
		mService = service;
	}

	/** A new candidate view starts empty. */
	public void initial() {
		if (ChangJie.getCandidateView() != null)
			ChangJie.getCandidateView().clearCandidateView();
	}

	public void clickWord(CharSequence selectedString, int selectedIndex, boolean showingCompletions,
			CharSequence firstWord) {
		// The code is read before the pick and the clear below change the composing.
		String code = IMECommonOperator.getComposing().toString();
		IMECommonOperator.pickSuggestionManually(selectedIndex, selectedString);
		// A word is learned only with the DB-update setting on, a non-empty code and a normal
		// candidate list; app completions are never learned.
		if (ChangJieConfig.EnableDBUpdate && !showingCompletions && code.length() > 0)
			belmero.IQ_LearnWord_SC(ChangJieConfig.mImeNumber, code, selectedString.toString());
		// The composing is cleared before updateSuggestions, so the refresh works on an empty
		// code.
		IMECommonOperator.clearComposing();
		IMECommonOperator.updateSuggestions();
		IMECommonOperator.updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	public boolean isExeAppendSuggestions() {
		return false;
	}

	/** Forgets a learned candidate and shows the candidates again; the count of words forgotten. */
	public int deleteLearnedWord(CharSequence selectedString, int selectedIndex) {
		int deleted = belmero.IQ_DeleteLearnedWord_SC(ChangJieConfig.mImeNumber, selectedString.toString());
		// The bar is redrawn only when the engine reports at least one word removed.
		if (deleted > 0)
			IMECommonOperator.updateSuggestions();
		return deleted;
	}
}
