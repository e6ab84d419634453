/*
 * Checks KikaActivateReport against a local ReportServer. serve() starts the server on a free port
 * with a JSON config body and points AgentConstants.SERVER_URL at it. Each test runs the report
 * synchronously through run() and reads what the server received or what was written to the
 * default preferences. The After method stops the server and turns MetaConfig's meta switch back
 * on, so a test that switched it off doesn't carry over into the next.
 */
package com.belmero.gptv.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralerix.datacollect.config.MetaConfig;
import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.server.ReportServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import iqt.iqqi.inputmethod.Resource.UserLog;

@RunWith(RobolectricTestRunner.class)
public class KikaActivateReportTest
{
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	private ReportServer server;

	private void serve(String configs) throws Exception
	{
		// Port 0 asks the system for any free port, so tests don't collide on a fixed one.
		server = new ReportServer(0, configs);
		AgentConstants.SERVER_URL = server.url();
	}

	@After
	public void stop()
	{
		server.stop();
		MetaConfig.getInstance().meta_switch = true;
	}

	@Test
	public void runSendsOneMetaRecordAndRecordsTheDate() throws Exception
	{
		serve("{}");
		new KikaActivateReport(ctx, true).run();
		assertEquals(1, server.records.size());
		assertTrue(server.records.get(0), server.records.get(0).contains("\"launch_type\":\"keyboard\""));
		// Only the first eight characters of the stored value are compared with today's date, so
		// nothing after them has to match.
		assertEquals(UserLog.getDate().substring(0, 8), prefs.getString("Input_Report_Date", "").substring(0, 8));
	}

	@Test
	public void unreachableServerCountsFailuresAndRecordsNoDate() throws Exception
	{
		serve("{}");
		server.stop();
		new KikaActivateReport(ctx, false).run();
		new KikaActivateReport(ctx, false).run();
		// Two failed runs on one day leave that day followed by the count 2; the regex strips any
		// " HH:MM" time the stored value carries so the result doesn't depend on the clock.
		assertEquals(UserLog.getDate().substring(0, 8) + " 2", prefs.getString("Today_Fail_Times", "").replaceAll(" \\d\\d:\\d\\d", ""));
		assertEquals("", prefs.getString("Service_Report_Date", ""));
	}

	@Test
	public void metaSwitchedOffByTheServerStopsFurtherReports() throws Exception
	{
		serve("{\"meta\":{\"switch\":0}}");
		new KikaActivateReport(ctx, true).run();
		new KikaActivateReport(ctx, true).run();
		// The first run is sent and the server's reply switches meta off, so the second run sends
		// nothing and only one record arrives.
		assertEquals(1, server.records.size());
	}
}
