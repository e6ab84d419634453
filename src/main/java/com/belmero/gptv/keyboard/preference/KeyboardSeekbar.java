/*
 * Builds a dialog's content as a scrollable stack of rows with seek bars for portrait and
 * landscape keyboard height, labels that show each value as a percentage, and a button that
 * restores the defaults from SettingProvider. The constructor builds the whole view tree once
 * through init(), and the caller gets it from getView(), since onCreate only sets the title. Each
 * seek bar's progress is an offset from its minimum height, and the shared listener turns progress
 * back into mPortraitValue or mLandscapeValue.
 */
package com.belmero.gptv.keyboard.preference;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

public class KeyboardSeekbar extends Dialog {
	
	public KeyboardSeekbar(Context context, String title) {
		super(context);
		this.mContext = context;
		this.title = title;
		init();
	}
	
	/**
	 * Returns true only when both portrait minimums in IQQIConfig are 0. In that case the portrait
	 * row is never built, so mPortraitScreen and mPortraitText stay null.
	 */
	public static boolean hidePortraitSetting() {
		return IQQIConfig.Version.SMART_TV_KEYBOARD_HEIGHT_MIN == 0
				&& IQQIConfig.Version.KEYBOARD_HEIGHT_MIN == 0;
	}
	
	/**
	 * The fields declared below, including the ranges and both listeners, are set by their
	 * initializers before the constructor body calls this method, so they are ready to use here.
	 */
	private void init() {

		RadioGroup rg = new RadioGroup(mContext);
		rg.setBackgroundColor((Color.WHITE));
		
		if (!hidePortraitSetting()) {
			mRl = new RelativeLayout(mContext);
			mRl.setPadding(20, 0, 20, 0);
			mRl.setBackgroundColor((Color.WHITE));
			ImageView iv = new ImageView(mContext);
			iv.setId(ID_IMAGE_PORT);
			iv.setBackgroundResource(R.drawable.iqqi_icon_keyboard_port);
			iv.setPadding(20, 0, 20, 0);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mRl.addView(iv, rlp);

			TextView textView = new TextView(mContext);
			textView.setText(mContext
					.getString(R.string.iqqi_setting_keyboard_height_portrait));
			textView.setId(ID_TEXT_S);
			textView.setTextColor(Color.BLACK);
			textView.setPadding(10, 10, 0, 0);

			RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlp1.addRule(RelativeLayout.RIGHT_OF, ID_IMAGE_PORT);
			mRl.addView(textView, rlp1);
			mPortraitText = new TextView(mContext);
			// mPortraitValue is still 0 at this point, so the label reads "0%" until
			// setPortraitValue or the seek bar updates it.
			mPortraitText.setText(String.valueOf(mPortraitValue) + "%");
			mPortraitText.setTextColor(Color.BLACK);
			mPortraitText.setPadding(0, 10, 0, 0);
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp2.addRule(RelativeLayout.ALIGN_TOP, ID_TEXT_S);
			// This rule uses the seek bar's id, which is the same string resource id given to the
			// bar just below, so the percentage lines up with the bar's right edge.
			rlp2.addRule(RelativeLayout.ALIGN_RIGHT, R.string.iqqi_setting_keyboard_height_portrait);
			mRl.addView(mPortraitText, rlp2);
			
			mPortraitScreen = new SeekBar(mContext);
			// The listener tells the two bars apart by this id, so the portrait and landscape bars
			// must keep different ids.
			mPortraitScreen.setId(R.string.iqqi_setting_keyboard_height_portrait);
			mPortraitScreen.setOnSeekBarChangeListener(listener);
			mPortraitScreen.setMax(Max_Value);
			mPortraitScreen.setPadding(15, 0, 15, 0);
			
			RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp3.addRule(RelativeLayout.BELOW, ID_TEXT_S);
			rlp3.addRule(RelativeLayout.ALIGN_LEFT, ID_TEXT_S);
			mRl.addView(mPortraitScreen, rlp3);
			// This adds the finished portrait row. addHorizontalLine then replaces mRl with a new
			// layout holding a 1-pixel grey divider, and the next addView adds that divider below
			// the row.
			rg.addView(mRl);

			addHorizontalLine(rlp3);
			rg.addView(mRl);
		}

		mRl = new RelativeLayout(mContext);
		mRl.setPadding(20, 0, 20, 0);
		mRl.setBackgroundColor((Color.WHITE));
		ImageView iv = new ImageView(mContext);
		iv.setId(ID_IMAGE_LAND);
		iv.setBackgroundResource(R.drawable.iqqi_icon_keyboard_land);
		iv.setPadding(20, 0, 20, 0);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, ID_IMAGE_VIEW);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRl.addView(iv, rlp);

