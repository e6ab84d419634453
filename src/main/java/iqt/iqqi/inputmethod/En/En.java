/*
 * Keeps the English IME's views, listener, switcher, user dictionary and 12-key map in static
 * fields, so every method works on one shared set per process. onCreate wires the dictionary into
 * the shared Suggest and builds the switcher and listener. The two create-view methods store the
 * views the host passes, and the start methods reset the shared IMECommonOperator state for each
 * new field. Keys, text and candidate taps from the host go to the listener or through
 * IMECommonOperator.
 */
package iqt.iqqi.inputmethod.En;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.En.config.EnConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIDb;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Static facade holding all English IME state. onCreate must run first: it makes the 12-key
 * handler that the key listener reads when it is built.
 */
public class En
{
    private static final String TAG = "===En";

    private static KeyboardViewContainerFramework mInputViewContainer;
    private static KeyboardViewFramework mInputView;
    private static EnKeyboardActionListener mKeyboardListener;
    private static CandidateViewContainerFramework mCandidateViewContainer;
    private static CandidateViewFramework mCandidateView;
    private static EnDictionary mUserDictionary;
    private static InputMethodService service;
    private static KeyboardSwitcher mKeyboardSwitcher;
    private static MultiType m12KEY;

	public static String getIMEID()
	{
		return EnConfig.ID;
	}

	public static int getIMENumber()
	{
		return EnConfig.mImeNumber;
	}

	public static String getKeyboardLanguage()
	{
		return EnConfig.IME_KEYBOARD_LANGUAGE;
	}

	public static void onCreate(InputMethodService input, String PackagePath, Handler handler)
	{
		service = input;
		// Must be set before the next line builds the DB path from it: a package path P gives
		// P/UserDB/English.
		EnConfig.PackagePath = PackagePath;
		IQQIDb.UpdateDBInfo(PackagePath + EnConfig.UserDB_EnglishPath, getIMENumber());
		m12KEY = new MultiType();
		mKeyboardSwitcher = new KeyboardSwitcher(service);
		mUserDictionary = new EnDictionary();

        // Suggest is reached through static IMECommonOperator, so the English dictionary and
        // correction mode are set on it here and again on every start.
        IMECommonOperator.getSuggest().setCorrectionMode(IMECommonOperator.getCorrectionMode());
        IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);
        mKeyboardListener = new EnKeyboardActionListener();
	}

	public static void onFinishInputView(boolean finishingInput) {
    }

	public static View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV)
	{
		iqlog.i(TAG, "onCreateInputView()");
        mInputViewContainer = kbVCntnr;
        mInputView = kbV;
        mKeyboardSwitcher.setInputView(mInputView);
        mKeyboardSwitcher.clearKeyboards();
		mInputView.setOnKeyboardActionListener(mKeyboardListener);
        // Mode 1 with no IME options; the English switcher then shows QWERTY or the 12-key panel,
        // as the panel style says.
        mKeyboardSwitcher.setKeyboardMode(1, 0);
        mInputViewContainer.setVisibility(View.VISIBLE);
        return mInputViewContainer;
	}

	public static View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V)
	{
		iqlog.i(TAG, "onCreateCandidatesView()");
        mCandidateViewContainer = VCntnr;
        mCandidateView = V;
        return mCandidateViewContainer;
	}

	public static void onStartInput(EditorInfo attribute, boolean restarting)
	{
		iqlog.i(TAG, "onStartInput()");
		// Set again on every start so that the Suggest held by IMECommonOperator uses the English
		// dictionary for this field.
		IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);
		IMECommonOperator.initPredicting(attribute);
		// Prediction follows what initPredicting decided for this editor.
		IMECommonOperator.setPredictionOn(IMECommonOperator.isPredicting());
	}

	public static void onStartInputView(EditorInfo attribute, boolean restarting)
	{
		iqlog.i(TAG, "onStartInputView()");
        IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);
        // Nothing is reset until onCreateInputView has stored a view.
        if (mInputView != null)
        {
        	// The view is read again from the container and rewired, because the stored one may
        	// differ from the container's current keyboard view.
        	mInputView = mInputViewContainer.getKeyboardView();
            mKeyboardSwitcher.setInputView(mInputView);
            mKeyboardSwitcher.clearKeyboards();
            mInputView.setOnKeyboardActionListener(mKeyboardListener);

            // Registers this IME's switcher and listener as the current ones in the shared service
            // info.
            IMEServiceInfo.setKeyboardSwitcher(mKeyboardSwitcher);
            IMEServiceInfo.setKeyboardActionListener(mKeyboardListener);
            TextEntryState.newSession(service);
            IMECommonOperator.setPredictionOn(true);
            IMECommonOperator.setCompletionOn(false);
            // The composing is emptied and prediction turned off so that no word carries over from
            // the last field.
            IMECommonOperator.getComposing().setLength(0);
            IMECommonOperator.setPredicting(false);
            service.setCandidatesViewShown(true);
            if (mCandidateView != null)
            {
            	mCandidateView.clearCandidateView();
            	// Cleared and then given a null list, so the bar starts empty.
            	mCandidateView.setSuggestions(null, false, false, false);
            }
            IMECommonOperator.setAutoCorrectOn(IMECommonOperator.getSuggest() != null);
            mInputView.setProximityCorrectionEnabled(true);
            IMECommonOperator.getSuggest().setCorrectionMode(IMECommonOperator.getCorrectionMode());
            // Prediction stays on only with a correction mode above 0; with mode 0 it ends off
            // even though it was turned on above.
            IMECommonOperator.setPredictionOn(
                    IMECommonOperator.isPredictionOn() &&
                    IMECommonOperator.getCorrectionMode() > 0);

            // Runs last, after the switcher and listener are registered and the state is reset.
            IMECommonOperator.initialInputType(getIMEID(), mKeyboardSwitcher, attribute);
        }
	}

    public static InputMethodService getService() {
        return service;
    }

    public static CandidateViewFramework getCandidateView() {
        return mCandidateView;
    }

    public static KeyboardViewFramework getInputView() {
        return mInputView;
    }

    public static KeyboardSwitcher getKeyboardSwitcher() {
        return mKeyboardSwitcher;
    }

    public static MultiType get12KEY() {
        return m12KEY;
    }

    /** The panel is the shared keyboard layout style: 0 QWERTY, 1 the 12-key panel. */
    public static int getPanelStyle() {
        return KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout();
    }

    public static void setPanelStyle(int style) {
        KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(style);
    }

    /** A tapped candidate is committed; the bar empties and the shift follows the new text. */
    public static void clickWord(CharSequence SelectedString, int SelectedIndex, boolean ShowingCompletions, CharSequence fristWord) {
        // Unlike Cangjie, nothing is learned; after the pick the composing is cleared and the
        // suggestions refreshed.
        IMECommonOperator.pickSuggestionManually(SelectedIndex, SelectedString);
        IMECommonOperator.clearComposing();
        IMECommonOperator.updateSuggestions();
        IMECommonOperator.updateShiftKeyState(service.getCurrentInputEditorInfo());
    }

    public static void onKey(int primaryCode, int[] keyCodes) {
        mKeyboardListener.onKey(primaryCode, keyCodes);
    }

    public static void onText(CharSequence text) {
        mKeyboardListener.onText(text);
    }

    public static void toggleTextToolbox() {
        mKeyboardSwitcher.toggleTextToolbox();
    }

    public static void resetKeyboard(int mode) {
        // The shift state is read from the shared service info's editor, not from the stored
        // service field.
        getKeyboardSwitcher().resetKeyboard(mode);
        IMECommonOperator.updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
    }
}
