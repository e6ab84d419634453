/*
 * Fetches the user's dictionary backup from the cloud, verifies it and unpacks it into the app's
 * data directory. Callers set the guid, product name, encrypted key and encrypted password, then
 * start run() on a worker thread. run() decrypts the stored key, encodes the request, decodes the
 * reply twice with that key, checks its SHA-256 hash, writes the Base64 zip to restore.zip,
 * extracts and deletes it, then reports one ActionResult and dismisses the progress dialog.
 */
package com.belmero.gptv.keyboard.IQCloud;

import android.content.Context;
import android.os.Message;
import android.util.Base64;

import iqt.iqqi.inputmethod.Resource.AES;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.Zip;
import iqt.iqqi.inputmethod.Resource.MD5;
import iqt.iqqi.inputmethod.Resource.SHA256;
import iqt.iqqi.inputmethod.Resource.belmero;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class IQCloudRestore extends BaseIQCloud implements Runnable {
	public static final String TAG = IQCloudRestore.class.getSimpleName();
	
	private String mGuid;
	private String mKey;
	private String mPassword;
	private IQQIConfig.ProductName mProductName;
	
	public IQCloudRestore(Context context){
		mContext = context; 
	}
	
	public void setGuid(String guid){
		mGuid = guid;
	}
	
	public void setProductName(IQQIConfig.ProductName pn){
		mProductName = pn;
	}
	
	public void setEncryptKey(String key){
		mKey = key;
	}
	
	public void setEncryptPassword(String password){
		mPassword = password;
	}
	
	/**
	 * Decodes the Base64 content to bytes and writes them over destination; any I/O error returns
	 * false.
	 */
	public boolean stringToFile(String content , File destination){
		boolean success = false;
		try {
			byte[] data = Base64.decode(content, Base64.DEFAULT);

			FileOutputStream fos = new FileOutputStream(destination);
			fos.write(data);
			fos.close();
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Extracts only when every entry passes entriesStayInside; a rejected entry or an I/O error
	 * returns false.
	 */
	private boolean decompressDir(File source, File destination){
		try {
			if (!entriesStayInside(source, destination))
				return false;
			Zip.decompress(source, destination);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Resolves each entry name against destination and compares canonical paths, so an entry
	 * "../x" resolves into the parent and fails. The trailing separator in basePrefix stops a
	 * sibling such as "/data/app2" from matching the base "/data/app".
	 */
	private boolean entriesStayInside(File source, File destination) throws IOException {
		String basePath = destination.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		ZipFile zipFile = new ZipFile(source);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				String entryPath = new File(destination, entries.nextElement().getName()).getCanonicalPath();
				if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix))
					return false;
			}
		} finally {
			zipFile.close();
		}
		return true;
	}
	
	/**
	 * True only when the SHA-256 of data equals hash exactly; a hashing exception counts as a
	 * mismatch.
	 */
	private boolean checkDataHash(String data,String hash){ 
		String informationHash;
		try {
			informationHash = SHA256.getHashString(data);
			if(hash.equals(informationHash))
				return true;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void run() { 
		
		// Parent of the files directory: the app data root where restore.zip is written and the
		// archive is extracted.
		final String packageFullPath = mContext.getFilesDir().getParent();
		
		IQCloudWebService iqservice = new IQCloudWebService();
		iqservice.mUserDictMobileRestory.setUserGuid(mGuid);
		iqservice.mUserDictMobileRestory.setProductNameEncode(getProductID(mProductName));
		
		String key = "";
		try {
			// mKey is Base64-decoded, then AES-decrypted with the Base64-decoded IV and the MD5_32
			// of the private key's UTF-8 bytes.
			key = new String(AES.decrypt( android.util.Base64.decode(belmero.IQ_GetIVKey(), Base64.DEFAULT), MD5.toMD5_32(belmero.IQ_GetPrivateKey().getBytes("UTF-8")), android.util.Base64.decode(mKey, Base64.DEFAULT)));
		} catch (Exception e1) { 
			e1.printStackTrace();
		}
		
		String information =  iqservice.new UserDictEnDecoder().Encoder(mGuid, mPassword, key);
		iqservice.mUserDictMobileRestory.setInformation(information);
		
		IQCloudWebService.UserDictRestoryResponse response = iqservice
				.callRestoryService("https://community.example/SocialNetworkService.ashx/json/syncreply/UserDictMobileRestory");
		if(response != null){
			// A false Result forwards the server's error code and message as the failure text.
			if(response.Result){
				String db = "" , data ;
				// The reply is decoded once and hashed against InformationHash; only after a match
				// is it decoded a second time into the Base64 zip text.
				data = iqservice.new UserDictEnDecoder().Decoder(response.getInformation(), key).getSerializedData();
				if(checkDataHash(data, response.getInformationHash())){
					//zip
					try {
						db = iqservice.new UserDictEnDecoder().Decoder(data, key).getSerializedData();
					} catch (Exception e) { 
						e.printStackTrace();
					}
					
					//stringToFile
					boolean restored = stringToFile(db , new File(packageFullPath+"/restore.zip")); 
					
					// restored is true only when both the write and the extraction succeed,
					// otherwise ":Restore Error" is sent; the temporary zip is deleted whenever it
					// exists.
					if(new File(packageFullPath+"/restore.zip").exists()){
						restored = decompressDir(new File(packageFullPath+"/restore.zip"),new File(packageFullPath)) && restored;
						new File(packageFullPath+"/restore.zip").delete();
					} 
					if(mHandler!=null)
						mHandler.sendMessage(restored ? Message.obtain(mHandler , ActionResult.RESTORE_SUCCESS.value() ,null)
								: Message.obtain(mHandler , ActionResult.SERVICE_FAILURE.value() ,":Restore Error"));
				}else{
					//message
					if(mHandler!=null)
						mHandler.sendMessage(Message.obtain(mHandler , ActionResult.SERVICE_FAILURE.value() ,":Data Hash Error"));
				}
			}else{
				//message
				if(mHandler!=null)
					mHandler.sendMessage(Message.obtain(mHandler , ActionResult.SERVICE_FAILURE.value() ,response.ResponseStatus.ErrorCode + ":" + response.ResponseStatus.Message));
				
			}  
		}else{
			if(mHandler!=null)
				mHandler.sendMessage(Message.obtain(mHandler , ActionResult.SERVICE_FAILURE.value() ,": timeout"));
		}
		
		if (mProgressdialog != null ) 
		mProgressdialog.dismiss();
	}
}
