/*
 * Static fields that the SDK shares; the version and device fields stay null until
 * ClientMetaDataCreator.create has run.
 */
package com.bralerix.datacollect.sdk.object;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * The SDK's shared state: this app and device, and the bytes uploaded today per channel.
 * ClientMetaDataCreator fills the device and version fields.
 */
public class AgentData {
	public static long dayeventdatatotal = 0;
	public static long dayworddatatotal = 0;

	/**
	 * Read from the build configuration when the class loads.
	 */
	public static String APP_KEY = IQQIConfig.Version.APP_KEY;
	/** 32 hex chars, made once and kept in the "META_INFO" preferences. */
	public static String DEVICE_UID = null;
	public static String APP_VERSION = null;
	public static String FIRST_INSTALL_APP_VERSION = null;
}
