/*
 * Builds the keyboard's skin as static state: per-style colors and backgrounds, gradient
 * backgrounds from the user's custom color settings, and image skins cut into slices for the
 * candidate bar and keyboard regions. Construction stores the context and runs initSkinStyle,
 * which picks values from the stored skin setting and pushes some of them into CommonConfig.
 * cutSpecialBackground starts a task that decodes the portrait and landscape source images off the
 * main thread, cuts six slices from each and fills the drawable caches. On the main thread it then
 * refreshes the visible candidate bar and starts a second task that writes the slices to a skin
 * folder. getSpecialBackground serves from the caches and reloads a missing entry from those
 * files. Every static method that touches resources, preferences or files uses mContext, so a
 * SkinResource must be built before any of them is called.
 */
package com.belmero.gptv.keyboard.IMEView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.feature.SkinDialog;
import com.belmero.gptv.keyboard.feature.assistant.AssistantDialog;
import com.belmero.gptv.keyboard.globalconfig.DevelopConfig;
import com.belmero.gptv.keyboard.globalconfig.IMEServiceCommonConfig;
import com.belmero.gptv.keyboard.preference.ListPreferenceItem;
import com.belmero.gptv.keyboard.preference.SettingProvider;
import com.belmero.gptv.keyboard.preference.SplitImageActivity;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import iqt.iqqi.inputmethod.Resource.CustomProgressDialog;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.Helper.Network;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * All state is static and shared by every instance; building an instance only replaces the context
 * and reruns the style setup.
 */
public class SkinResource {

	private static final String TAG = "SkinResource";
	/**
	 * Context from the most recent construction; used by nearly every static method below, so it
	 * must be set before those run.
	 */
	private static Context mContext;

	/**
	 * Stop-count codes stored under the custom color count setting and read by getColorBackground:
	 * one, two or three gradient stops.
	 */
	public final static int SKIN_COLOR_SINGLECOLOR = 1;
	public final static int SKIN_COLOR_BICOLOR = 2;
	public final static int SKIN_COLOR_TRICOLOR = 3;
	/**
	 * Gradient angle codes stored under the custom color angle setting; getColorOrientation maps 0
	 * to TOP_BOTTOM, 1 to TL_BR, 2 to LEFT_RIGHT and 3 to BL_TR.
	 */
	public final static int SKIN_COLOR_ANGLE_0 = 0;
	public final static int SKIN_COLOR_ANGLE_45 = 1;
	public final static int SKIN_COLOR_ANGLE_90 = 2;
	public final static int SKIN_COLOR_ANGLE_135 = 3;
	/**
	 * Part indexes for getSpecialBackground. Each one indexes SKIN_PORTRIAT_BLOCK and
	 * SKIN_LANDSCAPE_BLOCK, and through the shared position also the cut kind in SKIN_BLOCK. So
	 * SKIN_CANDIDATE (1) gets the CANDIDATE_MARK slice and SKIN_KEYBOARD_FULL (4) gets the default
	 * slice.
	 */
	public final static int SKIN_FULL = 0;
	public final static int SKIN_CANDIDATE = 1;
	public final static int SKIN_CENTER = 2;
	public final static int SKIN_KEYBOARD_ROW = 3;
	public final static int SKIN_KEYBOARD_FULL = 4;
	public final static int SKIN_KEYBOARD_ROW_CENTER=5;

	/**
	 * Slice kinds for cutBitmap; the values 0 to 5 are also array positions, matching the part
	 * indexes above one for one.
	 */
	private static final int CANDIDATE_TOUCH = 0;
	private static final int CANDIDATE_MARK = 1;
	private static final int CANDIDATE_NUMBER = 2;
	private static final int CANDIDATE_FIRST = 3;
	private static final int CANDIDATE_NOMAL = 4;
	private static final int CANDIDATE_SEARCHTYPING = 5;

	/**
	 * File-name suffixes for the saved slices. storeBackgroundAsync and readBackground both prefix
	 * them with the package name and a dot, so renaming one stops files saved earlier from being
	 * found.
	 */
	private static final String PORTRIAT_FULL = "portrait";
	private static final String PORTRIAT_CANDIDATE = "portraitCandidate";
	private static final String PORTRIAT_CENTER = "portraitKeyBoard";
	private static final String PORTRIAT_KEYBOARD_ROW = "portraitKeyBoardShort";
	private static final String PORTRIAT_KEYBOARD_FULL = "portraitFull";
	private static final String PORTRIAT_KEYBOARD_ROW_CENTER = "portraitRowCenter";
	private static final String LANDSCAPE_FULL = "landscape";
	private static final String LANDSCAPE_CANDIDATE = "landscapeCandidate";
	private static final String LANDSCAPE_CENTER = "landscapeKeyBoard";
	private static final String LANDSCAPE_KEYBOARD_ROW = "landscapeKeyBoardShort";
	private static final String LANDSCAPE_KEYBOARD_FULL = "landscapeFull";
	private static final String LANDSCAPE_KEYBOARD_CENTER = "landscapeRowCenter";

	/**
	 * Orientation selectors for setConfigurationMode, each turned into its own picker request code
	 * so onSkinActivityResult knows which orientation the chosen image is for.
	 */
	private static final int SKIN_PORTRIAT = 0;
	private static final int SKIN_LANDSCAPE = 1;
	private static final int REQUESR_CODE_IMAGE_MODE_POTRAIT = 10;
	private static final int REQUESR_CODE_IMAGE_MODE_LANDSCAPE = 11;

	/**
	 * Style values written by initSkinStyle; they keep these initial values until a SkinResource
	 * is built.
	 */
	private static int mTextColorNormal = 0;
	private static int mTextColorFunc = 0;
	private static int mKeyBackgroundResource = 0;
	/**
	 * Declared as Object, but the code shown stores only Integer resource ids here. It stays null
	 * until a style sets it. Styles that do not assign it keep whatever an earlier style left.
	 */
	private static Object mKeyboardBackgroundResource;
	private static boolean mCandidateIconWhite = false;
	private static int mCandidateMaskColor = 0;
	/**
	 * Holds a color for some styles and an R.xml resource id for others, so a caller of
	 * getPopupBackground must know the active style to tell which it got.
	 */
	private static int mPopupBackground = Color.argb(180, 0, 0, 0);
	private static int mHousingColor = Color.argb(150, 225, 225, 225);
	/**
	 * Six candidate text colors, passed in index order to CommonConfig.setSkinWordColor; every
	 * branch of initSkinStyle writes all six.
	 */
	private static int[] mCandidateColor = new int[6];

	/**
	 * Raised by commitSkinValue, set either way by setSkinChange, and reported by isSkinChange.
	 */
	private static boolean mIsSkinChange = false;

	public final static int TEXT_COLOR_NORMAL = 0;
	public final static int TEXT_COLOR_FUNCTION = 1;

	/**
	 * Cut kinds in array order. The loops in both tasks walk this with index i and pair
	 * SKIN_BLOCK[i] with the file name at position i in the two name arrays.
	 */
	private static final int[] SKIN_BLOCK = new int[] { CANDIDATE_TOUCH,
			CANDIDATE_MARK, CANDIDATE_NUMBER, CANDIDATE_FIRST,
			CANDIDATE_NOMAL, CANDIDATE_SEARCHTYPING, };

