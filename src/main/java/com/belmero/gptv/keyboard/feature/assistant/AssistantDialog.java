/*
 * Builds the shared image in memory and previews it in a dialog. Only Share writes it to the media
 * store, so cancelling stores nothing. The resource is copied to a mutable ARGB_8888 bitmap so a
 * Canvas can draw on it. The optional bitmap is then stretched over the whole image, and the text
 * is drawn in white near its bottom edge.
 */
package com.belmero.gptv.keyboard.feature.assistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belmero.gptv.keyboard.DialogController;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;

/**
 * Shares an image, with optional text, from the assistant: the drawable with the bitmap drawn
 * over it and the text along its foot is previewed in a dialog, whose Share button hands it to the
 * chat apps.
 */
public class AssistantDialog {

	public static void sendCompositeImage(final Context context, View parent, int drawableId, final String text, Bitmap bitmap) {
		Bitmap base = BitmapFactory.decodeResource(context.getResources(), drawableId);
		final Bitmap image = base.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(image);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, image.getWidth(), image.getHeight()), null);
		if (text != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			// The text size is a tenth of the image height. The text starts half a text size in
			// from the left, with its baseline half a text size above the bottom. For a 300 pixel
			// tall image that gives size 30, x 15 and baseline 285.
			paint.setTextSize(image.getHeight() / 10f);
			canvas.drawText(text, paint.getTextSize() / 2, image.getHeight() - paint.getTextSize() / 2, paint);
		}
		ImageView preview = new ImageView(context);
		preview.setImageBitmap(image);
		AlertDialog dialog = DialogController.getDialogBuilder(context, 2).setView(preview)
				.setPositiveButton(R.string.iqqi_assistant_share, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// insertImage stores the bitmap under a fixed title, with the text as its
						// description, and returns the new item's URI string. It returns null on
						// failure, and then nothing is shared.
						String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "IQQI", text);
						if (uri != null)
							IQQIFunction.sharedOnChatApp(context, Uri.parse(uri));
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
		// Outside an activity the dialog is attached to the parent view's window.
		if (!(context instanceof Activity) && parent != null) {
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.token = parent.getWindowToken();
			// The parent view's window token and the attached-dialog type let a context without a
			// window of its own show the dialog over the window that holds the parent view.
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		}
		dialog.show();
	}
}
