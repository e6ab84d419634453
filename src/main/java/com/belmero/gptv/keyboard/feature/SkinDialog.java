/*
 * Builds a single-choice dialog listing every SkinStyle, with the current skin checked, and acts
 * on the choice in its click listener. The opening context is kept in a static field that
 * getSkinDialogContext reads, so code running after the dialog closes can still reach whoever
 * opened it.
 */
package com.belmero.gptv.keyboard.feature;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;

import com.belmero.gptv.keyboard.DialogController;
import com.belmero.gptv.keyboard.IMEView.SkinResource;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/**
 * The skin chooser, shown at once over the keyboard or the activity that opens it. A picked skin
 * is stored through SkinResource.commitSkinValue and a running keyboard is reskinned (handler
 * message 10); an image skin is cut first. The custom image skin, when an activity opened the
 * chooser, opens the picture picker instead and is stored once its picture is cropped.
 */
public class SkinDialog {

	/**
	 * Static and overwritten by each new chooser, so it holds only the latest opener.
	 */
	private static Context mContext;

	public SkinDialog(Context context) {
		mContext = context;
		// The instance is discarded; only what its constructor does with the context is needed
		// here.
		new SkinResource(context);
		final CommonConfig.SkinStyle[] skins = CommonConfig.SkinStyle.values();
		String[] names = new String[skins.length];
		int current = 0;
		for (int i = 0; i < skins.length; i++) {
			names[i] = skins[i].name();
			// The checked row is the skin whose value equals the stored setting. If none matches,
			// the first row stays checked.
			if (skins[i].value() == IQQIConfig.Settings.KEYBOARD_SKIN_VALUE)
				current = i;
		}
		AlertDialog dialog = DialogController.getDialogBuilder(mContext, 2).setTitle(R.string.iqqi_setting_skin_title)
				.setSingleChoiceItems(names, current, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface chooser, int which) {
						chooser.dismiss();
						// USER_IMAGE opened from an activity calls setConfigurationMode, with 1
						// for landscape and 0 otherwise, and stores nothing yet. Opened from the
						// service, it is stored like any other skin.
						if (skins[which] == CommonConfig.SkinStyle.USER_IMAGE && mContext instanceof Activity) {
							SkinResource.setConfigurationMode(mContext.getResources().getConfiguration().orientation
									== Configuration.ORIENTATION_LANDSCAPE ? 1 : 0, (Activity) mContext);
							return;
						}
						SkinResource.commitSkinValue(String.valueOf(skins[which].value()));
						// Only skins whose value type is SPECIAL_BACKGROUND are cut, and the cut
						// runs after the value is committed.
						if (CommonConfig.SkinStyle.valueType(skins[which]) == CommonConfig.SkinStyle.SPECIAL_BACKGROUND)
							SkinResource.cutSpecialBackground();
						// Without a handler the skin is only stored.
						if (IMEServiceInfo.getHandler() != null)
							IMEServiceInfo.getHandler().sendEmptyMessage(10);
					}
				}).create();
		// A non-activity context has no activity window, so the dialog's window is set up with
		// mode 1 before it is shown.
		if (!(mContext instanceof Activity))
			DialogController.setDialogWindow(dialog, 1);
		dialog.show();
	}

	/** The context that opened the chooser last, the keyboard's service before any did. */
	public static Context getSkinDialogContext() {
		return mContext != null ? mContext : IMEServiceInfo.getService();
	}
}