	private static final String[] SKIN_PORTRIAT_BLOCK = new String[] {
			PORTRIAT_FULL, PORTRIAT_CANDIDATE, PORTRIAT_CENTER,
			PORTRIAT_KEYBOARD_ROW, PORTRIAT_KEYBOARD_FULL,
			PORTRIAT_KEYBOARD_ROW_CENTER
	};

	private static final String[] SKIN_LANDSCAPE_BLOCK = new String[] {
			LANDSCAPE_FULL, LANDSCAPE_CANDIDATE, LANDSCAPE_CENTER,
			LANDSCAPE_KEYBOARD_ROW, LANDSCAPE_KEYBOARD_FULL,
			LANDSCAPE_KEYBOARD_CENTER
	};

	/**
	 * Cut bitmaps kept from the cut task for the store task, which writes them to disk. The Result
	 * arrays hold drawables made from the same bitmaps and serve as the cache for
	 * getSpecialBackground.
	 */
	private static Bitmap[] mSkinPortriatTemp = new Bitmap[SKIN_BLOCK.length];
	private static Bitmap[] mSkinLandscapTemp = new Bitmap[SKIN_BLOCK.length];
	private static Drawable[] mSkinPortriatResult = new Drawable[SKIN_BLOCK.length];
	private static Drawable[] mSkinLandscapResult = new Drawable[SKIN_BLOCK.length];

	/**
	 * Skin setting saved before an image pick, written back when the pick or crop is cancelled.
	 */
	private static String mOriginalSkin;

	private static int mLabelTextSize = 0;

	private static int mTextColorMode = 0;

	private static CustomProgressDialog mSkinProgress;

	/**
	 * One cut task and one store task are tracked at a time; starting a new one cancels a running
	 * one first.
	 */
	private static cutBackgroundAsync mCutBackgroundAsync;
	private static storeBackgroundAsync mStoreBackgroundAsync;

	/**
	 * Each construction replaces the shared context and rewrites all style fields;
	 * commitCustomSkinValue relies on this to reload the style.
	 */
	public SkinResource(Context context) {
		mContext = context;
		initSkinStyle();
	}

