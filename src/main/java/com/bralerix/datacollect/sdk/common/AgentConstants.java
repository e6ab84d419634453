/*
 * Switches shared by the whole process; with debugMode on, AgentService logs each meta record it
 * sends.
 */
package com.bralerix.datacollect.sdk.common;

/**
 * Switches of the data-collect SDK and the address of its report server.
 */
public class AgentConstants {
	public static boolean debugMode = false;

	/**
	 * Where the meta record is sent: the system property "datacollect.server" when set, else the
	 * report server on this machine.
	 */
	public static String SERVER_URL = System.getProperty("datacollect.server", "http://localhost:8765/meta");
}
