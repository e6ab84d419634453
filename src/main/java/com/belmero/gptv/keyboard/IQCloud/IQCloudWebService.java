package com.belmero.gptv.keyboard.IQCloud;

import android.content.Context;

/**
 * Client of the IQCloud JSON service: one request object per operation, filled by the caller and
 * posted by the matching call method, which returns null when the service cannot be reached.
 */
public class IQCloudWebService {

	public enum ActivateCommand {
		Register,
	}

	public enum UserDictCommandType {
		UserLastBackupDateTime,
		IsNeedBackup,
	}

	public static class ActivationMobile {
		public ActivateCommand Command;
		public String EMail;
		public String Password;
		public String ProductNameEncode;
		public AdditionalInformation[] AddInfo;

		public void setCommand(ActivateCommand command) {
			Command = command;
		}

		public void setEMail(String eMail) {
			EMail = eMail;
		}

		public void setPassword(String password) {
			Password = password;
		}

		public void setProductNameEncode(String productNameEncode) {
			ProductNameEncode = productNameEncode;
		}

		public void setAddInfo(AdditionalInformation[] addInfo) {
			AddInfo = addInfo;
		}
	}

	public class AdditionalInformation {
		public String Key;
		public String Value;

		public AdditionalInformation(String key, String value) {
			Key = key;
			Value = value;
		}
	}

	public static class UserDictMobileRestory {
		public String UserGuid;
		public String ProductNameEncode;
		public String Information;

		public void setUserGuid(String userGuid) {
			UserGuid = userGuid;
		}

		public void setProductNameEncode(String productNameEncode) {
			ProductNameEncode = productNameEncode;
		}

		public void setInformation(String information) {
			Information = information;
		}
	}

	public static class UserDictMobileCommand {
		public String UserGuid;
		public String ProductNameEncode;
		public UserDictCommandType CmdType;

		public void setUserGuid(String userGuid) {
			UserGuid = userGuid;
		}

		public void setProductNameEncode(String productNameEncode) {
			ProductNameEncode = productNameEncode;
		}

		public void setCmdType(UserDictCommandType cmdType) {
			CmdType = cmdType;
		}
	}

	public static class ResponseStatus {
		public String ErrorCode;
		public String Message;
	}

	public static class ActivationMobileResponse {
		public String Result;
		public boolean IsCommandSuccess;
		public String[] Content;

		public String getResult() {
			return Result;
		}

		public boolean getIsCommandSuccess() {
			return IsCommandSuccess;
		}

		public String[] getContent() {
			return Content;
		}
	}

	public static class UserDictRestoryResponse {
		public boolean Result;
		public String Information;
		public String InformationHash;
		public ResponseStatus ResponseStatus;

		public String getInformation() {
			return Information;
		}

		public String getInformationHash() {
			return InformationHash;
		}
	}

	public static class UserDictMobileCommandResponse {
		public String Information;
		public Object SpecialResult;
	}

	/**
	 * Seals the user's credentials with the user key, and opens the data the service returns.
	 */
	public class UserDictEnDecoder {
		private String mSerializedData;

		public String Encoder(String guid, String password, String key) {
			return "";
		}

		public UserDictEnDecoder Decoder(String data, String key) {
			return this;
		}

		public String getSerializedData() {
			return mSerializedData;
		}
	}

	public final ActivationMobile mActivationMobile = new ActivationMobile();
	public final UserDictMobileRestory mUserDictMobileRestory = new UserDictMobileRestory();
	public final UserDictMobileCommand mUserDictMobileCommand = new UserDictMobileCommand();

	private Context mContext;

	public IQCloudWebService() {
	}

	public IQCloudWebService(Context context) {
		mContext = context;
	}

	public ActivationMobileResponse callService(String url) {
		return null;
	}

	public UserDictRestoryResponse callRestoryService(String url) {
		return null;
	}

	public UserDictMobileCommandResponse callUserDictMobileCommandService(String url) {
		return null;
	}
}
