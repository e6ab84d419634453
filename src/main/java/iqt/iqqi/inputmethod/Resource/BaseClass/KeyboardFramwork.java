/*
 * Extends the platform Keyboard. Every constructor calls set12KEYCodes so that a subclass can fill
 * _12KEY_Codes. The shift icon state runs next to Keyboard's own shifted flag and separates a
 * one-shot shift from a locked one. setHeight rescales the keys and getHeight reports the new
 * height. The static BaseKbdLayoutStyle is global: is12KeyPanel decides on every call whether the
 * action listener multi-taps, by checking the current IME id against the exception lists before
 * the configured layout.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import java.util.Locale;

/**
 * Base of every keyboard model. It keeps the shift icon state (0 off, 1 once, 2 locked, as
 * IMECommonOperator's ShiftNotUse/ShiftOnce/ShiftLock), the first letters of the 12-key keys and
 * the shared layout style.
 */
public abstract class KeyboardFramwork extends Keyboard {

	protected Context mContext;
	protected int[] _12KEY_Codes;
	private int mShiftIconState = IMECommonOperator.ShiftNotUse;
	private int mHeight = -1;

	public KeyboardFramwork(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		mContext = context;
		// set12KEYCodes runs inside the constructor, so a subclass override runs before that
		// subclass's own field initialisers.
		set12KEYCodes();
	}

	public KeyboardFramwork(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
		mContext = context;
		set12KEYCodes();
	}

	public KeyboardFramwork(Context context, int layoutTemplateResId, CharSequence characters, int columns,
			int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns, horizontalPadding);
		mContext = context;
		set12KEYCodes();
	}

	protected void set12KEYCodes() {
	}

	@Override
	protected Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
		// Every key parsed from XML becomes this class's Key.
		return new Key(res, parent, x, y, parser);
	}

	/** Shifting off also clears the icon state; shifting on from off shows a one-shot shift. */
	@Override
	public boolean setShifted(boolean shiftState) {
		// Example: from off, setShifted(true) shows once; from locked it stays locked.
		// setShifted(false) always returns the icon to off.
		if (!shiftState) {
			mShiftIconState = IMECommonOperator.ShiftNotUse;
		} else if (mShiftIconState == IMECommonOperator.ShiftNotUse) {
			mShiftIconState = IMECommonOperator.ShiftOnce;
		}
		return super.setShifted(shiftState);
	}

	/** Scales the rows' key heights so that the keyboard is height pixels tall. */
	public void setHeight(int height) {
		// Key edges are scaled from the current height. Example: total 200 and height 300, a key
		// at y 50 with height 50 gets top 75 and height 150 − 75 = 75. Scaling both edges keeps
		// adjacent rows touching despite integer rounding. A total of 0 throws.
		int total = getHeight();
		for (Keyboard.Key key : getKeys()) {
			int top = key.y * height / total;
			key.height = (key.y + key.height) * height / total - top;
			key.y = top;
		}
		// Later getHeight calls return this value, so a second setHeight scales from it rather
		// than from the layout's own height.
		mHeight = height;
	}

	@Override
	public int getHeight() {
		return mHeight < 0 ? super.getHeight() : mHeight;
	}

	public void setShiftIconState(int state) {
		mShiftIconState = state;
	}

	public boolean isShiftOff() {
		return mShiftIconState == IMECommonOperator.ShiftNotUse;
	}

	public boolean isShiftOn() {
		return mShiftIconState == IMECommonOperator.ShiftOnce;
	}

	public boolean isShiftLocked() {
		return mShiftIconState == IMECommonOperator.ShiftLock;
	}

	public void resetShiftKeyState() {
		mShiftIconState = IMECommonOperator.ShiftNotUse;
	}

	public void vibrate() {
		// Vibrates for 20 ms, only when vibration is both supported and switched on and a context
		// exists.
		if (IQQIConfig.Settings.SUPPORT_KEYBOARD_VIBRATE && IQQIConfig.Settings.KEYBOARD_VIBRATE && mContext != null) {
			Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(20);
			}
		}
	}

	public static class Key extends Keyboard.Key {

		public Key(Keyboard.Row parent) {
			super(parent);
		}

		public Key(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}
	}

	/**
	 * Layout style shared by all keyboards: 0 QWERTY, 1 12-key, out of TotalLayout. IMEs named in
	 * the exception lists always take the 12-key (1) or the full (0) layout.
	 */
	public static class BaseKbdLayoutStyle {
		public static int TotalLayout = IQQIConfig.Version.KEYBOARD_LAYOUT_STYLE_TOTAL_LAYOUT;
		public static int KbdLayout = IQQIConfig.Version.KEYBOARD_LAYOUT_STYLE;
		private static String[] m12KeyIME = new String[0];
		private static String[] m50KeyIME = new String[0];

		public static void setExceptionStyle(String[] twelveKeyIME, String[] fiftyKeyIME) {
			m12KeyIME = twelveKeyIME;
			m50KeyIME = fiftyKeyIME;
		}

		public static int getKbdLayout() {
			String id = IMECommonOperator.getKeyboardIMEID();
			// The 12-key list is checked first, so an IME id found in both lists gets the 12-key
			// layout.
			for (String ime : m12KeyIME) {
				if (ime.equals(id))
					return 1;
			}
			for (String ime : m50KeyIME) {
				if (ime.equals(id))
					return 0;
			}
			return KbdLayout;
		}

		public static void setKbdLayout(int layout) {
			KbdLayout = layout;
		}

		public static int getNextKbdLayout() {
			// Uses KbdLayout, not the exception lists. With TotalLayout 2, 0 gives 1 and 1 gives
			// 0.
			return (KbdLayout + 1) % TotalLayout;
		}

		public static boolean is12KeyPanel() {
			return getKbdLayout() == 1;
		}

		/** The letter keys of the 12-key panel on screen show their letters in capitals. */
		public static void _12KEY_ToUpperCase() {
			set12KeyLabels(true);
		}

		public static void _12KEY_ToLowerCase() {
			set12KeyLabels(false);
		}

		private static void set12KeyLabels(boolean upper) {
			KeyboardViewFramework view = IMEServiceInfo.getKeyboardView();
			if (!is12KeyPanel() || view == null || !(view.getKeyboard() instanceof KeyboardFramwork))
				return;
			KeyboardFramwork keyboard = (KeyboardFramwork) view.getKeyboard();
			for (Keyboard.Key key : keyboard.getKeys()) {
				// Only keys whose first code is one of _12KEY_Codes and that have a label change
				// case. Locale.US keeps the casing the same on every device locale.
				for (int i = 0; keyboard._12KEY_Codes != null && i < keyboard._12KEY_Codes.length; i++) {
					if (key.codes[0] == keyboard._12KEY_Codes[i] && key.label != null)
						key.label = upper ? key.label.toString().toUpperCase(Locale.US) : key.label.toString().toLowerCase(Locale.US);
				}
			}
			view.invalidateAllKeys();
		}
	}
}