		TextView textView = new TextView(mContext);
		textView.setText(mContext
				.getString(R.string.iqqi_setting_keyboard_height_landscape));
		textView.setId(ID_TEXT_H);
		textView.setPadding(10, 10, 0, 0);
		textView.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.ALIGN_TOP, ID_IMAGE_LAND);
		rlp1.addRule(RelativeLayout.RIGHT_OF, ID_IMAGE_LAND);
		mRl.addView(textView, rlp1);

		mLandscapeText = new TextView(mContext);
		mLandscapeText.setText(String.valueOf(mLandscapeValue) + "%");
		mLandscapeText.setPadding(0, 10, 0, 20);
		mLandscapeText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.ALIGN_TOP, ID_TEXT_H);
		rlp2.addRule(RelativeLayout.ALIGN_RIGHT, R.string.iqqi_setting_keyboard_height_landscape);
		mRl.addView(mLandscapeText, rlp2);

		mLandscapeScreen = new SeekBar(mContext);
		mLandscapeScreen
				.setId(R.string.iqqi_setting_keyboard_height_landscape);
		mLandscapeScreen.setOnSeekBarChangeListener(listener);
		// The landscape bar uses its own range, because its minimum comes from the landscape
		// height settings.
		mLandscapeScreen.setMax(Landspace_Max_Value);
		mLandscapeScreen.setPadding(15, 0, 15, 0);
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp3.addRule(RelativeLayout.BELOW, ID_TEXT_H);
		rlp3.addRule(RelativeLayout.ALIGN_LEFT, ID_TEXT_H);
		mRl.addView(mLandscapeScreen, rlp3);

		// The same pattern as the portrait block: the first add inserts the landscape row, and the
		// second add inserts the divider that addHorizontalLine left in mRl.
		rg.addView(mRl);
		addHorizontalLine(rlp3);
		rg.addView(mRl);

		mRl = new RelativeLayout(mContext);
		mRl.setPadding(20, 10, 20, 10);
		mRl.setBackgroundColor((Color.WHITE));

		mDefaultValue = new Button(mContext);
		mDefaultValue.setText(R.string.iqqi_setting_keyboard_height_default);
		mDefaultValue.setOnClickListener(setDefaultListener);
		RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp4.addRule(RelativeLayout.CENTER_VERTICAL);
		mRl.addView(mDefaultValue, rlp4);
		rg.addView(mRl);
		
		// The group is given half of the display height, in pixels, as its height inside the
		// scroll view.
		int height = mContext.getResources().getDisplayMetrics().heightPixels;

		
		mScrollView = new ScrollView(mContext);
		mScrollView.addView(rg, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height / 2));

	}

	/**
	 * Only the title is set here. No content view is set, so the view from getView() has to be
	 * placed by the caller.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitle(title);

	}
	
	/**
	 * Replaces mRl with a fresh white layout that holds only a full-width, 1-pixel line. Callers
	 * must add mRl to the group after this call, or the divider is never shown.
	 */
	private void addHorizontalLine(RelativeLayout.LayoutParams rlp) {
		mRl = new RelativeLayout(mContext);
		mRl.setBackgroundColor((Color.WHITE));
		View v = new View(mContext);
		v.setId(ID_IMAGE_VIEW);
		v.setBackgroundColor(Color.rgb(220, 220, 220));
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		rlp1.addRule(RelativeLayout.BELOW, ID_IMAGE_PORT);
		mRl.addView(v, rlp1);
	}
	
	/**
	 * Writes the label text directly, then moves each bar to the default minus its minimum. When
	 * that changes the progress, the listener recomputes the stored value and the label. This
	 * method never assigns the value fields itself.
	 */
	private void setKeyboardDefaultHeight() {
		SettingProvider setting = SettingProvider.getInstance(mContext);
		if(!hidePortraitSetting()) {
			int defaultPortValue = setting.getKeyboardHeightDefaultPortrait();
			mPortraitText.setText(String.valueOf(defaultPortValue) + "%");
			// For example, with a default of 100 and a minimum of 80, the progress becomes 20, and
			// the listener turns that back into 80 + 20 = 100.
			mPortraitScreen.setProgress(defaultPortValue - Min_Value );
		}

		int defaultLandValue = setting.getKeyboardHeightDefaultLandscape();
		mLandscapeText.setText(String.valueOf(defaultLandValue) + "%");
		mLandscapeScreen
				.setProgress(defaultLandValue - Landspace_Min_Value);
	}
	
	public View getView() {
		return mScrollView;
	}
	
	public int getPortraitValue() {
		return mPortraitValue;
	}
	
	public int getLandscapeValue() {
		return mLandscapeValue;
	}
	
	/**
	 * Sets the field, then the bar progress, then the label. If setProgress changes the bar, the
	 * listener also recomputes the value as Min_Value + progress, so the field ends up holding the
	 * value the bar can represent.
	 */
	public void setPortraitValue(int mPortraitValue) {
		this.mPortraitValue = mPortraitValue;
		mPortraitScreen.setProgress(mPortraitValue - Min_Value );
		mPortraitText.setText(String.valueOf(this.mPortraitValue) + "%");
	}
	
	public void setLandscapeValue(int mLandscapeValue) {
		this.mLandscapeValue = mLandscapeValue;
		mLandscapeScreen.setProgress(mLandscapeValue - Landspace_Min_Value );
		mLandscapeText.setText(String.valueOf(this.mLandscapeValue) + "%");
	}

	/**
	 * These view ids let the RelativeLayout rules refer to sibling views. ID_IMAGE_PORT is also
	 * the anchor for each divider line.
	 */
	private final int ID_TEXT_S = 1, ID_TEXT_H = 2, ID_IMAGE_PORT = 5, ID_IMAGE_LAND = 6, ID_IMAGE_VIEW = 7;

	// Seek bar ranges: max is the span between the configured maximum and minimum height
	private int Max_Value = IQQIConfig.Version.KEYBOARD_HEIGHT_MAX
			- (IQQIConfig.Functions.FOR_SMART_TV_KEYBOARD_LAYOUT
					? IQQIConfig.Version.SMART_TV_KEYBOARD_HEIGHT_MIN
					: IQQIConfig.Version.KEYBOARD_HEIGHT_MIN);
	
	/**
	 * This is the value that progress 0 stands for. It uses the smart TV minimum when the smart TV
	 * layout flag is on, and the same choice is subtracted in Max_Value, so the bar covers exactly
	 * the span from minimum to KEYBOARD_HEIGHT_MAX.
	 */
	private int Min_Value = IQQIConfig.Functions.FOR_SMART_TV_KEYBOARD_LAYOUT
			? IQQIConfig.Version.SMART_TV_KEYBOARD_HEIGHT_MIN
			: IQQIConfig.Version.KEYBOARD_HEIGHT_MIN;
	
	/**
	 * Same as Max_Value, but subtracts the landscape minimum. With a maximum of 120 and a minimum
	 * of 60, say, the bar runs from 0 to 60.
	 */
	private int Landspace_Max_Value = IQQIConfig.Version.KEYBOARD_HEIGHT_MAX
			- (IQQIConfig.Functions.FOR_SMART_TV_KEYBOARD_LAYOUT
					? IQQIConfig.Version.SMART_TV_KEYBOARD_HEIGHT_LANDSCAPE_MIN
					: IQQIConfig.Version.KEYBOARD_HEIGHT_LANDSCAPE_MIN);
	
	private int Landspace_Min_Value = IQQIConfig.Functions.FOR_SMART_TV_KEYBOARD_LAYOUT
			? IQQIConfig.Version.SMART_TV_KEYBOARD_HEIGHT_LANDSCAPE_MIN
			: IQQIConfig.Version.KEYBOARD_HEIGHT_LANDSCAPE_MIN;

	/**
	 * Holds the height percentage currently shown for each orientation. The listener and the
	 * setters keep these fields in sync with the bars.
	 */
	private int mPortraitValue = 0;

	private int mLandscapeValue = 0;
	
	private ScrollView mScrollView;
	
	private SeekBar mPortraitScreen, mLandscapeScreen;
	
	private TextView  mPortraitText, mLandscapeText;
	
	private Button mDefaultValue;
	
	private String title;
	
	private Context mContext;

	/**
	 * A scratch reference reused for each row while building. After init it points to the last
	 * row, the one holding the default button.
	 */
	private RelativeLayout mRl;

	private View.OnClickListener setDefaultListener = new View.OnClickListener() {
		public void onClick(View v) {
			setKeyboardDefaultHeight();
		}
	};
	
	/**
	 * One listener serves both bars. It fires for drags and also for setProgress calls that change
	 * the progress, so programmatic updates refresh the labels too.
	 */
	private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (seekBar.getId() == R.string.iqqi_setting_keyboard_height_portrait) {
				// Turns progress back into a height. With Min_Value 80 and progress 15, the value
				// becomes 95 and the label shows "95%".
				mPortraitValue = Min_Value + progress;
				mPortraitText.setText(String.valueOf(mPortraitValue)
						+"%");

			}

			if (seekBar.getId() == R.string.iqqi_setting_keyboard_height_landscape) {
				mLandscapeValue =  Landspace_Min_Value + progress;
				mLandscapeText.setText(String.valueOf(mLandscapeValue)
						+"%");
			}
		}
	};

}
