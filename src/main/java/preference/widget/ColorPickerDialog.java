/*
 * A preference whose dialog is built in code from two ColorPickerRectView strips. Both strips
 * write the working colour mColor, OK persists it, and the row's preview shows the persisted
 * colour each time it is bound.
 */
package preference.widget;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belmero.gptv.keyboard.feature.ColorPickerRectView;

import iqt.iqqi.inputmethod.Resource.Helper.DeviceParams;

/**
 * The handwriting pen colour setting: its dialog holds a hue strip and a lightness strip, OK
 * stores the picked colour as an int, and its row shows the current colour.
 */
public class ColorPickerDialog extends DialogPreference {

	/**
	 * Used wherever nothing has been persisted yet.
	 */
	private static final int DEFAULT_COLOR = 0xFF0000FF;

	/**
	 * Null until onBindView, so ChangePenColor does nothing before the row is bound.
	 */
	private View mPreview;

	/**
	 * The colour being picked; it is dropped if the dialog is cancelled.
	 */
	private int mColor;

	public ColorPickerDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the given colour in the row's preview. */
	public void ChangePenColor(int color) {
		if (mPreview != null) {
			mPreview.setBackgroundColor(color);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		mPreview = view.findViewById(android.R.id.widget_frame);
		ChangePenColor(getPersistedInt(DEFAULT_COLOR));
	}

	@Override
	protected View onCreateDialogView() {
		// Reloaded on every open, so a cancelled pick never carries over.
		mColor = getPersistedInt(DEFAULT_COLOR);
		int edge = DeviceParams.getScreenShortEdge(getContext());
		// Both sizes come from the short screen edge: an edge of 1080 gives height 74 and width
		// 830.
		int height = edge / 20 + 20, width = (int) (edge * 0.75F) + 20;
		// Built before the hue strip because the hue listener must reach it, hence final.
		final ColorPickerRectView light = new ColorPickerRectView(getContext(), height, width,
				new ColorPickerRectView.OnColorChangedListener() {
					@Override
					public void colorChanged(int color) {
						mColor = color;
					}
				}, mColor, 0);
		ColorPickerRectView hue = new ColorPickerRectView(getContext(), height, width,
				new ColorPickerRectView.OnColorChangedListener() {
					@Override
					public void colorChanged(int color) {
						// A hue change re-seeds the lightness strip and becomes mColor, replacing
						// any lightness picked before it.
						light.setInitialColor(color);
						mColor = color;
					}
				}, 0, 1);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(hue);
		root.addView(light);
		return root;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Only OK stores the colour.
		if (positiveResult)
			persistInt(mColor);
	}
}
