/*
 * Posts form requests to the IQCloud JSON service and reads the replies. Each call method sends
 * the fields of its request object, which the caller fills first, leaving out null fields. post
 * rewrites the URL's host with SERVER and sends the form; the call method then copies known keys
 * out of the JSON. A call returns null only when post gets no JSON object. Otherwise, missing keys
 * become null, false or an empty field. UserDictEnDecoder seals and opens Base64 AES data with a
 * key the caller gives.
 */
package com.belmero.gptv.keyboard.IQCloud;

import android.content.Context;
import android.util.Base64;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import iqt.iqqi.inputmethod.Resource.AES;
import iqt.iqqi.inputmethod.Resource.MD5;
import iqt.iqqi.inputmethod.Resource.belmero;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the IQCloud JSON service: one request object per operation, filled by the caller and
 * posted as a form by the matching call method, which reads the JSON reply into its response
 * object, or returns null when the service cannot be reached.
 */
public class IQCloudWebService {
	private static final String TAG = IQCloudWebService.class.getSimpleName();
	/**
	 * Milliseconds, applied to both the connection and each socket read.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * Takes the place of the scheme and host of every service URL (system property
	 * "iqcloud.server"; "" keeps the URL as given), so that calls reach the stand-in on this machine.
	 */
	public static String SERVER = System.getProperty("iqcloud.server", "http://localhost:8768");

	/**
	 * Each command is sent under its constant's name through toString, so renaming a constant
	 * changes what the service receives.
	 */
	public enum ActivateCommand {
		Register,
		Login,
		CheckUserExist,
		Anonymous,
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
		/**
		 * Sent as one bracketed text built by callService, not as a JSON array.
		 */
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

	/**
	 * An inner class, so an instance needs an enclosing service, as in service.new
	 * AdditionalInformation(key, value).
	 */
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

	public static class UserDictMobileBackup {
		public String UserGuid;
		public String Information;
		public String InformationHash;

		public void setUserGuid(String userGuid) {
			UserGuid = userGuid;
		}

		public void setInformation(String information) {
			Information = information;
		}

		public void setInformationHash(String informationHash) {
			InformationHash = informationHash;
		}
	}

	public static class UserDictMobileCommand {
		public String UserGuid;
		public String ProductNameEncode;
		public UserDictCommandType CmdType;
		public String Information;

		public void setUserGuid(String userGuid) {
			UserGuid = userGuid;
		}

		public void setProductNameEncode(String productNameEncode) {
			ProductNameEncode = productNameEncode;
		}

		public void setCmdType(UserDictCommandType cmdType) {
			CmdType = cmdType;
		}

		public void setInformation(String information) {
			Information = information;
		}
	}

	public static class ResponseStatus {
		public String ErrorCode;
		public String Message;
	}

	public static class ActivationMobileResponse {
		public String Result;
		/**
		 * False when the reply leaves the key out.
		 */
		public boolean IsCommandSuccess;
		/**
		 * Null when the reply has no Content array.
		 */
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
		/**
		 * Null unless the reply carries a ResponseStatus object.
		 */
		public ResponseStatus ResponseStatus;

		public String getInformation() {
			return Information;
		}

		public String getInformationHash() {
			return InformationHash;
		}
	}

	public static class UserDictBackupResponse {
		public boolean Result;
	}

	public static class UserDictMobileCommandResponse {
		public String Information;
		public Object SpecialResult;
	}

	/**
	 * Seals the user's credentials with the user key, and opens the data the service returns:
	 * AES/CBC with the engine's IV and the MD5 of the key, in Base64.
	 */
	public class UserDictEnDecoder {
		/**
		 * The text opened by the last Decoder call; Decoder returns this, so calls chain into
		 * getSerializedData.
		 */
		private String mSerializedData;

		/** The guid and password as "guid:password", sealed with the key. */
		public String Encoder(String guid, String password, String key) {
			// For example, guid "g" and password "p" are sealed as "g:p".
			return Encoder(guid + ":" + password, key);
		}

		/** The text sealed with the key, as Decoder opens it. */
		public String Encoder(String text, String key) {
			try {
				// The key's UTF-8 bytes go through MD5.toMD5_32 to give the AES key. NO_WRAP keeps
				// line breaks out of the Base64 text, and any failure gives "".
				return Base64.encodeToString(AES.encrypt(iv(), MD5.toMD5_32(key.getBytes("UTF-8")),
						text.getBytes("UTF-8")), Base64.NO_WRAP);
			} catch (Exception e) {
				iqlog.i(TAG, "Encoder: " + e);
				return "";
			}
		}

		/** Opens data sealed with the key; the serialized data is "" when it can't be opened. */
		public UserDictEnDecoder Decoder(String data, String key) {
			try {
				// Base64.DEFAULT also accepts the NO_WRAP text that Encoder writes.
				mSerializedData = new String(AES.decrypt(iv(), MD5.toMD5_32(key.getBytes("UTF-8")),
						Base64.decode(data, Base64.DEFAULT)), "UTF-8");
			} catch (Exception e) {
				iqlog.i(TAG, "Decoder: " + e);
				mSerializedData = "";
			}
			return this;
		}

		public String getSerializedData() {
			return mSerializedData;
		}
	}

