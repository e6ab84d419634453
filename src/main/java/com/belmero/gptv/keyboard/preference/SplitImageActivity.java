/*
 * Loads the picture named by the intent and center-crops it to the shape of the candidate bar plus
 * keyboard for the requested orientation. It shows the result above confirm and cancel buttons
 * built in code. On a click the cancel flag is stored, and a confirmed crop is written to the IQQI
 * file path under the package name and style. The skin settings are then committed and the
 * activity finishes.
 */
package com.belmero.gptv.keyboard.preference;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belmero.gptv.keyboard.IMEView.SkinResource;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the picked picture ("mUri") to the shape of the candidate bar and keyboard and shows it.
 * Confirm saves it as the custom image of one orientation ("mStyle"), where SkinResource reads it,
 * and applies the custom image skin; cancel keeps the skin that was before.
 */
public class SplitImageActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "SplitImageActivity";

	private Bitmap mImage;
	private Button mConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A picture that cannot be read leaves mImage null, and any click then counts as cancel.
		mImage = cropImage((Uri) getIntent().getParcelableExtra("mUri"));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageBitmap(mImage);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		mConfirm = new Button(this);
		mConfirm.setText(R.string.iqqi_general_ok);
		mConfirm.setOnClickListener(this);
		root.addView(mConfirm);
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(this);
		root.addView(cancel);
		setContentView(root);
	}

	/**
	 * The middle of the picture with the width to height of the candidate bar and keyboard in the
	 * picture's orientation; null when the picture can't be read.
	 */
	private Bitmap cropImage(Uri uri) {
		Bitmap picture = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			picture = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			iqlog.i(TAG, "cropImage: " + e);
		}
		// When the bar and keyboard heights add up to zero or less, the picture is returned
		// uncropped.
		int height = CommonConfig.CANDIDATE_HEIGHT + CommonConfig.KEYBOARD_HEIGHT;
		if (picture == null || height <= 0)
			return picture;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The portrait style takes the shorter screen side as width; any other style takes the
		// longer side.
		int width = getString(R.string.iqqi_setting_skin_custom_image_key_portrait).equals(getIntent().getStringExtra("mStyle"))
				? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
		int w = picture.getWidth();
		int h = picture.getHeight();
		// Long products compare the two shapes without int overflow. For example, a 1000 x 1000
		// picture for a 1080 x 600 target is taller than the target. It keeps the full width and a
		// band 555 pixels high that starts at row 222.
		if ((long) w * height > (long) h * width)
			return Bitmap.createBitmap(picture, (w - h * width / height) / 2, 0, h * width / height, h);
		return Bitmap.createBitmap(picture, 0, (h - w * height / width) / 2, w, w * height / width);
	}

	@Override
	public void onClick(View view) {
		// A click on cancel and a confirm with no picture both store true for the cancel flag.
		boolean cancel = view != mConfirm || mImage == null;
		IQQIFunction.commitPreferences(this, getString(R.string.iqqi_setting_skin_custom_image_key_mode_cancel), cancel);
		if (!cancel) {
			FileHelper.writeFileBitmap(FileHelper.getIQQIPath(this, 0),
					getPackageName() + "." + getIntent().getStringExtra("mStyle"), mImage);
			SkinResource.commitSkinValue(String.valueOf(CommonConfig.SkinStyle.USER_IMAGE.value()));
		}
		// Runs on both paths, so cancelling also commits the custom skin value.
		SkinResource.commitCustomSkinValue();
		finish();
	}
}
