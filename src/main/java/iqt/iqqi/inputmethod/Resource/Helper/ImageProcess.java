/*
 * Bitmap size helpers: width-to-height ratios of a bitmap or drawable, and a two-pass decode that
 * picks a power-of-two sample size from the display size.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Display;

public class ImageProcess {

	/** Width divided by height. */
	public static float getImageScale(Bitmap bitmap) {
		// The cast comes before the division, so 1920x1080 gives about 1.78 instead of an integer
		// 1.
		return (float) bitmap.getWidth() / bitmap.getHeight();
	}

	/** Width divided by height of a drawable resource. */
	public static float getImageScale(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		return (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
	}

	/**
	 * Decodes a bitmap resource at a reduced size: it is halved while the halved image is still
	 * larger than the display both ways, to save memory on large images.
	 */
	public static Bitmap compressionResource(Context context, int resId, Display display) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight and allocates no pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opt);
		int sampleSize = 1;
		// For example, a 4000x3000 image on a 1920x1080 display: 2000>1920 and 1500>1080, so the
		// size becomes 2; then 1000>1920 fails, so the image is decoded at 2000x1500.
		while (opt.outWidth / (sampleSize * 2) > display.getWidth()
				&& opt.outHeight / (sampleSize * 2) > display.getHeight()) {
			sampleSize *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}
}
