/*
 * Overrides only measurement, so the list grows to the total height of its rows instead of
 * scrolling on its own. The enclosing scroll view then does all the scrolling.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that measures to the height of all its rows, so it can sit inside a ScrollView with
 * every row laid out.
 */
public class CustomExpandListView extends ListView {

	public CustomExpandListView(Context context) {
		super(context);
	}

	public CustomExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec. AT_MOST with that size lets ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