	/**
	 * One request object per instance, kept between calls. A reused instance sends the values of
	 * every field still set from earlier calls.
	 */
	public final ActivationMobile mActivationMobile = new ActivationMobile();
	public final UserDictMobileRestory mUserDictMobileRestory = new UserDictMobileRestory();
	public final UserDictMobileCommand mUserDictMobileCommand = new UserDictMobileCommand();
	public final UserDictMobileBackup mUserDictMobileBackup = new UserDictMobileBackup();

	private Context mContext;

	public IQCloudWebService() {
	}

	public IQCloudWebService(Context context) {
		mContext = context;
	}

	private static byte[] iv() {
		// The IV is decoded afresh from the engine on every seal or open.
		return Base64.decode(belmero.IQ_GetIVKey(), Base64.DEFAULT);
	}

	public ActivationMobileResponse callService(String url) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Form fields go in this order, and a null field is left out.
		add(params, "Command", mActivationMobile.Command);
		add(params, "EMail", mActivationMobile.EMail);
		add(params, "Password", mActivationMobile.Password);
		add(params, "ProductNameEncode", mActivationMobile.ProductNameEncode);
		if (mActivationMobile.AddInfo != null) {
			StringBuilder addInfo = new StringBuilder();
			for (AdditionalInformation info : mActivationMobile.AddInfo)
				addInfo.append(addInfo.length() == 0 ? "[" : ",").append("{Key:" + info.Key + ",Value:" + info.Value + "}");
			// append returns the builder, and add turns it into text with toString.
			add(params, "AddInfo", addInfo.append("]"));
		}
		JSONObject json = post(url, params);
		if (json == null)
			return null;
		ActivationMobileResponse response = new ActivationMobileResponse();
		response.Result = string(json, "Result");
		// optBoolean gives false when the key is missing or not a boolean.
		response.IsCommandSuccess = json.optBoolean("IsCommandSuccess");
		JSONArray content = json.optJSONArray("Content");
		if (content != null) {
			response.Content = new String[content.length()];
			for (int i = 0; i < content.length(); i++)
				response.Content[i] = content.optString(i);
		}
		return response;
	}

	public UserDictRestoryResponse callRestoryService(String url) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		add(params, "UserGuid", mUserDictMobileRestory.UserGuid);
		add(params, "ProductNameEncode", mUserDictMobileRestory.ProductNameEncode);
		add(params, "Information", mUserDictMobileRestory.Information);
		JSONObject json = post(url, params);
		if (json == null)
			return null;
		UserDictRestoryResponse response = new UserDictRestoryResponse();
		response.Result = json.optBoolean("Result");
		response.Information = string(json, "Information");
		response.InformationHash = string(json, "InformationHash");
		JSONObject status = json.optJSONObject("ResponseStatus");
		if (status != null) {
			response.ResponseStatus = new ResponseStatus();
			response.ResponseStatus.ErrorCode = string(status, "ErrorCode");
			response.ResponseStatus.Message = string(status, "Message");
		}
		return response;
	}

	public UserDictMobileCommandResponse callUserDictMobileCommandService(String url) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		add(params, "UserGuid", mUserDictMobileCommand.UserGuid);
		add(params, "ProductNameEncode", mUserDictMobileCommand.ProductNameEncode);
		add(params, "CmdType", mUserDictMobileCommand.CmdType);
		add(params, "Information", mUserDictMobileCommand.Information);
		JSONObject json = post(url, params);
		if (json == null)
			return null;
		UserDictMobileCommandResponse response = new UserDictMobileCommandResponse();
		response.Information = string(json, "Information");
		// Null for a missing key or JSON null; otherwise the raw value, whatever its JSON type.
		response.SpecialResult = json.isNull("SpecialResult") ? null : json.opt("SpecialResult");
		return response;
	}

	public UserDictBackupResponse callBackupService(String url) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		add(params, "UserGuid", mUserDictMobileBackup.UserGuid);
		add(params, "Information", mUserDictMobileBackup.Information);
		add(params, "InformationHash", mUserDictMobileBackup.InformationHash);
		JSONObject json = post(url, params);
		if (json == null)
			return null;
		UserDictBackupResponse response = new UserDictBackupResponse();
		response.Result = json.optBoolean("Result");
		return response;
	}

	private static void add(List<NameValuePair> params, String name, Object value) {
		// A null value leaves the field out, so the service never receives the text "null".
		if (value != null)
			params.add(new BasicNameValuePair(name, value.toString()));
	}

	private static String string(JSONObject json, String name) {
		// Missing keys and JSON null give Java null here, where optString alone would give "".
		return json.isNull(name) ? null : json.optString(name);
	}

	/** Posts the form and returns the JSON reply, or null when there is none. */
	private JSONObject post(String url, List<NameValuePair> params) {
		// The regex replaces the scheme, "://" and everything up to the first "/" after them with
		// SERVER, so the path is kept. An empty SERVER leaves the URL as given.
		String target = SERVER.equals("") ? url : url.replaceFirst("^\\w+://[^/]*", SERVER);
		try {
			HttpParams timeParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(timeParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(timeParams, TIMEOUT);
			HttpPost post = new HttpPost(target);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// Each call uses a new client with both timeouts. Any reply body that parses as a JSON
			// object is returned, whatever its HTTP status.
			HttpResponse response = new DefaultHttpClient(timeParams).execute(post);
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			iqlog.i(TAG, "post " + target + " failed: " + e);
			return null;
		}
	}
}
