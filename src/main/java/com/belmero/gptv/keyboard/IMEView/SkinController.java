/*
 * Applies the current skin to the live keyboard view, the candidate bar and the key preview. The
 * constructor stores the context in a static field and loads SkinResource. refreshSoftKeyboardSkin
 * reads that context, so an instance must be built before it runs. setSkinBackground picks the
 * drawable by skin style. The key background and text colour are private fields of the platform
 * KeyboardView, so they are written by reflection.
 */
package com.belmero.gptv.keyboard.IMEView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PreviewPopupWindow;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.lang.reflect.Field;

/**
 * Applies the current skin to the keyboard, candidate (part 1) and handwriting (part 2) views and
 * to the key preview. A new instance loads SkinResource for the skin setting.
 */
public class SkinController {
	private static final String TAG = "SkinController";
	/**
	 * Static and shared by all the static methods below; only the constructor sets it.
	 */
	private static Context mContext;

	public SkinController(Context context) {
		mContext = context;
		new SkinResource(context);
	}

	/**
	 * Gives the live views the loaded skin. An image skin whose pieces are not stored yet is cut
	 * first.
	 */
	public static void refreshSoftKeyboardSkin() {
		iqlog.i(TAG, "refreshSoftKeyboardSkin() skin= " + IQQIConfig.Settings.KEYBOARD_SKIN_VALUE);
		// Image-skin pieces are cut before any background below reads them.
		SkinResource.checkSpecialBackground();
		KeyboardViewFramework keyboardView = IMEServiceInfo.getKeyboardView();
		if (keyboardView != null) {
			setSkinBackground(keyboardView, SkinResource.SKIN_KEYBOARD_FULL);
			// If the reflection fails, it is logged and the old key background stays.
			setKeyboardViewField(keyboardView, "mKeyBackground", mContext.getResources().getDrawable(CommonConfig.SKIN_KEY_BACKGROUND));
			// The view takes the key text colour on its next draw.
			IMECommonOperator.setKeyboardInvalidate(true);
			keyboardView.invalidateAllKeys();
		}
		CandidateViewContainerFramework candidate = IMEServiceInfo.getCandidateViewContainer();
		if (candidate != null) {
			// Found by the id that BaseCandidateViewContainer sets in its constructor.
			setSkinBackground(candidate.findViewById(R.id.service_candidate_parent), SkinResource.SKIN_CANDIDATE);
			((BaseCandidateViewContainer) candidate).refreshFuctionButtonColor();
		}
		PreviewPopupWindow.setPreviewBackground(CommonConfig.SKIN_KEY_BACKGROUND);
		PreviewPopupWindow.setTextColor(SettingProvider.getInstance(mContext).getNormalTextColor());
		// Clears SkinResource's change flag only after every part has been updated.
		SkinResource.setSkinChange(false);
	}

	/**
	 * Sets the skin's background for one part (a SkinResource part constant) on the view: the cut
	 * piece of an image skin, the gradient of the colour skin, else the skin's keyboard background.
	 * The candidate part of an image skin is covered with the skin's candidate mask colour.
	 */
	public static void setSkinBackground(View view, int part) {
		CommonConfig.SkinStyle skin = CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE);
		if (CommonConfig.SkinStyle.valueType(skin) == CommonConfig.SkinStyle.SPECIAL_BACKGROUND) {
			Drawable piece = SkinResource.getSpecialBackground(part);
			// With a mask colour other than 0, the colour is layered over the piece, so the piece
			// still shows beneath it.
			if (part == SkinResource.SKIN_CANDIDATE && SkinResource.getCandidateMaskColor() != 0)
				piece = new LayerDrawable(new Drawable[] { piece, new ColorDrawable(SkinResource.getCandidateMaskColor()) });
			view.setBackgroundDrawable(piece);
		} else if (skin == CommonConfig.SkinStyle.USER_COLOR) {
			view.setBackgroundDrawable(SkinResource.getColorBackground(part));
		} else {
			// Any style other than an image skin or USER_COLOR uses the skin's keyboard background
			// resource.
			view.setBackgroundResource(SkinResource.getNomalBackaground());
		}
	}

	/** Draws the key labels in the colour the user chose, the skin's when none is chosen. */
	public static void setKeyTextColor(KeyboardView view) {
		// The colour comes from SettingProvider, and the field is written by reflection, as for
		// the key background.
		setKeyboardViewField(view, "mKeyTextColor", SettingProvider.getInstance(view.getContext()).getNormalTextColor());
		// Redraws the keys so the new colour shows.
		view.invalidateAllKeys();
	}

	/** The platform KeyboardView keeps its key style in private fields, as PopupKeyboard sets them. */
	private static void setKeyboardViewField(KeyboardView view, String name, Object value) {
		try {
			// Looks the field up on KeyboardView itself, so a name found only on a subclass fails.
			Field field = KeyboardView.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(view, value);
		} catch (Exception e) {
			iqlog.i(TAG, "setKeyboardViewField " + name + ": " + e);
		}
	}
}
