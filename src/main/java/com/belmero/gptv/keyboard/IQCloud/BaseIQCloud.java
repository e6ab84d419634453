/*
 * Holds what every cloud request shares: the context, the handler that receives results, the
 * progress dialog and the user action. A caller sets the handler, the action and the dialog and
 * then runs the request on a new thread, as IQCloudPreference.start does. Results travel as the
 * message's what, using ActionResult.value.
 */
package com.belmero.gptv.keyboard.IQCloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * Base of the IQCloud requests: each runs on its own thread and reports one ActionResult to
 * mHandler, then dismisses mProgressdialog.
 */
public abstract class BaseIQCloud implements Runnable {

	public enum UserAction {
		REGISTER,
		LOGIN,
	}

	public enum ActionResult {
		SERVICE_FAILURE,
		USER_EXIST,
		USER_NOT_EXIST,
		REGISTER_SUCCESS,
		LOGIN_SUCCESS,
		ACCOUNT_EXISTED,
		PASSWORD_ERROR,
		RESTORE_SUCCESS,
		USER_LAST_BACKUP_DATE,
		IS_NEED_BACKUP,
		SERVICE_UNKNOWN,
		NOT_FIND_CLOUD_DIC;

		/**
		 * The ordinal, so the order of these constants is the message number. It is also the index
		 * into the result texts in IQCloudPreference, so reordering the constants changes both.
		 */
		public int value() {
			return ordinal();
		}
	}

	protected Context mContext;
	protected Handler mHandler;
	protected ProgressDialog mProgressdialog;
	protected UserAction mUserAction;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setProgressDialog(ProgressDialog progressdialog) {
		mProgressdialog = progressdialog;
	}

	public void setUserAction(UserAction userAction) {
		mUserAction = userAction;
	}

	/** The product's code on the cloud service: its name, or "" when none is given. */
	protected String getProductID(IQQIConfig.ProductName productName) {
		// The enum constant's name.
		return productName == null ? "" : productName.name();
	}
}
