/*
 * Routes every soft-keyboard key. onKey resets the delete run and gives text-toolbox keys to
 * TextToolBox. It handles function keys in place and sends the rest either to symbolsOperator or
 * down wordsOperator, sendIntoHandleLetter and handleCharacter, each a hook an IME may override.
 * Composing text, the word and the prediction flag live in IMECommonOperator and are shared with
 * the rest of the IME. This class keeps only the 12-key multi-tap state that carries from
 * sendIntoComposing to add12KeyWordComposor and sendFistLetterIsSymbol.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode;
import iqt.iqqi.inputmethod.Resource.Keycode.TextToolBox;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Key handling shared by the IMEs. onKey routes space and separators to symbolsOperator, other
 * characters to wordsOperator and the function keys to their handlers; each IME overrides the
 * steps it does differently.
 */
public abstract class BaseKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

	private static final String TAG = "===BaseKeyboardActionListener";

	protected InputMethodService mService;
	protected Handler mHandler;
	protected Base12KeyMultiType m12KEY;
	protected long m12KEYDelayTime = 1100L;
	protected boolean mVirtualKeyboardPress = true;
	/**
	 * Length of the current run of delete presses. Any other key in onKey sets it back to 0.
	 */
	protected int mDeleteCount = 0;
	protected boolean mEszetIsShifted = false;

	/**
	 * The code of the last 12-key press. A press counts as a repeat only when it has the same code
	 * within the multi-tap interval.
	 */
	private int mLast12KeyCode = 0;
	/**
	 * Set by sendIntoComposing and read by add12KeyWordComposor, so add12KeyWordComposor must run
	 * after sendIntoComposing for the same key.
	 */
	private boolean m12KeyTyped = false;
	private boolean m12KeyReplaced = false;
	private TextToolBox mTextToolBox;

	/**
	 * Service and handler are read from IMEServiceInfo once, here. Later changes there are not
	 * seen by this listener.
	 */
	public BaseKeyboardActionListener() {
		mService = IMEServiceInfo.getService();
		mHandler = IMEServiceInfo.getHandler();
		mTextToolBox = new TextToolBox(mService);
	}

	/** Template Method **/
	protected abstract void updateShiftKeyState(EditorInfo attr);

	protected abstract void switchInputMethod();

	protected abstract String getCurrentImeID();

	protected abstract int getCurrentIMENumber();

	protected abstract BaseKeyboardSwitcher getKeyboardSwitcher();

	/** False for the keys of a hardware keyboard (IMEKeyEvent); a soft key's press sets it true again. */
	public void setVirtualKeyboardPress(boolean virtual) {
		mVirtualKeyboardPress = virtual;
	}

	/** False while the keys are locked (a popup just closed, or the licence checks failed). */
	protected boolean isListenerEnable() {
		return CommonConfig.KEYBOARD_LISTENER_ENABLE;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG, "onKey() code= " + primaryCode);
		if (primaryCode != Keyboard.KEYCODE_DELETE)
			mDeleteCount = 0;
		// Toolbox keys are consumed before the switch, and the early return also skips the key
		// sound.
		if (BaseKeyboardSwitcher.isTextToolBox() && mTextToolBox.ckeckTextToolBoxKeycode(primaryCode)) {
			mTextToolBox.doTextToolBoxKeycode(primaryCode);
			return;
		}

		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			mDeleteCount++;
			handleBackspace();
			break;
		case Keyboard.KEYCODE_SHIFT:
			handleShift();
			break;
		case OnKeyFunctionCode.FUNC_12KEY_SHIFT_LOCK:
			lockShiftKey();
			break;
		case Keyboard.KEYCODE_MODE_CHANGE:
			// Composing is sent and cleared before the symbols flag flips. Shift is then
			// recomputed for the new panel, and caps lock is refreshed only when the result is the
			// plain alphabet panel.
			sendCompoTextAndClearAll();
			getKeyboardSwitcher().toggleSymbols();
			updateShiftKeyState(mService.getCurrentInputEditorInfo());
			if (BaseKeyboardSwitcher.isAlphabetMode())
				IMECommonOperator.updateCapsLockState();
			break;
		case OnKeyFunctionCode.FUNC_IME_SWITCH:
			sendCompoTextAndClearAll();
			switchInputMethod();
			break;
		case OnKeyFunctionCode.FUNC_IME_BACK:
			// resetKeyboard keeps the current mode, clears the symbol flags and returns the
			// keyboard type to normal.
			getKeyboardSwitcher().resetKeyboard(getKeyboardSwitcher().getImeOptions());
			break;
		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_STYLE_SWITCH:
			keyboardStyleSwitch();
			break;
		case OnKeyFunctionCode.FUNC_12KEY_SYMBOLS:
			switchTo12KeySymbolsKBD();
			break;
		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_WWW:
			onText("www.");
			break;
		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_COM:
			onText(".com");
			break;
		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_NET:
			onText(".net");
			break;
		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_EDU:
			onText(".edu");
			break;
		default:
			// Codes of 0 or below that are not function keys reach neither operator and only play
			// the sound.
			if (primaryCode == ' ' || IMECommonOperator.isWordSeparator(primaryCode)) {
				symbolsOperator(primaryCode);
			} else if (primaryCode > 0) {
				wordsOperator(primaryCode, keyCodes);
			}
			break;
		}
		// The sound plays only while a keyboard view with a keyboard is set.
		if (IMEServiceInfo.getKeyboardView() != null && IMEServiceInfo.getKeyboardView().getKeyboard() != null)
			IMECommonOperator.playSound(primaryCode);
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic == null)
			return;
		ic.beginBatchEdit();
		if (IMECommonOperator.isPredicting()) {
			commitTyped(ic);
		}
		ic.commitText(text, 1);
		ic.endBatchEdit();
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	/**
	 * A key of the soft keyboard; a new key stops the pending move of the field's cursor to the
	 * composing cursor.
	 */
	@Override
	public void onPress(int primaryCode) {
		// A hardware key may have set this false through setVirtualKeyboardPress; any soft-key
		// press sets it back.
		mVirtualKeyboardPress = true;
		BaseSlideOperator.resetComposingTimer();
	}

	/** Shortly after the key, the field's cursor goes where the key left the composing cursor. */
	@Override
	public void onRelease(int primaryCode) {
		BaseSlideOperator.startComposingTimer(primaryCode);
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	protected void symbolsOperator(int primaryCode) {
		handleSeparator(primaryCode);
	}

	protected void wordsOperator(int primaryCode, int[] keyCodes) {
		sendIntoHandleLetter(primaryCode, keyCodes);
	}

	protected void sendIntoHandleLetter(int primaryCode, int[] keyCodes) {
		handleCharacter(primaryCode, keyCodes);
	}

	/** Bookkeeping after an IME has put the character into composing or the editor. */
	protected void handleCharacter(int primaryCode, int[] keyCodes) {
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
		// The character goes to TextEntryState together with whether it separates words.
		TextEntryState.typedCharacter((char) primaryCode, IMECommonOperator.isWordSeparator(primaryCode));
	}

	/**
	 * Puts the character into composing and returns the new composing text. On a 12-key panel a
	 * press of the same key within the multi-tap interval replaces the last character by the next
	 * one of that key.
	 */
	protected String sendIntoComposing(int primaryCode, int[] keyCodes) {
		// Cleared first, so that every path not ending in a multi-tap leaves it false and
		// add12KeyWordComposor then returns false.
		m12KeyTyped = false;
		StringBuilder composing = IMECommonOperator.getComposing();
		if (KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel() && m12KEY != null) {
			// Example: key 50 gives composing "ab2". Pressed again within the interval,
			// MultiType_Input(50, "2") returns "@", which replaces the last character to give
			// "ab@". After the interval, or with an empty composing, the key's first character is
			// appended.
			boolean again = m12KEY.onTime() && primaryCode == mLast12KeyCode && composing.length() > 0;
			String text = m12KEY.MultiType_Input(primaryCode, again ? composing.substring(composing.length() - 1) : "");
			// Time and code are recorded even when no map matched, so the next press is compared
			// against this one.
			m12KEY.setStartTime(System.currentTimeMillis());
			mLast12KeyCode = primaryCode;
			// "_ERROR" means no map holds the code. The key then falls through to the ordinary
			// insertion at the slide cursor.
			if (!text.contains("_ERROR")) {
				if (again)
					composing.setCharAt(composing.length() - 1, text.charAt(0));
				else
					composing.append(text);
				// After a multi-tap the composing cursor always sits at the end of composing.
				BaseSlideOperator.setComposingCursorPosition(composing.length());
				m12KeyTyped = true;
				m12KeyReplaced = again;
				return composing.toString();
			}
		}
		BaseSlideOperator.addCharInsideComposing(primaryCode);
		return IMECommonOperator.getComposing().toString();
	}

	/** Updates the word for a multi-tap character; false when the last input was not one. */
	protected boolean add12KeyWordComposor(String composing, int[] keyCodes) {
		if (!m12KeyTyped || composing.length() == 0)
			return false;
		// For a replacement the word's last entry is dropped before the new one is added, so the
		// word keeps one entry per composing character.
		if (m12KeyReplaced && IMECommonOperator.getWord().size() > 0)
			IMECommonOperator.getWord().deleteLast();
		IMECommonOperator.getWord().add(composing.charAt(composing.length() - 1), keyCodes);
		return true;
	}

	/** A new word starts prediction with empty composing. */
	protected void resetPredict(int primaryCode) {
		// Only the switch into predicting clears composing and the word. A call while already
		// predicting leaves them as they are.
		if (IMECommonOperator.isPredictionOn() && !IMECommonOperator.isPredicting()) {
			IMECommonOperator.setPredicting(true);
			IMECommonOperator.getComposing().setLength(0);
			IMECommonOperator.getWord().reset();
		}
	}

	/**
	 * A symbol that alone starts the word is committed before a letter follows it, unless the same
	 * 12-key key is tapped again within the multi-tap interval to go on to its next character.
	 */
	protected void sendFistLetterIsSymbol(int primaryCode) {
		StringBuilder composing = IMECommonOperator.getComposing();
		// The same repeat test as sendIntoComposing, but without requiring composing to be
		// non-empty.
		boolean again = KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel() && m12KEY != null && m12KEY.onTime() && primaryCode == mLast12KeyCode;
		// Example: composing is "(" and 'a' is pressed. "(" is committed alone and prediction
		// starts again for the letter.
		if (!again && composing.length() == 1 && !Character.isLetterOrDigit(composing.charAt(0)) && Character.isLetterOrDigit(primaryCode)) {
			commitTyped(mService.getCurrentInputConnection());
			IMECommonOperator.setPredicting(true);
		}
	}

	/** Deletes the letter before the slide cursor, the last one when the cursor is at the end. */
	protected void handleBackspace() {
		StringBuilder composing = IMECommonOperator.getComposing();
		// Composing info is recorded before the slide cursor is reset, so the record still holds
		// the cursor the user left.
		BaseSlideOperator.recordComposingInfo();
		BaseSlideOperator.resetCursorPosition();
		if (composing.length() > 0) {
			// When the slide operator did not delete inside the word, the last character of
			// composing and the last entry of the word are dropped instead.
			if (!BaseSlideOperator.deleteCharInsideWordComposer()) {
				composing.deleteCharAt(composing.length() - 1);
				if (IMECommonOperator.getWord().size() > 0)
					IMECommonOperator.getWord().deleteLast();
			}
			// With sliding enabled, the composing cursor moves one place left of the slide
			// position after the deletion.
			if (IQQIConfig.Settings.KEYBOARD_SLID && BaseSlideOperator.getComposingCursorPosition() > 0)
				BaseSlideOperator.setComposingCursorPosition(BaseSlideOperator.getSlideComposingPosition() - 1);
			// An emptied composing ends prediction before the suggestions are refreshed.
			if (composing.length() == 0)
				IMECommonOperator.setPredicting(false);
			IMECommonOperator.updateSuggestions();
			IMECommonOperator.setComposingText(composing.toString(), false);
		} else {
			// With nothing composing, a real DEL key event goes to the field.
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
		}
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
		TextEntryState.backspace();
	}

	/**
	 * The typed word is committed, then the separator. Punctuation after an accepted word and its
	 * automatic space goes before that space.
	 */
	protected void handleSeparator(int primaryCode) {
		InputConnection ic = mService.getCurrentInputConnection();
		// The batch is opened only when a connection exists; commitTyped still receives a null
		// connection.
		if (ic != null)
			ic.beginBatchEdit();
		if (IMECommonOperator.isPredicting()) {
			commitTyped(ic);
		}
		mService.sendKeyChar((char) primaryCode);
		TextEntryState.typedCharacter((char) primaryCode, true);
		// The swap is never made for a newline.
		if (TextEntryState.getState() == 6 && primaryCode != '\n')
			swapPunctuationAndSpace();
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
		if (ic != null)
			ic.endBatchEdit();
	}

	/** Shift goes off, once, locked, off again. */
	protected void handleShift() {
		KeyboardViewFramework view = IMEServiceInfo.getKeyboardView();
		if (view == null || !(view.getKeyboard() instanceof KeyboardFramwork))
			return;
		KeyboardFramwork keyboard = (KeyboardFramwork) view.getKeyboard();
		// Each press walks the cycle: once goes to locked, and off goes to once. Locked goes to
		// off, because isShiftOff is false while locked, so shifted becomes false.
		if (keyboard.isShiftOn()) {
			lockShiftKey();
			return;
		}
		boolean shifted = keyboard.isShiftOff();
		// Caps lock is cleared both when shift turns on once and when it turns off.
		IMECommonOperator.setCapsLock(false);
		view.setShifted(shifted);
		setShiftIconState(shifted ? IMECommonOperator.ShiftOnce : IMECommonOperator.ShiftNotUse);
	}

	protected void lockShiftKey() {
		KeyboardViewFramework view = IMEServiceInfo.getKeyboardView();
		if (view == null)
			return;
		IMECommonOperator.setCapsLock(true);
		view.setShifted(true);
		setShiftIconState(IMECommonOperator.ShiftLock);
	}

	protected void setShiftIconState(int state) {
		KeyboardViewFramework view = IMEServiceInfo.getKeyboardView();
		if (view != null && view.getKeyboard() instanceof KeyboardFramwork) {
			((KeyboardFramwork) view.getKeyboard()).setShiftIconState(state);
			// The keys are redrawn so the new shift icon shows at once.
			view.invalidateAllKeys();
		}
	}

	/**
	 * The shifted letter; a one-shot shift goes off with it. The 12-key panel takes the case from
	 * its multi-tap map instead.
	 */
	protected int transToShiftCase(int primaryCode) {
		KeyboardViewFramework view = IMEServiceInfo.getKeyboardView();
		// On the 12-key panel, and whenever shift is off, the code comes back unchanged.
		if (view == null || !view.isShifted() || KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel())
			return primaryCode;
		// A one-shot shift turns off after this letter; a locked shift stays on.
		if (!((KeyboardFramwork) view.getKeyboard()).isShiftLocked()) {
			view.setShifted(false);
			setShiftIconState(IMECommonOperator.ShiftNotUse);
		}
		return Character.toUpperCase(primaryCode);
	}

	protected void keyboardStyleSwitch() {
	}

	protected void switchTo12KeySymbolsKBD() {
		getKeyboardSwitcher().toggle12KeySymbolsKBD();
	}

	/**
	 * Multi-tap straight into the field: a press of the same key within the interval replaces the
	 * character before the cursor by the next one of the key.
	 */
	protected void refreshSymbol_12KEY(int primaryCode) {
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic == null || m12KEY == null)
			return;
		// Unlike sendIntoComposing, a repeat here needs no composing text. The character before
		// the field's cursor is read instead.
		boolean again = m12KEY.onTime() && primaryCode == mLast12KeyCode;
		CharSequence before = again ? ic.getTextBeforeCursor(1, 0) : "";
		String text = m12KEY.MultiType_Input(primaryCode, before == null ? "" : before.toString());
		// Without a map the key's own character is committed and nothing is deleted. On a repeat,
		// the previous character is deleted before the next one is committed.
		if (text.contains("_ERROR")) {
			text = String.valueOf((char) primaryCode);
		} else if (again) {
			ic.deleteSurroundingText(1, 0);
		}
		ic.commitText(text, 1);
		m12KEY.setStartTime(System.currentTimeMillis());
		mLast12KeyCode = primaryCode;
	}

	protected void pickDefaultSuggestion() {
		if (IMECommonOperator.getBestWord() != null) {
			IMECommonOperator.pickSuggestion(IMECommonOperator.getBestWord());
		}
	}

	/** Undoes the last commit: the committed word becomes the composing text again. */
	protected void revertLastWord(boolean deleteChar) {
		InputConnection ic = mService.getCurrentInputConnection();
		StringBuilder composing = IMECommonOperator.getComposing();
		// Reverting needs prediction off and the committed word still held in composing; otherwise
		// it acts as a plain delete.
		if (!IMECommonOperator.isPredicting() && composing.length() > 0 && ic != null) {
			IMECommonOperator.setPredicting(true);
			ic.beginBatchEdit();
			// The character before the cursor is kept as the separator that was just reverted.
			IMECommonOperator.setJustRevertedSeparator(ic.getTextBeforeCursor(1, 0));
			if (deleteChar)
				ic.deleteSurroundingText(1, 0);
			// Up to the committed length is deleted before the cursor. If the first of those
			// characters is a word separator, it stays and one fewer is deleted.
			int toDelete = IMECommonOperator.getCommittedLength();
			CharSequence toTheLeft = ic.getTextBeforeCursor(toDelete, 0);
			if (toTheLeft != null && toTheLeft.length() > 0 && IMECommonOperator.isWordSeparator(toTheLeft.charAt(0)))
				toDelete--;
			ic.deleteSurroundingText(toDelete, 0);
			IMECommonOperator.setComposingText(composing.toString(), false);
			TextEntryState.backspace();
			ic.endBatchEdit();
			IMECommonOperator.updateSuggestions();
		} else {
			// Nothing to revert, so a DEL key goes to the field and the remembered separator is
			// cleared.
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
			IMECommonOperator.setJustRevertedSeparator(null);
		}
	}

	/** "word ." becomes "word. " when a sentence separator follows an automatic space. */
	protected void swapPunctuationAndSpace() {
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic == null)
			return;
		CharSequence lastTwo = ic.getTextBeforeCursor(2, 0);
		// Example: the field ends in "word ." and lastTwo is " .". Both are deleted and ". " is
		// committed, giving "word. ". Any other pair is left unchanged.
		if (lastTwo != null && lastTwo.length() == 2 && lastTwo.charAt(0) == ' '
				&& IMECommonOperator.isSentenceSeparator(lastTwo.charAt(1))) {
			ic.beginBatchEdit();
			ic.deleteSurroundingText(2, 0);
			ic.commitText(lastTwo.charAt(1) + " ", 1);
			ic.endBatchEdit();
		}
	}

	/** Password fields are not composed: the 12-key panel multi-taps straight into them. */
	protected boolean is12KeyPasswordField(int primaryCode) {
		if (KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel() && IMECommonOperator.isPasswordField()) {
			refreshSymbol_12KEY(primaryCode);
			return true;
		}
		return false;
	}

	/** A word as long as the composing may grow is sent, and the key starts the next one. */
	protected boolean autoSendIllegalLength(int primaryCode) {
		// Only a composing longer than DOMAIN_NAME_MAX_TEXTSIZE is sent. The result is always
		// false, so the caller goes on to handle the key.
		if (IMECommonOperator.getComposing().length() > IMECommonOperator.DOMAIN_NAME_MAX_TEXTSIZE)
			sendCompoTextAndClearAll();
		return false;
	}

	protected void sendCompoTextAndClearAll() {
		IMECommonOperator.sendCompoTextAndClearAll();
	}

	protected void commitTyped(InputConnection ic) {
		// The current IME id goes along with the connection, which may be null.
		IMECommonOperator.commitTyped(ic, getCurrentImeID());
	}
}
