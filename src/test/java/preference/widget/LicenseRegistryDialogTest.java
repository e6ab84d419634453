/*
 * Checks that registering a licence from the HandWritingActivity preference dialog, against a
 * local RegisterService that refuses everything, sends the typed serial and e-mail and unlocks
 * nothing. The server must be running and WebServiceREST.SERVER set before the activity is built.
 * The second test checks that with no account no e-mail is found and no licence file exists.
 */
package preference.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.feature.AdvanceFeature;
import com.belmero.gptv.keyboard.preference.HandWritingActivity;
import com.belmero.gptv.keyboard.preference.WebServiceREST;
import com.belmero.gptv.keyboard.preference.server.RegisterService;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;

@RunWith(RobolectricTestRunner.class)
public class LicenseRegistryDialogTest
{
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The message of the most recent AlertDialog Robolectric saw shown, or null when none was.
	 * String.valueOf turns the CharSequence into a String, so equals against a resource string
	 * compares text.
	 */
	private String latestMessage()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void registeringFromTheDialogIsRefusedByTheServerAndUnlocksNothing() throws Exception
	{
		RegisterService server = new RegisterService(0);
		WebServiceREST.SERVER = server.url();
		// Gives the shadow AccountManager one Google account, so the device has an account e-mail;
		// the second test adds none.
		shadowOf(AccountManager.get(ctx)).addAccount(new Account("user@gmail.com", "com.google"));
		try
		{
			HandWritingActivity activity = Robolectric.buildActivity(HandWritingActivity.class).setup().get();
			LicenseRegistryDialog pref = (LicenseRegistryDialog) activity.findPreference(ctx.getString(R.string.iqqi_setting_license_key_registry));
			ListView list = activity.getListView();
			// Clicks the list row holding this preference, matched by identity, which opens its
			// dialog so that getDialog below is not null.
			for (int i = 0; i < list.getAdapter().getCount(); i++)
			{
				if (list.getAdapter().getItem(i) == pref)
					shadowOf(list).performItemClick(i);
			}
			AlertDialog dialog = (AlertDialog) pref.getDialog();
			((EditText) dialog.findViewById(R.id.com_iqt_belmero_license_registry_number)).setText("ABCD-1234");
			((EditText) dialog.findViewById(R.id.com_iqt_belmero_license_registry_gmail)).setText("user@gmail.com");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			String refused = ctx.getString(R.string.iqqi_license_registry_refused);
			// The refusal arrives asynchronously. This polls up to 1000 times, 10 ms apart (about
			// 10 s), running the main looper's queued tasks each time, and stops as soon as the
			// refusal message shows.
			for (int i = 0; i < 1000 && !refused.equals(latestMessage()); i++)
			{
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(refused, latestMessage());
			// The server's first recorded request: its form fields, plus the URL path under the
			// key "path".
			Map<String, String> request = server.requests.get(0);
			assertTrue(request.get("path").endsWith("/RegisterService.ashx/json/syncreply/UserRegister"));
			assertEquals("ABCD-1234", request.get("SN"));
			assertEquals("user@gmail.com", request.get("Email"));
			assertEquals("", new LicenseRegistry(ctx).getRegistryInfo(LicenseRegistry.RegField.LicenseNumber));
			assertFalse(new AdvanceFeature(ctx).isHandwritingEnable());
			assertFalse(RegisterItems.ENABLE_HANDWRITING);
			assertTrue(RegisterItems.ENABLE_AD_AdMob && RegisterItems.ENABLE_INAPP_EXPIRE_CHECK);
		}
		finally
		{
			// Releases the server's port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void withNoGoogleAccountNoRecordIsWritten()
	{
		assertEquals(0, new LicenseRegistry(ctx).getLocalGmail().length);
		assertFalse(new File(FileHelper.getIQQIExternalStorage() + "/" + ctx.getPackageName() + LicenseRegistry.LICENSE_FILE).exists());
	}
}
