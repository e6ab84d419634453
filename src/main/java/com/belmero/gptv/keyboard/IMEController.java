/*
 * Keeps the static state of the running IME, chiefly the index of the current entry in
 * IQQIConfig.Version.IME_LIST, and forwards the service's lifecycle callbacks to that IME through
 * IMEInterface. initialBasicInfo and init must run before onCreate, which hands every IME the
 * service, package path and handler. View creation builds shared keyboard and candidate frameworks
 * and lets every IME attach to them. Input start, finish and switching then address only the
 * current IME, whose id is published through IMECommonOperator.
 */
package com.belmero.gptv.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belmero.gptv.keyboard.IMEView.BaseCandidateView;
import com.belmero.gptv.keyboard.IMEView.BaseCandidateViewContainer;
import com.belmero.gptv.keyboard.IMEView.BaseKeyboardView;
import com.belmero.gptv.keyboard.feature.ExternalSkinInfo;
import com.belmero.gptv.keyboard.feature.IMEEnableFeature;
import com.belmero.gptv.keyboard.globalconfig.DevelopConfig;
import com.belmero.gptv.keyboard.globalconfig.IMEServiceCommonConfig;
import com.belmero.gptv.keyboard.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Static controller of the running IME: the service hands its callbacks here. The live views are
 * kept in IMEServiceInfo.
 */
public class IMEController {
	/**
	 * Set by init; every method that touches the service or builds views needs it first.
	 */
	private static InputMethodService mService;
	private static Handler mHandler;
	/**
	 * An index into IQQIConfig.Version.IME_LIST that is never range-checked here; getIMEIDByIndex
	 * throws on a bad one.
	 */
	private static int mCurrentIMEIndex = 0;
	private static boolean mUserSwitchIME = false;
	/**
	 * Set by setDialogSwitch and cleared by the next isDialogSwitch read.
	 */
	private static boolean mDialogSwitch = false;
	private static boolean mClipboardChange = false;
	private static boolean mEssayIconState = false;
	private static boolean mFeatureBack = false;
	private static boolean mSelectedText = false;
	private static ExternalSkinInfo mExternalSkinInfo;

	public static void initialBasicInfo(Context context) {
		// DevelopConfig.PackagePath must be filled before onCreate, which passes it to every IME.
		DevelopConfig.PackagePath = context.getApplicationInfo().dataDir;
		DevelopConfig.NativeLibPath = context.getApplicationInfo().nativeLibraryDir;
	}

	public static void init(InputMethodService service) {
		// googleAnalytics may be empty, and only its first entry is used.
		mService = service;
		if (DevelopConfig.googleAnalytics.length > 0)
			IMECommonOperator.setGoogleAnalyticsFramework(DevelopConfig.googleAnalytics[0]);
	}

	/** Creates every IME of the product's list. */
	public static void onCreate(Handler handler) {
		mHandler = handler;
		// Every IME in the list is created here, not only the current one.
		for (String imeId : IQQIConfig.Version.IME_LIST)
			IMEInterface.onCreate(imeId, mService, DevelopConfig.PackagePath, handler);
	}

	/** The IMEs of the list, the current one last, so that its keyboard is the one left on the views. */
	private static List<String> currentLast() {
		// With the list En, PinYin, ZhuYin and index 0, the order is PinYin, ZhuYin, En. Every
		// entry equal to the current id is skipped, so that id appears exactly once.
		List<String> ids = new ArrayList<String>();
		for (String imeId : IQQIConfig.Version.IME_LIST)
			if (!imeId.equals(getIMEIDByIndex(mCurrentIMEIndex)))
				ids.add(imeId);
		ids.add(getIMEIDByIndex(mCurrentIMEIndex));
		return ids;
	}

	/** Marks the current IME as the one started and as the keyboard's. */
	private static String startCurrentIME() {
		// Publishes the current id to IMECommonOperator before each start; the keyboard id is
		// rewritten only when it differs.
		String imeId = getIMEIDByIndex(mCurrentIMEIndex);
		IMECommonOperator.setCurrentIMEID(imeId);
		if (!imeId.equals(IMECommonOperator.getKeyboardIMEID()))
			IMECommonOperator.setKeyboardIMEID(imeId);
		return imeId;
	}

	public static void updateSettings(HashMap<String, String> settings) {
		IMEServiceCommonConfig.updateSettings(mService, settings);
	}

	public static void initLocaleCustomSetting(Locale locale) {
	}

	public static View onCreateInputView() {
		// The view and its container are stored in IMEServiceInfo before any IME is called, so
		// getKeyboardView already works during those calls.
		KeyboardViewContainerFramework container = new KeyboardViewContainerFramework(mService);
		BaseKeyboardView view = new BaseKeyboardView(mService, null);
		container.addView(view);
		IMEServiceInfo.setKeyboardViewContainer(container);
		IMEServiceInfo.setKeyboardView(view);
		// Each call overwrites the previous result, so only the current IME's return counts; if it
		// returns null, the bare container is used.
		View inputView = null;
		for (String imeId : currentLast())
			inputView = IMEInterface.onCreateInputView(imeId, container, view);
		return inputView != null ? inputView : container;
	}

