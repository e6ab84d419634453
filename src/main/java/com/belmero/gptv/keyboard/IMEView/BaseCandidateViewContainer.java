package com.belmero.gptv.keyboard.IMEView;

import android.content.Context;
import android.util.AttributeSet;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;

/**
 * The candidate bar container: the candidate strip between its arrows, the function buttons and
 * the language tabs.
 */
public class BaseCandidateViewContainer extends CandidateViewContainerFramework {

	public BaseCandidateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setId(R.id.service_candidate_parent);
	}

	public void showLanguageTabs() {
	}

	public boolean isFunctionButtonHighlighted() {
		return false;
	}

	public void clearFunctionButtonArrayState() {
	}

	public boolean operatorExtraFunctionButton(int keyCode, boolean isKeyUp, int state) {
		return false;
	}

	public void setExtraFunctionButtonPressed(int index) {
	}

	public void refreshBackground() {
	}

	public void refreshFuctionButtonColor() {
	}

	public int getLeftAndRightWidth() {
		return 0;
	}

	public boolean isRightArrowShow() {
		return false;
	}
}
