/*
 * Sends one user-dictionary command to the cloud on a worker thread and reports the answer to the
 * handler. Callers set the guid, product name, command type and, for IsNeedBackup, the information
 * hash before run(). The command type decides which reply field is reported: Information for the
 * last backup date, SpecialResult for the backup check.
 */
package com.belmero.gptv.keyboard.IQCloud;

import android.os.Message;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class IQCloudUserDicInfoRetrieve extends BaseIQCloud implements Runnable {
	public static final String TAG = IQCloudUserDicInfoRetrieve.class.getSimpleName();
	
	private String mGuid;
	private IQQIConfig.ProductName mProductName ;
	public IQCloudWebService.UserDictCommandType mCmdType;
	private String mInformation;
	
	public void setGuid(String guid){
		mGuid = guid;
	}
	
	public void setProductName(IQQIConfig.ProductName pn){
		mProductName = pn;
	}
	
	public void setCmdType(IQCloudWebService.UserDictCommandType cmdType){
		mCmdType = cmdType;
	}
	
	/** For IsNeedBackup: the hash of the data a backup would send, which the cloud compares with its backup. */
	public void setInformation(String information){
		mInformation = information;
	}
	
	@Override
	public void run() {
		iqlog.i(TAG, "IQCloudUserDicInfoRetrieve run()");
		
		IQCloudWebService iqservice = new IQCloudWebService();
		iqservice.mUserDictMobileCommand.setUserGuid(mGuid);
		iqservice.mUserDictMobileCommand.setProductNameEncode(getProductID(mProductName));
		iqservice.mUserDictMobileCommand.setCmdType(mCmdType);
		iqservice.mUserDictMobileCommand.setInformation(mInformation);
		IQCloudWebService.UserDictMobileCommandResponse response = iqservice.callUserDictMobileCommandService("https://community.example/SocialNetworkService.ashx/json/syncreply/UserDictMobileCommand");
		// A null reply is reported as NOT_FIND_CLOUD_DIC, not as a service failure.
		if(response != null) {
			switch(mCmdType){
				case UserLastBackupDateTime:
					// An empty Information string means there is no backup date, and no message is
					// sent.
					if(!response.Information.equals("")){
						if(mHandler!=null)
							mHandler.sendMessage(Message.obtain(mHandler , ActionResult.USER_LAST_BACKUP_DATE.value()  , response.Information)); 
					}
					break;
				case IsNeedBackup:
					// A null SpecialResult sends no message.
					if(response.SpecialResult != null){
						if(mHandler!=null)
							mHandler.sendMessage(Message.obtain(mHandler ,  ActionResult.IS_NEED_BACKUP.value() , response.SpecialResult)); 
					}
					break;
				// Any other command type gets SERVICE_UNKNOWN.
				default:
					if(mHandler!=null)
						mHandler.sendMessage(Message.obtain(mHandler ,  ActionResult.SERVICE_UNKNOWN.value() , null)); 
					break;
			}
		}else{
			if(mHandler!=null)
				mHandler.sendMessage(Message.obtain(mHandler ,  ActionResult.NOT_FIND_CLOUD_DIC.value() , null)); 
		}
		
		// The dialog is dismissed on every path, including those that sent no message.
		if (mProgressdialog != null ) 
		mProgressdialog.dismiss();
	}
}
