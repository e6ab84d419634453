package com.belmero.gptv.keyboard.IQCloud;

import android.content.Context;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * Asks the cloud for an anonymous key and guid, kept in the "DBService_User_Data" preferences.
 */
public class IQCloudAnonymousRequest extends BaseIQCloud implements Runnable {
	private IQQIConfig.ProductName mProductName;

	public IQCloudAnonymousRequest(Context context) {
		mContext = context;
	}

	public void setProductName(IQQIConfig.ProductName pn) {
		mProductName = pn;
	}

	@Override
	public void run() {
	}
}
