/*
 * Builds the symbol panel once, as a vertical layout holding a main tab bar above a content frame,
 * and attaches or detaches it from the keyboard view container on show and close. Each main
 * category gets one SymbolChildPagerView, made the first time the category is shown and kept in
 * mPagers, so a category returns to its last minor tab. The chosen category is saved to
 * PREF_MAIN_CATEGORY on every switch and read back on show, where PREF_MINOR_CATEGORY picks the
 * minor tab. While the panel is shown its key listener is the popup key listener.
 */
package com.belmero.gptv.keyboard.feature.symbols;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmero.gptv.keyboard.IMEFeatureSwitcher;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * The symbol and emoji panel shown in place of the keyboard view, inside the keyboard view
 * container: a bar of main categories (the first key goes back to the keyboard) over the
 * SymbolChildPagerView of the chosen category. PREF_MAIN_CATEGORY indexes that bar, and the
 * D-pad moves the focused cell through the popup key listener while the panel is shown.
 */
public class SymbolController {
	private static final String TAG = "SymbolController";
	/**
	 * Each entry is a hexadecimal code point, drawn as a tab label in SymbolResource's typeface
	 * and also used as the category key for SymbolResource. Index 0 is the back-to-keyboard tab,
	 * not a category.
	 */
	private static final String[] MAIN_TABS = { "125F", "1125", "1126", "1127", "1128", "1129" };

	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private CandidateViewContainerFramework mCandidateViewContainer;
	private Display mDisplay;
	private LinearLayout mView, mMainTabBar;
	private FrameLayout mContent;
	/**
	 * One pager per tab index, created on first use. Slot 0 stays null because index 0 never
	 * becomes a category.
	 */
	private SymbolChildPagerView[] mPagers = new SymbolChildPagerView[MAIN_TABS.length];
	/**
	 * The current category, from 1 to MAIN_TABS.length - 1. The key listener indexes mPagers with
	 * it.
	 */
	private int mMainCategory = 1;
	/**
	 * Set by show and close, independent of whether mView is attached.
	 */
	private boolean mIsShow = false;

	public SymbolController(InputMethodService service, KeyboardViewContainerFramework inputViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mInputViewContainer = inputViewContainer;
		mCandidateViewContainer = candidateViewContainer;
		mDisplay = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/** The panel height, tabs included: that of the keyboard view it replaces. */
	public static int getSymbolViewHeight() {
		// Prefers the stored keyboard view height. When that is 0 or less it measures the keyboard
		// view, and it stays 0 or less when there is no view.
		int height = IMECommonOperator.getKeyboardViewHeight();
		if (height <= 0 && IMEServiceInfo.getKeyboardView() != null)
			height = IMEServiceInfo.getKeyboardView().getHeight();
		return height;
	}

	public boolean isShow() {
		return mIsShow;
	}

	public void showSymbols() {
		iqlog.i(TAG, "showSymbols");
		if (mView == null)
			initialView();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mService);
		int main = preferences.getInt("PREF_MAIN_CATEGORY", 1);
		// A saved 0 (the back tab) or an index past the tabs falls back to 1; with six tabs, a
		// saved 7 shows category 1. A minor of -1 keeps the pager's own tab.
		setMainCategory(main > 0 && main < MAIN_TABS.length ? main : 1, preferences.getInt("PREF_MINOR_CATEGORY", -1));
		if (mView.getParent() == null)
			mInputViewContainer.addView(mView);
		// Registered so that keys forwarded by the service reach the grid while the panel is up.
		IMECommonOperator.setPopupOnKeyListener(mOnKeyListener);
		mIsShow = true;
	}

