/*
 * Shows a floating key preview above a pressed soft-keyboard key, styled by the active skin, and
 * dismisses it after a delay or when the key is released. The constructor fixes the anchor point
 * and size from static settings, showPreview inflates the content and filters which key codes get
 * a preview, and showKey fills the text, icon or label, sizes and places the window, then starts
 * skin effects. Every shown window is added to a static list shared by all instances, so a new
 * preview can dismiss earlier ones and close() can dismiss them all. The static setters and
 * getRandomPreview change settings that only later-built instances read.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import iqt.iqqi.inputmethod.Resource.BaseClass.Base12KeyMultiType;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig.Settings;
import iqt.iqqi.inputmethod.Resource.Helper.DeviceParams;
import iqt.iqqi.inputmethod.Resource.Helper.ImageProcess;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

public class PreviewPopupWindow {

	private final static String TAG = PreviewPopupWindow.class.getSimpleName();
	/**
	 * Minimum time in milliseconds a preview stays up while its key is still held; close() waits
	 * out the rest of it.
	 */
	private final static int PREVIEW_SHOW_PERIOD = 350;

	/**
	 * Shared by every instance; entries are added on each showKey and removed only when close()
	 * clears the whole list.
	 */
	static private ArrayList<PopupWindow> mPreviewList = new ArrayList<PopupWindow>();

	private static Typeface mCustomFont;
	private PopupWindow mPreviewPopup;
	private int mPreviewX;
	private int mPreviewY;
	/**
	 * Set by showPreview and read by close() to work out how long the preview has been visible.
	 */
	private Long mShowTime = 0L;
	/**
	 * Position of this instance's popup in the shared list, found with indexOf after the add.
	 */
	private int mPreviewIndex = 0;

	// position of the last shown preview
	private static int mPreviewXRecord;
	private static int mPreviewYRecord;

	/**
	 * Background alpha for the FIREWORK fade, stepped down by the transparent runnable.
	 */
	private int mPreivewAlpha = 255;
	private Handler mTransparentHandler = new Handler();

	private static int mHeightValue;
	/**
	 * A value of -1 makes showKey fit the width to the measured text instead of using the fixed
	 * width.
	 */
	private static int mWidthValue;

	private Context mContext;
	private int mResourceId;
	private View mParentView;
	private int mKeyTextSize;
	private Keyboard.Key mPreviewKey;
	private Display mDisplay;
	private int mPreviewWidth;
	private int mPreivewHeight;
	private static int mPreviewBackground = R.xml.iqqi_kbd_keypreview_background;
	private static int mTextColor = 0xFFFF8C00;
	/**
	 * Static, so the 1100 ms set for a 12-key panel also holds for every later instance.
	 */
	private static int mPreviewStayTime = 500;

	/**
	 * Static: holds the text view of the most recently inflated preview, which every instance and
	 * runnable then uses.
	 */
	private static TextView mPreviewText;
	private Techniques mAnimTechniques;
	private Handler mAnimHandler = new Handler();
	private int mAnimDuration = 600;

	/**
	 * Reads the static size, background and skin settings, so they must be set before
	 * construction; getRandomPreview runs before the size is computed because it may call
	 * setPreviewSize.
	 */
	public PreviewPopupWindow(Context context, View parentView, int key_x,
			int key_y, Keyboard.Key key) {
		iqlog.i(TAG, "#Construcure PreviewPopupWindow()");
		mContext = context;
		mParentView = parentView;
		mResourceId = R.layout.iqqi_kbd_keypreview;
		// The anchor is moved right by a fifth of the screen width, e.g. a 1080 px wide screen
		// adds 216 px to key_x.
		mPreviewX = key_x
				+ (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.2);
		mPreviewY = key_y;
		mPreviewKey = key;
		mKeyTextSize = (int) (IMECommonOperator.getCandidateViewHeight() * 0.5f);
		mPreviewPopup = new PopupWindow(mContext);
		mPreviewPopup.setClippingEnabled(false);
		mDisplay = DeviceParams.getDefaultDisplay(mContext);

		// For these skins a random background is picked for each new preview, and the static
		// background is overwritten with it.
		if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.INTERSTELLAR ||
			CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.FIREWORK ||
			CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.HEARTBEAT ||
			CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.EXTRA_CASH ) 
			mPreviewBackground = getRandomPreview();

		// E.g. a width setting of 90 at density 2.0 gives 180 px.
		mPreviewWidth = (int) (mWidthValue * Resources.getSystem()
				.getDisplayMetrics().density); // scale by screen density

		// Height keeps 60% of the scaled value, e.g. 90 at density 2.0 gives 108 px.
		mPreivewHeight = (int) (mHeightValue
				* Resources.getSystem().getDisplayMetrics().density * 0.6);

		// On the 12-key panel the preview stays longer and its text shrinks to 70%, e.g. 60 px
		// becomes 42 px.
		if (KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel()) {
			mPreviewStayTime = 1100;
			mKeyTextSize = (int) (mKeyTextSize * 0.7);
		}
	}

	/**
	 * Inflates fresh content each call, so the static text view always points at the newest
	 * preview.
	 */
	public void showPreview() {

		iqlog.i(TAG, "showPreview()");

		// No preview is shown while a keyboard view exists but is hidden; a missing view does not
		// block it.
		if (IMEServiceInfo.getKeyboardView() != null
				&& !IMEServiceInfo.getKeyboardView().isShown()) {
			return;
		}

		mShowTime = System.currentTimeMillis();

		if (mResourceId != 0) {
			View inflate = View.inflate(mContext, mResourceId, null);
			mPreviewText = (TextView) inflate
					.findViewById(R.id.iqqi_kbd_keypreview_content);
			// closePreview sets the popup to null, so a later call on the same instance builds a
			// new window.
			if (mPreviewPopup == null) {
				mPreviewPopup = new PopupWindow(mContext);
				mPreviewPopup.setClippingEnabled(false);
			}
			mPreviewPopup.setContentView(inflate);
			mPreviewPopup.setBackgroundDrawable(null);
		}
		mPreviewPopup.setTouchable(false);

		// Since && binds tighter than ||, this admits any non-negative code other than 10 and the
		// space character, codes from -2007 to -2000, -120 and -999.
		if (mPreviewKey != null && mPreviewKey.codes[0] >= 0
				&& mPreviewKey.codes[0] != 10
				&& mPreviewKey.codes[0] != ' ' || mPreviewKey != null
				&& mPreviewKey.codes[0] >= -2007
				&& mPreviewKey.codes[0] <= -2000
				|| mPreviewKey != null
				&& mPreviewKey.codes[0] == -120
				|| mPreviewKey != null
				&& mPreviewKey.codes[0] == -999)

		{

			showKey();
			// The timed close is only scheduled once the key is released; while held, closing is
			// left to close().
			if (!IMECommonOperator.isKeyPressed())
				IMEServiceInfo.getHandler().postDelayed(mClosePreviewTask,
						mPreviewStayTime);

		}
	}

	/**
	 * Colors the key map white except for the first match of the given string, whose first
	 * character is red and 1.4 times larger; e.g. "abc" and "b" give a white "a", a large red "b"
	 * and a white "c". If there is no match the text is returned without spans.
	 */
	private SpannableString get12KeyPreviewHighlight(String currentKeyString,
			String currentMultiString) {
		iqlog.i(TAG, "get12KeyPreviewHighlight():" + currentKeyString
				+ ", " + currentMultiString);
		int oritinalIndex = currentKeyString.indexOf(currentMultiString);
		SpannableString keyPreviewString = new SpannableString(currentKeyString);

		if (oritinalIndex != -1) {
			keyPreviewString.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					oritinalIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			keyPreviewString.setSpan(new ForegroundColorSpan(Color.RED),
					oritinalIndex, oritinalIndex + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			keyPreviewString.setSpan(new RelativeSizeSpan(1.4f), oritinalIndex,
					oritinalIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			keyPreviewString.setSpan(new ForegroundColorSpan(Color.WHITE),
					oritinalIndex + 1, currentKeyString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return keyPreviewString;
	}

	private void showKey() {
		iqlog.i(TAG, "showKey()");
		iqlog.i(TAG, "showKey() mPreviewPopup= " + mPreviewPopup);

		// Kept as a local so the shown window stays the same even if closePreview nulls the field
		// meanwhile.
		final PopupWindow previewPopup = mPreviewPopup;

		mPreviewList.add(previewPopup);
		// indexOf returns the first match, so a window added twice keeps its earlier index.
		mPreviewIndex = mPreviewList.indexOf(previewPopup);

		int fittedWidth;

		int previewIconWidth;
		int previewHeight = 0;
		int popupPreviewX;
		final int popupPreviewY;
		if (mPreviewKey != null) {

			{

				if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.HALLOWEEN ||
					CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.COWBOY    ||
					CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.LOVE    ||
					CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.AWFUL    ||
					CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.PURPLE    ||
					CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.FESTIVITYRED    || 
					CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.INTERSTELLAR   ||
					CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.FIREWORK   ||
					CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.EXTRA_CASH   ) {
					// These skins get their background as a compressed bitmap sized for the
					// display; all others use the resource directly.
					mPreviewText.setBackgroundDrawable(new BitmapDrawable(
							ImageProcess.compressionResource(mContext,
									mPreviewBackground, mDisplay)));
				} else {
					mPreviewText.setBackgroundResource(mPreviewBackground);
				}

				mPreviewText.setTextColor(mTextColor);
			}

			// 12-key panel with a non-symbol layout: shows either the key map with the last
			// composed character highlighted, or the key's own character.
			if (KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel()
					&& !BaseKeyboardSwitcher.isSymbolKeyboard()) { // 12Key
				// Returns while the key is held, after the window was already added to the shared
				// list but before it is shown.
				if (IMECommonOperator.isKeyPressed()) {
					return;
				}

				mPreviewText.setCompoundDrawables(null, null, null, null);

				// With composing text, the last character of it is highlighted inside the current
				// key map.
				if (IMECommonOperator.getComposing().length() > 0) {

					mPreviewText.setTypeface(Typeface.DEFAULT);

					// highlight the last composed character within the key map
					try {
						mPreviewText
								.setText(get12KeyPreviewHighlight(
										Base12KeyMultiType
												.getCurrent12KeyMap(),
										IMECommonOperator.getComposing()
												.substring(
														IMECommonOperator
																.getComposing()
																.length() - 1)));
					} catch (StringIndexOutOfBoundsException e) {
						// Any out-of-range substring leaves the preview unshown.
						return;
					}
				} 
				else {
					// The mapped custom-font character wins; the plain label is used only when no
					// mapping exists, and then the typeface is left unchanged.
					String keyText = KeyCodeMapping.getCustomFont(
							mPreviewKey.codes[0],
							IMECommonOperator.getCurrentIMEID());
					mPreviewText.setTextColor(Color.RED);

					if (keyText == null && mPreviewKey.label != null) {
						keyText = mPreviewKey.label.toString();
					}
					else {
						mPreviewText.setTypeface(mCustomFont);
					}

					mPreviewText.setText(keyText);
				}

				mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						mKeyTextSize);

			} 
			else { // non 12Key

				String keyText = "";

				// In fast English mode on an unslid keyboard, a Zhuyin character is tried first
				// when both settings allow it, then the default Zhuyin key for the code.
				if (IMECommonOperator.isFastEnMode() && !BaseSlideOperator.isKeyBoardSlid()) {

					if (IQQIConfig.Settings.SUPPORT_ZHUYIN_KEYBOARD_WITH_CHAR
							&& IQQIConfig.Settings.ZHUYIN_KEYBOARD_WITH_CHAR
							&& mPreviewKey != null
							&& mPreviewKey.codes[0] != 0) {

						keyText = KeyCodeMapping.getZhuyinChar(mPreviewKey.codes[0]);
					}

					if (keyText.equals("") && mPreviewKey != null && mPreviewKey.codes[0] != 0) {
						keyText = KeyCodeMapping.getZhuyinDefaultKey(mPreviewKey.codes[0]);
					}
				}/* end of Zhuyin preview capability */

				// An empty result or the "DEL" and "DEFAULT" markers fall back to the custom-font
				// mapping, which outside fast English mode is always the source used.
				if (keyText.equals("") || keyText.equals("DEL")	|| keyText.equals("DEFAULT")) {
					keyText = KeyCodeMapping.getCustomFont(mPreviewKey.codes[0], IMECommonOperator.getCurrentIMEID());
				}

				iqlog.i(TAG, "keyText:" + keyText);
				// Order of choice: mapped text, then the key icon (preferring its preview icon,
				// drawn below the text), then the label, then a fixed placeholder.
				if (keyText != null) {
					mPreviewText.setTypeface(mCustomFont);
					mPreviewText.setText(keyText);
					mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							mKeyTextSize);

				} else if (mPreviewKey.icon != null) {
					Drawable drawable = mPreviewKey.iconPreview != null ? mPreviewKey.iconPreview : mPreviewKey.icon;
					mPreviewText.setCompoundDrawables(null, null, null, drawable);
					mPreviewText.setText(null);

				} else if (mPreviewKey.label != null && !mPreviewKey.label.equals("")) {

					mPreviewText.setCompoundDrawables(null, null, null, null);

					String keyLabel = mPreviewKey.label.toString();

					KeyboardViewFramework kbdView = IMEServiceInfo
							.getKeyboardView();

					KeyboardFramwork keyboard = (KeyboardFramwork) kbdView.getKeyboard();
					// The label is upper-cased only on the normal keyboard type when shift, shift
					// lock or caps lock is on.
					if ((keyboard.isShiftOn() || keyboard.isShiftLocked() || IMECommonOperator.isCapsLock())
							&& BaseKeyboardSwitcher.getKeyboardType() == BaseKeyboardSwitcher.KEYBOARD_NOMAL) {
						keyLabel = keyLabel.toUpperCase();
					}
					
					mPreviewText.setText(keyLabel);
					mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							mKeyTextSize);
					mPreviewText.setTypeface(Typeface.DEFAULT);
					
				} else {
					mPreviewText.setText("Label && Icon NULL");
					mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							mKeyTextSize);
					mPreviewText.setTypeface(Typeface.DEFAULT);

				}

			} // non 12KEY

			// Measures with no limits so getMeasuredWidth gives the natural width of the content.
			mPreviewText.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
							.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			// 12-key width is at least the key width plus the text padding; height is a fixed 80
			// dp.
			if (KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel() && !BaseKeyboardSwitcher.isSymbolKeyboard()) {
				previewIconWidth = Math.max(mPreviewText.getMeasuredWidth(),
						mPreviewKey.width + mPreviewText.getPaddingLeft()
								+ mPreviewText.getPaddingRight());

				previewHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources()
								.getDisplayMetrics());
			} else {
				// Fitted width: narrower text is widened to 1.05 times the key, e.g. a 100 px key
				// with 70 px text gives 105 px.
				if (mWidthValue == -1) {
					fittedWidth = mPreviewText.getMeasuredWidth();
					if (fittedWidth < mPreviewKey.width) {
						fittedWidth = (int) (mPreviewKey.width * 1.05);

					}
					previewIconWidth = fittedWidth;
				} else {
					previewIconWidth = mPreviewWidth;
				}
				previewHeight = mPreivewHeight;
			}

			// The window is 1.5 times taller and sits that far above the anchor, e.g. 80 dp at
			// density 2.0 is 160 px, becoming 240 px, so a key_y of 500 gives y 260.
			previewHeight = (int) (previewHeight * 1.5f);
			popupPreviewY = mPreviewY - previewHeight;

			ViewGroup.LayoutParams lp = mPreviewText.getLayoutParams();
			// HEARTBEAT shrinks the content to 85% of the window; EXTRA_CASH makes it a square of
			// the preview width.
			if (lp != null) {
				if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.HEARTBEAT) {
					lp.width = (int) (previewIconWidth * 0.85f);
					lp.height = (int) (previewHeight * 0.85f);
				}
				else if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.EXTRA_CASH) {
						lp.width = previewIconWidth;
						lp.height = previewIconWidth;
				} 
				else {
					lp.width = previewIconWidth;
					lp.height = previewHeight;
				}
			}

			popupPreviewX = mPreviewX;
			// No shift happens while the key width is between 95% and 100% of the preview width;
			// e.g. a 200 px preview over a 100 px key moves left by 50 px.
			if (mPreviewKey.width < previewIconWidth * 0.95) {
				// preview wider than the key: center it over the key
				popupPreviewX = mPreviewX - (previewIconWidth - mPreviewKey.width) / 2;

			} else if (previewIconWidth < mPreviewKey.width) {
				// preview narrower than the key: center it within the key
				popupPreviewX = mPreviewX + (mPreviewKey.width - previewIconWidth) / 2;
			}

			if (mPreviewKey.label != null) {
				// shrink the text (at most twice) when the label is wider than the preview
				Paint textPaint = mPreviewText.getPaint();
				float length = 0;
				float bestTextSize = textPaint.getTextSize();

				// Each step scales the size by 0.75, so two steps give 56.25%, e.g. 40 px becomes
				// 30 px, then 22.5 px.
				length = textPaint.measureText(mPreviewKey.label.toString());
				float textSize = bestTextSize;

				if (length > previewIconWidth) {
					textSize = bestTextSize * 0.75f;
					mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					textPaint = mPreviewText.getPaint();
					length = textPaint.measureText(mPreviewKey.label.toString());

					if (length > previewIconWidth) {
						textSize = textSize * 0.75f;
						mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
					}
				}
			}

			// A preview at a new position replaces the earlier ones; one at the same position is
			// left with them.
			if (popupPreviewX != mPreviewXRecord || popupPreviewY != mPreviewYRecord) {
				closeOtherPreview();
			}

			// A preview that would pass the right screen edge is right-aligned to it.
			if (popupPreviewX < 0)
				popupPreviewX = 0;
			else if (previewIconWidth + popupPreviewX > mContext
					.getResources().getDisplayMetrics().widthPixels)
				popupPreviewX = mContext.getResources().getDisplayMetrics().widthPixels
						- previewIconWidth;

			// A window already showing is moved and resized in place instead of being shown again.
			if (previewPopup.isShowing()) {
				iqlog.i(TAG, "showKey() previewPopup.isShowing()");

				previewPopup.update(popupPreviewX, popupPreviewY, previewIconWidth, previewHeight);

			} else {
				iqlog.i(TAG, "showKey() No previewPopup.isShowing()");

				previewPopup.setWidth(previewIconWidth);
				previewPopup.setHeight(previewHeight);

				// Without a parent view the window is sized but not shown.
				if (mParentView != null) {
					previewPopup.showAtLocation(mParentView, Gravity.NO_GRAVITY,
							popupPreviewX, popupPreviewY);
				}

			}

			// Static, so the next preview from any instance compares its position against this
			// one.
			mPreviewXRecord = popupPreviewX;
			mPreviewYRecord = popupPreviewY;
			mPreviewText.setVisibility(View.VISIBLE);
		}

		// Outside the 12-key panel only the newest preview is kept, even at an unchanged position.
		if (!KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel()) {
			closeOtherPreview();
		}
		
		// Skin effects start even when there was no key to preview; each reschedules itself only
		// while isShow() is true.
		if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.FIREWORK ) {
			mTransparentHandler.postDelayed(mTransparentRunnable, 100);
		}
		else if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.HEARTBEAT) {
			mAnimTechniques = Techniques.RubberBand;
			mAnimDuration = 700;
			mAnimHandler.post(mAnimRunnable);
		} else if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.EXTRA_CASH) {
			mAnimTechniques = Techniques.Bounce;
			mAnimDuration = 600;
			mAnimHandler.post(mAnimRunnable);
		} 
	}

	/**
	 * Returns false once closePreview has nulled the popup.
	 */
	public boolean isShow() {
		boolean isShow = false;
		if (mPreviewPopup != null) {
			isShow = mPreviewPopup.isShowing();
		}

		iqlog.i(TAG, "isShow():" + isShow);

		return isShow;
	}

	private Runnable mClosePreviewTask = new Runnable() {
		public void run() {
			closePreview();
		}
	};

	/**
	 * Nulls the field after dismissing so isShow() reports false and showPreview builds a new
	 * window.
	 */
	private void closePreview() {
		iqlog.i(TAG, "closePreview()");
		if (mPreviewPopup != null) {
			mPreviewPopup.dismiss();
		}
		mPreviewPopup = null;

	}

	/**
	 * Dismisses every listed window except this instance's, without removing them from the list,
	 * and stops the fade.
	 */
	private void closeOtherPreview() {
		iqlog.i(TAG, "closeOtherPreview()");
		for (int i = 0; i < mPreviewList.size(); i++) {
			if (i != mPreviewIndex) {
				if (mPreviewList.get(i) != null) {
					mPreviewList.get(i).dismiss();
				}
			}
		}
		mTransparentHandler.removeCallbacks(mTransparentRunnable);
	}

	public void close() {
		iqlog.i(TAG, "close()");

		// Works in milliseconds from the time stored by showPreview.
		Long elapsed = System.currentTimeMillis() - mShowTime;
		// After the minimum period, or once the key is up, every listed window is dismissed and
		// the list is emptied.
		if (elapsed >= PREVIEW_SHOW_PERIOD || !IMECommonOperator.isKeyPressed()) {
			for (int i = 0; i < mPreviewList.size(); i++) {
				PopupWindow popup = mPreviewList.get(i);
				if (popup != null) {
					popup.dismiss();
				}
			}
			mPreviewList.clear();
			mTransparentHandler.removeCallbacks(mTransparentRunnable);
			
			return;
		}

		// keep the preview visible for at least PREVIEW_SHOW_PERIOD ms
		Handler handler = new Handler();
		// Otherwise only this preview is dismissed after the remaining time, e.g. shown 100 ms ago
		// gives a 250 ms delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The list may have been cleared before this runs, so the index is checked against
				// its current size.
				if (mPreviewIndex < mPreviewList.size()) {
					PopupWindow popup = mPreviewList.get(mPreviewIndex);
					if (popup != null) {
						popup.dismiss();
					}

					mTransparentHandler.removeCallbacks(mTransparentRunnable);
				}
			}
		}, PREVIEW_SHOW_PERIOD - elapsed);

	}

	public static void setPreviewTypeface(Typeface tp) {
		mCustomFont = tp;
	}

	/**
	 * Only instances built later read these values; a width of -1 switches showKey to a
	 * text-fitted width.
	 */
	public static void setPreviewSize(int width, int heigh) {
		mWidthValue = width;
		mHeightValue = heigh;
	}

	public static void setTextColor(int color) {
		mTextColor = color;
	}

	public static void setPreviewBackground(int background) {
		mPreviewBackground = background;
	}

	/**
	 * Steps the background alpha down by 20 every 100 ms while the preview is shown and wraps to
	 * 255 once it drops below zero: 255, 235, ... 15, then 255, so a cycle takes 13 steps.
	 */
	private Runnable mTransparentRunnable = new Runnable() {
		public void run() {
			mPreivewAlpha -= 20;
			if (mPreivewAlpha < 0)
				mPreivewAlpha = 255;

			mPreviewText.getBackground().setAlpha(mPreivewAlpha);

			if (isShow()) {
				mTransparentHandler.postDelayed(mTransparentRunnable, 100);
			}
		}
	};

	/**
	 * Replays the chosen animation on the text, waiting 300 ms longer than its duration between
	 * runs, e.g. 1000 ms for HEARTBEAT.
	 */
	private Runnable mAnimRunnable = new Runnable() {
		public void run() {
			YoYo.with(mAnimTechniques).duration(mAnimDuration)
					.playOn(mPreviewText);

			if (isShow()) {
				mAnimHandler.postDelayed(mAnimRunnable, mAnimDuration + 300);
			}
		}
	};

	/**
	 * Picks a random background for the skins that vary it and returns the current static
	 * background for any other skin; FIREWORK, HEARTBEAT and EXTRA_CASH also set the static size.
	 */
	private static int getRandomPreview() {
		int background = mPreviewBackground;

		if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.INTERSTELLAR) {

			// Truncating Math.random() times 3 gives 0, 1 or 2 with equal chance.
			int i = (int) (Math.random() * 3);

			switch (i) {
			case 0:
				background = R.drawable.iqqi_skin_interinstellar_red;
				break;
			case 1:
				background = R.drawable.iqqi_skin_interinstellar_green;
				break;
			default:
				background = R.drawable.iqqi_skin_interinstellar_blue;
				break;
			}
		} else if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.FIREWORK) {

			int i = (int) (Math.random() * 3);
			// The square size is from 90 to 149 inclusive.
			int w = (int) (Math.random() * 60 + 90);
			setPreviewSize(w, w);

			switch (i) {
			case 0:
				background = R.drawable.iqqi_skin_firework_purple;
				break;
			case 1:
				background = R.drawable.iqqi_skin_firework_red;
				break;
			default:
				background = R.drawable.iqqi_skin_firework_yellow;
				break;
			}

		} else if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.HEARTBEAT) {
			// 1/25 to show big one
			if ((int) (Math.random() * 25) == 1)
				setPreviewSize(150, 150);
			else
				setPreviewSize(90, 90);

			// Truncating Math.random() times 2 gives 0 or 1, choosing one of two backgrounds.
			int i = (int) (Math.random() * 2);

			switch (i) {
			case 0:
				background = R.drawable.iqqi_skin_heart_beat_preview1;
				break;
			default:
				background = R.drawable.iqqi_skin_heart_beat_preview2;
				break;

			}
		} else if (CommonConfig.SkinStyle.valueOf(Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.EXTRA_CASH) {

			int i = (int) (Math.random() * 2);

			// A fixed 80 by 120 size before density scaling and the 0.6 height factor.
			setPreviewSize(80, 120);

			switch (i) {
			case 0:
				background = R.drawable.iqqi_skin_extra_cash_preview1;
				break;
			default:
				background = R.drawable.iqqi_skin_extra_cash_preview2;
				break;
			}
		}

		return background;
	}

} // end of class
