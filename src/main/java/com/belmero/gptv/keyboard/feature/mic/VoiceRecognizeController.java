package com.belmero.gptv.keyboard.feature.mic;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;

/**
 * The voice input (mic) panel shown in the keyboard area.
 */
public class VoiceRecognizeController {
	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private CandidateViewContainerFramework mCandidateViewContainer;

	public VoiceRecognizeController(InputMethodService service, KeyboardViewContainerFramework inputViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mInputViewContainer = inputViewContainer;
		mCandidateViewContainer = candidateViewContainer;
	}

	public boolean isShow() {
		return false;
	}

	public void showMic() {
	}

	public void closeMic() {
	}
}
