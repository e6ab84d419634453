/*
 * Builds a wait dialog in code: a centred vertical layout with a loading image and an optional
 * cancel button. Instances come only from getInstance. onStart starts the image's drawable when it
 * is animatable, so the animation runs each time the dialog is shown.
 */
package iqt.iqqi.inputmethod.Resource;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A wait dialog: the title its caller sets, a running loading animation and, when a listener is
 * given, a cancel button. Callers attach its window to the keyboard before show().
 */
public class CustomProgressDialog extends Dialog {

	private ImageView mLoadingImage;

	/**
	 * Private, so every dialog comes from getInstance with its layout already set.
	 */
	private CustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * @param animResId the loading animation drawable; 0 shows none
	 * @param cancelListener called by the cancel button; null shows no button
	 */
	public static CustomProgressDialog getInstance(Context context, int animResId,
			View.OnClickListener cancelListener) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The image view is created even with no animation, so onStart always has a view to read.
		dialog.mLoadingImage = new ImageView(context);
		if (animResId != 0) {
			dialog.mLoadingImage.setImageResource(animResId);
		}
		layout.addView(dialog.mLoadingImage);
		if (cancelListener != null) {
			Button cancel = new Button(context);
			// The platform's own "cancel" string labels the button.
			cancel.setText(android.R.string.cancel);
			cancel.setOnClickListener(cancelListener);
			layout.addView(cancel);
		}
		dialog.setContentView(layout);
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Drawable loading = mLoadingImage.getDrawable();
		// A drawable that is not Animatable is shown still.
		if (loading instanceof Animatable) {
			((Animatable) loading).start();
		}
	}
}
