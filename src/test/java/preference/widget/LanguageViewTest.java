/*
 * Tests the language screen opened on top of a running keyboard. It covers the IME list, ticking
 * IMEs on and off, D-pad keys from the keyboard, downloading, unzipping and removing dictionaries,
 * and the failure paths. One DownloadServer serving a temporary folder runs for the whole class,
 * and Network reaches it through a system property, so zips placed by serve are what the screen
 * downloads. open sets the IME list and enable-by-dictionary flag, builds the keyboard harness and
 * starts the activity. Downloads finish on other threads, so await polls both the looper and real
 * time.
 */
package preference.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.feature.IMEDictionary;
import com.belmero.gptv.keyboard.feature.IMEEnableFeature;
import com.belmero.gptv.keyboard.preference.IMELanguageActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.CustomProgressDialog;
import iqt.iqqi.inputmethod.Resource.Helper.DownloadServer;
import iqt.iqqi.inputmethod.Resource.Helper.Network;

/** The language screen as the manifest starts it, over the keyboard on one of this app's fields. */
@RunWith(RobolectricTestRunner.class)
public class LanguageViewTest {
	/**
	 * Root of the served files; dictionaries are placed under IQQI/dic/<ime>.zip.
	 */
	private static File mServerFolder;
	private static DownloadServer mServer;
	private ImeHarness mIme;
	private IMELanguageActivity mActivity;

	@BeforeClass
	public static void startServer() throws Exception {
		mServerFolder = Files.createTempDirectory("download").toFile();
		new File(mServerFolder, "IQQI/dic").mkdirs();
		mServer = new DownloadServer(0, mServerFolder);
		// Points Network at this server for every test in the class; the property is cleared when
		// the class ends.
		System.setProperty(Network.DOMAIN_SETTING, mServer.url());
	}

	@AfterClass
	public static void stopServer() {
		mServer.stop();
		System.clearProperty(Network.DOMAIN_SETTING);
	}

	@After
	public void restore() {
		// Statics changed by open are reset, so later tests start with English only.
		IQQIConfig.Version.IME_LIST = new String[] { "En" };
		IQQIConfig.Functions.SUPPORT_IMEENABLE_BY_DICTIONARY = false;
		IMEController.setCurrentIMEIndex(0);
	}

	private void open(boolean byDictionary, String... imeList) {
		IQQIConfig.Version.IME_LIST = imeList;
		IQQIConfig.Functions.SUPPORT_IMEENABLE_BY_DICTIONARY = byDictionary;
		mIme = new ImeHarness();
		mIme.info.packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = new Intent().setClassName(mIme.info.packageName, IMELanguageActivity.class.getName());
		// Fails early if the manifest does not declare the activity under this name.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		// setup() runs the activity through create, start and resume, so the lists exist before
		// the test reads them.
		mActivity = Robolectric.buildActivity(IMELanguageActivity.class, intent).setup().get();
	}

	private ViewGroup list(int id) {
		return (ViewGroup) mActivity.findViewById(id);
	}

	private TextView title(int row) {
		return (TextView) list(R.id.iqqi_language_enable_using_list).getChildAt(row).findViewById(R.id.iqqi_listview_item_dictionary_title);
	}

	private boolean ticked(int row) {
		return ((CheckBox) list(R.id.iqqi_language_enable_using_list).getChildAt(row).findViewById(R.id.iqqi_listview_item_dictionary_ckeck)).isChecked();
	}

	/**
	 * unset is returned when the key was never written, so each test passes the opposite of the
	 * value it expects.
	 */
	private boolean pref(String key, boolean unset) {
		return PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean(key, unset);
	}

	private void key(int keyCode) {
		// Only the down event is sent, followed by a frame so the list's selection is laid out
		// again.
		mIme.service.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frame();
	}

