/*
 * Runs the cloud account dialog and the automatic backup against a local CloudServer, which keeps
 * each account's backup as a zip in a temporary folder. @Before points IQCloudWebService.SERVER at
 * that server. @After stops the server and turns off the cloud, log and auto-backup flags, which
 * persist in the process. Requests finish off the main thread, so the helpers poll either a status
 * line or the server's request log while idling the main looper. Most tests register and log in
 * first, then tap restore or backup-date and compare the status text.
 */
package com.belmero.gptv.keyboard.IQCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.TextView;

import com.belmero.gptv.keyboard.IMEService;
import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.IQCloud.server.CloudServer;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

@RunWith(RobolectricTestRunner.class)
public class IQCloudTest
{
	private static final String EMAIL = "ann@example.com";
	@Rule
	public TemporaryFolder backups = new TemporaryFolder();
	private CloudServer server;
	private Dialog dialog;

	@Before
	public void serve() throws Exception
	{
		// Port 0 lets the server take a free port, and url() then reports it.
		server = new CloudServer(0, backups.getRoot());
		IQCloudWebService.SERVER = server.url();
	}

	@After
	public void stop()
	{
		server.stop();
		IQQIConfig.Functions.SUPPORT_CLOUDSERVICE = false;
		IQQIConfig.Functions.SUPPORT_LOG_RECORD = false;
		IQQIConfig.Functions.ENABLE_AUTO_CLOUD_BACKUP = false;
	}

	/** Opens the cloud entry's dialog on the settings screen with a tap. */
	private void open()
	{
		// The flag is set before the activity is built so that the settings screen includes the
		// cloud entry.
		IQQIConfig.Functions.SUPPORT_CLOUDSERVICE = true;
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		PreferenceScreen screen = activity.getPreferenceScreen();
		IQCloudPreference cloud = (IQCloudPreference) activity.findPreference(activity.getString(R.string.iqqi_cloud_key));
		// The entry is opened by clicking its row in the root adapter. The row is matched by
		// identity.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
		{
			if (screen.getRootAdapter().getItem(i) == cloud)
				screen.onItemClick(null, null, i, 0);
		}
		// The dialog exists only after the click has shown it.
		dialog = cloud.getDialog();
	}

	/** Fills in the account, taps the button and waits for the status that its request ends with. */
	private String tap(String password, int button) throws Exception
	{
		((EditText) dialog.findViewById(R.id.iqqi_cloud_email)).setText(EMAIL);
		((EditText) dialog.findViewById(R.id.iqqi_cloud_password)).setText(password);
		TextView status = (TextView) dialog.findViewById(R.id.iqqi_cloud_status);
		// The status is cleared first so that the loop waits for this request's status and not an
		// earlier one.
		status.setText("");
		dialog.findViewById(button).performClick();
		// Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round so that
		// the reply posted there reaches the view. If the request never finishes, the status stays
		// empty.
		for (int i = 0; i < 1000 && status.length() == 0; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return status.getText().toString();
	}

	private void logIn() throws Exception
	{
		open();
		// Registers first. Its status is not checked here, because
		// registerLogInAndRememberTheAddress covers registration.
		tap("secret", R.id.iqqi_cloud_register);
		assertEquals("Logged in", tap("secret", R.id.iqqi_cloud_login));
	}

	private File backup(byte[] zip) throws Exception
	{
		// The file is named after the e-mail with .zip, which is what the server returns as that
		// account's backup.
		File file = backups.newFile(EMAIL + ".zip");
		Files.write(file.toPath(), zip);
		return file;
	}

	@Test
	public void registerLogInAndRememberTheAddress() throws Exception
	{
		open();
		assertEquals("There is no such account", tap("secret", R.id.iqqi_cloud_login));
		assertEquals("Registered", tap("secret", R.id.iqqi_cloud_register));
		assertEquals("This e-mail already has an account", tap("secret", R.id.iqqi_cloud_register));
		assertEquals("Wrong password", tap("wrong", R.id.iqqi_cloud_login));
		// Restore stays disabled until a login succeeds.
		assertTrue(!dialog.findViewById(R.id.iqqi_cloud_restore).isEnabled());
		assertEquals("Logged in", tap("secret", R.id.iqqi_cloud_login));
		assertTrue(dialog.findViewById(R.id.iqqi_cloud_restore).isEnabled());
		// The logged-in address is kept in IQCloudSQLite.
		assertEquals("[" + EMAIL + "]", new IQCloudSQLite(dialog.getContext()).getAccount().toString());
	}

	@Test
	public void restoreWritesTheStoredDictionary() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// The zip holds a directory entry and one file. The file must land under the app's data
		// directory, the parent of getFilesDir().
		zip.putNextEntry(new ZipEntry("files/"));
		zip.putNextEntry(new ZipEntry("files/user.txt"));
		zip.write("word".getBytes("UTF-8"));
		zip.close();
		backup(bytes.toByteArray());
		logIn();
		assertEquals("Dictionary restored", tap("secret", R.id.iqqi_cloud_restore));
		Context ctx = dialog.getContext();
		File restored = new File(ctx.getFilesDir().getParent(), "files/user.txt");
		assertEquals("word", new String(Files.readAllBytes(restored.toPath()), "UTF-8"));
		// The downloaded restore.zip must be removed once it has been unpacked.
		assertTrue(!new File(ctx.getFilesDir().getParent(), "restore.zip").exists());
	}

