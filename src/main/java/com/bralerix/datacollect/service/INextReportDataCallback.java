/*
 * A single callback that is given the wait until the next report, in milliseconds.
 */
package com.bralerix.datacollect.service;

/**
 * Told by the background service when its next report is due.
 */
public interface INextReportDataCallback {
	void notifyNextReportTime(long delayMillis);
}
