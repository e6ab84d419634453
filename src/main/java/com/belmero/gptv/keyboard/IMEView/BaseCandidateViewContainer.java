/*
 * Lays out the candidate bar as a row of four parts: the housing toggle button, the housing row of
 * feature buttons, a row of language tabs, and the candidate strip that onViewAdded picks up
 * later. refresh decides every visibility from three inputs: mHousingOpen, mLanguageTabsShown and
 * whether the strip is empty. Every state change therefore sets those flags and then calls
 * refresh. Each feature button either posts a message number to the service handler or acts
 * directly. The D-pad highlight is an index into the housing row, and it is cleared whenever the
 * housing is hidden.
 */
package com.belmero.gptv.keyboard.IMEView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.IMEFeatureSwitcher;
import com.belmero.gptv.keyboard.IMEInterface;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.feature.IMEEnableFeature;
import com.belmero.gptv.keyboard.feature.SkinDialog;
import com.belmero.gptv.keyboard.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * The candidate bar container: the candidate strip, and the housing that holds a function button
 * for each enabled feature. The housing shows in place of an empty strip; while the strip has
 * words, the housing button opens it, and a change of words or of IME closes it. The D-pad
 * reaches the buttons through the service's calls below.
 */
public class BaseCandidateViewContainer extends CandidateViewContainerFramework {
	private static final String TAG = BaseCandidateViewContainer.class.getSimpleName();

	private CandidateViewFramework mCandidateView;
	private Button mHousingButton;
	private LinearLayout mHousing;
	private LinearLayout mLanguageTabs;
	private boolean mHousingOpen = false;
	private boolean mLanguageTabsShown = false;
	/** The highlighted function button, -1 for none. */
	private int mFocusIndex = -1;

