/*
 * Routes the service lifecycle calls and key events of the Zhuyin IME to shared static state.
 * onCreate builds the helpers and attaches the user dictionary to the common Suggest.
 * onCreateInputView and onStartInputView bind the keyboard view, switcher and listener, and reset
 * composing and prediction. clickWord and keyTransfer_QWERTY turn candidate taps and hardware keys
 * into composing edits, and all of them read and write the composing through IMECommonOperator.
 */
package iqt.iqqi.inputmethod.ZhuYin;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIDb;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.belmero;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.ZhuYin.config.ZhuYinConfig;

/**
 * Static facade holding all Zhuyin IME state. onCreate must run first: it makes the insert-code
 * mode and the 12-key handler that the key listener reads when it is built.
 */
public class ZhuYin
{
    private static final String TAG = "===ZhuYin";
    /**
     * Each mark is one character; isZhuYinPuctuation only matches single-character text from this
     * set.
     */
    private static final String ZHUYIN_PUNCTUATION = "，。、？！；：「」『』（）…,.?!;:";

    private static KeyboardViewContainerFramework mInputViewContainer;
    private static KeyboardViewFramework mInputView;
    private static ZhuYinKeyboardActionListener mKeyboardListener;
    private static CandidateViewContainerFramework mCandidateViewContainer;
    private static CandidateViewFramework mCandidateView;
    private static ZhuYinDictionary mUserDictionary;
    private static InputMethodService service;
    private static KeyboardSwitcher mKeyboardSwitcher;
    private static InsertCodeMode mICM;
    private static MultiType m12KEY;
    /**
     * Cleared at every onStartInputView.
     */
    private static boolean mIdiomMode = false;

	public static String getIMEID()
	{
		return ZhuYinConfig.ID;
	}

	public static int getIMENumber()
	{
		return ZhuYinConfig.mImeNumber;
	}

	public static String getKeyboardLanguage()
	{
		return ZhuYinConfig.IME_KEYBOARD_LANGUAGE;
	}

