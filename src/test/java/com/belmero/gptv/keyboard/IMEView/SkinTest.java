/*
 * Checks skins on a running harness. A style chosen in SkinDialog must recolour the keyboard,
 * candidate bar, key backgrounds, labels and preview popup. A custom image picked through the
 * settings screen is cut by SplitImageActivity into files that the keyboard shows at once. Colours
 * are read from the GradientDrawable of a drawable's current state, and label colours by drawing
 * the view and reading its mPaint.
 */
package com.belmero.gptv.keyboard.IMEView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.SettingActivity;
import com.belmero.gptv.keyboard.feature.SkinDialog;
import com.belmero.gptv.keyboard.preference.SettingActivityTest;
import com.belmero.gptv.keyboard.preference.SplitImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PreviewPopupWindow;

/** Skins on the running keyboard: the skin chooser and the custom image skin. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest
{
	/** The skin and heights a test set stay in the process: the next tests start from the defaults. */
	@After
	public void defaultSkin()
	{
		IQQIConfig.Settings.KEYBOARD_SKIN_VALUE = 0;
		CommonConfig.CANDIDATE_HEIGHT = CommonConfig.KEYBOARD_HEIGHT = 0;
	}

	/** The colour the keyboard view draws its key labels with. */
	public static int labelColor(KeyboardView view)
	{
		// Drawing onto a throwaway bitmap makes the view paint its labels, and the colour then
		// left in mPaint is returned. The view must be laid out, because createBitmap throws on a
		// zero width or height.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		return ((Paint) ReflectionHelpers.getField(view, "mPaint")).getColor();
	}

	private static int color(Drawable drawable)
	{
		// Works only for drawables whose current state is a GradientDrawable. A bitmap skin makes
		// the cast fail.
		return ((GradientDrawable) drawable.getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void aSkinPickedInTheChooserRecoloursTheRunningKeyboard()
	{
		ImeHarness ime = new ImeHarness();
		KeyboardView keyboard = ime.keyboardView();
		// The default skin has a black keyboard with white labels.
		assertEquals(0xFF000000, color(keyboard.getBackground()));
		assertEquals(0xFFFFFFFF, labelColor(keyboard));

		// Constructing SkinDialog shows the chooser.
		new SkinDialog(ime.service);
		ListView skins = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		int iosBlue = CommonConfig.SkinStyle.IOS_BLUE.ordinal();
		skins.performItemClick(null, iosBlue, iosBlue);
		ImeHarness.idle();

		assertEquals(0xFFE3F2FD, color(keyboard.getBackground()));
		assertEquals(0xFFE3F2FD, color(IMEServiceInfo.getCandidateViewContainer().getBackground()));
		assertEquals(0xFFFAFAFA, color((Drawable) ReflectionHelpers.getField(keyboard, "mKeyBackground")));
		assertEquals(0xFF0D47A1, labelColor(keyboard));
		assertEquals(0xFF0D47A1, (int) ReflectionHelpers.getStaticField(PreviewPopupWindow.class, "mTextColor"));
		// The choice is stored as "28" under the skin preference.
		assertEquals("28", PreferenceManager.getDefaultSharedPreferences(ime.service).getString(ime.service.getString(R.string.iqqi_setting_skin_key_effect), ""));
	}

	/** Taps the custom image skin in the chooser of the settings screen's skin entry: the picture picker opens. */
	private static Intent pickImageSkin(SettingActivity settings)
	{
		// SettingActivityTest.tap opens the chooser of the skin entry. Choosing USER_IMAGE starts
		// a picture picker instead of applying a skin at once.
		AlertDialog chooser = (AlertDialog) SettingActivityTest.tap(settings, R.string.iqqi_setting_skin_key_effect);
		int image = CommonConfig.SkinStyle.USER_IMAGE.ordinal();
		chooser.getListView().performItemClick(null, image, image);
		Intent picker = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		return picker;
	}

	/** Picks a picture in the picker and returns the crop screen it opens. */
	private static SplitImageActivity crop(SettingActivity settings, Intent picker, File picture)
	{
		// Returns the picture as a RESULT_OK result, which makes the settings screen start the
		// crop screen. That intent is then used to build SplitImageActivity.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return Robolectric.buildActivity(SplitImageActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	/** The crop screen's button: 1 OK, 2 cancel. */
	private static void press(SplitImageActivity crop, int button)
	{
		((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
		// idle() lets the work posted by the button finish on the main looper.
		ImeHarness.idle();
	}

	private static File picture(ImeHarness ime) throws Exception
	{
		File picture = new File(ime.service.getCacheDir(), "picture.png");
		// A blank 120 by 400 RGB PNG in the cache directory serves as the picked picture.
		ImageIO.write(new BufferedImage(120, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
		return picture;
	}

	@Test
	public void theCustomImageSkinOfTheSettingsScreenCutsThePickedPictureAndTheKeyboardShowsItAtOnce() throws Exception
	{
		// Runs AsyncTasks inline so that the cutting finishes before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImeHarness ime = new ImeHarness();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SplitImageActivity crop = crop(settings, pickImageSkin(settings), picture(ime));
		press(crop, 1);

		// OK finishes the crop screen and stores "4" as the skin value.
		assertTrue(crop.isFinishing());
		assertEquals("4", PreferenceManager.getDefaultSharedPreferences(ime.service).getString(ime.service.getString(R.string.iqqi_setting_skin_key_effect), ""));
		// The cut pieces go into a skin folder beside the files directory, named after the
		// package, with a suffix for each piece such as .portraitCandidate.
		String skin = ime.service.getFilesDir().getParent() + "/skin/" + ime.service.getPackageName();
		assertTrue(new File(skin + ".portraitCandidate").exists());
		int width = ime.service.getResources().getDisplayMetrics().widthPixels;
		Bitmap candidate = ((BitmapDrawable) IMEServiceInfo.getCandidateViewContainer().getBackground()).getBitmap();
		// The candidate background must be a bitmap as wide as the screen and as tall as
		// CANDIDATE_HEIGHT, within a delta of one pixel.
		assertEquals(width, candidate.getWidth());
		assertEquals(CommonConfig.CANDIDATE_HEIGHT, candidate.getHeight(), 1);
		assertEquals(width, ((BitmapDrawable) ime.keyboardView().getBackground()).getBitmap().getWidth());
	}

	@Test
	public void cancellingThePickerOrTheCropKeepsTheSkinChosenBefore() throws Exception
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImeHarness ime = new ImeHarness();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		File picture = picture(ime);
		// An image skin applied once, then the iOS blue skin chosen: the one cancels keep.
		press(crop(settings, pickImageSkin(settings), picture), 1);
		AlertDialog chooser = (AlertDialog) SettingActivityTest.tap(settings, R.string.iqqi_setting_skin_key_effect);
		int iosBlue = CommonConfig.SkinStyle.IOS_BLUE.ordinal();
		chooser.getListView().performItemClick(null, iosBlue, iosBlue);
		ImeHarness.idle();

		// The picker is cancelled with no data, and then a second crop is abandoned with the
		// cancel button.
		shadowOf(settings).receiveResult(pickImageSkin(settings), Activity.RESULT_CANCELED, null);
		ImeHarness.idle();
		press(crop(settings, pickImageSkin(settings), picture), 2);

		// Neither cancel rewrites the stored "28" or the light blue background, 0xFFE3F2FD.
		assertEquals("28", PreferenceManager.getDefaultSharedPreferences(ime.service).getString(ime.service.getString(R.string.iqqi_setting_skin_key_effect), ""));
		assertEquals(0xFFE3F2FD, color(ime.keyboardView().getBackground()));
	}
}
