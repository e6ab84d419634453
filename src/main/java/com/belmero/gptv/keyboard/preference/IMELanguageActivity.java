/*
 * Shows the language enable list built by LanguageView under a header with a back control, and
 * drives it by D-pad keys. While the activity is resumed, a listener installed through
 * IMECommonOperator.setPopupOnKeyListener forwards each key press to LanguageView. It also moves
 * the highlight between the list and the back header, and Enter on the header closes the screen.
 * onStop removes the listener and clears the static foreground flag.
 */
package com.belmero.gptv.keyboard.preference;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Helper.DeviceParams;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import preference.widget.LanguageView;

public class IMELanguageActivity extends Activity {
	private TextView mTextBack, mTextTitle;
	/**
	 * Static flag set true in onResume and false in onStop, readable from other classes.
	 */
	static public boolean mActivityIsForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_iqt_belmero_language_enable);
		mTextBack = (TextView) this.findViewById(R.id.com_iqt_belmero_language_title_back);
		mTextTitle = (TextView) this.findViewById(R.id.com_iqt_belmero_language_title);
		LinearLayout languegeRoot = (LinearLayout) this.findViewById(R.id.com_iqt_belmero_language_enable_root);
		languegeRoot.addView(LanguageView.getLanguageView(this));

		// Text size is one twentieth of the screen's short edge and both texts use 1.5 times that;
		// a 1080 px short edge gives 54 and then 81 px.
		int textSize = DeviceParams.getScreenShortEdge(this) / 20;
		mTextBack.setTypeface(IMECommonOperator.getIQQIFont());
		// The back label is one glyph from the IQQI font, given by its hexadecimal code point.
		mTextBack.setText(new String(Character.toChars(Integer.parseInt("125F", 16))));
		mTextBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.5F);
		mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.5F);

		((View) mTextBack.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IMELanguageActivity.this.finish();
			}
		});

	}

	@Override
	public void onResume() {
		iqlog.i("IMELanguageActivity()", "onResume()");
		super.onResume();

		IMECommonOperator.setPopupOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is acted on, yet the listener returns true for every event,
				// consuming key-up as well.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					iqlog.i("IMELanguageActivity()", "ACTION_DOWN");

					// LanguageView handles the key first, so the index read next already reflects
					// the move.
					LanguageView.onKey(keyCode, event);
					int index = LanguageView.getListIndex();
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						iqlog.i("IMELanguageActivity()", "KEYCODE_DPAD_UP");
						// A negative index means the selection left the top of the list, so the
						// header takes the highlight.
						if (index < 0) {
							((View) mTextBack.getParent()).setSelected(true);
							((View) mTextBack.getParent())
									.setBackgroundResource(R.drawable.iqqi_btn_shape_imelist_focus);
						}

					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						iqlog.i("IMELanguageActivity()", "KEYCODE_DPAD_DOWN");
						// Any index other than -1 means a list item holds the selection, so the
						// header highlight is dropped.
						if (index != -1) {
							((View) mTextBack.getParent()).setSelected(false);
							((View) mTextBack.getParent())
									.setBackgroundResource(R.drawable.iqqi_btn_shape_imelist_item);
						}

					} else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
							keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
						// Enter-type keys act only while the header is selected; performClick runs
						// the back handler, which finishes the activity.
						if (((View) mTextBack.getParent()).isSelected()) {
							iqlog.i("IMELanguageActivity()", "KEYCODE_ENTER");
							((View) mTextBack.getParent()).setBackgroundResource(R.drawable.iqqi_btn_shape_imelist_item);
							((View) mTextBack.getParent()).performClick();
						}

					}
				}
				iqlog.i("IMELanguageActivity()", "exit");
				return true;
			}
		});
		mActivityIsForeground = true;
	}

	@Override
	public void onStop() {
		iqlog.i("IMELanguageActivity()", "onStop()");
		super.onStop();
		// Clearing the listener stops key presses from reaching this stopped screen; onResume
		// installs it again.
		IMECommonOperator.setPopupOnKeyListener(null);
		mActivityIsForeground = false;
	}
}
