/*
 * Adds nothing to LinearLayout but its two constructors, one for building in code and one for
 * inflating from XML attributes. The subclasses put the candidate view and buttons inside.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The candidates view handed to the service: a layout that holds the candidate view and its
 * function buttons.
 */
public abstract class CandidateViewContainerFramework extends LinearLayout {

	public CandidateViewContainerFramework(Context context) {
		super(context);
	}

	public CandidateViewContainerFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
