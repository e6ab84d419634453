/*
 * Shows suggestion words as buttons in a horizontal scroll strip and turns a tap into a word pick
 * for the keyboard's IME. setSuggestions rebuilds the strip from a copy of the list, and
 * clearCandidateView empties it. Both then call the parent container's closeHousing, so the
 * container re-decides its layout from whether the strip has words. Each button's listener keeps
 * only its index and reads mSuggestions when it fires, so the list and the buttons must always be
 * rebuilt together. The D-pad index and the enable flag are only stored here and read back.
 */
package com.belmero.gptv.keyboard.IMEView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belmero.gptv.keyboard.IMEInterface;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

import java.util.ArrayList;
import java.util.List;

import preference.widget.IQQIHorizontalScrollView;
import preference.widget.IQQIHorizontalScrollViewLinearLayout;
import preference.widget.WordButton;

/**
 * The candidate bar: one WordButton a suggestion in an IQQIHorizontalScrollView. A tapped word goes
 * back to the keyboard's IME through its clickWord; a long-pressed one through its deleteLearnedWord.
 */
public class BaseCandidateView extends CandidateViewFramework {

	private IQQIHorizontalScrollView mScrollView;
	/**
	 * The words the buttons stand for: button i shows element i. The code here always swaps in a
	 * new list and never changes the old one in place.
	 */
	private List<CharSequence> mSuggestions = new ArrayList<CharSequence>();
	private boolean mShowingCompletions;
	/**
	 * -1 means no D-pad position; clearCandidateView resets it to this.
	 */
	private int mDpadMotionIndex = -1;
	private boolean mDpadMotionEnable = false;

	public BaseCandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial();
	}

	@Override
	public void initial() {
		// Clears any earlier children, so a second call to initial does not stack a second strip.
		removeAllViews();
		mScrollView = new IQQIHorizontalScrollView(getContext());
		mScrollView.setHorizontalScrollBarEnabled(false);
		// The scroll view gets a single row layout as its only child.
		mScrollView.addView(new IQQIHorizontalScrollViewLinearLayout(getContext()));
		addView(mScrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Publishes this strip's height through IMECommonOperator whenever the layout changes it.
		IMECommonOperator.setCandidateViewHeight(h);
	}

	/**
	 * The flags come as IMECommonOperator passes them: completions shown, the typed word is valid,
	 * a correction is available. The recommended word is drawn bold: the first when the typed word
	 * is valid, else the second when there is a correction. The words take the skin's colours, the
	 * recommended one its auto-correct colour and the others its top candidate colour.
	 */
	@Override
	public void setSuggestions(List<CharSequence> suggestions, boolean completions, boolean typedWordValid,
			boolean haveMinimalSuggestion) {
		// Clears first, so a null list leaves an empty strip. closeHousing then lets the container
		// show its housing in the strip's place.
		clearCandidateView();
		if (suggestions == null)
			return;
		// A copy, so a later change to the caller's list cannot shift the words under the buttons'
		// indexes.
		mSuggestions = new ArrayList<CharSequence>(suggestions);
		mShowingCompletions = completions;
		// A valid typed word makes 0 the recommended index. Otherwise a minimal suggestion makes
		// it 1, and with neither it is -1, so no button is bold.
		int recommended = typedWordValid ? 0 : (haveMinimalSuggestion ? 1 : -1);
		// Buttons stop at getMaxSuggest, but mSuggestions keeps every word. For example, 12 words
		// with a limit of 8 give buttons 0 to 7, while getContentSize still returns 12.
		for (int i = 0; i < mSuggestions.size() && i < getMaxSuggest(); i++) {
			// A final copy of i for the listeners below; each listener needs its own value.
			final int index = i;
			WordButton word = new WordButton(getContext());
			word.setText(mSuggestions.get(i));
			word.setAllCaps(false);
			word.setTypeface(null, i == recommended ? Typeface.BOLD : Typeface.NORMAL);
			word.setTextColor(CommonConfig.getSkinWordColor()[i == recommended ? 3 : 4]);
			word.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takeCandiFromIndex(index);
				}
			});
			word.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The long press is consumed only when deleteLearnedWord returns a count above
					// 0; otherwise the view's default long-press handling goes on.
					return IMEInterface.deleteLearnedWord(IMECommonOperator.getKeyboardIMEID(), mSuggestions.get(index), index) > 0;
				}
			});
			mScrollView.addRight(word, false);
		}
		// The strip now has words, so closing the housing lets refresh show the strip instead of
		// the housing.
		closeHousing();
	}

	/** A change of words closes the bar's housing; an empty strip shows it in the strip's place. */
	private void closeHousing() {
		// Does nothing when the strip sits in any other parent.
		if (getParent() instanceof BaseCandidateViewContainer)
			((BaseCandidateViewContainer) getParent()).closeHousing();
	}

	/** Hands the word at index to the keyboard's IME; false when there is none. */
	@Override
	public boolean takeCandiFromIndex(int index) {
		// Rejects indexes outside the list, such as -1 or any index on an empty strip, without
		// calling the IME.
		if (index < 0 || index >= mSuggestions.size())
			return false;
		// The IME also gets the completion flag and the first word, which is "" when the list is
		// empty.
		IMEInterface.clickWord(IMECommonOperator.getKeyboardIMEID(), mSuggestions.get(index), index,
				mShowingCompletions, getFirstCandidate());
		return true;
	}

	@Override
	public List<CharSequence> getSuggestions() {
		return mSuggestions;
	}

	@Override
	public String getFirstCandidate() {
		return mSuggestions.isEmpty() ? "" : mSuggestions.get(0).toString();
	}

	@Override
	public void setGoingCandidateInfo(Object[] info) {
	}

	@Override
	public void clear() {
		clearCandidateView();
	}

	@Override
	public void scrollPrev() {
		mScrollView.scrollPrev();
	}

	@Override
	public void scrollNext() {
		mScrollView.scrollNext();
	}

	@Override
	public int getContentSize() {
		return mSuggestions.size();
	}

	@Override
	public int getDpadMotionIndex() {
		return mDpadMotionIndex;
	}

	@Override
	public void setDpadMotionIndex(int dpadMotionIndex) {
		mDpadMotionIndex = dpadMotionIndex;
	}

	@Override
	public boolean isDpadMotionEnable() {
		return mDpadMotionEnable;
	}

	@Override
	public void setDpadMotionEnable(boolean dpadMotionEnable) {
		mDpadMotionEnable = dpadMotionEnable;
	}

	@Override
	public void toNextPage() {
		scrollNext();
	}

	@Override
	public void toPrePage() {
		scrollPrev();
	}

	@Override
	public int getmScrollX() {
		return mScrollView.getScrollX();
	}

	@Override
	public void keyDpadMotion(int keyCode, int state) {
	}

	@Override
	public ArrayList<int[]> getSearchTypingHightLightList() {
		// Always a new, empty list; no typing highlight is tracked here.
		return new ArrayList<int[]>();
	}

	@Override
	public void clearCandidateView() {
		// A fresh list rather than clear(), so a list a caller got earlier from getSuggestions
		// keeps its words.
		mSuggestions = new ArrayList<CharSequence>();
		mShowingCompletions = false;
		mDpadMotionIndex = -1;
		// Removes the word buttons from the strip's row.
		mScrollView.removeLayoutChildren();
		// The strip is empty now, so the container's refresh shows the housing if it has any
		// buttons.
		closeHousing();
	}
}
