package com.belmero.gptv.keyboard.feature.assistant;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;

/**
 * The assistant panel shown in the keyboard area.
 */
public class AssistantController {
	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private CandidateViewContainerFramework mCandidateViewContainer;

	public AssistantController(InputMethodService service, KeyboardViewContainerFramework inputViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mInputViewContainer = inputViewContainer;
		mCandidateViewContainer = candidateViewContainer;
	}

	public boolean isShow() {
		return false;
	}

	public void showAssistant() {
	}

	public void closeAssistant() {
	}
}
