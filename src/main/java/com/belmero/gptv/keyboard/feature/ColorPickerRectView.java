/*
 * Draws a gradient across the padded width and maps a touch's x back to a colour by interpolating
 * over the same evenly spaced stops, so the reported colour matches the one drawn. The size comes
 * only from the constructor's width and height, and any mode other than 1 gives the
 * black-to-colour-to-white strip.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour strip: mode 1 picks a hue, mode 0 the lightness of the initial colour, from
 * black through the colour to white. A touch reports the colour under it.
 */
public class ColorPickerRectView extends View {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * Red sits at both ends so the hue strip wraps, giving six equal segments.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	private int mHeight;
	private int mWidth;
	private OnColorChangedListener mListener;
	private int mInitialColor;
	private int mMode;
	private Paint mPaint = new Paint();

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
		invalidate();
	}

	private int[] getColors() {
		// A new array is built on each call, so the lightness strip follows the latest
		// setInitialColor.
		return mMode == 1 ? HUES : new int[] { Color.BLACK, mInitialColor, Color.WHITE };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int right = mWidth - getPaddingRight();
		// Null positions spread the stops evenly, the spacing colorAt assumes; CLAMP repeats the
		// end colours outside the padded range.
		mPaint.setShader(new LinearGradient(getPaddingLeft(), 0, right, 0, getColors(), null, Shader.TileMode.CLAMP));
		canvas.drawRect(getPaddingLeft(), getPaddingTop(), right, mHeight - getPaddingBottom(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// unit is 0 at the left padding edge and 1 at the right; the clamp below pulls touches in
		// the padding back into 0..1. Every action, moves included, reports a colour.
		float unit = (event.getX() - getPaddingLeft()) / (mWidth - getPaddingLeft() - getPaddingRight());
		mListener.colorChanged(colorAt(getColors(), Math.max(0, Math.min(1, unit))));
		return true;
	}

	/** The colour at unit (0..1) along the evenly spaced colours. */
	private static int colorAt(int[] colors, float unit) {
		float position = unit * (colors.length - 1);
		// The min keeps unit 1 in the last segment: with seven hues, position 6 would index past
		// the end, so i becomes 5 and p 1. Example: unit 0.5 gives position 3, i 3, p 0, pure
		// cyan.
		int i = Math.min((int) position, colors.length - 2);
		float p = position - i;
		int from = colors[i];
		int to = colors[i + 1];
		// Alpha is always 255, so any alpha in the initial colour is dropped.
		return Color.argb(255, mix(Color.red(from), Color.red(to), p), mix(Color.green(from), Color.green(to), p),
				mix(Color.blue(from), Color.blue(to), p));
	}

	private static int mix(int from, int to, float p) {
		// Math.round rounds halves up: mixing 0 and 255 at p 0.5 gives 128.
		return from + Math.round((to - from) * p);
	}
}
