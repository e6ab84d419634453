/*
 * Runs one account call against the cloud activation service on a worker thread and reports the
 * outcome to the handler from BaseIQCloud. Callers set the user, password, product name, Gmail
 * flag and command before run() starts. run() hashes the password, fills the service's activation
 * request, sends it, maps the reply to exactly one ActionResult message and then dismisses the
 * progress dialog.
 */
package com.belmero.gptv.keyboard.IQCloud;

import android.content.Context;
import android.os.Message;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.SHA256;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class IQCloudRegistry extends BaseIQCloud implements Runnable {
	public static final String TAG = IQCloudRegistry.class.getSimpleName();
	
	private String mUserID;
	/**
	 * Holds the plain password until run() replaces it with its SHA-256 hash string, and that
	 * hashed form is what a login success message carries.
	 */
	private String mPassword;
	private IQQIConfig.ProductName mProductName ;
	private boolean mIsGmail = false;
	private IQCloudWebService.ActivateCommand mCommand = IQCloudWebService.ActivateCommand.Register; 
	
	public IQCloudRegistry(Context context){
		mContext = context;
	}
	
	public void setUserInfo(String userID , String password){
		mUserID = userID;
		mPassword = password;
	}
	 
	public void setProductName(IQQIConfig.ProductName pn){
		mProductName = pn;
	}
	
	public void setIsGmail(boolean isGmail){
		mIsGmail = isGmail;
	}
	
	public void setCommand(IQCloudWebService.ActivateCommand command){
		mCommand = command;
	}
	
	@Override
	public void run() { 
		// The hash overwrites mPassword in place, so each run() expects setUserInfo to have been
		// called with the plain password first.
		try{
			// calculate the sha256 hash code (UCS-2 Little Endian)
			mPassword = SHA256.getHashString(mPassword, "UTF-16LE");
		} catch (NoSuchAlgorithmException e1) {
			iqlog.i(TAG, "NoSuchAlgorithmException");
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			iqlog.i(TAG, "UnsupportedEncodingException");
			e.printStackTrace();
		}
		
		IQCloudWebService iqservice = new IQCloudWebService(mContext);
		iqservice.mActivationMobile.setCommand(mCommand);
		iqservice.mActivationMobile.setEMail(mUserID);
		iqservice.mActivationMobile.setPassword(mPassword);
		iqservice.mActivationMobile.setProductNameEncode(getProductID(mProductName));
		// The fixed test account and Gmail sign-ins add one extra request field,
		// IsUseQuickEMailInputList set to "0".
		if(mUserID.equals("quicktest@community.example") || mIsGmail){
			IQCloudWebService.AdditionalInformation[] data = {iqservice.new AdditionalInformation("IsUseQuickEMailInputList","0")}; 
			iqservice.mActivationMobile.setAddInfo(data);
		}
		IQCloudWebService.ActivationMobileResponse response = iqservice
				.callService("https://community.example/SocialNetworkService.ashx/json/syncreply/ActivationMobile");
		// A null reply is treated as a timeout.
		if(response == null) {
			if(mHandler!=null)
				mHandler.sendMessage(Message.obtain(mHandler , ActionResult.SERVICE_FAILURE.value() , ": timeout")); 
		} else if (response.getResult() != null && response.getResult().toUpperCase(Locale.ENGLISH).equals("TRUE")) {
			if (mHandler != null)
				mHandler.sendMessage(Message
						.obtain(mHandler, ActionResult.USER_EXIST.value(), null)); 
		} else if (response.getResult() != null && response.getResult().toUpperCase(Locale.ENGLISH).equals("FALSE")) {
			if (mHandler != null)
				mHandler.sendMessage(Message.obtain(mHandler,
						ActionResult.USER_NOT_EXIST.value(), null)); 
		} else {
			// On success, no content means a registration went through; exactly two strings are
			// the encrypt key and guid, sent with the user ID and hashed password. Any other
			// length sends nothing.
			if (response.getIsCommandSuccess()) {
				if (response.getContent() == null) {
					if (mHandler != null)
						mHandler.sendMessage(Message.obtain(mHandler,
								ActionResult.REGISTER_SUCCESS.value(), null)); 
				} else if (response.getContent() != null
						&& response.getContent().length == 2) {
					final String encryptKey = response.getContent()[0];
					final String guid = response.getContent()[1];
					if (mHandler != null) {
						mHandler.sendMessage(Message.obtain(mHandler,
								ActionResult.LOGIN_SUCCESS.value(),
								new String[] { mUserID, mPassword, encryptKey,
										guid })); 
					}
				}
			}else{
				// A failed command is read through mUserAction: REGISTER means the account already
				// exists and LOGIN means a wrong password; other actions send no message.
				switch(mUserAction){
					case REGISTER: 
						if (mHandler != null)
							mHandler.sendMessage(Message.obtain(mHandler,
									ActionResult.ACCOUNT_EXISTED.value(), null));
						break;
					case LOGIN: 
						if (mHandler != null)
							mHandler.sendMessage(Message.obtain(mHandler,
									ActionResult.PASSWORD_ERROR.value(), null));
						break;
				}
			}
		}
		if (mProgressdialog != null ) 
		mProgressdialog.dismiss();

	}
}
