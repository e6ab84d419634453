/*
 * Builds AlertDialogs from the IME service and opens system and settings screens. The service has
 * no activity window, so setDialogWindow and showConfirmDialog borrow the window token of the
 * keyboard or of a given view. Every dialog is registered with IMECommonOperator.addResourceDialog
 * before it shows. initial must run first, because the methods without a Context argument use the
 * stored one.
 */
package com.belmero.gptv.keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belmero.gptv.keyboard.feature.IMEEnableFeature;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.JavaReflect;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static dialogs and screens opened from the IME window.
 */
public class DialogController {
	/**
	 * Set by initial; the static methods without a Context argument fail with a null context until
	 * it is.
	 */
	private static Context mContext;
	/**
	 * Kept so that showMessage can hand back a dialog that is still showing.
	 */
	private static AlertDialog mExpiredDialog, mDeviceModelDialog;

	/**
	 * Inputs for showConfirmDialog. Null listeners keep the buttons' default dismissal, and a null
	 * positiveText falls back to the OK string.
	 */
	public static class ConfirmParam {
		public View parent;
		public String title;
		public String message;
		public String positiveText;
		public View.OnClickListener positiveClick;
		public View.OnClickListener negativeClick;
	}

	public static void initial(Context context) {
		mContext = context;
	}

	public static AlertDialog.Builder getDialogBuilder(Context context, int theme) {
		return new AlertDialog.Builder(context, theme);
	}

	/**
	 * Shows a dialog of the IME: over the keyboard's window while it is up, closed with the
	 * resource dialogs (Back, hide).
	 */
	public static void setDialogWindow(AlertDialog dialog, int mode) {
		View keyboard = IMEServiceInfo.getKeyboardView();
		// Without an attached keyboard window no token is set, and the dialog keeps its default
		// window type.
		if (keyboard != null && keyboard.getWindowToken() != null) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.token = keyboard.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			dialog.getWindow().setAttributes(lp);
		}
		IMECommonOperator.addResourceDialog(dialog);
		dialog.show();
	}

	/**
	 * A dialog with the param's title, message and buttons; a given click listener runs instead of
	 * the button's own dismissal and closes it through IMECommonOperator.closeResourceDialog().
	 * Outside an activity the dialog is attached to the parent view's window.
	 */
	public static void showConfirmDialog(Context context, ConfirmParam param) {
		AlertDialog dialog = getDialogBuilder(context, 0).setTitle(param.title).setMessage(param.message)
				.setPositiveButton(param.positiveText != null ? param.positiveText : context.getString(R.string.iqqi_general_ok), null)
				.setNegativeButton(android.R.string.cancel, null).create();
		// An Activity context has its own token; any other context borrows the parent view's
		// token, but only if that view is attached.
		if (!(context instanceof Activity) && param.parent != null && param.parent.getWindowToken() != null) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.token = param.parent.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			dialog.getWindow().setAttributes(lp);
		}
		IMECommonOperator.addResourceDialog(dialog);
		dialog.show();
		// getButton returns the buttons only once the dialog has been shown, so the listeners are
		// installed after show().
		if (param.positiveClick != null)
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(param.positiveClick);
		if (param.negativeClick != null)
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(param.negativeClick);
	}

	public static void openInputMethodService() {
		((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
	}

	/** The system's input method settings, where this keyboard is enabled. */
	public static void openIQQIInputMethodService() {
		// Starting an activity from a non-Activity context, such as the service, requires
		// FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public static void showSettingsActivity() {
		Intent intent = new Intent(mContext, SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/** The enabled IMEs by their keyboard language, the current one checked; a tap switches to it. */
	public static void showIQQILanguageSwitch() {
		// indexes maps each row of the list to its IME index, because rows skip disabled IMEs and
		// the two numberings differ.
		final List<Integer> indexes = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			if (IMEEnableFeature.isIMEEnable(i)) {
				indexes.add(i);
				names.add(getKeyboardLanguage(IMEController.getIMEIDByIndex(i)));
			}
		}
		// The checked row is the current IME's row; if the current IME is not enabled, indexOf
		// gives -1 and no row is checked. With IMEs 0 and 2 enabled and 2 current, row 1 is
		// checked, and tapping it switches to index 2.
		AlertDialog dialog = getDialogBuilder(mContext, 2).setTitle(R.string.iqqi_ime_switch_title)
				.setSingleChoiceItems(names.toArray(new String[names.size()]), indexes.indexOf(IMEController.getCurrentIMEIndex()),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								d.dismiss();
								// Pending composing text is sent and cleared before the IME
								// changes.
								IMECommonOperator.sendCompoTextAndClearAll();
								IMEController.switchToLanguageById(IMEEnableFeature.getIMEIDByLanguageID(indexes.get(which)));
							}
						}).create();
		setDialogWindow(dialog, 1);
		dialog.show();
	}

	private static String getKeyboardLanguage(String imeId) {
		try {
			// Asks the IME's facade class for its language name by reflection. Any failure, such
			// as a missing class or method, shows the raw id instead.
			return (String) JavaReflect.invokeStaticMethod("iqt.iqqi.inputmethod." + imeId + "." + imeId, "getKeyboardLanguage",
					new Class<?>[0], new Object[0]);
		} catch (Exception e) {
			return imeId;
		}
	}

	/** How the insert-code (補音) key of the Zhuyin keyboard is used. */
	public static void showInstructionOfICM() {
		AlertDialog dialog = getDialogBuilder(mContext, 2).setTitle(R.string.iqqi_icm_instruction_title)
				.setMessage(R.string.iqqi_icm_instruction_message).setPositiveButton(R.string.iqqi_general_ok, null).create();
		setDialogWindow(dialog, 1);
		dialog.show();
	}

	public static boolean isEXPImproveShow() {
		return false;
	}

	public static void showStartKeySymbolTableDialog() {
	}

	public static void showPoundKeyImeMenuDialog() {
	}

	public static void showExpiredMessage() {
		mExpiredDialog = showMessage(mExpiredDialog, R.string.iqqi_expired_message);
	}

	public static void showDeviceModelErrorMessage() {
		mDeviceModelDialog = showMessage(mDeviceModelDialog, R.string.iqqi_device_model_error_message);
	}

	/** Shows the message over the IME window, unless its dialog is showing already. */
	private static AlertDialog showMessage(AlertDialog dialog, int message) {
		// Returning the dialog that is showing keeps repeated calls from stacking copies; the
		// caller stores whichever dialog comes back.
		if (dialog != null && dialog.isShowing()) {
			return dialog;
		}
		dialog = getDialogBuilder(mContext, 2).setMessage(message).setPositiveButton(R.string.iqqi_general_ok, null).create();
		setDialogWindow(dialog, 1);
		dialog.show();
		return dialog;
	}

	/** Tells that no voice recognition service is installed. */
	public static void showErrorVoiceSearchDialog() {
		AlertDialog dialog = getDialogBuilder(mContext, 2).setTitle(R.string.iqqi_voice_error_title)
				.setMessage(R.string.iqqi_voice_error_message).setPositiveButton(R.string.iqqi_general_ok, null).create();
		setDialogWindow(dialog, 1);
		dialog.show();
	}
}
