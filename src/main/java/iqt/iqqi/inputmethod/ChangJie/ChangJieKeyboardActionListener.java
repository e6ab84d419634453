/*
 * Overrides steps of the base listener for Cangjie. onKey catches the fast-Cangjie key,
 * symbolsOperator takes space, wordsOperator separates radicals from other characters, and
 * handleCharacter builds the composing before the base step runs. The other overrides give the
 * base class the Cangjie facade's id, number, switcher and editor info.
 */
package iqt.iqqi.inputmethod.ChangJie;

import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.ChangJie.config.ChangJieConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Key handling for the Cangjie keyboard. Radicals build the code in composing, up to five (two in
 * fast Cangjie), and the engine's characters for the code fill the candidate bar; space commits the
 * first one. Any other character commits the composing and is typed as it is.
 */
public class ChangJieKeyboardActionListener extends BaseKeyboardActionListener {

	private static final String TAG = "===ChangJieKeyboardActionListener";
	/**
	 * Key characters accepted as radicals; any other character commits the composing and is typed
	 * through.
	 */
	private static final String RADICALS = "日月金木水火土竹戈十大中一弓人心手口尸廿山女田難卜Z";

	public ChangJieKeyboardActionListener() {
		super();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG, "onKey() code= " + primaryCode);
		// A disabled listener drops every key, including the fast-Cangjie key.
		if (!isListenerEnable())
			return;
		// The fast-Cangjie key passes the current candidate container and view to
		// ChangJie.init_before_switch and never reaches the base handler.
		if (primaryCode == OnKeyFunctionCode.FUNC_FASTCJ)
			ChangJie.init_before_switch(ChangJie.getCandidateViewContainer(), ChangJie.getCandidateView());
		else
			super.onKey(primaryCode, keyCodes);
	}

	/** Space with candidates commits the first; the rest as the base does. */
	@Override
	protected void symbolsOperator(int primaryCode) {
		// A missing candidate view counts as having no candidate, so space then falls through to
		// the base.
		String first = ChangJie.getCandidateView() == null ? "" : ChangJie.getCandidateView().getFirstCandidate();
		// Space commits only while there is composing and a first candidate, which serves both as
		// the selection at index 0 and as the first word.
		if (primaryCode == ' ' && IMECommonOperator.getComposing().length() > 0 && first.length() > 0)
			ChangJie.clickWord(first, 0, false, first);
		else
			super.symbolsOperator(primaryCode);
	}

	@Override
	protected void wordsOperator(int primaryCode, int[] keyCodes) {
		// A non-radical first commits the composing so that the typed code is not lost, then sends
		// the character as it is.
		if (RADICALS.indexOf(primaryCode) < 0) {
			sendCompoTextAndClearAll();
			mService.sendKeyChar((char) primaryCode);
		} else if (IMECommonOperator.getComposing().length() < (KeyCodeMapping.IS_CHANGJIE_FAST ? 2 : 5)) {
			sendIntoHandleLetter(primaryCode, keyCodes);
		}
	}

	@Override
	protected void handleCharacter(int primaryCode, int[] keyCodes) {
		// Composing and cursor information are recorded before the new character changes them.
		BaseSlideOperator.recordComposingInfo();
		BaseSlideOperator.resetCursorPosition();
		resetPredict(primaryCode);
		// While predicting, the character goes into the composing and the word composer, the
		// candidates refresh and the composing text is shown; otherwise it goes straight to the
		// editor.
		if (IMECommonOperator.isPredicting()) {
			sendIntoComposing(primaryCode, keyCodes);
			BaseSlideOperator.addCharInsideWordComposer(primaryCode, keyCodes);
			IMECommonOperator.updateSuggestions();
			IMECommonOperator.setComposingText(IMECommonOperator.getComposing().toString(), false);
		} else {
			mService.sendKeyChar((char) primaryCode);
		}
		// The base step runs after the Cangjie handling in both branches.
		super.handleCharacter(primaryCode, keyCodes);
	}

	/** Template Method **/
	@Override
	protected void updateShiftKeyState(EditorInfo attr) {
		IMECommonOperator.updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	@Override
	protected void switchInputMethod() {
		// The target puts this IME's id after the circular-switch prefix.
		mService.switchInputMethod("IQ://circularswitch/" + ChangJieConfig.ID);
	}

	@Override
	protected String getCurrentImeID() {
		return ChangJie.getIMEID();
	}

	@Override
	protected int getCurrentIMENumber() {
		return ChangJie.getIMENumber();
	}

	@Override
	protected BaseKeyboardSwitcher getKeyboardSwitcher() {
		return ChangJie.getKeyboardSwitcher();
	}
}
