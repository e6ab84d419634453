/*
 * A LinearLayout that calls one optional listener after each layout pass, once its children have
 * their final positions.
 */
package preference.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of words inside IQQIHorizontalScrollView. It tells its listener after each layout, once
 * the new width of the row is known.
 */
public class IQQIHorizontalScrollViewLinearLayout extends LinearLayout {

	public interface IQQILayoutChangeListener {
		void onLayoutChange();
	}

	/**
	 * One listener at a time; setting another replaces it, and null stops the calls.
	 */
	private IQQILayoutChangeListener mLayoutChangeListener;

	public IQQIHorizontalScrollViewLinearLayout(Context context) {
		super(context);
	}

	public IQQIHorizontalScrollViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLayoutChangeListener(IQQILayoutChangeListener listener) {
		mLayoutChangeListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The base layout runs first so the listener sees final sizes. The listener is called on
		// every pass, including when changed is false.
		super.onLayout(changed, l, t, r, b);
		if (mLayoutChangeListener != null) {
			mLayoutChangeListener.onLayoutChange();
		}
	}
}
