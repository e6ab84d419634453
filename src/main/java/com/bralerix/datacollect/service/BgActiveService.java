/*
 * A Service that clients cannot bind to, because onBind returns null; the nested interface lets an
 * object attach to and detach from the running service.
 */
package com.bralerix.datacollect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service. A BgServiceWatcher is attached to it while it runs.
 */
public class BgActiveService extends Service {

	public interface BgServiceWatcher {
		void initWatcher(BgActiveService bgActiveService);

		void deinitWatcher();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
