/*
 * Checks that starting input sends activation reports to a local ReportServer, whose URL replaces
 * AgentConstants.SERVER_URL. The first-start date is written fourteen days back and
 * ENABLE_STARTUP_RECORD is turned on before the harness is built. The finally block turns the flag
 * off and stops the server so later tests send nothing.
 */
package com.belmero.gptv.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.server.ReportServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

@RunWith(RobolectricTestRunner.class)
public class IMEServiceReportTest
{
	@Test
	public void startInputSendsOneActivationReportADay() throws Exception
	{
		ReportServer server = new ReportServer(0, "{}");
		AgentConstants.SERVER_URL = server.url();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The date is stored with the pattern "yyyyMMdd HH:mm", 14 × 24 × 3600 × 1000 ms before
		// now.
		prefs.edit().putString("First_Time_Startup", new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US)
				.format(new Date(System.currentTimeMillis() - 14 * 24 * 3600 * 1000L))).commit();
		IQQIConfig.Functions.ENABLE_STARTUP_RECORD = true;
		try
		{
			// Starting the input sends one service report and one input report.
			ImeHarness h = new ImeHarness();
			// Polls up to 100 times at 50 ms, about five seconds, until both report dates are
			// stored, because the reports finish asynchronously.
			for (int i = 0; i < 100 && (prefs.getString("Input_Report_Date", "").isEmpty()
					|| prefs.getString("Service_Report_Date", "").isEmpty()); i++)
				Thread.sleep(50);
			// Input is started a second time on the same day. After a half-second wait the server
			// must still hold only the two first records.
			h.service.onStartInput(h.info, false);
			h.service.onStartInputView(h.info, false);
			Thread.sleep(500);
			assertEquals(2, server.records.size());
		}
		finally
		{
			IQQIConfig.Functions.ENABLE_STARTUP_RECORD = false;
			server.stop();
		}
	}
}
