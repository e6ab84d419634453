/*
 * Lets the user pick the keyboard's text colors for two targets, normal and function keys, and
 * previews each change live on the running keyboard. onCreate sizes the pickers from the display,
 * loads the saved colors from SettingProvider and keeps a copy of them for reverting.
 * initialColorPicker builds two ColorPickerRectView pickers, and every pick goes through
 * commitColor, which stores the color in preferences at once. resetColor then redraws the swatches
 * and repaints the keyboard and candidate bar. mCurrentColorPick decides which target a pick
 * writes to; confirm only closes, while leave writes the saved copies back before closing.
 */
package com.belmero.gptv.keyboard.preference;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.IMEView.BaseCandidateViewContainer;
import com.belmero.gptv.keyboard.IMEView.SkinResource;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.feature.ColorPickerRectView;

import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

public class CustomTextColorActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Padding in pixels around each picker, also added twice to each picker dimension so the
	 * padding does not eat into the drawable area.
	 */
	private final int mPickerPadding=10;
	
	/**
	 * mCurrentColorPick holds COLOR_NORMAL_PICK or COLOR_FUNCTION_PICK; the two colors are the
	 * working values that commitColor updates on every pick.
	 */
	private int mCurrentColorPick,mNormalTextColor,mFunctionTextColor;

	/**
	 * Picker size passed to each ColorPickerRectView, computed once in onCreate.
	 */
	private int mWidth;
	private int mHeight;
	
	private EditText mEditText;
	
	private ColorPickerRectView mPickerColor,mPickerLight;
	private ImageButton mNormalPick,mFunctionPick;
	private LinearLayout mRootColorPicker;
	private TextView mTextPickColor,mTextPickLight;
	private ScrollView mScrollView;

	private final int COLOR_NORMAL_PICK=1;
	private final int COLOR_FUNCTION_PICK=2;
	/**
	 * Colors captured when the screen opens; the leave button writes them back to undo every
	 * committed pick.
	 */
	private int NORMAL_COLOR,FUNCTION_COLOR;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.com_iqt_belmero_text_color_activity);

		int height=getResources().getDisplayMetrics().heightPixels;
		int width=getResources().getDisplayMetrics().widthPixels;
		// The longer screen edge always feeds the height and the shorter edge the width, so
		// pickers keep the same size in either orientation; for 1920x1080, mHeight = 1920/20+20 =
		// 116 and mWidth = (int)(1080*0.75)+20 = 830.
		if(height<width){
			mHeight =width/20+mPickerPadding*2;
			mWidth =(int)(height*0.75F)+mPickerPadding*2;
		}else{
			mHeight =height/20+mPickerPadding*2;
			mWidth =(int)(width*0.75F)+mPickerPadding*2;
		}

		mRootColorPicker=(LinearLayout)findViewById(R.id.com_iqt_belmero_text_color_pick_root);
		Button textcolor_leave=(Button)findViewById(R.id.com_iqt_belmero_text_color_leave);
		Button textcolor_confirm=(Button)findViewById(R.id.com_iqt_belmero_text_color_confirm);
		mEditText=(EditText)findViewById(R.id.com_iqt_belmero_text_color_edittext);
		// The edit text stays in the layout but hidden; onResume and openSoftKeyboard give it
		// focus.
		mEditText.setVisibility(EditText.GONE);
		mNormalPick=(ImageButton)findViewById(R.id.com_iqt_belmero_text_color_normal_pick);
		mFunctionPick =(ImageButton)findViewById(R.id.com_iqt_belmero_text_color_function_pick);
		mTextPickColor=(TextView)findViewById(R.id.com_iqt_belmero_text_color_pick);
		mTextPickLight =(TextView)findViewById(R.id.com_iqt_belmero_text_light_pick);
		mScrollView=(ScrollView)findViewById(R.id.com_iqt_belmero_text_color_scroll);
		
		// Both swatches are square with a side of half of 55% of the picker width; for mWidth 830
		// that is (int)456.5/2 = 228 px.
		int pick_width=(int)(mWidth*0.55F);
		setPickLayoutParams(mNormalPick, pick_width/2, pick_width/2);
		setPickLayoutParams(mFunctionPick, pick_width/2, pick_width/2);
		
		
		SettingProvider mProvider=SettingProvider.getInstance(this);
		mNormalTextColor=mProvider.getNormalTextColor();
		mFunctionTextColor=mProvider.getFunctionTextColor();
		
		NORMAL_COLOR=mNormalTextColor;
		FUNCTION_COLOR=mFunctionTextColor;
		mCurrentColorPick=COLOR_NORMAL_PICK;
		
		// resetColor runs before the pickers exist; it needs only the swatch buttons and sets text
		// color mode 0, matching the normal target chosen above.
		resetColor();
		initialColorPicker(mProvider.getNormalTextColor());

		mNormalPick.setOnClickListener(this);
		mFunctionPick.setOnClickListener(this);
		textcolor_leave.setOnClickListener(this);
		textcolor_confirm.setOnClickListener(this);
		// Measuring with UNSPECIFIED gives the leave button's natural size before any layout pass;
		// the width and height used below come from this measurement.
		textcolor_leave.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		if(height<width){
			// In landscape the scroll area takes the screen height left over after the keyboard
			// and candidate bar, minus twice the padding.
			int scroll_height=height-IMECommonOperator.getKeyboardViewHeight()-IMECommonOperator.getCandidateViewHeight()-mPickerPadding*2;
			mScrollView.getLayoutParams().height=scroll_height;
			RelativeLayout changcolor_root=(RelativeLayout) findViewById(R.id.com_iqt_belmero_text_color_change_root);
			RelativeLayout pickcolor_root=(RelativeLayout) findViewById(R.id.com_iqt_belmero_text_color_root);
			// The two sections share the width left beside the leave button, 15% and 70% of it.
			changcolor_root.getLayoutParams().width=(int)((width-textcolor_leave.getMeasuredWidth())*0.15F);
			pickcolor_root.getLayoutParams().width=(int) ((width-textcolor_leave.getMeasuredWidth())*0.7F);
			
			// Both buttons become half the scroll height tall and 1.25 times as wide; the scroll
			// width below still uses the measurement taken before this resize.
			int h=(int)(mScrollView.getLayoutParams().height*0.5F);
			textcolor_leave.setLayoutParams(new LinearLayout.LayoutParams((int)(h*1.25F),h));
			textcolor_confirm.setLayoutParams(new LinearLayout.LayoutParams((int)(h*1.25F),h));

			mScrollView.getLayoutParams().width=width-textcolor_leave.getMeasuredWidth();
			
		}else{
			// In portrait the leave button's measured height is subtracted as well as the keyboard
			// and candidate heights.
			mScrollView.getLayoutParams().height=height-IMECommonOperator.getKeyboardViewHeight()-IMECommonOperator.getCandidateViewHeight()-textcolor_leave.getMeasuredHeight()-mPickerPadding*2;
		}
	}
	

	@Override
	public void onResume(){
		super.onResume();
		mEditText.requestFocus();
		// Opening the keyboard is posted 100 ms later on the edit text's queue instead of being
		// called directly.
		mEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				openSoftKeyboard();
			}
		}, 100);
	}
	
	/**
	 * Acts only when a keyboard view exists and is not shown; toggleSoftInput then brings it up
	 * and the edit text is focused again.
	 */
	private void openSoftKeyboard(){
		if(IMEController.getKeyboardView()==null){
			//Do nothing. 
		}else if(!IMEController.getKeyboardView().isShown()){
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			mEditText.requestFocus();
		}
	}
	
	/**
	 * Sets the swatch button's width and height.
	 */
	private void setPickLayoutParams(ImageButton button,int width,int height){
		button.getLayoutParams().width=width;
		button.getLayoutParams().height=height;
	}
	
	/**
	 * Clears the container and re-adds the two labels with fresh pickers, so each call replaces
	 * the pickers instead of stacking more.
	 */
	public void initialColorPicker(int initial_color){
		
		mRootColorPicker.removeAllViews();
		// A pick here also becomes the new base color of the second picker before being committed,
		// so the second picker tracks the first.
		mPickerColor=new ColorPickerRectView(this, mHeight, mWidth, new ColorPickerRectView.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				mPickerLight.setInitialColor(color);
				commitColor(color);
				resetColor();
				openSoftKeyboard();
			}
		}, 0,1);

		// The second picker starts from initial_color, the current color of the selected target.
		mPickerLight=new ColorPickerRectView(this, mHeight, mWidth, new ColorPickerRectView.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				commitColor(color);
				resetColor();
				openSoftKeyboard();
			}
		}, initial_color,0);
		mPickerColor.setPadding(mPickerPadding, mPickerPadding, mPickerPadding, mPickerPadding);
		mPickerLight.setPadding(mPickerPadding, mPickerPadding, mPickerPadding, mPickerPadding);
		mRootColorPicker.addView(mTextPickColor);
		mRootColorPicker.addView(mPickerColor);
		mTextPickLight.setPadding(0, mPickerPadding, 0, 0);
		mRootColorPicker.addView(mTextPickLight);
		mRootColorPicker.addView(mPickerLight);
	}
	
	/**
	 * Text color mode 0 selects normal and 1 selects function; any other mCurrentColorPick value
	 * leaves the mode unchanged.
	 */
	private void resetColor(){
		mNormalPick.setImageDrawable(new ColorDrawable(mNormalTextColor));
		mFunctionPick.setImageDrawable(new ColorDrawable(mFunctionTextColor));
		mNormalPick.setBackgroundColor(Color.TRANSPARENT);
		mFunctionPick.setBackgroundColor(Color.TRANSPARENT);
		if(mCurrentColorPick==COLOR_NORMAL_PICK){
			mNormalPick.setImageResource(R.drawable.iqqi_btn_textcolor_normal_highlight);
			mFunctionPick.setImageResource(R.drawable.iqqi_btn_textcolor_function);
			SkinResource.setTextColorMode(0);
		}else if(mCurrentColorPick==COLOR_FUNCTION_PICK){
			mNormalPick.setImageResource(R.drawable.iqqi_btn_textcolor_normal);
			mFunctionPick.setImageResource(R.drawable.iqqi_btn_textcolor_function_highlight);
			SkinResource.setTextColorMode(1);
		}
		// The keyboard and candidate container may not exist, so each is refreshed only when
		// present; the keyboard is flagged for invalidation and redrawn so the new colors show at
		// once.
		if(IMEController.getKeyboardView()!=null){
			IMECommonOperator.setKeyboardInvalidate(true);
			IMEController.getKeyboardView().invalidate();
		}
		if(IMEController.getCandidateViewContainer()!=null){
			((BaseCandidateViewContainer)IMEController.getCandidateViewContainer()).refreshFuctionButtonColor();
		}
	}
	
	/**
	 * Updates the field and the preference of the selected target only; with any other
	 * mCurrentColorPick value nothing is stored.
	 */
	private void commitColor(int color){
		if(mCurrentColorPick==COLOR_NORMAL_PICK){
			mNormalTextColor=color;
			IQQIFunction.commitPreferences(this, getString(R.string.iqqi_setting_text_color_key_normal), color);
		}else if(mCurrentColorPick==COLOR_FUNCTION_PICK){
			mFunctionTextColor=color;
			IQQIFunction.commitPreferences(this, getString(R.string.iqqi_setting_text_color_key_function), color);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Switching target rebuilds the pickers from that target's color; confirm only finishes,
		// because every pick has already been committed.
		switch (view.getId()) {
		case R.id.com_iqt_belmero_text_color_normal_pick:
			mCurrentColorPick=COLOR_NORMAL_PICK;
			resetColor();
			initialColorPicker(mNormalTextColor);
			openSoftKeyboard();
			break;
		case R.id.com_iqt_belmero_text_color_function_pick:
			mCurrentColorPick=COLOR_FUNCTION_PICK;
			resetColor();
			initialColorPicker(mFunctionTextColor);
			openSoftKeyboard();
			break;
		case R.id.com_iqt_belmero_text_color_confirm:
			this.finish();
			break;
		case R.id.com_iqt_belmero_text_color_leave:
			// Restore the colors that were active when the screen was opened
			IQQIFunction.commitPreferences(this, getString(R.string.iqqi_setting_text_color_key_normal), NORMAL_COLOR);
			IQQIFunction.commitPreferences(this, getString(R.string.iqqi_setting_text_color_key_function), FUNCTION_COLOR);
			this.finish();
			break;
		default:
			break;
		}		
	}

}
