package com.belmero.gptv.keyboard.feature;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;

/**
 * The phrase ("essay") panel shown in the keyboard area.
 */
public class EditEssayController {
	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private CandidateViewContainerFramework mCandidateViewContainer;

	public EditEssayController(InputMethodService service, KeyboardViewContainerFramework inputViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mInputViewContainer = inputViewContainer;
		mCandidateViewContainer = candidateViewContainer;
	}

	public boolean isShow() {
		return false;
	}

	public void showEssay() {
	}

	public void closeEssay() {
	}

	public void storeEssay() {
	}

	public int getFocusPosition() {
		return 0;
	}
}
