package com.belmero.gptv.keyboard.feature;

import android.content.Context;
import android.view.View;

/**
 * A horizontal colour strip: mode 1 picks a hue, mode 0 the lightness of the initial colour.
 */
public class ColorPickerRectView extends View {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private int mHeight;
	private int mWidth;
	private OnColorChangedListener mListener;
	private int mInitialColor;
	private int mMode;

	public ColorPickerRectView(Context context, int height, int width, OnColorChangedListener listener,
			int initialColor, int mode) {
		super(context);
		mHeight = height;
		mWidth = width;
		mListener = listener;
		mInitialColor = initialColor;
		mMode = mode;
	}

	public void setInitialColor(int color) {
		mInitialColor = color;
	}
}
