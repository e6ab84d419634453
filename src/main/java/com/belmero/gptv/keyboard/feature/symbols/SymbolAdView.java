/*
 * Builds the emoji-style picker page: a top row with two choice tiles, native style and Android
 * style, and two more rows filled with rectangular ad views. The constructor inflates the layout
 * and wires the tile clicks to preference writes and a symbols refresh. It then calls
 * initialContent, which measures the first ad to fix one row height and sizes every tile from it.
 * Row filling is posted to a Handler, so it runs after the current call returns, and updateContent
 * repeats the whole pass, reading PREF_EMOJI_TYPE to highlight the active tile.
 */
package com.belmero.gptv.keyboard.feature.symbols;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.IMEFeatureSwitcher;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Helper.DeviceParams;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.Helper.ImageProcess;
import iqt.iqqi.inputmethod.Resource.Helper.Network;
import iqt.iqqi.inputmethod.Resource.Helper.Network.AsyncDownloadImage;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;

import preference.widget.IQQIFacebookNative;

/**
 *
 * <p>
 * Function: Create the emoji slection
 *
 */
public class SymbolAdView {
	private Display mDisplay;
	private Context mContext;

	private TextView mImageNativeImage, mImageAndroidImage, mImageAndroidImageBg;
	private TextView mImageNativeStatus, mImageAndroidStatus;
	private TextView mImageNativeVersion, mImageAndroidVersion;
	private LinearLayout mImageNative, mImageAndroid;
	/**
	 * Inner margin around each tile. It is set in the constructor before initialContent runs,
	 * because initialEmojiUI subtracts it twice from the tile size.
	 */
	private int mPadding;

	private LinearLayout mRow1, mRow2, mRow3;
	/**
	 * Column width and row height in pixels. mHeight is the measured height of the first ad, and
	 * every tile, image and text size is derived from it, so it must be set before
	 * intialEmojiStatus or initialEmojiUI run.
	 */
	private int mWidth, mHeight;
	private View mView;

