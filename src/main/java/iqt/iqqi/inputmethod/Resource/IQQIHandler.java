/*
 * It can be built on any thread, and its messages still run on the UI thread through the main
 * looper.
 */
package iqt.iqqi.inputmethod.Resource;

import android.os.Handler;
import android.os.Looper;

/** The service's message handler; it runs on the main thread. */
public class IQQIHandler extends Handler {

	public IQQIHandler() {
		super(Looper.getMainLooper());
	}
}