	/**
	 * Chooses one style from the stored skin setting. It writes text colors, key and keyboard
	 * backgrounds, popup background, housing color, candidate mask and the six candidate colors.
	 * The two customization flags may then override part of that, and last a subset is published
	 * to CommonConfig. The overrides must sit between the switch and the publishing, or they would
	 * not reach CommonConfig.
	 */
	private void initSkinStyle() {
		// Only the USER_IMAGE and USER_COLOR branches use this, to take the key background from
		// the list entry picked in settings.
		ListPreferenceItem mPreferItem = new ListPreferenceItem(mContext);
		// valueOf turns the stored setting into a style; any style without its own case takes the
		// default branch.
		switch (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE)) {
		case CUSTOMIZE:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_customize;
			mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_color_white);
			mTextColorNormal = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color_customize);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_customize;
			mPopupBackground = R.xml.iqqi_key_background_customize;
			mHousingColor = Color.argb(150, 225, 225, 225);
			mCandidateColor[0] = Color.argb(255, 134, 130, 130);
			mCandidateColor[1] = Color.argb(255, 134, 130, 130);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 255);
			mCandidateColor[4] = Color.argb(255, 0, 0, 0);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case USER_IMAGE:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			// The index comes from the current setting; the lookup assumes it lies inside the item
			// array.
			mKeyBackgroundResource = mPreferItem.getSkinKeyItemValue()[mPreferItem.getCurrentSkinKeyValue()];
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 135, 180, 0);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 180, 35);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case USER_COLOR:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = mPreferItem.getSkinKeyItemValue()[mPreferItem.getCurrentSkinKeyValue()];
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case GRAY:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_gray;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_gray;
			// Popup background is the key background resource id here, not a color.
			mPopupBackground = mKeyBackgroundResource;
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case HALLOWEEN:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_transparent_shadow;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 165, 210, 0);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case TAIPEI_101:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_transparent_shadow;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;

		case IOS_PINK:
			mCandidateIconWhite = false;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_ios_pink;
			mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_pink_nomal);
			mTextColorNormal = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_pink_function_highlight);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_ios_pink;
			// Popup background takes the keyboard background id; the cast unboxes the Integer just
			// stored.
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150, 30, 30, 30);
			mCandidateColor[0] = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_pink_nomal_highlight);	
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 100, 70, 80);
			mCandidateColor[4] = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_pink_function_highlight);	
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case IOS_PURPLE:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_ios_purple;
			mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_purple_nomal);
			mTextColorNormal = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_purple_function_highlight);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_ios_purple;
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150, 30, 30, 30);
			mCandidateColor[0] = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_purple_nomal_highlight);	
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 96, 74, 96);
			mCandidateColor[4] = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_purple_function_highlight);	
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case IOS_BLUE:
			mCandidateIconWhite = false;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_ios_blue;
			mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_blue_nomal);
			mTextColorNormal = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_blue_function_highlight);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_ios_blue;
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150, 30, 30, 30);
			mCandidateColor[0] = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_blue_nomal_highlight);	
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 30, 110, 135);
			mCandidateColor[4] = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_blue_function_highlight);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case IOS_GRAY:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_ios_gray;
			mTextColorFunc = mTextColorNormal = android.graphics.Color.WHITE;
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_ios_gray;
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_gray_nomal_highlight);	
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 102, 99, 103);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case IOS_DEEP_BLUE:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_ios_deep_blue;
			mTextColorFunc = mTextColorNormal = android.graphics.Color.WHITE;
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_ios_deep_blue;
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = mContext.getResources().getColor(
					R.color.iqqi_skin_background_ios_deep_blue_nomal_highlight);	
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = android.graphics.Color.WHITE;
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
			
		case PINK:
			mCandidateIconWhite = false;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_pink;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_pink;
			mPopupBackground = mKeyBackgroundResource;
			mHousingColor = Color.argb(150, 30, 30, 30);
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 0, 0, 0);
			mCandidateColor[5] = Color.argb(255, 255, 0, 0);
			break;
		case BLUE:
			mCandidateIconWhite = false;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_blue;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_blue;
			mPopupBackground = mKeyBackgroundResource;
			mHousingColor = Color.argb(150, 30, 30, 30);
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 0, 0, 0);
			mCandidateColor[5] = Color.argb(255, 255, 0, 0);
			break;
			
		case PURPLE:
			mCandidateIconWhite = false;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_purple;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_purple;
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 0, 0, 0);
			mCandidateColor[5] = Color.argb(255, 0, 0, 255);
			break;
		case XIAOMI:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_xiaomi;
			mTextColorNormal = mContext.getResources().getColor(
					R.color.iqqi_keyboard_xiaomi_key_text_color);
			mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_xiaomi;
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150, 225, 225, 225);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 231, 231, 231);
			mCandidateColor[4] = Color.argb(255, 231,231,231);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case PEACOCK:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_peacock;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_peacock;
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150, 225, 225, 225);
			mCandidateColor[0] = Color.argb(255, 127, 197, 149);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 76, 73, 72);
			mCandidateColor[4] = Color.argb(255,76, 73, 72);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case AWFUL:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_halloween;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_awful;
			mPopupBackground = mKeyBackgroundResource;
			mHousingColor = Color.argb(150, 225, 225, 225);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case COWBOY:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_cowboy;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_cowboy;
			mPopupBackground = mKeyBackgroundResource;
			mHousingColor = Color.argb(150, 225, 225, 225);
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255,255,0,0);
			mCandidateColor[3] = Color.argb(255,255,255,0);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255,255,255,0);
			break;
		case MIDDLE_EASTERN:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_transparent_shadow;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,30,30,30);
			mCandidateColor[0] = Color.argb(255, 135, 180, 0);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 180, 35);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case ANDROID_L:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_android_l;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_androidl;
			mPopupBackground = mKeyBackgroundResource;
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255,255,128,64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 128,203,196);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case LENOVO:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_lenovo;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_lenovo_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_gray;
			mPopupBackground = (Integer) mKeyboardBackgroundResource;
			mHousingColor = Color.argb(150, 225, 225, 225);
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 255, 255);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case HACKATHON:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_hackathon;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_hackathon;
			mPopupBackground = mKeyBackgroundResource;
			mHousingColor = Color.argb(150, 225, 225, 225);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255,255,255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case DREAMPINK:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_transparent_gray;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_dreampink;
			mPopupBackground = R.xml.iqqi_keyboard_background_dreampink;
			mHousingColor = Color.argb(150, 30, 30, 30);
			mCandidateColor[0] = Color.argb(255, 240, 30, 100);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case SEABLUE:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_transparent_white;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_seablue;
			mPopupBackground = R.xml.iqqi_keyboard_background_seablue;
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 135, 180, 0);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 192, 41);
			mCandidateColor[4] = Color.argb(255,255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case LIGHTNINGPURPLE:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_transparent_gray;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_lightningpurple;
			mPopupBackground = R.xml.iqqi_keyboard_background_lightningpurple;
			mHousingColor = Color.argb(150, 30, 30, 30);
			mCandidateColor[0] = Color.argb(255, 240, 30, 100);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255,255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case FESTIVITYRED:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_transparent_gray;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_red;
			mPopupBackground = R.xml.iqqi_keyboard_background_red;
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 235, 180, 10);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 240, 230, 10);
			mCandidateColor[4] = Color.argb(255,255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case LOVE:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background_transparent_oval;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(255, 215, 115, 250);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 255, 0);
			mCandidateColor[4] = Color.argb(255,255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case PLANET_SURFCAE:
			mCandidateIconWhite = true;
			// Image styles from here on set a nonzero candidate mask color from resources; the
			// earlier styles leave it at 0.
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_planet_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_planet_surface;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(192, 72, 32, 39);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255,241,188,186);
			mCandidateColor[4] = Color.argb(255,255,255,255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case BLUE_CLOUD_PAPER:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_cloud_paper_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_blue_cloud_paper;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(192, 156, 183, 213);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255,32,123,155);		
			mCandidateColor[4] = Color.argb(255,0,67,106);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case GRAY_WOOD:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_gray_wood_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_gray_wood;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(192, 113, 112, 113);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255,255,247,152);
			mCandidateColor[4] = Color.argb(255,255,255,255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case AIR_SPACE:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_air_space_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_air_space;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mPopupBackground = Color.argb(200, 0, 0, 0);
			mHousingColor = Color.argb(150,30,30,30);
			mCandidateColor[0] = Color.argb(192, 49, 28, 61);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 26, 18, 46);
			mCandidateColor[4] = Color.argb(255,63, 14, 45);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case PINK_SNOW:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_pink_snow_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_pink_snow;
			mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mTextColorNormal = Color.argb(255,104,24,22);
			mPopupBackground = Color.argb(220, 219, 165, 156);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(192, 132, 50, 49);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255,76,52,54);
			mCandidateColor[4] = Color.argb(255,104,24,22);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case DANDELION:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_dandelion_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_dandelion;
			mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mTextColorNormal = Color.argb(255,79,80,78);
			mPopupBackground = Color.argb(235, 190, 204, 217);
			mHousingColor = Color.argb(150,30,30,30);
			mCandidateColor[0] = Color.argb(255, 113, 112, 113);
			mCandidateColor[1] = Color.argb(255, 113, 112, 113);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255,74,71,71);
			mCandidateColor[4] = Color.argb(255,79,80,78);
			mCandidateColor[5] = Color.argb(255, 74,71,71);
			break;
		case PINK_PENTAL:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_pink_pental_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_pink_pental;
			mTextColorNormal = Color.rgb(102, 102, 102);
			mTextColorFunc = android.graphics.Color.WHITE;
			mPopupBackground = Color.argb(235, 255, 151, 185);
			mHousingColor = Color.argb(150,30,30,30);
			mCandidateColor[0] = Color.argb(218, 255, 255, 255);
			mCandidateColor[1] = Color.argb(218, 255, 255, 255);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255,255,102,153);
			mCandidateColor[4] = Color.argb(255,153,51,102);
			mCandidateColor[5] = Color.argb(255,255,102,153);
			break;
		case BLUE_SNOW:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_blue_snow_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_blue_snow;
			mTextColorNormal = Color.rgb(102, 102, 102);
			mTextColorFunc = android.graphics.Color.WHITE;
			mPopupBackground = Color.argb(235, 153, 204, 255);
			mHousingColor = Color.argb(150,30,30,30);
			mCandidateColor[0] = Color.argb(120, 153, 204, 255);
			mCandidateColor[1] = Color.argb(120, 153, 204, 255);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255,153,153,255);
			mCandidateColor[4] = Color.argb(255,102,102,153);
			mCandidateColor[5] = Color.argb(255,153,153,255);
			break;
		case INTERSTELLAR:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_interstellar_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_interstellar;
			mTextColorNormal = mTextColorFunc = android.graphics.Color.WHITE;
			mPopupBackground = Color.argb(200,30,30,30);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(100, 255, 255, 255);
			mCandidateColor[1] = Color.argb(218, 255, 255, 255);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255,153,255,255);
			mCandidateColor[4] = android.graphics.Color.WHITE;
			mCandidateColor[5] = Color.argb(255,153,255,255);
			break;
		case FIREWORK:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_firework_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_firework;
			mTextColorNormal = mTextColorFunc = android.graphics.Color.WHITE;
			mPopupBackground = Color.argb(245, 204, 204, 153);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(150, 255, 204, 0);
			mCandidateColor[1] = Color.argb(150, 255, 204, 0);
			mCandidateColor[2] = Color.argb(255, 255, 255, 0);
			mCandidateColor[3] = Color.argb(255, 255, 255, 0);
			mCandidateColor[4] = android.graphics.Color.WHITE;
			mCandidateColor[5] = Color.argb(255,255,255,0);
			break;
		case HEARTBEAT:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_heart_beat_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_heart_beat;
			mTextColorNormal = mTextColorFunc = android.graphics.Color.WHITE;
			mPopupBackground = Color.argb(235, 255, 130, 140);
			mHousingColor = Color.argb(150,30,30,30);
			mCandidateColor[0] = Color.argb(150, 255, 51, 102);
			mCandidateColor[1] = Color.argb(218, 255, 255, 255);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 102,255,255);	
			mCandidateColor[4] = android.graphics.Color.WHITE;
			mCandidateColor[5] = Color.argb(255, 102,255,255);
			break;
		case EXTRA_CASH:
			mCandidateIconWhite = true;
			mCandidateMaskColor = mContext.getResources().getColor(R.color.iqqi_skin_background_extra_cash_candidate);
			mKeyBackgroundResource = R.xml.iqqi_key_background_extra_cash;
			mTextColorNormal = mTextColorFunc = android.graphics.Color.WHITE;
			mPopupBackground = Color.argb(220, 255, 120, 120);
			mHousingColor = Color.argb(150,225,225,225);
			mCandidateColor[0] = Color.argb(150, 255, 51, 102);
			mCandidateColor[1] = Color.argb(218, 255, 255, 255);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 102,0);	
			mCandidateColor[4] = Color.rgb(102,51,0);
			mCandidateColor[5] = Color.argb(255, 255, 102,0);
			break;
		default:
			mCandidateIconWhite = true;
			mCandidateMaskColor = 0;
			mKeyBackgroundResource = R.xml.iqqi_key_background;
			mTextColorNormal = mTextColorFunc = mContext.getResources().getColor(
					R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_keyboard_background_black;
			mPopupBackground = mKeyBackgroundResource;
			mHousingColor = Color.argb(150, 225, 225, 225);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		}
		
		// Customization overrides run after the style switch. With both flags on, Hisense wins for
		// all six colors and also replaces the key background.
		if(IQQIConfig.Customization.SUPPORT_LENOVO){
			mCandidateColor[0] = Color.argb(255,255,128,64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 255, 255);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 0, 0);
		}
		if (IQQIConfig.Customization.SUPPORT_HISENSE) {
			mKeyBackgroundResource = R.xml.iqqi_key_background_hisense;
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
		}
		// Only these five values reach CommonConfig. The function text color, housing color, mask
		// color and keyboard background are read only through the getters here.
		CommonConfig.setSkinWordColor(mCandidateColor[0], mCandidateColor[1], mCandidateColor[2], mCandidateColor[3], mCandidateColor[4],mCandidateColor[5]);
		CommonConfig.IS_CANDIDATE_ICON_WHITE = mCandidateIconWhite;
		CommonConfig.NOMAL_KEY_TEXTCOLOR = mTextColorNormal;
		CommonConfig.SKIN_POPUP_BACKGROUND = mPopupBackground;
		CommonConfig.SKIN_KEY_BACKGROUND = mKeyBackgroundResource;

	}

	public static int getPopupBackground() {
		return mPopupBackground;
	}
	
	public static int getCandidateMaskColor(){
		return mCandidateMaskColor;
	}
	
	public static int getHousingColor() {
		return mHousingColor;
	}
	
	/**
	 * Builds a GradientDrawable for part key from the custom color settings. As a side effect it
	 * stores candidate and keyboard backgrounds in CommonConfig. It starts from a three-stop
	 * gradient, then narrows by stop count: one stop gives a solid fill of color, and two stops
	 * give a color-to-color1 gradient. Only the three-stop branch looks at key, giving 1 and 3
	 * their own fills and returning the full gradient for any other key.
	 */
	public static Drawable getColorBackground(int key) {
		int[] value = getColorBackgroundValue();
		final int count = value[0];
		final int angle = value[1];
		final int color = value[2];
		final int color1 = value[3];
		final int color2 = value[4];
		GradientDrawable draw = new GradientDrawable(
				getColorOrientation(angle), new int[] { color, color1, color2 });
		// Stored first so that the three-stop case with angle 90, which has no case in the switch
		// below, keeps this value in CommonConfig and returns it unchanged.
		CommonConfig.setSkinColorBackaground(draw, draw, draw);
		if (count == SKIN_COLOR_SINGLECOLOR) {
			draw = new GradientDrawable(getColorOrientation(angle),
					new int[] { color, color });
			CommonConfig.setSkinColorBackaground(draw, draw, draw);
		} else if (count == SKIN_COLOR_BICOLOR) {
			draw = new GradientDrawable(getColorOrientation(angle),
					new int[] { color, color1 });
			CommonConfig.setSkinColorBackaground(draw, draw, draw);
		} else if (count == SKIN_COLOR_TRICOLOR) {
			// With red, green and blue at angle 0, the candidate background runs red to green and
			// the keyboard green to blue. Key 1 returns solid red, key 3 solid blue, and any other
			// key the full red-green-blue gradient.
			switch (angle) {
			case (SKIN_COLOR_ANGLE_0):
				GradientDrawable mCandiBackgroundDrawable = new GradientDrawable(
						Orientation.TOP_BOTTOM, new int[] { color, color1 });
				GradientDrawable mKeyboardBackgroundDrawable = new GradientDrawable(
						Orientation.TOP_BOTTOM, new int[] { color1, color2 });
				CommonConfig.setSkinColorBackaground(draw, mCandiBackgroundDrawable,
						mKeyboardBackgroundDrawable);
				if (key == 1) {
					draw = new GradientDrawable(getColorOrientation(angle),
							new int[] { color, color });
				} else if (key == 3) {
					draw = new GradientDrawable(getColorOrientation(angle),
							new int[] { color2, color2 });
				}

				break;
			// Acts only in portrait. In landscape, CommonConfig keeps the three-stop gradient set
			// above and draw is returned as is. Key 1 gets color1 to color2 laid out BL_TR, the
			// orientation getColorOrientation gives this angle, while the keyboard background runs
			// TL_BR.
			case (SKIN_COLOR_ANGLE_135):
				if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					GradientDrawable yDrawable = new GradientDrawable(
							Orientation.TL_BR, new int[] { color, color1, color2 });
					CommonConfig.setSkinColorBackaground(draw, draw , yDrawable);
					if (key == 1) {
						draw = new GradientDrawable(getColorOrientation(angle),
								new int[] { color1, color2 });
					} else if (key == 3) {
						draw = new GradientDrawable(getColorOrientation(angle),
								new int[] { color, color1 });
					}
				}

				break;
			// Mirrors the 135 case: the keyboard background runs BL_TR, and key 1 gets color to
			// color1 and key 3 gets color1 to color2, both laid out TL_BR.
			case (SKIN_COLOR_ANGLE_45):
				if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					GradientDrawable xDrawable = new GradientDrawable(
							Orientation.BL_TR, new int[] { color, color1, color2 });
					CommonConfig.setSkinColorBackaground(draw, draw, xDrawable);
					if (key == 1) {
						draw = new GradientDrawable(getColorOrientation(angle),
								new int[] { color, color1 });
					} else if (key == 3) {
						draw = new GradientDrawable(getColorOrientation(angle),
								new int[] { color1, color2 });
					}
				}
				break;
			}
		}

		return draw;

	}

	/**
	 * Reads the five custom color settings and returns them as count, angle, color, color1,
	 * color2. Missing entries default to one stop, angle 0, red, green and blue.
	 */
	public static int[] getColorBackgroundValue() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		final int count = sp.getInt(mContext.getString(R.string.iqqi_setting_skin_custom_color_key_count), SKIN_COLOR_SINGLECOLOR);
		final int angle = sp.getInt(mContext.getString(R.string.iqqi_setting_skin_custom_color_key_angle), SKIN_COLOR_ANGLE_0);
		final int color = sp.getInt(mContext.getString(R.string.iqqi_setting_skin_custom_color_key_color), Color.RED);
		final int color1 = sp.getInt(mContext.getString(R.string.iqqi_setting_skin_custom_color_key_color1), Color.GREEN);
		final int color2 = sp.getInt(mContext.getString(R.string.iqqi_setting_skin_custom_color_key_color2), Color.BLUE);
		int[] value = new int[5];
		value[0] = count;
		value[1] = angle;
		value[2] = color;
		value[3] = color1;
		value[4] = color2;
		return value;
	}
	
	/**
	 * Unknown codes fall back to TOP_BOTTOM, so the result is never null.
	 */
	public static Orientation getColorOrientation(int value){
		Orientation orientation = null;
		switch (value) {
		case (SKIN_COLOR_ANGLE_0):
			orientation = Orientation.TOP_BOTTOM;
			break;
		case (SKIN_COLOR_ANGLE_45):
			orientation = Orientation.TL_BR;
			break;
		case (SKIN_COLOR_ANGLE_90):
			orientation = Orientation.LEFT_RIGHT;
			break;
		case (SKIN_COLOR_ANGLE_135):
			orientation = Orientation.BL_TR;
			break;
		default:
			orientation = Orientation.TOP_BOTTOM;
			break;
		}
		return orientation;
	}
	
	/**
	 * Returns the cached drawable for part in the current orientation, reading it from its saved
	 * file on first use. Any orientation other than landscape uses the portrait cache. part must
	 * be 0 to 5, or the array access throws. A finished cut task overwrites both caches.
	 */
	public static Drawable getSpecialBackground(int part) {
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mSkinLandscapResult[part] == null)
				mSkinLandscapResult[part] = readBackground(SKIN_LANDSCAPE_BLOCK[part]);
			return mSkinLandscapResult[part];
		} else {
			if (mSkinPortriatResult[part] == null)
				mSkinPortriatResult[part] = readBackground(SKIN_PORTRIAT_BLOCK[part]);
			return mSkinPortriatResult[part];
		}
	}

	/**
	 * Returns 0 while no style has set the keyboard background, since instanceof is false for
	 * null.
	 */
	public static Integer getNomalBackaground() {
		if (mKeyboardBackgroundResource instanceof Integer)
			return (Integer) mKeyboardBackgroundResource;
		else
			return 0;
	}

	public static int getTextColorNormal() {
		return mTextColorNormal;
	}

	public static int getTextColorFunc() {
		return mTextColorFunc;
	}

	public static int getKeyBackgroundResource() {
		return mKeyBackgroundResource;
	}

	public static boolean isCandidateIconWhite() {
		return mCandidateIconWhite;
	}

	/**
	 * Decodes the whole image behind drawableInfo and cuts out the region for key. It scales the
	 * slice so the image's full height maps to candidate plus keyboard height and its width to the
	 * screen width. Example: a candidate of 40 and a keyboard of 160 give 200, so the shares are
	 * 0.2, 0.64 and 0.16. For a 1000 pixel tall image, CANDIDATE_MARK takes rows 0 to 199,
	 * CANDIDATE_NUMBER rows 200 to 839 and CANDIDATE_FIRST rows 840 to 999, each scaled by 0.2, so
	 * the candidate slice comes out 40 pixels tall.
	 */
	private static Bitmap cutBitmap(DrawableInfo drawableInfo,
			int key) {
		// Sizes come from the earlier bounds-only decode, so opt must already hold outWidth and
		// outHeight.
		int width = drawableInfo.opt.outWidth;
		int height = drawableInfo.opt.outHeight;
		SoftReference<Bitmap> softResult;
		Bitmap cutResult;
		int keyboardHeight = CommonConfig.CANDIDATE_HEIGHT
				+ CommonConfig.KEYBOARD_HEIGHT;
		final double candidateViewHeightProp = (double) CommonConfig.CANDIDATE_HEIGHT
				/ keyboardHeight;
		// The area below the candidate bar is split 80 to 20; these are those two parts as shares
		// of the combined height.
		final double SymbolsViewProp = (CommonConfig.KEYBOARD_HEIGHT * 0.8)
				/ keyboardHeight;
		final double SymbolsKeyProp = (CommonConfig.KEYBOARD_HEIGHT * 0.2)
				/ keyboardHeight;


		// Maps image width to screen width and image height to the combined height; a 720 pixel
		// wide image on a 1080 pixel screen gives scaleWidth 1.5.
		float scaleWidth = ((float) mContext.getResources().getDisplayMetrics().widthPixels) / width;
		float scaleHeight = ((float) keyboardHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// The same Options served the bounds pass, so the flag must be cleared here or the decode
		// would return no pixels.
		drawableInfo.opt.inJustDecodeBounds = false;
		try {
			Bitmap bitmap = null;
			// res picks the source: an Integer is opened as a raw resource, and a String is read
			// as a file through FileHelper.
			if(drawableInfo.res instanceof Integer){
				InputStream is = mContext.getResources().openRawResource((Integer)drawableInfo.res);
				bitmap = BitmapFactory.decodeStream(is, null,drawableInfo.opt);
				// A failure while closing is ignored; the bitmap is already decoded.
				try { is.close(); } catch (java.io.IOException e) { }
			}else if(drawableInfo.res instanceof String){
				bitmap = FileHelper.readFileBitmap(drawableInfo.opt, (String)drawableInfo.res);
			}
			// Each branch copies the decode into a mutable ARGB_4444 bitmap before cropping.
			// CANDIDATE_SEARCHTYPING takes a band of the 20 percent share directly under the
			// candidate bar, and the default takes everything below the bar.
			if (width > 0 && height > 0 && bitmap != null) {
				switch (key) {
				// The touch slice is the whole image with no matrix, so it keeps its decoded size;
				// readBackground relies on this to reload a saved slice as it was stored.
				case (CANDIDATE_TOUCH):
					cutResult = Bitmap.createBitmap(bitmap.copy(
							Bitmap.Config.ARGB_4444, true), 0, 0, width, height);
					break;
				case (CANDIDATE_MARK):
					cutResult = Bitmap.createBitmap(bitmap.copy(
							Bitmap.Config.ARGB_4444, true), 0, 0, width,
							(int) (height * candidateViewHeightProp), matrix,
							true);
					break;
				case (CANDIDATE_NUMBER):
					cutResult = Bitmap
							.createBitmap(
									bitmap.copy(Bitmap.Config.ARGB_4444, true),
									0,
									(int) (height * candidateViewHeightProp),
									width,
									(int) (height * SymbolsViewProp),
									matrix, true);
					break;
				case (CANDIDATE_FIRST):
					cutResult = Bitmap
							.createBitmap(
									bitmap.copy(Bitmap.Config.ARGB_4444, true),
									0,
									(int) (height * (candidateViewHeightProp + SymbolsViewProp)),
									width,
									(int) (height * SymbolsKeyProp), matrix,
									true);
					break;
				case (CANDIDATE_SEARCHTYPING):
					cutResult = Bitmap
							.createBitmap(
									bitmap.copy(Bitmap.Config.ARGB_4444, true),
									0,
									(int) (height * candidateViewHeightProp),
									width,
									(int) (height * SymbolsKeyProp), matrix,
									true);
					break;
				default:
					cutResult = Bitmap
							.createBitmap(
									bitmap.copy(Bitmap.Config.ARGB_4444, true),
									0,
									(int) (height * candidateViewHeightProp),
									width,
									(int) (height * (1 - candidateViewHeightProp)),
									matrix, true);
					break;
				}
			}else{
				// An image that does not decode, or has no size, yields a blank 100 by 100 bitmap
				// instead of null.
				cutResult = Bitmap.createBitmap(100, 100, Config.ARGB_8888);
				return cutResult;
			}
			// The full decode is released once the slice has been cut from its copy.
			bitmap.recycle();
		} catch (OutOfMemoryError e) {
			iqlog.i(TAG, "OutOfMemoryError:" + e.toString());
			cutResult = Bitmap.createBitmap(100, 100, Config.ARGB_8888);
			return cutResult;
		}
		// The slice is copied once more and the intermediate recycled. Only the soft reference
		// holds the copy, so if the collector has already cleared it, the whole decode and cut
		// runs again through the recursive call.
		softResult = new SoftReference<Bitmap>(
				cutResult.copy(Bitmap.Config.ARGB_4444, true));
		cutResult.recycle();
		if (softResult.get() != null)
			cutResult = softResult.get();
		else
			cutResult = cutBitmap(drawableInfo, key);
		return cutResult;
	}

	/**
	 * Does a bounds-only decode of the raw resource to learn its size without allocating pixels.
	 * It returns those Options with the id so cutBitmap can do the real decode later. The stream
	 * is closed here, and cutBitmap opens its own.
	 */
	private static DrawableInfo readResDrawable(int resource) {
		InputStream is = mContext.getResources().openRawResource(resource);
		Options opt = new Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		DrawableInfo info = new DrawableInfo();
		BitmapFactory.decodeStream(is, null, opt);
		try { is.close(); } catch (java.io.IOException e) { }
		info.opt = opt;
		info.res = resource;
		return info;
	}
	
	/**
	 * File counterpart of readResDrawable: gives the bounds-only Options to
	 * FileHelper.readFileBitmap for the path and returns them with the path, ignoring the call's
	 * return value.
	 */
	private static DrawableInfo readSDKDrawable(String resource) {
		Options opt = new Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		FileHelper.readFileBitmap(opt, resource);

		DrawableInfo info = new DrawableInfo();
		info.opt = opt;
		info.res = resource;
		return info;
	}

	/**
	 * Wraps the bitmap in a BitmapDrawable that draws the same bitmap, so that bitmap must not be
	 * recycled while the drawable is in use.
	 */
	private static Drawable covertBitmapToDrawable(Bitmap bitmap) {
		Drawable result;
		result = new BitmapDrawable(bitmap);
		SoftReference<Drawable> softResult = new SoftReference<Drawable>(result);
		if (softResult.get() != null)
			result = softResult.get();
		else
			result = covertBitmapToDrawable(bitmap);
		return result;
	}

	/**
	 * Shows the applying dialog when the keyboard is visible, cancels a cut task still running,
	 * then starts a fresh one. An AsyncTask instance can execute only once, so each call makes a
	 * new one.
	 */
	public static void cutSpecialBackground() {
		intialProgressDialog();
		if (mCutBackgroundAsync != null && !mCutBackgroundAsync.isCancelled()
				&& mCutBackgroundAsync.getStatus().equals(Status.RUNNING))
			mCutBackgroundAsync.cancel(true);
		mCutBackgroundAsync = new cutBackgroundAsync();
		// The empty array only fills the varargs parameter; doInBackground does not read it.
		mCutBackgroundAsync.execute(new ArrayList[0]);
	}

	/**
	 * Recuts only for styles whose type is SPECIAL_BACKGROUND, and only when the skin folder is
	 * missing or holds fewer than 8 entries; the store task writes 12 files there, six per
	 * orientation.
	 */
	public static void checkSpecialBackground() {
		if (CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE)) == CommonConfig.SkinStyle.SPECIAL_BACKGROUND) {
			// The same folder the store task writes to and readBackground reads from: a skin
			// directory beside the app's files directory.
			String path = mContext.getFilesDir().getParent() + "/skin";
			if (!FileHelper.isFileExist(path)) {
				FileHelper.builderFile(path);
				cutSpecialBackground();
			} else if (FileHelper.readFileList(path).length < 8)
				cutSpecialBackground();
		}
	}

	/**
	 * Off the main thread, decodes the portrait and landscape sources and cuts all six slices from
	 * both, replacing the slice bitmaps and both drawable caches. Back on the main thread it
	 * refreshes the visible candidate bar and starts the store task.
	 */
	private static class cutBackgroundAsync extends
			AsyncTask<ArrayList<String>, Long, String> {

		@Override
		protected String doInBackground(ArrayList<String>... para) {
			DrawableInfo portriatInfo,landscapInfo;
			// A String array means a user image on disk, and an Integer array means built-in
			// drawables; index 0 is portrait and 1 is landscape.
			Object[] resource = getSkinResourcePath();
			if(resource instanceof String[]){
				if(FileHelper.isFileExist((String)resource[0]))
					FileHelper.builderFile((String)resource[0]);
				if(FileHelper.isFileExist((String)resource[1]))
					FileHelper.builderFile((String)resource[1]);
				portriatInfo = readSDKDrawable((String)resource[0]);
				landscapInfo = readSDKDrawable((String)resource[1]);
			}else{
				portriatInfo = readResDrawable((Integer)resource[0]);
				landscapInfo = readResDrawable((Integer)resource[1]);
			}
			// Position i ties together the cut kind, the cached drawable and the saved file name,
			// so these arrays must keep the same order.
			for (int i = 0; i < SKIN_BLOCK.length; i++) {
				mSkinPortriatTemp[i] = cutBitmap(portriatInfo,
						SKIN_BLOCK[i]);
				mSkinLandscapTemp[i] = cutBitmap(landscapInfo,
						SKIN_BLOCK[i]);
				// The drawables hold the same bitmaps the store task will write next.
				mSkinPortriatResult[i] = covertBitmapToDrawable(mSkinPortriatTemp[i]);
				mSkinLandscapResult[i] = covertBitmapToDrawable(mSkinLandscapTemp[i]);
			}
			return null;
		}

		/**
		 * Runs on the main thread after the cut. It closes the dialog, reapplies the candidate bar
		 * background, switches the input method, may share a preview image and finally saves the
		 * slices. Saving comes last because it reads the Temp arrays the cut has just filled.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mSkinProgress != null && mSkinProgress.isShowing())
				mSkinProgress.dismiss();
			// The candidate background is reapplied only while the candidate container is on
			// screen, using the freshly cut SKIN_CANDIDATE part.
			if (IMEServiceInfo.getService() != null
					&& IMEController.getCandidateViewContainer() != null
					&& IMEController.getCandidateViewContainer().isShown())
				SkinController.setSkinBackground(IMEController
						.getCandidateViewContainer().findViewById(
								R.id.service_candidate_parent),
						SKIN_CANDIDATE);

			if (IMEController.getCandidateViewContainer() != null
					&& IMEController.getCandidateViewContainer().isShown())
				IMEServiceInfo.getService().switchInputMethod("IQ://circularswitch/SkinChange");

			// -1 means no share image; only four styles map to one, matched by comparing the
			// setting with each style's string value.
			int resource = -1;
			if (String.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE).equals(
					mContext
							.getString(R.string.iqqi_setting_skin_value_interstellar))) {
				resource = R.drawable.iqqi_skin_share_interstellar;
			} else if (String.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE).equals(
					mContext
							.getString(R.string.iqqi_setting_skin_value_firework))) {
				resource = R.drawable.iqqi_skin_share_firework;
			} else if (String.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE).equals(
					mContext
							.getString(R.string.iqqi_setting_skin_value_heart_beat))) {
				resource = R.drawable.iqqi_skin_share_heartbeat;
			} else if (String.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE).equals(
					mContext
							.getString(R.string.iqqi_setting_skin_value_extra_cash))) {
				resource = R.drawable.iqqi_skin_share_extra_cash;
			}

			// Needs a usable network. The parent view is the keyboard, unless the skin dialog's
			// context is an Activity with a shown focused view, which is used instead.
			if (resource != -1 && Network.isNetworkCanUsed(mContext)) {
				Context assistantContext = SkinDialog.getSkinDialogContext();
				View parentView = IMEController.getKeyboardView();
				if (assistantContext instanceof Activity) {
					if (((Activity) assistantContext).getCurrentFocus() != null
							&& ((Activity) assistantContext).getCurrentFocus()
									.isShown())
						parentView = ((Activity) assistantContext)
								.getCurrentFocus();
				}
				// An ExceptionInInitializerError from the share call is logged and dropped, so the
				// store step below still starts.
				try {
					AssistantDialog.sendCompositeImage(assistantContext,
							parentView, resource, null, null);
				} catch (ExceptionInInitializerError e) {
					iqlog.i(TAG, "sendCompositeImage Fail");
				}
			}

			// Cancels a store still running from an earlier cut before saving the fresh slices.
			if (mStoreBackgroundAsync != null
					&& !mStoreBackgroundAsync.isCancelled()
					&& mStoreBackgroundAsync.getStatus().equals(
							Status.RUNNING))
				mStoreBackgroundAsync.cancel(true);
			mStoreBackgroundAsync = new storeBackgroundAsync();
			mStoreBackgroundAsync.execute(new ArrayList[0]);
		}
	}

	/**
	 * Writes the twelve slice bitmaps to the skin folder as package name, a dot and the block
	 * name. getSpecialBackground can then reload them while the static caches are empty, as they
	 * are when the class is freshly loaded.
	 */
	private static class storeBackgroundAsync extends
			AsyncTask<ArrayList<String>, Long, String> {
		@Override
		protected String doInBackground(ArrayList<String>... para) {
			String packageName = mContext.getPackageName();
			String path = mContext.getFilesDir().getParent() + "/skin";
			for (int i = 0; i < SKIN_BLOCK.length; i++) {
				FileHelper.writeFileBitmap(path, packageName + "."
						+ SKIN_PORTRIAT_BLOCK[i], mSkinPortriatTemp[i]);
				FileHelper.writeFileBitmap(path, packageName + "."
						+ SKIN_LANDSCAPE_BLOCK[i], mSkinLandscapTemp[i]);
			}
			return null;
		}
	}

	/**
	 * Reads one saved slice through cutBitmap with CANDIDATE_TOUCH, so the whole file is decoded
	 * at its stored size. A missing file yields a blank 100 by 100 drawable, which
	 * getSpecialBackground then caches until the next cut.
	 */
	private static Drawable readBackground(String fileName) {
		String fileFullName = mContext.getPackageName() + "." + fileName;
		String path = mContext.getFilesDir().getParent() + "/skin/" + fileFullName;
		if (FileHelper.isFileExist(path)) {
			DrawableInfo info = readSDKDrawable(path.toString());
			return covertBitmapToDrawable(cutBitmap(info,CANDIDATE_TOUCH));
		} else{
			Bitmap bitmap = Bitmap.createBitmap(100, 100, Config.ARGB_8888);
			return covertBitmapToDrawable(bitmap);		
		}
	}
	
	/**
	 * Returns the portrait and landscape sources for the current style, in that order. Built-in
	 * styles give drawable ids. USER_IMAGE gives two file paths built from the folder
	 * FileHelper.getIQQIPath returns, the package name and the custom image keys. Any other style
	 * falls back to the Halloween pair.
	 */
	private static Object[] getSkinResourcePath(){
		Object[] load;
		String fileName,landscapeKey,portriatKey;
		switch (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE)) {
		case HALLOWEEN:
			load = new Integer[]{R.drawable.iqqi_special_topic_halloween_portrait,
					R.drawable.iqqi_special_topic_halloween_landscape};
			break;
		case TAIPEI_101:
			load = new Integer[]{R.drawable.iqqi_special_topic_taipei_portrait,
					R.drawable.iqqi_special_topic_taipei_landscape};
			break;
		case MIDDLE_EASTERN:
			load = new Integer[]{R.drawable.iqqi_special_topic_middle_eastern_portrait,
					R.drawable.iqqi_special_topic_middle_eastern_landscape};
			break;
		case LOVE:
			load = new Integer[]{R.drawable.iqqi_special_topic_love_portrait,
					R.drawable.iqqi_special_topic_love_landscape};
			break;
		case USER_IMAGE:
			fileName = FileHelper.getIQQIPath(mContext,0)
					+ "/"
					+ mContext.getPackageName()
					+ ".";
			landscapeKey = fileName
					+ mContext.getString(R.string.iqqi_setting_skin_custom_image_key_landscape);
			portriatKey = fileName
					+ mContext.getString(R.string.iqqi_setting_skin_custom_image_key_portrait);
			load = new String[]{portriatKey,landscapeKey};
			break;
		case PLANET_SURFCAE:
			load = new Integer[]{R.drawable.iqqi_skin_planet_surface_portrait,
					R.drawable.iqqi_skin_planet_surface_landscape};
			break;
		case BLUE_CLOUD_PAPER:
			load = new Integer[]{R.drawable.iqqi_skin_blue_cloud_paper_portrait,
					R.drawable.iqqi_skin_blue_cloud_paper_landscape};
			break;
		case GRAY_WOOD:
			load = new Integer[]{R.drawable.iqqi_skin_gray_wood_portrait,
					R.drawable.iqqi_skin_gray_wood_landscape};
			break;
		case AIR_SPACE:
			load = new Integer[]{R.drawable.iqqi_skin_air_space_portrait,
					R.drawable.iqqi_skin_air_space_landscape};
			break;
		case PINK_SNOW:
			load = new Integer[]{R.drawable.iqqi_skin_pink_snow_portrait,
					R.drawable.iqqi_skin_pink_snow_landscape};
			break;
		case DANDELION:
			load = new Integer[]{R.drawable.iqqi_skin_dandelion_portrait,
					R.drawable.iqqi_skin_dandelion_landscape};
			break;
		case PINK_PENTAL:
			load = new Integer[]{R.drawable.iqqi_skin_pink_pental_portrait,
					R.drawable.iqqi_skin_pink_pental_landscape};
			break;
		case BLUE_SNOW:
			load = new Integer[]{R.drawable.iqqi_skin_blue_snow_portrait,
					R.drawable.iqqi_skin_blue_snow_landscape};
			break;
		case INTERSTELLAR:
			load = new Integer[]{R.drawable.iqqi_skin_interstellar_portrait,
					R.drawable.iqqi_skin_interstellar_landscape};
			break;
		case FIREWORK:
			load = new Integer[]{R.drawable.iqqi_skin_firework_portrait,
					R.drawable.iqqi_skin_firework_landscape};
			break;
		case HEARTBEAT:
			load = new Integer[]{R.drawable.iqqi_skin_heart_beat_portrait,
					R.drawable.iqqi_skin_heart_beat_landscape};
			break;
		case EXTRA_CASH:
			load = new Integer[]{R.drawable.iqqi_skin_extra_cash_portrait,
					R.drawable.iqqi_skin_extra_cash_landscape};
			break;
		default:
			load = new Integer[]{R.drawable.iqqi_special_topic_halloween_portrait,
					R.drawable.iqqi_special_topic_halloween_landscape};
			break;
		}
		return load;
	}
	
	/**
	 * Saves the chosen skin, reloads the whole setting map into IMEServiceCommonConfig and raises
	 * the skin change flag. It does not rebuild the style fields; that takes a new SkinResource.
	 */
	public static void commitSkinValue(String skinValue){
		IQQIFunction.commitPreferences(mContext,
				mContext.getString(R.string.iqqi_setting_skin_key_effect), skinValue);
		SettingProvider settings = SettingProvider.getInstance(mContext);
		IMEServiceCommonConfig.updateSettings(mContext,settings.getHashMap());
		mIsSkinChange = true;
	}

	/**
	 * Pairs an image source with the Options from its bounds-only decode; cutBitmap reuses both
	 * for the real decode.
	 */
	static class DrawableInfo {
		public Options opt;
		public Object res;//an Integer is an R.drawable resource id, otherwise a file path
	}
	
	public static void setSkinChange(boolean change){
		mIsSkinChange = change;
	}

	public static boolean isSkinChange() {
		return mIsSkinChange;
	}

	/**
	 * Opens an image picker. The request code records the orientation. Values other than
	 * SKIN_PORTRIAT and SKIN_LANDSCAPE do nothing. The stored skin is kept in mOriginalSkin, which a
	 * cancelled picker or crop puts back.
	 */
	public static void setConfigurationMode(int skinResource, Activity activity){
			// Falls back to SKIN_DEFAULT when no skin is stored yet.
			mOriginalSkin = PreferenceManager.getDefaultSharedPreferences(activity).getString(
					activity.getString(R.string.iqqi_setting_skin_key_effect), IQQIConfig.Settings.SKIN_DEFAULT);
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			switch (skinResource) {
			case SKIN_PORTRIAT:
				activity.startActivityForResult(intent,REQUESR_CODE_IMAGE_MODE_POTRAIT);
				break;
			case SKIN_LANDSCAPE:
				activity.startActivityForResult(intent,REQUESR_CODE_IMAGE_MODE_LANDSCAPE);
				break;
			}
	}
	
	/**
	 * Handles only the two picker request codes. With a picked image it starts SplitImageActivity,
	 * passing the image Uri under mUri and the orientation key under mStyle. With no data it
	 * writes back the skin saved by setConfigurationMode. resultCode is not read, so only the
	 * presence of data decides.
	 */
	public static void onSkinActivityResult(int requestCode, int resultCode,
			Intent data,Activity activity) {
		if (requestCode == REQUESR_CODE_IMAGE_MODE_POTRAIT
				|| requestCode == REQUESR_CODE_IMAGE_MODE_LANDSCAPE) {
			if (data != null) {
				Intent splitIntent = new Intent();
				splitIntent.setClass(activity, SplitImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("mUri", data.getData());
				if (requestCode == REQUESR_CODE_IMAGE_MODE_POTRAIT)
					bundle.putString("mStyle", activity.getString(
							R.string.iqqi_setting_skin_custom_image_key_portrait));
				else if (requestCode == REQUESR_CODE_IMAGE_MODE_LANDSCAPE)
					bundle.putString("mStyle", activity.getString(
							R.string.iqqi_setting_skin_custom_image_key_landscape));
				splitIntent.putExtras(bundle);
				activity.startActivity(splitIntent);
			} else{
				// Uses the shared context rather than activity, so a SkinResource must have been
				// built first.
				IQQIFunction.commitPreferences(mContext,
						mContext.getString(R.string.iqqi_setting_skin_key_effect),mOriginalSkin);
			}
		}
	}
	
	/**
	 * Acts only when key background customization is enabled. If the cancel flag is set, it writes
	 * back mOriginalSkin. Otherwise it records the current skin, defaulting to "4", as the new
	 * original, rebuilds the style fields through a new SkinResource and recuts the image slices.
	 */
	public static void commitCustomSkinValue(){
		if(IQQIConfig.Settings.SUPPORT_KEYBACKGROUND ||RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			if(sp.getBoolean(mContext.getString(R.string.iqqi_setting_skin_custom_image_key_mode_cancel),false))
				IQQIFunction.commitPreferences(mContext,
						mContext.getString(R.string.iqqi_setting_skin_key_effect),mOriginalSkin);
			else if (!sp.getBoolean(
					mContext.getString(R.string.iqqi_setting_skin_custom_image_key_mode_cancel), false)) {
				mOriginalSkin = sp.getString(
						mContext.getString(R.string.iqqi_setting_skin_key_effect), "4");
				
				new SkinResource(mContext);
				cutSpecialBackground();
			}
		}
	}
	
	/**
	 * Plain holder for a label size set elsewhere; nothing here applies it.
	 */
	public static void setLabelTextSize(int size){
		mLabelTextSize = size;
	}
	
	public static int getLabelTextSize(){
		return mLabelTextSize;
	}
	
	/**
	 * Invalidates the keyboard view, when one exists, so it redraws with the new mode.
	 */
	public static void setTextColorMode(int mode){
		mTextColorMode = mode;
		if (IMEController.getKeyboardView() != null)
			IMEController.getKeyboardView().invalidate();
	}
	
	public static int getTextColorMode(){
		return mTextColorMode;
	}

	/**
	 * Shows a non-cancelable applying dialog, only while the keyboard view is shown. A service has
	 * no activity window, so the dialog is attached to the keyboard view's window token as an
	 * attached-dialog window type. It is placed with y set to 100 and carries
	 * FLAG_ALT_FOCUSABLE_IM. When the keyboard is hidden, mSkinProgress keeps its previous value,
	 * which onPostExecute only dismisses if showing.
	 */
	public static void intialProgressDialog() {
		if (IMEController.getKeyboardView() != null &&  IMEController.getKeyboardView().isShown()) {
			mSkinProgress = CustomProgressDialog.getInstance(IMEServiceInfo.getService(),
					R.drawable.iqqi_anim_loading, null);
			mSkinProgress.setTitle(R.string.iqqi_general_applying);
			mSkinProgress.setCancelable(false);
			Window w = mSkinProgress.getWindow();
			LayoutParams lp = w.getAttributes();
			lp.y = 100;
			lp.token = IMEServiceInfo.getKeyboardView()
					.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			w.setAttributes(lp);
			w.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			mSkinProgress.show();
		}
	}
}