	public SymbolAdView(Context context, Display disp) {
		// Install context & Display.
		mContext = context;
		mDisplay = disp;
		// Install view.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.com_iqt_belmero_symbol_ad, null);

		// Get rows.
		mRow1 = (LinearLayout) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1);
		mRow2 = (LinearLayout) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row2);
		mRow3 = (LinearLayout) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row3);

		// Get emoji TYPE.
		mImageNative = (LinearLayout) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_native);
		mImageNativeImage = (TextView) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_native_image);
		mImageNativeStatus = (TextView) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_native_status);
		mImageNativeVersion = (TextView) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_native_version);

		mImageAndroid = (LinearLayout) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_android);
		mImageAndroidImage = (TextView) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_android_image);
		mImageAndroidImageBg = (TextView) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_android_image_bg);
		mImageAndroidStatus = (TextView) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_android_status);
		mImageAndroidVersion = (TextView) mView.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_android_version);
		
		mImageNativeImage.setGravity(Gravity.CENTER);
		mImageNativeImage.setText(KeyCodeMapping.getFront("1F602") + " " + KeyCodeMapping.getFront("1F607") + " " + 
				KeyCodeMapping.getFront("1F60D") + "\n" + KeyCodeMapping.getFront("1F618") + " " + 
				KeyCodeMapping.getFront("1F634") + " " + KeyCodeMapping.getFront("1F60E"));
		mImageNativeImage.setTextColor(Color.BLACK);
		mImageNativeVersion.setText("Emoji - Native Style");
		mImageAndroidVersion.setText("Emoji - Android Style");

		mImageNative.setBackgroundColor(Color.argb(200, 255, 255, 255));
		mImageAndroid.setBackgroundColor(Color.argb(200, 255, 255, 255));

		// Choosing the native style needs no extra package. The click stores the type, sets
		// PREF_MAIN_CATEGORY to 1 and rebuilds the symbol pages through IMEFeatureSwitcher.
		mImageNative.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				IQQIFunction.commitPreferences(mContext, "PREF_EMOJI_TYPE", "Emoji_Type_Native");
				IQQIFunction.commitPreferences(mContext, "PREF_MAIN_CATEGORY", 1);
				IMEFeatureSwitcher.clearMultiSymbol();
				IMEFeatureSwitcher.toggleSymbols();
			}
		});

		// One percent of the short screen edge, truncated: a short edge of 1080 gives 10.8, so 10
		// pixels.
		mPadding = (int)((double)DeviceParams.getScreenShortEdge(mContext) * 0.01);
		mImageAndroid.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The Android style is chosen only when the emoji pack is present. Otherwise the
				// pack's store page opens if the network is usable, or a warning toast appears,
				// and no preference changes.
				if(SymbolResource.isEmojiPackExist()){
					IQQIFunction.commitPreferences(mContext, "PREF_EMOJI_TYPE", "Emoji_Type_Android");
					IQQIFunction.commitPreferences(mContext, "PREF_MAIN_CATEGORY", 1);
					IMEFeatureSwitcher.clearMultiSymbol();
					IMEFeatureSwitcher.toggleSymbols();
				}else{
					if(Network.isNetworkCanUsed(mContext)){
						IQQIFunction.intentToGooglePlay(mContext, "com.iqt.belmero.emoji.android");
					}else{
						IMEController.showToast(mContext, mContext.getString(R.string.iqqi_general_warn), Toast.LENGTH_SHORT);
					}
				}
			}
		});

		initialContent();
	}
	
	/**
	 * Fetches an image asynchronously and, when it arrives, uses it as the view's background,
	 * sized the same way as the locally loaded image in initialContent.
	 */
	private void downloadImage(final TextView imageView, String imageUrl){
		Network network = new Network();
		network.downloadImage(mContext, imageUrl, new AsyncDownloadImage() {

			public void DownloadFinishListener(Object[] image) {
				// The callback carries the bitmap at index 1. A null result, an array shorter than
				// two or a null bitmap leaves the view unchanged.
				if(image != null && image.length > 1 && image[1] != null && imageView != null){
					imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)image[1]));
					
					// Dynamic to get the height of image.
	 	        	imageView.getLayoutParams().height = (int)(mHeight / 4 * 2.5f);
	 			    // The height above divides by 4 as integers first: an mHeight of 250 gives 62,
	 			    // times 2.5 is 155. The width keeps the bitmap's aspect via getImageScale, and
	 			    // mHeight is read when the callback runs.
	 			    imageView.getLayoutParams().width = (int)(imageView.getLayoutParams().height * ImageProcess.getImageScale((Bitmap)image[1]));
				}
			}
    	});
	}

	private void initialContent(){
		int col = 2;
		// Landscape uses three columns at 32% of the display width and portrait uses two at half;
		// a 1920-pixel-wide landscape display gives 614-pixel columns.
		if(mDisplay.getWidth() > mDisplay.getHeight()){
			mWidth = (int)(mDisplay.getWidth() * 0.32f);
			col = 3;
		}else{
			mWidth = (int)(mDisplay.getWidth() * 0.5f);
		}

		// Seven slots. ad[0] is made now with the symbol location so it can be measured, and the
		// rest are created later in the posted runnable.
		View ad[] = new View[7];
		ad[0] = new IQQIFacebookNative().getFacebookRectAd(mContext, IQQIFacebookNative.LOCATION_SYMBOL, mWidth);

		// Measure the first ad to get the row height.
		ad[0].measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Measuring with UNSPECIFIED lets the ad report its natural height, which then becomes the
		// height of all three rows.
		mHeight = ad[0].getMeasuredHeight();
		
		// Set height of rows.
		mRow1.getLayoutParams().height = mHeight;
		mRow2.getLayoutParams().height = mHeight;
		mRow3.getLayoutParams().height = mHeight;
		
		// Set emoji image.
		Context emojiContext = SymbolResource.getEmojiContext(mContext);
		// When the pack's Context is available, its emoji_android drawable is shown directly;
		// otherwise a remote image is downloaded and applied when ready.
		if(emojiContext != null){
			int imageId = emojiContext.getResources().getIdentifier("emoji_android", "drawable", emojiContext.getPackageName());
			float scale = ImageProcess.getImageScale(emojiContext, imageId);
			
        	mImageAndroidImage.setBackgroundDrawable(emojiContext.getResources().getDrawable(imageId));
        	
        	// Dynamic to get the height of image.
        	mImageAndroidImage.getLayoutParams().height = (int)(mHeight / 4 * 2.5f);
 		    mImageAndroidImage.getLayoutParams().width = (int)(mImageAndroidImage.getLayoutParams().height * scale);
		}else{
			downloadImage(mImageAndroidImage, Network.getIQQIDomain() + "IQQI/emoji/noto_emoji.png");
		}

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		if(preferences.getString("PREF_EMOJI_TYPE", "Emoji_Type_Native").equals("Emoji_Type_Native")){

			// A missing preference counts as the native style. The Android tile's status glyph
			// appears only when the pack is missing.
			intialEmojiStatus(mImageNativeImage, mImageNativeVersion, mImageNativeStatus, mImageAndroidImageBg, 
					mImageAndroidVersion, mImageAndroidStatus);
			if(SymbolResource.isEmojiPackExist()){
				mImageAndroidStatus.setVisibility(View.INVISIBLE);
			}else{
				mImageAndroidStatus.setVisibility(View.VISIBLE);
				mImageAndroidStatus.setTypeface(SymbolResource.getTypeface());
				mImageAndroidStatus.setText(KeyCodeMapping.getFront("1263"));
			}
		}else{
			// The active tint goes to mImageAndroidImageBg rather than mImageAndroidImage, so the
			// drawable set as that image's background is not replaced by a color.
			intialEmojiStatus(mImageAndroidImageBg, mImageAndroidVersion, mImageAndroidStatus, mImageNativeImage, 
					mImageNativeVersion, mImageNativeStatus);
			mImageNativeStatus.setVisibility(View.INVISIBLE);
			if(SymbolResource.isEmojiPackExist()){
				mImageAndroidStatus.setVisibility(View.VISIBLE);
				mImageAndroidStatus.setTypeface(SymbolResource.getTypeface());
				mImageAndroidStatus.setText(KeyCodeMapping.getFront("1247"));
			}
		}

		// Initial text view size.
		initialEmojiUI(mImageNative, mImageNativeImage, mImageNativeStatus);
		initialEmojiUI(mImageAndroid, mImageAndroidImageBg, mImageAndroidStatus);

		final int columns = col;
		Handler handler = new Handler();
		// Handler.post defers the row filling to a later pass of this thread's message queue. Each
		// run empties the rows first, because adding a view that still has a parent throws, and
		// updateContent runs this again.
		handler.post(new Runnable() {
			public void run() {
				if(mDisplay == null || mRow1 == null || mRow2 == null || mRow3 == null) return;
				// Fill the rows with the emoji choices and the ads.
				mRow1.removeAllViews();
				mRow2.removeAllViews();
				mRow3.removeAllViews();

				// Row 1 takes the tiles' parent containers, which initialEmojiUI sized to mWidth
				// by mHeight.
				mRow1.addView(((View)mImageNative.getParent()));
				mRow1.addView(((View)mImageAndroid.getParent()));

				for(int count = 1; count < ad.length; count++){
					ad[count] = new IQQIFacebookNative().getFacebookRectAd(mContext, IQQIFacebookNative.LOCATION_ESSAY, mWidth);
				}
				// In landscape the last ad fills the third slot of row 1.
				if(mDisplay.getWidth() > mDisplay.getHeight()){
					mRow1.addView(ad[ad.length - 1]);
				}

				// Rows 2 and 3 take consecutive ads. With three columns, row 2 gets ad[0..2] and
				// row 3 gets ad[3..5]; with two columns they get ad[0..1] and ad[2..3].
				for(int column = 0; column < columns; column++){
					mRow2.addView(ad[0+column]);
					mRow3.addView(ad[columns+column]);
				}
			}
		});
	}

	/**
	 * Styles one style's image, label and status as active in green and the other as inactive in
	 * grey. Label text is 10% of mHeight, so 25 pixels for a 250-pixel row. The caller decides the
	 * inactive status's visibility and glyph.
	 */
	private void intialEmojiStatus(TextView emojiImageActivated, TextView emojiVersionActivated, TextView emojiStatusActivated,
			TextView emojiImageUnactivated, TextView emojiVersionUnactivated, TextView emojiStatusUnactivated){
		emojiStatusActivated.setVisibility(View.VISIBLE);
		emojiStatusActivated.setTextColor(Color.rgb(100, 175, 30));
		emojiStatusActivated.setTypeface(SymbolResource.getTypeface());
		emojiStatusActivated.setText(KeyCodeMapping.getFront("1247"));
		emojiStatusActivated.setBackgroundColor(Color.TRANSPARENT);
		emojiImageActivated.setBackgroundColor(Color.argb(220, 100, 175, 30));
		emojiVersionActivated.setTextColor(Color.rgb(100, 175, 30));
		emojiVersionActivated.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight * 0.10f);

		emojiImageUnactivated.setBackgroundColor(Color.argb(220, 150, 150, 150));
		emojiStatusUnactivated.setBackgroundColor(Color.TRANSPARENT);
		emojiStatusUnactivated.setTextColor(Color.rgb(150, 150, 150));
		emojiVersionUnactivated.setTextColor(Color.rgb(150, 150, 150));
		emojiVersionUnactivated.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight * 0.10f);
	}

	/**
	 * Sizes one tile. Its parent box is mWidth by mHeight with mPadding on every side, and the
	 * tile fills the rest. The image takes 76% of the tile height, and the status row takes 24%
	 * with text at 20%. With mWidth 614, mHeight 250 and padding 10, the tile is 594 by 230, the
	 * image is 174 high, and the status row is 55 high with 46-pixel text.
	 */
	private void initialEmojiUI(LinearLayout emojiNative, TextView nativeEmojiImage, TextView nativeEmojiStatus){
		((ViewGroup)emojiNative.getParent()).setPadding(mPadding, mPadding, mPadding, mPadding);
		((ViewGroup)emojiNative.getParent()).getLayoutParams().width = mWidth;
		((ViewGroup)emojiNative.getParent()).getLayoutParams().height = mHeight;

		emojiNative.getLayoutParams().width = mWidth - mPadding * 2;
		emojiNative.getLayoutParams().height = mHeight - mPadding * 2;

		// mHeight / 4 is integer division, so a 250-pixel row gives 62-pixel emoji text.
		nativeEmojiImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight / 4);
		nativeEmojiImage.getLayoutParams().height = (int)(emojiNative.getLayoutParams().height * 0.76f);
		nativeEmojiImage.getLayoutParams().width = mWidth - mPadding * 2;

		// Size the status text and its row.
		nativeEmojiStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, emojiNative.getLayoutParams().height * 0.20f);
		((ViewGroup)nativeEmojiStatus.getParent()).getLayoutParams().height = (int)(emojiNative.getLayoutParams().height * 0.24f);
		nativeEmojiStatus.setPadding(mPadding, 0, mPadding, 0);
	}

	/**
	 * Re-reads the preference and pack state and rebuilds every row, creating a new ad[0] along
	 * with new ads for the other slots.
	 */
	public void updateContent(){
		initialContent();
	}

	public View getView(){
		return mView;
	}
}
