/*
 * Shows the soft keyboard and adds four behaviours to the framework view: a height taken from the
 * settings, preview popups driven by touch through PopupWindowController, long presses handled
 * first by the IME and then by a popup keyboard, and a pressed-key index for D-pad use.
 * setPressedKey checks the index against the current keyboard's keys, and getPressedCode reads
 * that key's first code. The skin's text colour is applied on the next draw after
 * IMECommonOperator's invalidate flag is set.
 */
package com.belmero.gptv.keyboard.IMEView;

import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belmero.gptv.keyboard.IMEInterface;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupKeyboard;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;

/**
 * The soft keyboard view, with the key pressed by D-pad navigation. Key previews are the popup
 * controller's, so the view's own preview is off.
 */
public class BaseKeyboardView extends KeyboardViewFramework {

	private int mPressedKey = -1;

	public BaseKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The platform preview stays off; onTouchEvent shows and closes PopupWindowController's
		// preview instead.
		setPreviewEnabled(false);
	}

	/** The keyboard takes the height of the settings, when they give one. */
	@Override
	public void setKeyboard(Keyboard keyboard) {
		// The height changes only when the setting is above 0 and the keyboard is a
		// KeyboardFramwork with a height above 0. It is set before super, so the view lays out at
		// the new height.
		if (CommonConfig.KEYBOARD_HEIGHT > 0 && keyboard instanceof KeyboardFramwork && keyboard.getHeight() > 0)
			((KeyboardFramwork) keyboard).setHeight(CommonConfig.KEYBOARD_HEIGHT);
		super.setKeyboard(keyboard);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Publishes the keyboard's height whenever the layout changes it.
		IMECommonOperator.setKeyboardViewHeight(h);
	}

	/** A touch shows the pressed key's preview until the finger lifts. */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_DOWN)
			IMECommonOperator.setKeyPressed(true);
		boolean handled = super.onTouchEvent(me);
		// Up and cancel close the preview; every other action, down and move included, shows it
		// again.
		if (me.getAction() == MotionEvent.ACTION_UP || me.getAction() == MotionEvent.ACTION_CANCEL)
			PopupWindowController.closePreview();
		else
			PopupWindowController.showPreview();
		return handled;
	}

	/** The IME's own long press first, then the key's popup keyboard. */
	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		// A true from the IME consumes the long press, and no popup keyboard opens.
		if (IMEInterface.onLongPress(IMECommonOperator.getKeyboardIMEID(), popupKey))
			return true;
		// A key with no popup resource returns false, so the default long-press handling goes on.
		if (popupKey.popupResId == 0)
			return false;
		// The preview is closed first, so it does not stay over the popup keyboard.
		PopupWindowController.closePreview();
		new PopupKeyboard(getContext(), this, popupKey);
		return true;
	}

	/** Marks the key at index as the D-pad's pressed key; an index off the keyboard clears it. */
	public void setPressedKey(int index) {
		Keyboard keyboard = getKeyboard();
		// With 40 keys, index 39 is kept and index 40 or -5 becomes -1. A null keyboard always
		// gives -1.
		mPressedKey = (keyboard != null && index >= 0 && index < keyboard.getKeys().size()) ? index : -1;
		// Redraws every key so the new pressed key shows.
		invalidateAllKeys();
	}

	/** A redraw asked through IMECommonOperator.setKeyboardInvalidate takes the key text colour again. */
	@Override
	public void onDraw(Canvas canvas) {
		if (IMECommonOperator.isKeyboardInvalidate()) {
			// The flag is cleared before recolouring, so each request is applied on one draw only.
			IMECommonOperator.setKeyboardInvalidate(false);
			SkinController.setKeyTextColor(this);
		}
		super.onDraw(canvas);
	}

	/** The first code of the D-pad's pressed key, 0 when none is pressed. */
	public int getPressedCode() {
		return mPressedKey < 0 || getKeyboard() == null ? 0 : getKeyboard().getKeys().get(mPressedKey).codes[0];
	}
}
