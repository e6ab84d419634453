/*
 * Exercises the data-collection configs against a local ReportServer and local preferences. The
 * meta test serves a JSON reply, points AgentConstants.SERVER_URL at the server and runs
 * AgentService's meta handling. It then reads the word, event, meta and feature singletons and the
 * saved local feature JSON. The other tests check that a saved event switch survives a reload,
 * that OS-version rules compare numbers, and that default feature properties keyed by a mixed-case
 * app key load.
 */
package com.bralerix.datacollect.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.sdk.object.AgentData;
import com.bralerix.datacollect.server.ReportServer;
import com.bralerix.datacollect.service.AgentService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest
{
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void metaReportLoadsConfigsAndSavesTheServerJson() throws Exception
	{
		// Preset before the meta run, so WordConfig must take word_lines from the META_INFO
		// preferences.
		ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE).edit().putInt("word_lines", 7).commit();
		ReportServer server = new ReportServer(0, "{\"meta\":{\"switch\":1,\"interval\":3600,\"env\":{\"net\":1}},"
				+ "\"feature\":{\"f1\":{\"value\":\"on\",\"events\":[\"e1\"]}}}");
		AgentConstants.SERVER_URL = server.url();
		new AgentService().doOnMetaEx(ctx, new Bundle(), false);
		server.stop();
		assertEquals(7, WordConfig.getInstance().word_lines);
		assertEquals(Integer.valueOf(1), EventConfig.getInstance().event_oid_sampling.get("version_code"));
		// The served interval of 3600 seconds is stored in milliseconds: 3600 × 1000 = 3600000.
		assertEquals(3600000, ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE).getInt("meta_interval", 0));
		assertEquals(1, MetaConfig.getInstance().getNetConfig());
		assertTrue(new FeatureOnlineBuilder().getConfFromLocal(ctx).has("f1"));
		assertEquals("[f1:on]", FeatureConfig.getInstance().getFeaturesOfEvent("e1").toString());
	}

	@Test
	public void eventsTurnedOffStayOffAfterReload() throws Exception
	{
		EventConfig config = EventConfig.getInstance();
		config.saveConfig(ctx, new JSONObject("{\"switch\":0}"));
		// The field is set to true so that only init's reload from the saved config can turn it
		// off.
		config.event_switch = true;
		config.init(ctx);
		assertFalse(config.event_switch);
		// EventConfig is a shared singleton, so the switch is turned back on for later tests.
		config.event_switch = true;
	}

	@Test
	public void osVersionRulesCompareNumbers()
	{
		FeatureDefaultComponent feature = new FeatureDefaultComponent("f");
		// The maximum expiry keeps the feature from expiring, so only the OS version rule decides.
		feature.addRefAttr("expiration", Long.MAX_VALUE);
		feature.addRefAttr("osversion", "gte9");
		feature.addAttrs("0123456789abcdef", "tw", "zh", "10", "vendor", "1", "1");
		// "10" passes "gte9" only when compared as a number; compared as text it sorts before "9".
		assertTrue(feature.ifLegal());
		feature.addAttrs("0123456789abcdef", "tw", "zh", "8.1", "vendor", "1", "1");
		assertFalse(feature.ifLegal());
	}

	@Test
	public void defaultFeaturesLoadForAnAppKeyWithCapitals() throws Exception
	{
		String appKey = AgentData.APP_KEY;
		// The key is swapped only while the builder is constructed and is restored before the
		// properties are read, whose keys use MyKey.
		AgentData.APP_KEY = "MyKey";
		FeatureDefaultBuilder builder = new FeatureDefaultBuilder();
		AgentData.APP_KEY = appKey;
		builder.readProperties(ctx, new ByteArrayInputStream(("featuredef.MyKey.f1.expiration=" + Long.MAX_VALUE
				+ "\nfeaturedef.MyKey.f1.value=on\n").getBytes("UTF-8")));
		assertEquals("on", builder.getFeatureValue("f1"));
	}
}