	public static View onCreateCandidatesView() {
		BaseCandidateViewContainer container = new BaseCandidateViewContainer(mService, null);
		BaseCandidateView view = new BaseCandidateView(mService, null);
		container.addView(view);
		IMEServiceInfo.setCandidateViewContainer(container);
		IMEServiceInfo.setCandidateView(view);
		// Same rule as for the input view: the current IME's result, or the container if that is
		// null.
		View candidatesView = null;
		for (String imeId : currentLast())
			candidatesView = IMEInterface.onCreateCandidatesView(imeId, container, view);
		return candidatesView != null ? candidatesView : container;
	}

	public static void onInitializeInterface() {
	}

	public static void onStartInput(EditorInfo attribute, boolean restarting) {
		IMEInterface.onStartInput(startCurrentIME(), attribute, restarting);
	}

	public static void onStartInputView(EditorInfo attribute, boolean restarting) {
		// IMEEnableFeature is initialized and its libraries are checked on every view start,
		// before the current IME runs.
		IMEEnableFeature.init(mService);
		IMEEnableFeature.checkIQQILibs();
		// A restart brings the keyboard back, as the feature panels' close branches expect.
		if (getKeyboardView() != null)
			getKeyboardView().setVisibility(View.VISIBLE);
		// startCurrentIME runs again here, so the published id matches the current index even if
		// the index changed since onStartInput.
		IMEInterface.onStartInputView(startCurrentIME(), attribute, restarting);
		// Since Android 12 the candidates area takes the candidates' visibility only when the
		// extract frame is updated, so it is updated once the IME has shown or hidden them.
		mService.setExtractViewShown(false);
		mService.setExtractViewShown(true);
	}

	public static void onStartHandwritingView(EditorInfo attribute, boolean restarting) {
	}

	/** The field is left: its composing and candidates go, its panels close, and the keyboard closes its popups. */
	public static void onFinishInput() {
		IMEFeatureSwitcher.closeAllFeature();
		IMECommonOperator.clearComposing();
		IMECommonOperator.setPredicting(false);
		if (getCandidateView() != null)
			getCandidateView().clearCandidateView();
		if (getKeyboardView() != null)
			getKeyboardView().closing();
	}

	public static void onFinishInputView(boolean finishingInput) {
		// Uses the id published by the last start rather than the index, so it reaches the IME
		// that was actually started.
		IMEInterface.onFinishInputView(getCurrentIMEID(), finishingInput);
	}

	/** The typed word is committed and the settings that hang on the orientation are read again. */
	public static void onConfigurationChanged(Configuration newConfig) {
		IMECommonOperator.sendCompoTextAndClearAll();
		updateSettings(SettingProvider.getInstance(mService).getHashMap());
	}

	/** The editor's completions fill the candidate bar when completions are on. */
	public static void onDisplayCompletions(CompletionInfo[] completions) {
		if (!IMECommonOperator.isCompletionOn() || getCandidateView() == null)
			return;
		List<CharSequence> words = new ArrayList<CharSequence>();
		// A null array and null entries are skipped, so the bar gets a possibly empty list instead
		// of failing.
		for (int i = 0; completions != null && i < completions.length; i++) {
			if (completions[i] != null)
				words.add(completions[i].getText());
		}
		getCandidateView().setSuggestions(words, true, false, false);
	}

	public static void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
		IMECommonOperator.setUpdateSelectionParams(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
	}

	public static void onWindowShown() {
	}

	public static void hideWindow() {
		IMEInterface.hideWindow(getCurrentIMEID());
	}

	public static KeyboardViewContainerFramework getInputViewContainer() {
		return IMEServiceInfo.getKeyboardViewContainer();
	}

	public static CandidateViewContainerFramework getCandidateViewContainer() {
		return IMEServiceInfo.getCandidateViewContainer();
	}

	public static KeyboardViewFramework getKeyboardView() {
		return IMEServiceInfo.getKeyboardView();
	}

	public static CandidateViewFramework getCandidateView() {
		return IMEServiceInfo.getCandidateView();
	}

	public static void closeCandidateViewContainer() {
		mService.setCandidatesViewShown(false);
	}

	public static void resetKeyboard() {
		EditorInfo attribute = mService.getCurrentInputEditorInfo();
		// Without an editor the IME gets imeOptions 0.
		IMEInterface.resetKeyboard(getCurrentIMEID(), attribute != null ? attribute.imeOptions : 0);
	}

	public static void closeHousing() {
		// The cast holds for containers made by onCreateCandidatesView, which always creates a
		// BaseCandidateViewContainer.
		if (getCandidateViewContainer() != null)
			((BaseCandidateViewContainer) getCandidateViewContainer()).closeHousing();
	}