	@Test
	public void aBackupThatIsNoZipIsNotReportedRestored() throws Exception
	{
		backup("no zip".getBytes("UTF-8"));
		logIn();
		// Bytes that are not a zip must end in the error status, not in a success message.
		assertEquals("The cloud service failed :Restore Error", tap("secret", R.id.iqqi_cloud_restore));
	}

	@Test
	public void lastBackupDateIsTheServersDate() throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		// The modification time of the backup file is what the dialog reports, in the same format.
		backup(new byte[0]).setLastModified(format.parse("2024/01/02 03:04:05").getTime());
		logIn();
		assertEquals("Last backup: 2024/01/02 03:04:05", tap("secret", R.id.iqqi_cloud_backup_date));
	}

	/** Fires the alarm and waits until the server has received the given number of backups. */
	private void fire(ShadowAlarmManager.ScheduledAlarm alarm, int backupsAfter) throws Exception
	{
		// One more command request than have been seen so far shows that this firing has reached
		// the server.
		int asked = count("UserDictMobileCommand ") + 1;
		alarm.operation.send();
		// Waits until the command arrives and the backup count reaches the target. It then idles
		// 20 more rounds so that any extra backup shows up before the count is asserted.
		for (int i = 0; i < 1000 && (count("UserDictMobileCommand ") < asked || count("UserDictMobileBackup ") < backupsAfter); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 20; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(server.requests.toString(), backupsAfter, count("UserDictMobileBackup "));
	}

	private int count(String request)
	{
		int n = 0;
		// Takes an array snapshot, because the server may still be adding requests during the
		// count.
		for (String r : server.requests.toArray(new String[0]))
			n += r.startsWith(request) ? 1 : 0;
		return n;
	}

	private static List<String> list(File folder)
	{
		// Arrays.asList keeps the array's order, so sorting makes the comparison independent of
		// File.list order, which is unspecified.
		List<String> names = Arrays.asList(folder.list());
		Collections.sort(names);
		return names;
	}

	@Test
	public void serviceStartGetsTheAnonymousKeyAndItsDailyAlarmBacksUpTheUserDictionary() throws Exception
	{
		IQQIConfig.Functions.SUPPORT_LOG_RECORD = true;
		IQQIConfig.Functions.ENABLE_AUTO_CLOUD_BACKUP = true;
		IMEService service = new ImeHarness().service;
		SharedPreferences user = service.getSharedPreferences("DBService_User_Data", Context.MODE_PRIVATE);
		// The anonymous key is fetched in the background when the service starts. Waits up to
		// about ten seconds for it.
		for (int i = 0; i < 1000 && user.getString("Anonymous_Guid", "").length() == 0; i++)
			Thread.sleep(10);
		String guid = user.getString("Anonymous_Guid", "");
		// The guid must have the 36-character hex-and-dash form of a UUID.
		assertTrue(guid, guid.matches("[0-9a-f-]{36}") && user.getString("Anonymous_Key", "").length() > 0);
		File words = new File(service.getFilesDir().getParent(), "UserDB/English/user.txt");
		Files.write(words.toPath(), "word".getBytes("UTF-8"));

		AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The first firing backs up the new dictionary. The second, with nothing changed, sends no
		// backup. After the file changes, the third firing sends a second backup.
		fire(alarm, 1);
		fire(alarm, 1);
		Files.write(words.toPath(), "words".getBytes("UTF-8"));
		fire(alarm, 2);

		final File fresh = backups.newFolder("fresh");
		// Restores into a fresh folder by overriding getFilesDir. The restored UserDB then sits in
		// fresh beside files and can be compared with the service's own copy.
		IQCloudRestore restore = new IQCloudRestore(new ContextWrapper(service)
		{
			@Override
			public File getFilesDir()
			{
				return new File(fresh, "files");
			}
		});
		restore.setGuid(guid);
		restore.setEncryptKey(user.getString("Anonymous_Key", ""));
		restore.setEncryptPassword("");
		restore.run();
		// The restored tree must list the same language folders and hold the latest text.
		assertEquals(list(words.getParentFile().getParentFile()), list(new File(fresh, "UserDB")));
		assertEquals("words", new String(Files.readAllBytes(new File(fresh, "UserDB/English/user.txt").toPath()), "UTF-8"));
	}
}