	public static void onCreate(InputMethodService input, String PackagePath, Handler handler)
	{
		service = input;
		ZhuYinConfig.PackagePath = PackagePath;
		// The user database is registered before the dictionary and the listener are built.
		IQQIDb.UpdateDBInfo(PackagePath + ZhuYinConfig.UserDB_ZhuyinPath, getIMENumber());
		mICM = new InsertCodeMode();
		m12KEY = new MultiType();
		mKeyboardSwitcher = new KeyboardSwitcher(service);
		mUserDictionary = new ZhuYinDictionary();

        IMECommonOperator.getSuggest().setCorrectionMode(IMECommonOperator.getCorrectionMode());
        // The listener is built last, after the dictionary is attached to the Suggest.
        IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);
        mKeyboardListener = new ZhuYinKeyboardActionListener();
	}

	public static void onFinishInputView(boolean finishingInput) {
    }

	public static View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV)
	{
		iqlog.i(TAG, "onCreateInputView()");
        mInputViewContainer = kbVCntnr;
        mInputView = kbV;
        // The view is set before the keyboards are loaded, because showKeyboard does nothing
        // without a view.
        mKeyboardSwitcher.setInputView(mInputView);
        mKeyboardSwitcher.clearKeyboards();
		mInputView.setOnKeyboardActionListener(mKeyboardListener);
        // Mode 1 with no IME options loads the layout chosen by the layout style.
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
		// Re-attached on every start, replacing whatever dictionary the Suggest held since
		// onCreate.
		IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);
		IMECommonOperator.initPredicting(attribute);
		IMECommonOperator.setPredictionOn(IMECommonOperator.isPredicting());
	}

	public static void onStartInputView(EditorInfo attribute, boolean restarting)
	{
		iqlog.i(TAG, "onStartInputView()");
        IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);
        // Skipped until onCreateInputView has run. The view is then taken from the container
        // again, because it can differ from the one stored earlier.
        if (mInputView != null)
        {
        	mInputView = mInputViewContainer.getKeyboardView();
            mKeyboardSwitcher.setInputView(mInputView);
            mKeyboardSwitcher.clearKeyboards();
            mInputView.setOnKeyboardActionListener(mKeyboardListener);

            IMEServiceInfo.setKeyboardSwitcher(mKeyboardSwitcher);
            IMEServiceInfo.setKeyboardActionListener(mKeyboardListener);
            TextEntryState.newSession(service);
            IMECommonOperator.setPredictionOn(true);
            IMECommonOperator.setCompletionOn(false);
            IMECommonOperator.getComposing().setLength(0);
            IMECommonOperator.setPredicting(false);
            service.setCandidatesViewShown(true);
            mIdiomMode = false;
            if (mCandidateView != null)
            {
            	mCandidateView.clearCandidateView();
            	mCandidateView.setSuggestions(null, false, false, false);
            }
            // Auto-correct is on whenever a Suggest exists.
            IMECommonOperator.setAutoCorrectOn(IMECommonOperator.getSuggest() != null);
            mInputView.setProximityCorrectionEnabled(true);
            IMECommonOperator.getSuggest().setCorrectionMode(IMECommonOperator.getCorrectionMode());
            // Prediction, set on at the start of this method, stays on only when the correction
            // mode is above 0; with mode 0 it ends off.
            IMECommonOperator.setPredictionOn(
                    IMECommonOperator.isPredictionOn() &&
                    IMECommonOperator.getCorrectionMode() > 0);

            // Runs after all resets, so the input type is applied to a clean state.
            IMECommonOperator.initialInputType(getIMEID(), mKeyboardSwitcher, attribute);
        }
	}

	/** Whether the text is one of the punctuation marks typed on the Zhuyin keyboards. */
	public static boolean isZhuYinPuctuation(String text)
	{
		// "，" gives true, "，。" gives false because it is two characters, and null gives false.
		return text != null && text.length() == 1 && ZHUYIN_PUNCTUATION.contains(text);
	}

	public static void commitTyped(InputConnection ic)
	{
		IMECommonOperator.commitTyped(ic, getIMEID());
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

    public static ZhuYinDictionary getUserDictionary() {
        return mUserDictionary;
    }

    public static InsertCodeMode getICM() {
        return mICM;
    }

    public static MultiType get12KEY() {
        return m12KEY;
    }

    public static boolean isIdiomMode() {
        return mIdiomMode;
    }

    public static void setIdiomMode(boolean mode) {
        mIdiomMode = mode;
    }

    /**
     * A tapped candidate is committed for the syllables it spells, one a character; the syllables
     * after them stay in the composing with their prediction and candidates.
     */
    public static void clickWord(CharSequence SelectedString, int SelectedIndex, boolean ShowingCompletions, CharSequence fristWord) {
        // The composing is read before the pick and clear below empty it.
        String code = IMECommonOperator.getComposing().toString();
        int end = 0;
        // A syllable ends at a tone-mark code. For "ㄋㄧˇㄏㄠˇ" with a one-character pick, the loop
        // stops at end 3, after the first ˇ, and "ㄏㄠˇ" stays. Composing text with too few tone
        // marks is consumed to its end.
        for (int syllables = 0; end < code.length() && syllables < SelectedString.length(); end++) {
            if ("_\u02ca\u02c7\u02cb\u02d9".indexOf(code.charAt(end)) >= 0)
                syllables++;
        }
        IMECommonOperator.pickSuggestionManually(SelectedIndex, SelectedString);
        IMECommonOperator.clearComposing();
        for (int i = end; i < code.length(); i++) {
            IMECommonOperator.getComposing().append(code.charAt(i));
            // The word composer is refilled along with the buffer, one key per character, so the
            // suggestions match the rest.
            IMECommonOperator.getWord().add(code.charAt(i), new int[] { code.charAt(i) });
        }
        BaseSlideOperator.setComposingCursorPosition(IMECommonOperator.getComposing().length());
        // Predicting stays on only while some composing is left.
        IMECommonOperator.setPredicting(IMECommonOperator.getComposing().length() > 0);
        IMECommonOperator.updateSuggestions();
        if (IMECommonOperator.getComposing().length() > 0) {
            // The prediction is converted the same way as in InsertCodeMode.
            String compo = belmero.IQ_GetPredictedSentence_SC(IMECommonOperator.getComposing().toString());
            IMECommonOperator.setComposingText(IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT ? belmero.IQ_GetCT2CSData_SC(compo) : compo, false);
        }
        IMECommonOperator.updateShiftKeyState(service.getCurrentInputEditorInfo());
    }

    public static void toggleTextToolbox() {
        mKeyboardSwitcher.toggleTextToolbox();
    }

    public static void onKey(int primaryCode, int[] keyCodes) {
        mKeyboardListener.onKey(primaryCode, keyCodes);
    }

	/**
	 * A hardware key of the standard Zhuyin PC layout gives its Bopomofo symbol or tone mark (S gives
	 * ㄋ, 3 gives ˇ); any other key, shifted ones and the numpad's too, is left as it is.
	 */
	public static int keyTransfer_QWERTY(int keyCode, KeyEvent event)
	{
		// NUM_LOCK is masked out before the key's character is read. The index into PC_KEYS
		// selects the character at the same place in ZHUYIN_KEYS.
		int index = KeyCodeMapping.PC_KEYS.indexOf(event.getUnicodeChar(event.getMetaState() & ~KeyEvent.META_NUM_LOCK_ON));
		// Set on every call, so the flag reflects the last key only.
		IMECommonOperator.setKeycodeTrans(index >= 0);
		// The mapped char widens to its int code; an unmapped key returns its own keyCode.
		return index >= 0 ? KeyCodeMapping.ZHUYIN_KEYS.charAt(index) : keyCode;
	}

    public static void onText(CharSequence text) {
        mKeyboardListener.onText(text);
    }

    public static void resetKeyboard(int mode) {
        // The shift state is refreshed after the keyboard is rebuilt.
        getKeyboardSwitcher().resetKeyboard(mode);
        IMECommonOperator.updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
    }
}
