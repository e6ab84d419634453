/*
 * Keeps the state that says which panel is up. The keyboard type and the symbols flag are static,
 * so every switcher shares them, and static queries such as isTextToolBox in onKey read them
 * without an instance. Mode, IME options, page and the 12-key symbols flag belong to the instance.
 * setKeyboardMode puts all of this back to the normal letter panel, and resetKeyboard does that
 * again with new options. The base methods only flip flags; an IME's switcher loads the layouts.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.inputmethodservice.InputMethodService;

/**
 * Chooses the keyboard an IME shows. The keyboard type says which panel is up (normal keys,
 * symbols, text toolbox, essay, phone, hackathon or voice); each IME's switcher loads its own
 * layouts.
 */
public class BaseKeyboardSwitcher {

	public static final int KEYBOARD_NOMAL = 0;
	public static final int KEYBOARD_SYMBOL = 1;
	public static final int KEYBOARD_TEXTBOX = 2;
	public static final int KEYBOARD_ESSAY = 3;
	public static final int KEYBOARD_PHONE = 4;
	public static final int KEYBOARD_HACKATHON = 5;
	public static final int KEYBOARD_VOICE = 6;

	/**
	 * Static, so a type set by one switcher is seen by every other switcher and by the static
	 * queries.
	 */
	private static int mKeyboardType = KEYBOARD_NOMAL;
	protected static boolean mIsSymbols = false;

	protected InputMethodService mService;
	protected KeyboardViewFramework mInputView;
	protected int mMode = 1;
	protected int mImeOptions;
	protected int mKBDPage = 0;
	protected boolean mIs12KeySymbols = false;

	public BaseKeyboardSwitcher() {
	}

	public BaseKeyboardSwitcher(InputMethodService service) {
		mService = service;
	}

	public static int getKeyboardType() {
		return mKeyboardType;
	}

	public static void setKeyboardType(int type) {
		mKeyboardType = type;
	}

	public static boolean isSymbolKeyboard() {
		return mIsSymbols;
	}

	public static boolean isAlphabetMode() {
		// Alphabet mode needs both conditions: symbols off and the type normal. The text toolbox
		// with symbols off is still not alphabet.
		return !mIsSymbols && mKeyboardType == KEYBOARD_NOMAL;
	}

	public static boolean isTextToolBox() {
		return mKeyboardType == KEYBOARD_TEXTBOX;
	}

	public void setInputView(KeyboardViewFramework inputView) {
		mInputView = inputView;
	}

	public void setKeyboardMode(int mode, int imeOptions) {
		mMode = mode;
		mImeOptions = imeOptions;
		// A mode change always lands on the letter panel of the normal type, with both symbol
		// flags off.
		mIsSymbols = false;
		mIs12KeySymbols = false;
		setKeyboardType(KEYBOARD_NOMAL);
	}

	public void resetKeyboard(int imeOptions) {
		setKeyboardMode(mMode, imeOptions);
	}

	public int getImeOptions() {
		return mImeOptions;
	}

	public void clearKeyboards() {
	}

	public void toggleSymbols() {
		// Each call flips the flag, so two calls return to the starting panel.
		mIsSymbols = !mIsSymbols;
	}

	public boolean isMultiPage() {
		return false;
	}

	public void setKBDPage(int page) {
		mKBDPage = page;
	}

	public int getKBDPage() {
		return mKBDPage;
	}

	public void toggleIME() {
		// Switching IME or 12-key layout drops both symbol panels but keeps the keyboard type.
		mIsSymbols = false;
		mIs12KeySymbols = false;
	}

	public void toggle12Keyboard() {
		mIsSymbols = false;
		mIs12KeySymbols = false;
	}

	public void toggle12KeySymbolsKBD() {
		mIs12KeySymbols = !mIs12KeySymbols;
	}

	public boolean is12KeySymbolsKBD() {
		return mIs12KeySymbols;
	}
}