	public void closeSymbols() {
		iqlog.i(TAG, "closeSymbols");
		if (mView != null && mView.getParent() != null)
			((ViewGroup) mView.getParent()).removeView(mView);
		// The listener is cleared only if no other panel has installed its own since.
		if (IMECommonOperator.getPopupOnKeyListener() == mOnKeyListener)
			IMECommonOperator.setPopupOnKeyListener(null);
		// The keyboard type is reset to normal on every close.
		BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_NOMAL);
		mIsShow = false;
	}

	private void initialView() {
		int tabHeight = SymbolResource.getMainTabHeight();
		mView = new LinearLayout(mService);
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setBackgroundColor(mService.getResources().getColor(R.color.iqqi_symbol_parent_background));
		// The height is fixed when the view is first built; later changes to the keyboard height
		// do not resize it.
		mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getSymbolViewHeight()));
		mMainTabBar = new LinearLayout(mService);
		mMainTabBar.setBackgroundColor(mService.getResources().getColor(R.color.iqqi_symbol_tab_parent_background));
		mView.addView(mMainTabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight));
		for (int count = 0; count < MAIN_TABS.length; count++) {
			final int index = count;
			TextView tab = new TextView(mService);
			tab.setTypeface(SymbolResource.getTypeface());
			// The hex string is parsed to a code point and turned into a string, so a
			// supplementary character becomes a surrogate pair.
			tab.setText(new String(Character.toChars(Integer.parseInt(MAIN_TABS[count], 16))));
			tab.setTextColor(Color.WHITE);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabHeight * 0.65f);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The first tab leaves the panel through the feature switcher instead of
					// changing category.
					if (index == 0)
						IMEFeatureSwitcher.closeSymbols();
					else
						setMainCategory(index, -1);
				}
			});
			// Zero width with weight 1 splits the bar evenly, one sixth to each tab.
			mMainTabBar.addView(tab, new LinearLayout.LayoutParams(0, tabHeight, 1.0f));
		}
		mContent = new FrameLayout(mService);
		// Zero height with weight 1 lets the content fill the panel below the tab bar.
		mView.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** Shows a category on the given minor tab, or on the pager's own current tab when out of range. */
	private void setMainCategory(int index, int minor) {
		mMainCategory = index;
		// Saved on every switch, so the next show reopens this category.
		IQQIFunction.commitPreferences(mService, "PREF_MAIN_CATEGORY", index);
		String[] tabs = SymbolResource.getTabs(MAIN_TABS[index]);
		if (mPagers[index] == null)
			mPagers[index] = new SymbolChildPagerView(mService, mDisplay, MAIN_TABS[index], tabs);
		mContent.removeAllViews();
		mContent.addView(mPagers[index].getView());
		// An out-of-range minor, such as -1 from a tab click, keeps the pager on its current item.
		mPagers[index].setCurrentItem(minor >= 0 && minor < tabs.length ? minor : mPagers[index].getCurrentItem());
		for (int count = 0; count < mMainTabBar.getChildCount(); count++) {
			// Only the chosen tab gets the skin's selected background; the rest, tab 0 included,
			// get the normal one.
			mMainTabBar.getChildAt(count).setBackgroundResource(count == index
					? IMECommonOperator.getSkinButtonSelectedResource() : IMECommonOperator.getSkinButtonNomalResource());
		}
	}

	/** D-pad keys forwarded by the service: arrows move the focused cell, centre and Enter commit it. */
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Uses the pager of mMainCategory, which showSymbols creates before it installs this
			// listener.
			SymbolChildPagerView pager = mPagers[mMainCategory];
			// The column count depends on the display and the category, so Up and Down move one
			// row. With 8 columns, Up from cell 10 goes to 2 and Down goes to 18.
			int column = SymbolResource.getContentColumn(mDisplay, MAIN_TABS[mMainCategory]);
			int position = pager.getItemSelection();
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				position--;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				position++;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				position -= column;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				position += column;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Centre and Enter commit the focused cell and are consumed.
				pager.setItemClick();
				return true;
			default:
				// Any other key is not consumed.
				return false;
			}
			// A move outside the grid is dropped but the key is still consumed, so focus stays put
			// at the edges. For example, Left on cell 0 does nothing.
			if (pager.getGridView() != null && pager.getGridView().getAdapter() != null
					&& position >= 0 && position < pager.getGridView().getAdapter().getCount())
				pager.setItemSelection(position, keyCode);
			return true;
		}
	};
}
