package com.belmero.gptv.keyboard.feature.symbols;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;

/**
 * The symbol and emoji panel shown in place of the keyboard.
 */
public class SymbolController {
	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private CandidateViewContainerFramework mCandidateViewContainer;

	public SymbolController(InputMethodService service, KeyboardViewContainerFramework inputViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mInputViewContainer = inputViewContainer;
		mCandidateViewContainer = candidateViewContainer;
	}

	public static int getSymbolViewHeight() {
		return 0;
	}

	public boolean isShow() {
		return false;
	}

	public void showSymbols() {
	}

	public void closeSymbols() {
	}
}
