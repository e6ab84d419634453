/*
 * Wraps the keyboard view in a LinearLayout so the service can be handed one container.
 * getKeyboardView looks it up among the direct children, and the base container has no handwriting
 * view.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The input view handed to the service: a layout that holds the keyboard view.
 */
public class KeyboardViewContainerFramework extends LinearLayout {

	public KeyboardViewContainerFramework(Context context) {
		super(context);
	}

	public KeyboardViewContainerFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The first keyboard view among the children, or null. */
	public KeyboardViewFramework getKeyboardView() {
		// Only direct children are searched, so a keyboard view nested deeper is not found.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof KeyboardViewFramework)
				return (KeyboardViewFramework) child;
		}
		return null;
	}

	public View getHandWritingViewGroup() {
		return null;
	}
}
