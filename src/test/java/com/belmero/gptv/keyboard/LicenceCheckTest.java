/*
 * Starts the keyboard under different licence and in-app settings and checks what the service does
 * at start. It looks at which alert dialogs are shown, which RegisterItems features stay enabled,
 * and whether an expired handwriting licence removes a database file. Each test changes static
 * IQQIConfig and RegisterItems fields before new ImeHarness(), since the service reads them while
 * starting. The field initialisers capture the original values, and restore() puts them back,
 * clears the owned item and dismisses shown dialogs so the next test starts clean.
 */
package com.belmero.gptv.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.android.vending.billing.InAppBillingService;
import com.belmero.gptv.keyboard.InApp.InappService;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import preference.widget.LicenseRegistry;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest
{
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final String availableDate = IQQIConfig.Version.AVAILABLE_DATE;
	private final boolean expireCheck = IQQIConfig.Version.EXPIRE_CHECK, modelCheck = IQQIConfig.Version.DEVICE_MODEL_CHECK,
			inApp = IQQIConfig.Settings.SUPPORT_IN_APP;

	@After
	public void restore()
	{
		IQQIConfig.Version.AVAILABLE_DATE = availableDate;
		IQQIConfig.Version.EXPIRE_CHECK = expireCheck;
		IQQIConfig.Version.DEVICE_MODEL_CHECK = modelCheck;
		IQQIConfig.Settings.SUPPORT_IN_APP = inApp;
		InAppBillingService.setOwned(InappService.SKUS[2], false);
		RegisterItems.ENABLE_HANDWRITING = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			dialog.dismiss();
	}

	private boolean shown(int message)
	{
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			// Compares each shown AlertDialog's message, as a string, with the text of the given
			// resource; dialogs of other kinds are skipped.
			if (dialog instanceof AlertDialog && ctx.getString(message).equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
				return true;
		}
		return false;
	}

	@Test
	public void withTheExpiryCheckOnAndAPastDateTheExpiredMessageShows()
	{
		IQQIConfig.Version.EXPIRE_CHECK = true;
		// A date long past, so with the check on the build counts as expired at start.
		IQQIConfig.Version.AVAILABLE_DATE = "20000101";
		new ImeHarness();
		assertEquals(ctx.getString(R.string.iqqi_expired_message), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void withTheModelCheckOnAnotherModelGetsTheModelErrorButNotTheExpiredMessageBeforeTheDate()
	{
		IQQIConfig.Version.EXPIRE_CHECK = true;
		// AVAILABLE_DATE keeps its configured value here, so the expiry message must not appear
		// while the test device counts as another model.
		IQQIConfig.Version.DEVICE_MODEL_CHECK = true;
		new ImeHarness();
		assertTrue(shown(R.string.iqqi_device_model_error_message));
		assertFalse(shown(R.string.iqqi_expired_message));
	}

	@Test
	public void theInAppRefreshAgainstTheUnpaidStoreLeavesPaidFeaturesLocked()
	{
		IQQIConfig.Settings.SUPPORT_IN_APP = true;
		// Turned on before the start so the assertion shows the in-app refresh switching it off,
		// not merely leaving it off.
		RegisterItems.ENABLE_HANDWRITING = true;
		new ImeHarness();
		assertFalse(RegisterItems.ENABLE_HANDWRITING || RegisterItems.ENABLE_HARDKEYBOARD || RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE);
	}

	@Test
	public void anItemTheStoreReportsOwnedOpensItsFeatureOnly()
	{
		IQQIConfig.Settings.SUPPORT_IN_APP = true;
		// The test relies on SKUS[2] being the handwriting item: owning it must enable handwriting
		// and nothing else.
		InAppBillingService.setOwned(InappService.SKUS[2], true);
		new ImeHarness();
		assertTrue(RegisterItems.ENABLE_HANDWRITING);
		assertFalse(RegisterItems.ENABLE_HARDKEYBOARD || RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE);
	}

	@Test
	public void aHandwritingLicenceExpiredOverAWeekAgoRemovesTheHandwritingPhrasesAtStart() throws Exception
	{
		// An account is added to the account manager before the licence registry is written.
		shadowOf(AccountManager.get(ctx)).addAccount(new Account("user@gmail.com", "com.google"));
		new LicenseRegistry(ctx).setRegistryInfo(LicenseRegistry.RegField.ExpDateHandWriting, "20000101");
		File db = new File(ctx.getApplicationInfo().dataDir, "databases/phrases.db");
		db.getParentFile().mkdirs();
		// An empty file is enough, since the assertion only checks that the start deleted it.
		db.createNewFile();
		new ImeHarness();
		assertFalse(db.exists());
	}
}
