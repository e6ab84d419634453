/*
 * Makes one Anonymous activation call through IQCloudWebService on the thread that runs it, and
 * stores the two returned strings in private preferences. It sends no message to mHandler.
 */
package com.belmero.gptv.keyboard.IQCloud;

import android.content.Context;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Asks the cloud for an anonymous key and guid, kept in the "DBService_User_Data" preferences
 * under "Anonymous_Key" (sealed, as a log-in gives it) and "Anonymous_Guid".
 */
public class IQCloudAnonymousRequest extends BaseIQCloud implements Runnable {
	public static final String TAG = IQCloudAnonymousRequest.class.getSimpleName();

	private IQQIConfig.ProductName mProductName;

	public IQCloudAnonymousRequest(Context context) {
		mContext = context;
	}

	public void setProductName(IQQIConfig.ProductName pn) {
		mProductName = pn;
	}

	@Override
	public void run() {
		IQCloudWebService iqservice = new IQCloudWebService(mContext);
		iqservice.mActivationMobile.setCommand(IQCloudWebService.ActivateCommand.Anonymous);
		// getProductID gives "" when setProductName was never called.
		iqservice.mActivationMobile.setProductNameEncode(getProductID(mProductName));
		// post replaces this URL's scheme and host with IQCloudWebService.SERVER when that is not
		// "".
		IQCloudWebService.ActivationMobileResponse response = iqservice
				.callService("https://community.example/SocialNetworkService.ashx/json/syncreply/ActivationMobile");
		// The reply must report success and carry exactly two items, key then guid. Any other
		// reply stores nothing, and the old values stay.
		if (response != null && response.getIsCommandSuccess() && response.getContent() != null
				&& response.getContent().length == 2) {
			// commit writes synchronously, which is fine on this worker thread.
			mContext.getSharedPreferences("DBService_User_Data", Context.MODE_PRIVATE).edit()
					.putString("Anonymous_Key", response.getContent()[0])
					.putString("Anonymous_Guid", response.getContent()[1]).commit();
		} else {
			iqlog.i(TAG, "no anonymous key");
		}
	}
}
