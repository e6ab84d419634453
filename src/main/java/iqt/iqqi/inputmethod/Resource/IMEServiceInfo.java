/*
 * Each component is kept in one static field with a plain setter and getter. There is no lifecycle
 * check. Every getter returns null until its setter has run and then returns the last value set,
 * even after that component is gone. The context and input connection are not stored here; they
 * are read through the stored service.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

/**
 * Static registry of the running service and of the views, switcher, listener and handler of the
 * IME on screen. The service and the IME controller fill it; everything else reads it.
 */
public class IMEServiceInfo {

	/**
	 * The context and input-connection getters depend on this field and return null, rather than
	 * throwing, while it is unset.
	 */
	private static InputMethodService mService;
	private static Handler mHandler;
	/**
	 * The switcher, listener, views and containers are set independently, so a caller may find a
	 * container registered while its view is still null, or the reverse.
	 */
	private static BaseKeyboardSwitcher mKeyboardSwitcher;
	private static KeyboardView.OnKeyboardActionListener mKeyboardActionListener;
	private static KeyboardViewContainerFramework mKeyboardViewContainer;
	private static KeyboardViewFramework mKeyboardView;
	private static CandidateViewContainerFramework mCandidateViewContainer;
	private static CandidateViewFramework mCandidateView;

	public static void setIMEService(InputMethodService service) {
		mService = service;
	}

	public static InputMethodService getService() {
		return mService;
	}

	public static Context getApplicationContext() {
		return mService == null ? null : mService.getApplicationContext();
	}

	/**
	 * The connection is asked of the service on every call, never cached, so it follows whichever
	 * editor is bound now; the service itself can return null when no editor is bound.
	 */
	public static InputConnection getCurrentInputConnection() {
		return mService == null ? null : mService.getCurrentInputConnection();
	}

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	public static Handler getHandler() {
		return mHandler;
	}

	public static void setKeyboardSwitcher(BaseKeyboardSwitcher switcher) {
		mKeyboardSwitcher = switcher;
	}

	public static BaseKeyboardSwitcher getKeyboardSwitcher() {
		return mKeyboardSwitcher;
	}

	public static void setKeyboardActionListener(KeyboardView.OnKeyboardActionListener listener) {
		mKeyboardActionListener = listener;
	}

	public static KeyboardView.OnKeyboardActionListener getKeyboardActionListener() {
		return mKeyboardActionListener;
	}

	public static void setKeyboardViewContainer(KeyboardViewContainerFramework container) {
		mKeyboardViewContainer = container;
	}

	public static KeyboardViewContainerFramework getKeyboardViewContainer() {
		return mKeyboardViewContainer;
	}

	public static void setKeyboardView(KeyboardViewFramework view) {
		mKeyboardView = view;
	}

	public static KeyboardViewFramework getKeyboardView() {
		return mKeyboardView;
	}

	public static void setCandidateViewContainer(CandidateViewContainerFramework container) {
		mCandidateViewContainer = container;
	}

	public static CandidateViewContainerFramework getCandidateViewContainer() {
		return mCandidateViewContainer;
	}

	public static void setCandidateView(CandidateViewFramework view) {
		mCandidateView = view;
	}

	public static CandidateViewFramework getCandidateView() {
		return mCandidateView;
	}
}