	public static int getCurrentIMEIndex() {
		return mCurrentIMEIndex;
	}

	public static void setCurrentIMEIndex(int index) {
		mCurrentIMEIndex = index;
	}

	public static String getCurrentIMEID() {
		return IMECommonOperator.getCurrentIMEID();
	}

	public static String getIMEIDByIndex(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside the list.
		return IQQIConfig.Version.IME_LIST[index];
	}

	public static int getEnIndex() {
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			if (IQQIConfig.Version.IME_LIST[i].equals("En"))
				return i;
		}
		// -1 when the list has no "En" entry.
		return -1;
	}

	public static void switchTargetIme(String imeId) {
	}

	/** Makes the IME with this id the current one, and starts it at once when the keyboard is up. */
	public static void switchToLanguageById(String imeId) {
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			// Matches against the id each facade reports, which falls back to the list entry; an
			// unknown id changes nothing.
			if (IMEInterface.getIMEID(getIMEIDByIndex(i)).equals(imeId)) {
				mCurrentIMEIndex = i;
				// While the keyboard is showing, both start callbacks rerun with restarting true;
				// otherwise the new index takes effect at the next onStartInput.
				if (mService != null && mService.isInputViewShown()) {
					onStartInput(mService.getCurrentInputEditorInfo(), true);
					onStartInputView(mService.getCurrentInputEditorInfo(), true);
				}
				return;
			}
		}
	}

	public static void togglePhone(EditorInfo attribute, boolean restarting) {
	}

	/** IQ://switchtoen/: En becomes the current IME. */
	public static void toggleEn(EditorInfo attribute, boolean restarting) {
		switchToLanguageById("En");
	}

	public static void setUserSwitchIME(boolean userSwitch) {
		mUserSwitchIME = userSwitch;
	}

	public static void setDialogSwitch() {
		mDialogSwitch = true;
	}

	/** One switch request at a time: a -555 message marks only the switch it sends. */
	public static boolean isDialogSwitch() {
		// Reading clears the flag, so a second call returns false until setDialogSwitch runs
		// again.
		boolean dialogSwitch = mDialogSwitch;
		mDialogSwitch = false;
		return dialogSwitch;
	}

	public static void setHWPrevious(int index) {
		IMECommonOperator.setHWPrevious(getIMEIDByIndex(index));
	}

	public static void setHandwritingIndex(int index) {
	}

	public static void setSeparate(boolean separate) {
		// Writes the global config flag directly, which every IME shares.
		IQQIConfig.Settings.KEYBOARD_SEPARATED = separate;
	}

	public static void setClipboardChange(boolean change) {
		mClipboardChange = change;
	}

	public static void setEssayIconState(boolean state) {
		mEssayIconState = state;
	}

	public static boolean isStoreEssayMode() {
		return mEssayIconState;
	}

	public static boolean isFeatureBack() {
		return mFeatureBack;
	}

	public static void setFeatureBack(boolean back) {
		mFeatureBack = back;
	}

	public static void setSelectedText(boolean selected) {
		mSelectedText = selected;
	}

	public static void setKeyListenerEnable(boolean enable) {
		CommonConfig.KEYBOARD_LISTENER_ENABLE = enable;
	}

	/** Switches to Google's voice typing when it is enabled, else tells that there is no voice search. */
	public static void openGoogleVoice() {
		// Only an enabled input method can be switched to, so the search goes through
		// getEnabledInputMethodList, and the first match from that package wins.
		InputMethodManager imm = (InputMethodManager) mService.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
			if ("com.google.android.googlequicksearchbox".equals(info.getPackageName())) {
				mService.switchInputMethod(info.getId());
				return;
			}
		}
		DialogController.showErrorVoiceSearchDialog();
	}

	public static void setExternalSkinInfo(ExternalSkinInfo skinInfo) {
		mExternalSkinInfo = skinInfo;
	}

	public static void checkHamiPassUser() {
	}

	public static String getBase64PublicKey() {
		// Product types other than JAPANESE and INTERNATIONAL get the default key.
		switch (IQQIConfig.Functions.PRODUCT_TYPE_NAME) {
		case JAPANESE:
			return DevelopConfig.BASE_64_ENCODEED_PUBLIC_KEY_JAPANESE;
		case INTERNATIONAL:
			return DevelopConfig.BASE_64_ENCODEED_PUBLIC_KEY_INTERNATIONAL;
		default:
			return DevelopConfig.BASE_64_ENCODEED_PUBLIC_KEY;
		}
	}

	/** 0 once today is past the last day the product may be used, 1 until then. */
	public static int CheckDate() {
		// Locale.US keeps the digits ASCII, and fixed-width yyyyMMdd strings compare in the same
		// order as the days they name, so AVAILABLE_DATE must use this format. An equal date gives
		// 1, so the last day is still allowed.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		return today.compareTo(IQQIConfig.Version.AVAILABLE_DATE) > 0 ? 0 : 1;
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
