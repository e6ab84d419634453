package com.belmero.gptv.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.belmero.gptv.keyboard.feature.ExternalSkinInfo;
import com.belmero.gptv.keyboard.globalconfig.DevelopConfig;
import com.belmero.gptv.keyboard.globalconfig.IMEServiceCommonConfig;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import java.util.HashMap;
import java.util.Locale;

/**
 * Static controller of the running IME: the service hands its callbacks here. The live views are
 * kept in IMEServiceInfo.
 */
public class IMEController {
	private static InputMethodService mService;
	private static Handler mHandler;
	private static int mCurrentIMEIndex = 0;
	private static boolean mUserSwitchIME = false;
	private static boolean mDialogSwitch = false;
	private static boolean mClipboardChange = false;
	private static boolean mEssayIconState = false;
	private static boolean mFeatureBack = false;
	private static boolean mSelectedText = false;
	private static boolean mKeyListenerEnable = true;
	private static ExternalSkinInfo mExternalSkinInfo;

	public static void initialBasicInfo(Context context) {
		DevelopConfig.PackagePath = context.getApplicationInfo().dataDir;
		DevelopConfig.NativeLibPath = context.getApplicationInfo().nativeLibraryDir;
	}

	public static void init(InputMethodService service) {
		mService = service;
	}

	public static void onCreate(Handler handler) {
		mHandler = handler;
	}

	public static void updateSettings(HashMap<String, String> settings) {
		IMEServiceCommonConfig.updateSettings(mService, settings);
	}

	public static void initLocaleCustomSetting(Locale locale) {
	}

	public static View onCreateInputView() {
		return null;
	}

	public static View onCreateCandidatesView() {
		return null;
	}

	public static void onInitializeInterface() {
	}

	public static void onStartInput(EditorInfo attribute, boolean restarting) {
	}

	public static void onStartInputView(EditorInfo attribute, boolean restarting) {
	}

	public static void onStartHandwritingView(EditorInfo attribute, boolean restarting) {
	}

	public static void onFinishInput() {
	}

	public static void onFinishInputView(boolean finishingInput) {
	}

	public static void onConfigurationChanged(Configuration newConfig) {
	}

	public static void onDisplayCompletions(CompletionInfo[] completions) {
	}

	public static void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
	}

	public static void onWindowShown() {
	}

	public static void hideWindow() {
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
	}

	public static void resetKeyboard() {
	}

	public static void closeHousing() {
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
		return IQQIConfig.Version.IME_LIST[index];
	}

	public static int getEnIndex() {
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			if (IQQIConfig.Version.IME_LIST[i].equals("En"))
				return i;
		}
		return -1;
	}

	public static void switchTargetIme(String imeId) {
	}

	public static void switchToLanguageById(String imeId) {
	}

	public static void togglePhone(EditorInfo attribute, boolean restarting) {
	}

	public static void toggleEn(EditorInfo attribute, boolean restarting) {
	}

	public static void setUserSwitchIME(boolean userSwitch) {
		mUserSwitchIME = userSwitch;
	}

	public static void setDialogSwitch() {
		mDialogSwitch = true;
	}

	public static boolean isDialogSwitch() {
		return mDialogSwitch;
	}

	public static void setHWPrevious(int index) {
		IMECommonOperator.setHWPrevious(getIMEIDByIndex(index));
	}

	public static void setHandwritingIndex(int index) {
	}

	public static void setSeparate(boolean separate) {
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
		mKeyListenerEnable = enable;
	}

	public static void openGoogleVoice() {
	}

	public static void setExternalSkinInfo(ExternalSkinInfo skinInfo) {
		mExternalSkinInfo = skinInfo;
	}

	public static void checkHamiPassUser() {
	}

	public static String getBase64PublicKey() {
		switch (IQQIConfig.Functions.PRODUCT_TYPE_NAME) {
		case JAPANESE:
			return DevelopConfig.BASE_64_ENCODEED_PUBLIC_KEY_JAPANESE;
		case INTERNATIONAL:
			return DevelopConfig.BASE_64_ENCODEED_PUBLIC_KEY_INTERNATIONAL;
		default:
			return DevelopConfig.BASE_64_ENCODEED_PUBLIC_KEY;
		}
	}

	public static int CheckDate() {
		return 0;
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
