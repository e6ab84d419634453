/*
 * Shows a mic panel in the keyboard view container and starts listening as soon as the panel
 * appears; tapping the mic listens again. One SpeechRecognizer is created lazily, with this object
 * as its listener, and reused across listens. closeMic destroys it, so the next show creates a
 * fresh one. Of the listener callbacks only onResults and onError act: results commit the top
 * hypothesis to the current editor, and errors reset the status text.
 */
package com.belmero.gptv.keyboard.feature.mic;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

/**
 * The voice input (mic) panel shown in the keyboard area. It listens through the system's speech
 * recognizer (a RecognizerIntent.ACTION_RECOGNIZE_SPEECH request) and commits the best result;
 * with no recognizer it only says so, and the switcher shows its error dialog.
 */
public class VoiceRecognizeController implements RecognitionListener {
	private static final String TAG = VoiceRecognizeController.class.getSimpleName();

	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private CandidateViewContainerFramework mCandidateViewContainer;
	private View mPanel;
	private TextView mStatus;
	/**
	 * Null until the first listen and again after closeMic.
	 */
	private SpeechRecognizer mRecognizer;

	public VoiceRecognizeController(InputMethodService service, KeyboardViewContainerFramework inputViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mInputViewContainer = inputViewContainer;
		mCandidateViewContainer = candidateViewContainer;
	}

	public boolean isShow() {
		// The panel counts as shown only while it is attached to a parent. The inflated panel is
		// kept after close.
		return mPanel != null && mPanel.getParent() != null;
	}

	public void showMic() {
		iqlog.i(TAG, "showMic");
		if (mPanel == null) {
			mPanel = LayoutInflater.from(mService).inflate(R.layout.iqqi_voice_panel, null);
			mStatus = (TextView) mPanel.findViewById(R.id.iqqi_voice_status);
			mPanel.findViewById(R.id.iqqi_voice_mic).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startListening();
				}
			});
		}
		// The panel is added only while detached. The height falls back to wrap content while
		// KEYBOARD_HEIGHT is zero or less.
		if (mPanel.getParent() == null)
			mInputViewContainer.addView(mPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					CommonConfig.KEYBOARD_HEIGHT > 0 ? CommonConfig.KEYBOARD_HEIGHT : ViewGroup.LayoutParams.WRAP_CONTENT));
		startListening();
	}

	public void closeMic() {
		iqlog.i(TAG, "closeMic");
		// The recognizer is destroyed before the panel is removed, which stops any listen in
		// progress.
		if (mRecognizer != null) {
			mRecognizer.destroy();
			mRecognizer = null;
		}
		if (isShow())
			((ViewGroup) mPanel.getParent()).removeView(mPanel);
	}

	private void startListening() {
		// Availability is checked on every listen, so a recognizer installed later is found
		// without rebuilding the panel.
		if (!SpeechRecognizer.isRecognitionAvailable(mService)) {
			mStatus.setText(R.string.iqqi_voice_unavailable);
			return;
		}
		if (mRecognizer == null) {
			// Created once and reused by later listens; it is replaced only after closeMic.
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(mService);
			mRecognizer.setRecognitionListener(this);
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// The free-form model suits dictation, and the calling package extra identifies this IME
		// to the recognizer.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mService.getPackageName());
		mRecognizer.startListening(intent);
		mStatus.setText(R.string.iqqi_voice_listening);
	}

	@Override
	public void onResults(Bundle results) {
		// Results come best first, so only index 0 is used. A missing or empty list changes
		// nothing.
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		InputConnection ic = mService.getCurrentInputConnection();
		if (texts != null && !texts.isEmpty()) {
			mStatus.setText(texts.get(0));
			// Without an input connection the text only appears on the status line.
			if (ic != null)
				ic.commitText(texts.get(0), 1);
		}
	}

	@Override
	public void onError(int error) {
		iqlog.i(TAG, "onError " + error);
		// Every error code gets the same prompt and is only logged; the user taps the mic to try
		// again.
		mStatus.setText(R.string.iqqi_voice_speak);
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
