/*
 * Calls IME code only by reflection. invoke loads the facade class by name on every call, picks a
 * public static method whose name and argument types fit, and runs it. The typed wrappers turn a
 * null result, whether from a skip or a void method, into a neutral default such as the given id,
 * key code, 0 or false.
 */
package com.belmero.gptv.keyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Dispatches a call by IME id to the static facade of that IME, iqt.iqqi.inputmethod.<ID>.<ID>.
 * An IME whose facade is absent or lacks the method is skipped.
 */
public class IMEInterface {
	private static final String TAG = IMEInterface.class.getSimpleName();

	private static Object invoke(String imeId, String name, Object... args) {
		// No lookup is tried for a null or empty id, and the result is null as for any skip.
		if (imeId == null || imeId.length() == 0)
			return null;
		try {
			Class<?> facade = Class.forName("iqt.iqqi.inputmethod." + imeId + "." + imeId);
			// getMethods lists public methods, inherited ones included, in no set order, so which
			// of several fitting overloads gets chosen is not fixed.
			for (Method m : facade.getMethods()) {
				if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && accepts(m.getParameterTypes(), args))
					return m.invoke(null, args);
			}
			iqlog.i(TAG, imeId + " has no " + name);
		} catch (ClassNotFoundException e) {
			iqlog.i(TAG, "No IME " + imeId);
		} catch (IllegalAccessException e) {
			iqlog.i(TAG, imeId + "." + name + " IllegalAccessException");
		} catch (InvocationTargetException e) {
			// Unchecked exceptions thrown by the IME itself pass through unchanged; only checked
			// causes are logged and turned into null.
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			iqlog.i(TAG, imeId + "." + name + " " + e.getCause());
		}
		return null;
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			// A primitive parameter type is replaced by its wrapper by reading element 0 of a
			// one-element array, which boxes the default value. int gives Integer, so an autoboxed
			// int argument fits; no widening applies, so an Integer does not fit a long.
			Class<?> type = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
			// A null argument fits any reference parameter but never a primitive one.
			if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i]))
				return false;
		}
		return true;
	}

	public static String getIMEID(String imeId) {
		Object id = invoke(imeId, "getIMEID");
		// Falls back to the list id when the facade is missing or returns null.
		return id != null ? id.toString() : imeId;
	}

	public static void onCreate(String imeId, InputMethodService service, String packagePath, Handler handler) {
		// Argument order must match the facade's parameter order, since accepts compares position
		// by position.
		invoke(imeId, "onCreate", service, packagePath, handler);
	}

	public static View onCreateInputView(String imeId, KeyboardViewContainerFramework container, KeyboardViewFramework view) {
		return (View) invoke(imeId, "onCreateInputView", container, view);
	}

	public static View onCreateCandidatesView(String imeId, CandidateViewContainerFramework container, CandidateViewFramework view) {
		return (View) invoke(imeId, "onCreateCandidatesView", container, view);
	}

	public static void onFinishInputView(String imeId, boolean finishingInput) {
		invoke(imeId, "onFinishInputView", finishingInput);
	}

	public static void resetKeyboard(String imeId, int imeOptions) {
		invoke(imeId, "resetKeyboard", imeOptions);
	}

	public static void clickWord(String imeId, CharSequence word, int index, boolean showingCompletions, CharSequence firstWord) {
		invoke(imeId, "clickWord", word, index, showingCompletions, firstWord);
	}

	/** The number of learned words the IME forgot, 0 when it keeps none. */
	public static int deleteLearnedWord(String imeId, CharSequence word, int index) {
		Object deleted = invoke(imeId, "deleteLearnedWord", word, index);
		return deleted != null ? (Integer) deleted : 0;
	}

	/** True when the IME handled the long press of the key. */
	public static boolean onLongPress(String imeId, Keyboard.Key key) {
		// A null or non-Boolean result counts as not handled.
		return Boolean.TRUE.equals(invoke(imeId, "onLongPress", key));
	}

	/** The IME's key code for a hardware key; IMECommonOperator.isKeycodeTrans() says if it mapped it. */
	public static int keyTransfer_QWERTY(String imeId, int keyCode, KeyEvent event) {
		Object code = invoke(imeId, "keyTransfer_QWERTY", keyCode, event);
		// An IME that is missing or lacks the method leaves the key code as it came.
		return code != null ? (Integer) code : keyCode;
	}

	public static void hideWindow(String imeId) {
		invoke(imeId, "hideWindow");
	}

	public static void toggleTextToolbox(String imeId) {
		invoke(imeId, "toggleTextToolbox");
	}

	public static void onStartInput(String imeId, EditorInfo attribute, boolean restarting) {
		invoke(imeId, "onStartInput", attribute, restarting);
	}

	public static void onStartInputView(String imeId, EditorInfo attribute, boolean restarting) {
		invoke(imeId, "onStartInputView", attribute, restarting);
	}

	public static void onShowInputRequested(String imeId, int flags, boolean configChange) {
		invoke(imeId, "onShowInputRequested", flags, configChange);
	}

	public static void onText(String imeId, String text) {
		invoke(imeId, "onText", text);
	}

	public static void onKey(String imeId, int primaryCode, int[] keyCodes) {
		invoke(imeId, "onKey", primaryCode, keyCodes);
	}
}
