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

		public int value() {
			return ordinal();
		}
	}

	protected Context mContext;
	protected Handler mHandler;
	protected ProgressDialog mProgressdialog;
	protected UserAction mUserAction;

	protected String getProductID(IQQIConfig.ProductName productName) {
		return "";
	}
}
