/*
 * Shows a floating keyboard in a PopupWindow at the position of a pressed key, built from that
 * key's popup layout or popup characters. The constructor configures the window, registers it with
 * IMECommonOperator and calls show(). show() inflates the view, copies the main keyboard's shift
 * state, attaches a key listener, styles the keys, then sizes and places the window. The close
 * button and the fallback listener's key release both call IMECommonOperator.closeResourceDialog.
 * closePopupKeyboard dismisses the window and nulls it, after which isShow returns false.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeySpecialSymbol;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.lang.reflect.Field;

public class PopupKeyboard {
	private static final String TAG = PopupKeyboard.class.getSimpleName();
	/**
	 * Static, so all instances share it; show() overwrites it from preferences each time before
	 * applying it.
	 */
	private static int mTextColor = 0xFF8C00;
	private Context mContext;
	private View mParentView;
	private PopupWindow mPopupKeyboard;
	private int mPreviewX;
	private int mPreviewY;
	private Keyboard.Key mPopupKey;

	@SuppressLint("InflateParams")
	public PopupKeyboard(Context mContext, View mParentView, Keyboard.Key mPopupKey) {
		this.mContext = mContext;
		this.mParentView = mParentView;

		// The key's x and y are later passed unchanged to showAtLocation as window coordinates
		// over mParentView.
		this.mPreviewX = mPopupKey.x;
		this.mPreviewY = mPopupKey.y;
		this.mPopupKey = mPopupKey;

		mPopupKeyboard = new PopupWindow(mContext);

		mPopupKeyboard.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		mPopupKeyboard.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.iqqi_background_popup_stroke));
		// With a background drawable set, outside touches reach the window and can dismiss it,
		// which runs the shared dismiss listener.
		mPopupKeyboard.setOutsideTouchable(true);

		// getIdentifier returns 0 when the style is absent; PopupWindow treats 0 as no animation.
		int nResID = mContext.getResources().getIdentifier("Animations.PopUpMenu.Reflect", "style", mContext.getPackageName());
		mPopupKeyboard.setAnimationStyle(nResID);
		mPopupKeyboard.setOnDismissListener(IMECommonOperator.getPopupDismissListener());

		// Registered before show() so IMECommonOperator's dialog handling already holds this
		// window when the close button or a key release calls closeResourceDialog.
		IMECommonOperator.addResourceDialog(mPopupKeyboard);
		show();
	}

	@SuppressLint("InflateParams")
	private void show() {
		PopupWindow popup_keyboard = mPopupKeyboard;
		if (mPopupKey != null) {
			View view = IMEServiceInfo.getService().getLayoutInflater().inflate(R.layout.iqqi_popupkeyboardview, null);
			KeyboardView keyboardview = (KeyboardView) view.findViewById(R.id.iqqi_popupkeyboardview_view);
			ImageButton close = (ImageButton) view.findViewById(R.id.iqqi_popupkeyboardview_close);
			LinearLayout root = (LinearLayout) view.findViewById(R.id.iqqi_popupkeyboardview_root);
			close.setBackgroundResource(CommonConfig.SKIN_KEY_BACKGROUND);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IMECommonOperator.closeResourceDialog();
				}
			});
			Keyboard keyboard = null;
			
			int keyboard_xml_id = mPopupKey.popupResId;

			// With popup characters, one key is made per character; columns -1 lets the Android
			// Keyboard put unlimited keys per row, limited only by width, with 10 px horizontal
			// padding.
			if (mPopupKey.popupCharacters != null) {
				keyboard = new TempKeyboard(mContext, keyboard_xml_id, mPopupKey.popupCharacters, -1, 10);
			} else {
				keyboard = new TempKeyboard(mContext, keyboard_xml_id);
			}

			keyboardview.setKeyboard(keyboard);

			// Mirrors the main keyboard's shift or shift-lock state on both the view and the
			// keyboard, so popup labels match the case the user sees.
			KeyboardViewFramework serviceKeyboardView = IMEServiceInfo.getKeyboardView();
			if (serviceKeyboardView != null) {
				KeyboardFramwork servicekeyboard = (KeyboardFramwork) serviceKeyboardView.getKeyboard();

				if (servicekeyboard.isShiftOn() || servicekeyboard.isShiftLocked()) {
					keyboardview.setShifted(true);
					keyboard.setShifted(true);
				}
			}

			// The service's listener is used when present; otherwise the fallback below commits
			// characters itself.
			if (IMEServiceInfo.getKeyboardActionListener() != null) {
				keyboardview.setOnKeyboardActionListener(IMEServiceInfo.getKeyboardActionListener());
			} else {
				keyboardview.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
					@Override
					public void swipeUp() {
					}

					@Override
					public void swipeRight() {
					}

					@Override
					public void swipeLeft() {
					}

					@Override
					public void swipeDown() {
					}

					@Override
					public void onText(CharSequence text) {
					}

					@Override
					public void onRelease(int primaryCode) {
						IMECommonOperator.closeResourceDialog();
					}

					@Override
					public void onPress(int primaryCode) {
					}

					@Override
					public void onKey(int primaryCode, int[] keyCodes) {
						// Pending composing text is committed first so the new character lands
						// after it.
						IMECommonOperator.sendCompoTextAndClearAll();

						String imeId = IMECommonOperator.getKeyboardIMEID();
						KeyboardViewFramework keyboardView = IMEServiceInfo.getKeyboardView();

						if (keyboardView != null) {
							KeyboardFramwork keyboard = (KeyboardFramwork) keyboardView.getKeyboard();
							// Shift or caps lock active
							if (keyboard.isShiftOn() || keyboard.isShiftLocked() || IMECommonOperator.isCapsLock()) {
								if (primaryCode == OnKeySpecialSymbol.SPECIAL_SYMBOLS_ß) { // German sharp s -> 'S'
									primaryCode = 83;
								} else if (imeId.equals("Bengali")) {
									if (IMEServiceInfo.getKeyboardSwitcher().getKBDPage() != 0) {
										primaryCode = Character.toUpperCase(primaryCode);
									}
								} else if (imeId.equals("French") || imeId.equals("Myanmar")) {
									if (IMEServiceInfo.getKeyboardSwitcher().getKBDPage() == 0) {
										primaryCode = Character.toUpperCase(primaryCode);
									}
								} else {
									if (IMECommonOperator.isShiftKeyPressing() == false) {
										primaryCode = Character.toUpperCase(primaryCode);
									}
								}
							}
						}
						InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
						if (ic != null) {
							// The code is committed as one char; cursor position 1 leaves the
							// cursor after it.
							ic.commitText(String.valueOf((char) primaryCode), 1);
						}
					}
				});
			}

			SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
			mTextColor = pre.getInt("key_normal_text_color", CommonConfig.NOMAL_KEY_TEXTCOLOR);

			keyboardview.setPreviewEnabled(false);

			// The framework KeyboardView has no public setters for these, so its private fields
			// are set by reflection. All three fields are looked up before any is set, so a
			// missing one leaves all three unset; any error is only printed and the popup still
			// shows.
			try {
				Class<?> classKeyboardView = Class.forName("android.inputmethodservice.KeyboardView");
				Field mKeyTextColor;
				try {
					mKeyTextColor = classKeyboardView.getDeclaredField("mKeyTextColor");
					mKeyTextColor.setAccessible(true);

					Field mKeyBackground = classKeyboardView.getDeclaredField("mKeyBackground");
					mKeyBackground.setAccessible(true);

					Field mShadowRadius = classKeyboardView.getDeclaredField("mShadowRadius");
					mShadowRadius.setAccessible(true);

					mKeyTextColor.set(keyboardview, mTextColor);
					mKeyBackground.set(keyboardview, mContext.getResources().getDrawable(CommonConfig.SKIN_KEY_BACKGROUND));
					// A shadow radius of 0 removes the text shadow behind key labels.
					mShadowRadius.set(keyboardview, 0.0f);

				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			// SKIN_POPUP_BACKGROUND is tried as a resource id first; if no such resource exists,
			// the same int is applied as a color.
			try {
				root.setBackgroundResource(CommonConfig.SKIN_POPUP_BACKGROUND);
			} catch (Resources.NotFoundException e) {
				root.setBackgroundColor(CommonConfig.SKIN_POPUP_BACKGROUND);
			}

			int w = keyboard.getMinWidth();
			int h = keyboard.getHeight();

			// Measuring with UNSPECIFIED gives the close button's natural width before any layout
			// pass, so getMeasuredWidth is usable below.
			close.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			int nTempMargin = (int) IQQIFunction.convertDpToPixel(1, mContext);

			mPopupKeyboard.setContentView(view);

			// Width is the keyboard width plus the close button plus 10 dp of margins, e.g. with 1
			// dp = 3 px, w = 300 and a 96 px button: 300 + 6 + 96 + 24 = 426 px.
			popup_keyboard.setWidth(w + nTempMargin * 2 + close.getMeasuredWidth() + nTempMargin * 8);
			// Height adds 4 dp; the window is then shown 3 dp above the key's y.
			popup_keyboard.setHeight(h + nTempMargin * 4);

			popup_keyboard.showAtLocation(mParentView, Gravity.NO_GRAVITY, mPreviewX, mPreviewY - nTempMargin * 3);
		}
	}

	/**
	 * Returns false once closePopupKeyboard has nulled the window.
	 */
	public boolean isShow() {
		iqlog.i(TAG, "isShow()");
		boolean flag = false;
		if (mPopupKeyboard != null) {
			flag = mPopupKeyboard.isShowing();
		}
		return flag;
	}

	/**
	 * Safe to call twice: the field is nulled, so a second call does nothing.
	 */
	public void closePopupKeyboard() {
		if (mPopupKeyboard != null) {
			mPopupKeyboard.dismiss();
		}
		mPopupKeyboard = null;
	}

	/**
	 * 팝업 키의 레이아웃이나 문자로 만드는 키보드 클레스
	 * 
	 * @see android.inputmethodservice.Keyboard
	 */
	public class TempKeyboard extends KeyboardFramwork {

		/**
		 * Builds keys from a full XML layout, the path show() takes when the key has no popup
		 * characters.
		 */
		public TempKeyboard(Context context, int xmlLayoutResId) {
			super(context, xmlLayoutResId);
			iqlog.i(TAG, "TempKeyboard()1");
		}

		public TempKeyboard(Context context, int xmlLayoutResId, int modeId) {
			super(context, xmlLayoutResId, modeId);
			iqlog.i(TAG, "TempKeyboard()2");
		}

		public TempKeyboard(Context context, int layoutTemplateResId, CharSequence characters, int columns, int horizontalPadding) {
			super(context, layoutTemplateResId, characters, columns, horizontalPadding);
			iqlog.i(TAG, "TempKeyboard()3");
		}

		/**
		 * Only delegates to KeyboardFramwork; the override leaves a hook for changing how keys are
		 * built.
		 */
		@Override
		protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
			return super.createKeyFromXml(res, parent, x, y, parser);
		}

		/**
		 * Logs each shift change before passing it to KeyboardFramwork, including the one show()
		 * makes to copy the main keyboard's shift state.
		 */
		@Override
		public boolean setShifted(boolean shiftState) {
			iqlog.i(TAG, "setShifted()=" + shiftState);
			return super.setShifted(shiftState);
		}

	};
}