	/** Runs the main looper past the next frame, so that changed lists are laid out again. */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Up to 1000 rounds of one frame plus 10 ms of real sleep, roughly 10 seconds, before the
		// final assert fails.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			frame();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	private static void serve(String ime, byte[] zip) throws Exception {
		// The file name is the given ime string plus .zip, so "korean" is served as korean.zip.
		Files.write(new File(mServerFolder, "IQQI/dic/" + ime + ".zip").toPath(), zip);
	}

	private static byte[] zip(String name, String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		// Closing writes the central directory, so the bytes form a complete zip.
		zip.close();
		return bytes.toByteArray();
	}

	/** The app's dialogs showing, those with this message when one is given. */
	private static int dialogsShowing(String message) {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = dialog.findViewById(android.R.id.message);
			// Only AlertDialogs and CustomProgressDialogs that are still showing count, and a null
			// message matches them all.
			if ((dialog instanceof AlertDialog || dialog instanceof CustomProgressDialog) && dialog.isShowing()
					&& (message == null || text != null && message.equals(text.getText().toString())))
				count++;
		}
		return count;
	}

	@Test
	public void listsTheIMEsAndUntickingOneTurnsItOffForTheKeyboard() {
		open(false, "En", "ChangJie");
		// Two rows, both ticked; the first row's checkbox is disabled.
		assertEquals(2, list(R.id.iqqi_language_enable_using_list).getChildCount());
		assertEquals(Arrays.asList("English", "Cangjie"), Arrays.asList(title(0).getText().toString(), title(1).getText().toString()));
		assertTrue(ticked(0) && ticked(1));
		assertFalse(list(R.id.iqqi_language_enable_using_list).getChildAt(0).findViewById(R.id.iqqi_listview_item_dictionary_ckeck).isEnabled());

		((View) title(1).getParent()).performClick();
		frame();
		assertFalse(ticked(1));
		assertFalse(pref("iqqi_setting_language_select_key_changjie", true));
		// After the input view restarts, IMEEnableFeature reports IME 0 on and IME 1 off.
		mIme.service.onStartInputView(mIme.info, false);
		assertTrue(IMEEnableFeature.isIMEEnable(0));
		assertFalse(IMEEnableFeature.isIMEEnable(1));
	}

	@Test
	public void dpadKeysFromTheKeyboardMoveAndSelect() {
		open(false, "En", "ChangJie");
		// The back arrow's parent view is the one that becomes selected.
		View back = (View) mActivity.findViewById(R.id.com_iqt_belmero_language_title_back).getParent();
		// DPAD_DOWN moves from row 0 to row 1 and selects that row.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, LanguageView.getListIndex());
		assertTrue(((View) title(1).getParent()).isSelected());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(ticked(1));
		assertFalse(pref("iqqi_setting_language_select_key_changjie", true));

		// The first UP goes back to row 0, so the back button is not selected yet. The second UP
		// reaches it, and ENTER then finishes the activity.
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertFalse(back.isSelected());
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(back.isSelected());
		key(KeyEvent.KEYCODE_ENTER);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void tappingAnUnusedIMEDownloadsUnzipsAndSwitchesToIt() throws Exception {
		serve("korean", zip("korean.txt", "annyeong\n"));
		open(true, "En", "Korean");
		// With enable-by-dictionary on and no Korean dictionary yet, only English is in the used
		// list, and Korean is in the unused list.
		assertEquals(1, list(R.id.iqqi_language_enable_using_list).getChildCount());
		assertEquals(View.VISIBLE, list(R.id.iqqi_language_enable_unused_list).getVisibility());

		list(R.id.iqqi_language_enable_unused_list).getChildAt(0).performClick();
		// The download and the unzip happen off the main thread, hence await instead of a single
		// idle.
		final File dictionary = new File(IMEDictionary.getExternalPath() + "/korean.txt");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dictionary.exists() && IMEController.getCurrentIMEIndex() == 1;
			}
		});
		assertEquals("annyeong\n", new String(Files.readAllBytes(dictionary.toPath()), "UTF-8"));
		// The downloaded zip is deleted after unpacking.
		assertFalse(new File(IMEDictionary.getExternalPath() + "/Korean.zip").exists());
		assertTrue(pref("iqqi_setting_language_select_key_korean", false));
		// Korean has moved into the used list.
		assertEquals(2, ((ListView) list(R.id.iqqi_language_enable_using_list)).getAdapter().getCount());
		// No wait dialog or error dialog is left showing.
		assertEquals(0, dialogsShowing(null));
	}

	@Test
	public void twoChecksStartedTogetherEachAnswerTheirOwnCaller() throws Exception {
		serve("korean", zip("korean.txt", "annyeong\n"));
		final List<String> answers = new ArrayList<String>();
		// Both checks start before either one answers, and each listener must receive its own
		// result.
		for (final String ime : new String[] { "korean", "thai" })
			Network.checkWebsiteExist(RuntimeEnvironment.getApplication(), mServer.url() + "IQQI/dic/" + ime + ".zip", new Network.AsyncResponse() {
				public void AsyncFinishListener(boolean isSuccess) {
					answers.add(ime + " " + isSuccess);
				}
			}, false);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return answers.size() == 2;
			}
		});
		// Only korean.zip is served, so korean answers true and thai answers false, in that order.
		assertEquals(Arrays.asList("korean true", "thai false"), answers);
	}

	@Test
	public void removingADownloadedDictionaryDeletesItsFiles() throws Exception {
		// An existing dictionary file makes Korean count as downloaded, so its row shows a remove
		// button.
		File dictionary = new File(IMEDictionary.getExternalPath() + "/korean.txt");
		dictionary.getParentFile().mkdirs();
		new FileOutputStream(dictionary).close();
		open(false, "En", "Korean");
		View remove = list(R.id.iqqi_language_enable_using_list).getChildAt(1).findViewById(R.id.iqqi_listview_item_dictionary_download);
		assertEquals(View.VISIBLE, remove.getVisibility());

		remove.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frame();
		assertFalse(dictionary.exists());
		assertFalse(pref("iqqi_setting_language_select_key_korean", true));
		assertEquals(0, dialogsShowing(null));
	}

	@Test
	public void aFailedDownloadClosesTheWaitDialogAndShowsTheError() throws Exception {
		serve("korean", zip("korean.txt", "annyeong\n"));
		// A folder already sits at the path where the downloaded zip would be saved, and this test
		// expects that to end in an error.
		new File(IMEDictionary.getExternalPath() + "/Korean.zip").mkdirs();
		open(true, "En", "Korean");
		list(R.id.iqqi_language_enable_unused_list).getChildAt(0).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		// The toast shows the server-unavailable message, and the wait dialog is closed.
		assertEquals(mActivity.getString(R.string.iqqi_general_sever_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(0, dialogsShowing(null));
	}

	@Test
	public void aZipThatFailsToUnzipOffersOneRedownload() throws Exception {
		// A zip cut short inside its first entry can't be unzipped.
		serve("korean", Arrays.copyOf(zip("korean.txt", "annyeong\n"), 45));
		open(true, "En", "Korean");
		list(R.id.iqqi_language_enable_unused_list).getChildAt(0).performClick();
		final String fail = mActivity.getString(R.string.iqqi_general_download_fail);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dialogsShowing(fail) > 0;
			}
		});
		// One more frame runs before counting, so a second fail dialog would have appeared if one
		// were queued. Exactly one is expected, and the keyboard stays on English.
		frame();
		assertEquals(1, dialogsShowing(fail));
		assertEquals(0, IMEController.getCurrentIMEIndex());
	}
}