	public BaseCandidateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// SkinController finds the bar by this id with findViewById.
		setId(R.id.service_candidate_parent);
		// Added first, so it stays at the left. The housing and tab rows come next, and the strip
		// is appended after them. A tap flips the housing and always leaves the language tabs.
		mHousingButton = addButton(this, context.getText(R.string.iqqi_candidate_id_housing), new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLanguageTabsShown = false;
				mHousingOpen = !mHousingOpen;
				refresh();
			}
		});
		// Replaces the weight-1 params that addButton gave it, so only the housing, the tabs and
		// the strip share the remaining width.
		mHousingButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mHousing = new LinearLayout(context);
		// The housing, the tabs and the strip each take weight 1. refresh never shows two of them
		// at once, so the visible one fills the space.
		addView(mHousing, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		mLanguageTabs = new LinearLayout(context);
		addView(mLanguageTabs, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		// With this switch off, the housing stays empty, and refresh never shows the housing or
		// its button.
		if (IQQIConfig.Functions.SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION) {
			// The order of these calls is the buttons' left-to-right order, and so the order of
			// the D-pad indexes. A disabled feature adds no button, so the later indexes move down
			// by one.
			addFunction(IQQIConfig.Functions.SUPPORT_GOOGLE_VOICE_RECOGNITION, R.string.iqqi_candidate_id_mic, 6);
			addFunction(IQQIConfig.Functions.SUPPORT_KEYBOARD_TEXT_TOOLBOX, R.string.iqqi_candidate_id_clipboard, 3);
			addFunction(IQQIConfig.Functions.SUPPORT_SYMBOL_TAB_SHORTCUT, R.string.iqqi_candidate_id_symbol, -1);
			addFunction(IQQIConfig.Functions.SUPPORT_KEYBOARD_EDIT_ESSAY, R.string.iqqi_candidate_id_phrase, 4);
			addFunction(IQQIConfig.Functions.SUPPORT_SKIN_CHANGE, R.string.iqqi_candidate_id_skin, -1);
			addFunction(IQQIConfig.Functions.SUPPORT_IME_SETTINGS_SHORTCUT, R.string.iqqi_candidate_id_setting, 0);
			addFunction(IQQIConfig.Functions.SUPPORT_CHANGE_IQQI_INPUTMETHOD, R.string.iqqi_candidate_id_ime_switch, 1);
			addFunction(IQQIConfig.Functions.SUPPORT_HACKATHON, R.string.iqqi_candidate_id_hackathon, -1);
		}
		// No strip has been added yet, so the bar counts as empty and shows the housing when it
		// has any buttons.
		refresh();
	}

	private Button addButton(LinearLayout parent, CharSequence text, OnClickListener click) {
		Button button = new Button(getContext(), null, 0, R.style.CandidateFunctionButton);
		button.setText(text);
		button.setAllCaps(false);
		button.setOnClickListener(click);
		// Every button gets an equal share of its row's width.
		parent.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return button;
	}

	/**
	 * A button that sends its message to the service's handler, or, with what -1, opens its panel
	 * or dialog itself.
	 */
	private void addFunction(boolean enabled, final int text, final int what) {
		if (!enabled)
			return;
		addButton(mHousing, getContext().getText(text), new OnClickListener() {
			@Override
			public void onClick(View v) {
				iqlog.i(TAG, "function " + getResources().getResourceEntryName(text));
				// A what of 0 or more goes to the service handler as-is. With -1, the text id
				// picks the action. Skin is the only other -1 entry, so it reaches the last
				// branch.
				if (what >= 0)
					IMEServiceInfo.getHandler().sendEmptyMessage(what);
				else if (text == R.string.iqqi_candidate_id_symbol)
					IMEFeatureSwitcher.toggleSymbols();
				else if (text == R.string.iqqi_candidate_id_hackathon)
					IMEFeatureSwitcher.toggleAssistant();
				else
					new SkinDialog(getContext());
			}
		});
	}

	/** The strip IMEController adds fills the bar beside the housing button. */
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Only a CandidateViewFramework child becomes mCandidateView; the container's own rows and
		// buttons pass through unchanged.
		if (child instanceof CandidateViewFramework) {
			mCandidateView = (CandidateViewFramework) child;
			// Weight 1, like the housing and tab rows it alternates with.
			child.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			// Re-runs refresh now that the strip's word count can be read.
			refresh();
		}
	}

	/** The bar takes the candidate height of the settings, when they give one. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// EXACTLY overrides whatever height the parent allowed. A setting of 0 or less leaves the
		// parent's spec as it is.
		if (CommonConfig.CANDIDATE_HEIGHT > 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(CommonConfig.CANDIDATE_HEIGHT, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** The bar's height is the candidate height the key preview reads. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		IMECommonOperator.setCandidateViewHeight(h);
	}

	/** Shows the strip, the housing or the language tabs, as the state asks. */
	private void refresh() {
		// Empty means there is no strip yet or the strip holds zero words.
		boolean empty = mCandidateView == null || mCandidateView.getContentSize() == 0;
		// With 5 words and the housing closed, this is false, so the strip and the housing button
		// show. With 0 words it is true even when mHousingOpen is false, and the housing button
		// hides. With the tabs shown, it is always false.
		boolean housing = !mLanguageTabsShown && mHousing.getChildCount() > 0 && (mHousingOpen || empty);
		mHousing.setVisibility(housing ? VISIBLE : GONE);
		mLanguageTabs.setVisibility(mLanguageTabsShown ? VISIBLE : GONE);
		mHousingButton.setVisibility(mHousing.getChildCount() > 0 && !empty ? VISIBLE : GONE);
		if (mCandidateView != null)
			mCandidateView.setVisibility(housing || mLanguageTabsShown ? GONE : VISIBLE);
		// A hidden housing loses its highlight, so the D-pad index never points into a row that is
		// not shown.
		if (!housing)
			clearFunctionButtonArrayState();
	}

	/** The housing and the language tabs close; an empty strip still shows the housing. */
	public void closeHousing() {
		// With an empty strip, refresh still shows the housing, because emptiness alone is enough
		// for it.
		mHousingOpen = false;
		mLanguageTabsShown = false;
		refresh();
	}

	/** The enabled languages as tabs in the bar; tapping one switches to it. */
	public void showLanguageTabs() {
		// The tabs are rebuilt on every call, so languages enabled or disabled since the last call
		// are picked up.
		mLanguageTabs.removeAllViews();
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			// i indexes IQQIConfig.Version.IME_LIST, and disabled languages get no tab.
			if (!IMEEnableFeature.isIMEEnable(i))
				continue;
			final String imeId = IMEInterface.getIMEID(IMEController.getIMEIDByIndex(i));
			addButton(mLanguageTabs, imeId, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the tabs before the switch, so the bar is back to strip or housing
					// when the new IME starts.
					closeHousing();
					IMEController.switchToLanguageById(imeId);
				}
			});
		}
		mLanguageTabsShown = true;
		refresh();
	}

	public boolean isFunctionButtonHighlighted() {
		return mFocusIndex >= 0;
	}

	public void clearFunctionButtonArrayState() {
		setExtraFunctionButtonPressed(-1);
	}

	/**
	 * A D-pad key while a function button is highlighted: left and right move the highlight,
	 * centre and enter press the button. False when no button is highlighted.
	 */
	public boolean operatorExtraFunctionButton(int keyCode, boolean isKeyUp, int state) {
		if (!isFunctionButtonHighlighted())
			return false;
		// Key-up events are swallowed while a button is highlighted, so they do not reach the
		// keyboard.
		if (isKeyUp)
			return true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Clamped at the first button: a highlight at 0 stays at 0.
			setExtraFunctionButtonPressed(Math.max(0, mFocusIndex - 1));
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Clamped at the last button: with 4 buttons, a highlight at 3 stays at 3.
			setExtraFunctionButtonPressed(Math.min(mHousing.getChildCount() - 1, mFocusIndex + 1));
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// The button is fetched before the clear, because clearing sets mFocusIndex to -1.
			View button = mHousing.getChildAt(mFocusIndex);
			clearFunctionButtonArrayState();
			// performClick runs the same listener a touch would.
			button.performClick();
			break;
		}
		return true;
	}

	/** Highlights the function button at index of the shown housing; -1 highlights none. */
	public void setExtraFunctionButtonPressed(int index) {
		// The index is kept only while the housing is visible and the index is below the child
		// count. For example, index 2 with the housing hidden becomes -1.
		mFocusIndex = mHousing.getVisibility() == VISIBLE && index < mHousing.getChildCount() ? index : -1;
		// The highlight is each child's selected state, so at most one button is selected.
		for (int i = 0; i < mHousing.getChildCount(); i++)
			mHousing.getChildAt(i).setSelected(i == mFocusIndex);
	}

	/** The bar takes the skin's candidate background again. */
	public void refreshBackground() {
		SkinController.setSkinBackground(this, SkinResource.SKIN_CANDIDATE);
	}

	/** The buttons take the function-key text colour. */
	public void refreshFuctionButtonColor() {
		int color = SettingProvider.getInstance(getContext()).getFunctionTextColor();
		mHousingButton.setTextColor(color);
		// The cast holds because every child of both rows is made by addButton.
		for (LinearLayout row : new LinearLayout[] { mHousing, mLanguageTabs }) {
			for (int i = 0; i < row.getChildCount(); i++)
				((Button) row.getChildAt(i)).setTextColor(color);
		}
	}

	/** The width the views beside the strip take from the bar. */
	public int getLeftAndRightWidth() {
		// 0 while the housing button is hidden, as on an empty strip or with no feature buttons.
		return mHousingButton.getVisibility() == VISIBLE ? mHousingButton.getWidth() : 0;
	}

	/** The strip pages by touch: the bar has no arrows. */
	public boolean isRightArrowShow() {
		return false;
	}
}
