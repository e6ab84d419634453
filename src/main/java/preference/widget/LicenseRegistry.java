/*
 * Keeps a local license registry file and registers a license number with a web service to unlock
 * paid features. The file is a sequence of records, each a 4-byte length followed by that many
 * 2-byte chars. Each record encodes the text "account;field;value", using a substitution built
 * from a table of printable characters and then reversed. searchRegistryInfo walks the records to
 * read a field or find its offset. setRegistryInfo and modifyRegistryInfo overwrite a record in
 * place, keeping its length, or append a new one. run performs the online registration and, on
 * success, stores the fields, enables the matching features and reports the status through an
 * optional Handler.
 */
package preference.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.belmero.gptv.keyboard.feature.AdvanceFeature;
import com.belmero.gptv.keyboard.preference.WebServiceREST;
import com.belmero.gptv.keyboard.preference.WebServiceResultDatalizer;

import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Offers the mechanism of Features Unlock function.
 *
 */

public class LicenseRegistry implements Runnable{

	// -----------------------------------------------------------------------------
	// Constant

	public static final String LICENSE_FILE = "/License.dat", TAG = "[S]" + LicenseRegistry.class.getSimpleName();
	/**
	 * SLOT is the number of hash table rows; HASH_VALUE is added to each encoded number so encoded
	 * chars fall above the printable range.
	 */
	public static final int    SLOT = 10, HASH_VALUE = 0xA1;  // 161

	/**
	 * SPLIT_SYMBOL separates account, field and value inside a record; NULL_SYMBOL pads a shorter
	 * value so an overwritten record keeps its byte length.
	 */
	private static final String SPLIT_SYMBOL = ";", NULL_SYMBOL = "*";

	// -----------------------------------------------------------------------------
	// Data structure 

	private StringBuffer[] mHashTable;

	// Data character set in the LicenseRegistryFile
	// Length : int (byte4)
	// Data   : char (byte2)

	public enum RegField {

		MachineCode,
		LicenseNumber,
		ExpDate,
		ExpDateHardKeyboard,
		ExpDateSkin,
		ExpDateHandWriting,
		Account,
		TrialID,
		FeatureOption,
		
	};

	/**
	 * The per-feature expiry fields; getExpireDate reads each of these from its own record and
	 * falls back to ExpDate for any other field.
	 */
	public static final RegField REGFIELD_EXP[] = {
		RegField.ExpDateHardKeyboard,
		RegField.ExpDateSkin,
		RegField.ExpDateHandWriting,
	};
	// -----------------------------------------------------------------------------
	// Member variables

	private ProgressDialog mProgressDialog_Registry;
	private String mMachineCode;
	private String mFeatureOption;
	private String mLicenseNumber;
	private String mGmail;					
	private String mFullLicensePath;
	private String[] mLocalGmails;
	private String mExpDate;
	private Handler                  mHandler             = null;
	
	// -----------------------------------------------------------------------------
	// Initial method

	private Context mContext;

	public LicenseRegistry(Context context) {
		mContext = context;
		Initial();
	}

	public LicenseRegistry(Context context,Handler h) {
		mContext = context;
		mHandler=h;
		Initial();
	}

	/**
	 * The machine code must contain only chars from ' ' to 'z', the only ones the hash table
	 * holds, or a fixed placeholder is used. A stored machine code that fails the same check means
	 * a damaged file, which is deleted. An empty result, meaning missing or just deleted, then
	 * writes the current machine code as the first record.
	 */
	private void Initial() {

		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		mMachineCode = manufacturer + "-" +model;

		if(!isHashChar(mMachineCode)){
			mMachineCode = "manufacturer-model";
		}

		mLocalGmails = getLocalGmail();
		mHashTable = makeHashTable();

		mFullLicensePath = FileHelper.getIQQIExternalStorage() + "/" + mContext.getPackageName();

		(new File(mFullLicensePath)).mkdirs();
		if((new File(mFullLicensePath)).isDirectory()){

			String mc = getRegistryInfo(RegField.MachineCode);

			if(!isHashChar(mc)) {
				deleteRegisterFile();
				mc = "";
			}				

			if(mc.equals( "" )) {
				setRegistryInfo(RegField.MachineCode, mMachineCode);
			}

		}

	}

	private boolean isHashChar(String data){

		boolean bRet = true;
		for( int i = 0; i < data.length(); i++ ) {
			if( data.charAt( i ) < ' ' || data.charAt( i ) > 'z' ) {	
				bRet = false;
				break;
			}
		}
		return bRet;

	}


	/**
	 * Spreads chars 32 to 122 over SLOT rows by code modulo 10, so each row holds at most 10 chars
	 * and an index is a single digit. Example: row 5 is "#-7AKU_is", so 'A' (65) sits at index 3.
	 */
	private static StringBuffer[] makeHashTable() {

		StringBuffer[] HashTable = new StringBuffer[ SLOT ];

		for( int i = 0; i < SLOT; i++ ) 
			HashTable[ i ] = new StringBuffer( "" );

		for( int letter = 32; letter <= 122; letter++ ) {
			int modNum = letter % SLOT;
			HashTable[ modNum ].append( (char)letter );
		}

		return HashTable;

	}


	public void setProgressDialog(ProgressDialog progress){
		mProgressDialog_Registry = progress;
	}


	public void setLicenseNumber(String LicenseNumber) {
		mLicenseNumber = LicenseNumber;
	}

	public void setGmail(String Gmail) {
		mGmail = Gmail;
	}
	
	public void setFeatureOption(String FeatureOption) {
		mFeatureOption = FeatureOption;
	}

	/**
	 * Blocks on the network call, so it is meant to run off the UI thread. setProgressDialog must
	 * be called first, because the dialog is dismissed unconditionally at the end. The Handler
	 * receives what 0 with the status string as obj, whether or not registration succeeded.
	 */
	public void run() {

		String responseState;
		
		WebServiceREST webServiceCall=new WebServiceREST("http://register.vendor.example/Service/RegisterService.ashx/json/syncreply/UserRegister");

		webServiceCall.setParam("SN",mLicenseNumber);
		webServiceCall.addParam("Email",mGmail);
		webServiceCall.addParam("MachineCode",mMachineCode);
		
		String rsp=webServiceCall.callService();
		WebServiceResultDatalizer webServiceResultDataLizer=new WebServiceResultDatalizer(rsp,",",":");
		responseState=webServiceResultDataLizer.getItemValue("Status");
	
		// Only a "Valid" status stores the license fields and turns on the features that the given
		// feature option enables.
		if(responseState.equals("Valid")){

			setRegistryInfo(RegField.LicenseNumber, mLicenseNumber);
			setRegistryInfo(RegField.MachineCode, mMachineCode);
			setRegistryInfo(RegField.TrialID, "003");
			setRegistryInfo(RegField.FeatureOption, mFeatureOption);
		
			//set Feature option
			final AdvanceFeature mAdvanceFeature=new AdvanceFeature(mContext);
			mAdvanceFeature.updateFeatureOption(mFeatureOption);
			RegisterItems.ENABLE_AD_AdMob=false;
			RegisterItems.ENABLE_INAPP_EXPIRE_CHECK=false;

			if(mAdvanceFeature.isHardKeyboardEnable()){
				RegisterItems.ENABLE_HARDKEYBOARD=true;
			}
			if(mAdvanceFeature.isCustomBackgroundEnable()){
				RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE=true;
			}
			if(mAdvanceFeature.isHandwritingEnable()){	
				RegisterItems.ENABLE_HANDWRITING=true;
			}
		}

		if (mHandler != null)
			mHandler.sendMessage(Message.obtain(mHandler, 0, responseState));

		mProgressDialog_Registry.dismiss();
	}

	public String getExpireDate(RegField exp){
	
		return (exp == RegField.ExpDateHardKeyboard ) ? getRegistryInfo(RegField.ExpDateHardKeyboard): 
			   (exp == RegField.ExpDateSkin         ) ? getRegistryInfo(RegField.ExpDateSkin        ): 
			   (exp == RegField.ExpDateHandWriting  ) ? getRegistryInfo(RegField.ExpDateHandWriting ): 		
			   getRegistryInfo(RegField.ExpDate);
	
	}
	
	
	/**
	 * Type 1 accepts a record from any account on the device. Padding is cut from the first
	 * NULL_SYMBOL, and a missing or unreadable record gives "".
	 */
	public String getRegistryInfo(RegField Label) {

		StringBuffer result = new StringBuffer("");

		if (searchRegistryInfo(Label, result, 1) >= 0) {

			int Index = result.indexOf(NULL_SYMBOL);

			if (Index != -1) {
				result.delete(Index, result.length());
			}
		}

		return result.toString();
	}

	/**
	 * Looks up the record for the current account only (Type 0). If found, the data is padded to
	 * the old value's length and written over it: old "abc", new "a" gives "a**". Longer data
	 * returns 2 and writes nothing, and null returns 1. If not found, including a missing or
	 * just-deleted file, a new record is appended.
	 */
	public int setRegistryInfo(RegField Label, String data) {

		int code = 0;

		if (data == null) {
			code = 1;
		} else {
			StringBuffer result = new StringBuffer("");
			long check = searchRegistryInfo(Label, result, 0);
			long position = -1;

			if (check >= 0) {

				position = check;

				int resultLen = result.length();
				int dataLen = data.length();

				if (dataLen > resultLen) {
					return 2;
				}

				// Pad with NULL_SYMBOL so the record keeps its original length
				int subNum = resultLen - dataLen;
				for (int k = 0; k < subNum; k++) {
					data = data + NULL_SYMBOL;
				}
			}

			EnCodeRegistryInfo( Label, data, position );
		}

		return code;
	}

	/**
	 * Like setRegistryInfo but matches a record from any device account and never appends,
	 * returning 3 when no record exists.
	 */
	public int modifyRegistryInfo(RegField Label, String data) {

		if (data == null) {
			return 1;
		}

		StringBuffer result = new StringBuffer("");

		long check = searchRegistryInfo(Label, result, 1);

		if (check >= 0) {

			long position = check;

			int resultLen = result.length();
			int dataLen = data.length();

			if (dataLen > resultLen) {
				return 2;
			}

			int subNum = resultLen - dataLen;
			for (int k = 0; k < subNum; k++) {
				data = data + NULL_SYMBOL;
			}

			EnCodeRegistryInfo(Label, data, position);

			return 0;
		} else {
			return 3;
		}

	}

	/**
	 * Writes nothing when no account is set and the device has none. Each source char hashes to
	 * one char, so a padded value of the same length rewrites exactly the old record's bytes.
	 * position -1 appends at the end of the file.
	 */
	private void EnCodeRegistryInfo(RegField Label, String data, long position) {

		if (data != null) {

			if (mGmail == null) {
				if (mLocalGmails.length > 0) {
					mGmail = mLocalGmails[0];
				} else {
					return;
				}
			}

			String combi = mGmail + SPLIT_SYMBOL + Label.toString()
			+ SPLIT_SYMBOL + data;

			String dataEncoded = onHashing(combi);
			int dataEncodedLength = dataEncoded.length();
			try {
				RandomAccessFile wFile = new RandomAccessFile(mFullLicensePath
						+ LICENSE_FILE, "rw");
				long lastPos = 0;

				if (position == -1) {

					lastPos = wFile.length();
					
					wFile.seek( lastPos );

				} else {				
					wFile.seek( position );
				}

				wFile.writeInt( dataEncodedLength );
				wFile.writeChars( dataEncoded );
				wFile.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void deleteRegisterFile() {

		File f = new File(mFullLicensePath + LICENSE_FILE);

		if (f.exists()) {
			f.delete();
		}

	}

	// Returns the file offset of the matching record; -1 if the file is missing,
	// -3 if the file is corrupt, -2 otherwise
	private long searchRegistryInfo(RegField Label, StringBuffer rValue,	int Type) {

		boolean Found;
		File file = new File(mFullLicensePath + LICENSE_FILE);

		if (!file.exists())
			return -1;

		try {

			if (mGmail == null) {
				if (mLocalGmails.length > 0) {
					mGmail = mLocalGmails[0];
				} else {
					return -2;
				}
			}

			RandomAccessFile readFile = new RandomAccessFile(mFullLicensePath + LICENSE_FILE, "r");
			readFile.seek(0);

			long totalSize = readFile.length();
			long currentIndex = readFile.getFilePointer();

			while (currentIndex < totalSize) {

				int length = readFile.readInt();

				// The length counts chars, and each char takes 2 bytes. A record running past the
				// end of the file marks it corrupt, so the file is deleted before returning -3.
				long readLength = readFile.getFilePointer() + length * 2;

				if (readLength > totalSize) {
					readFile.close();
					file.delete();
					return -3;
				}

				char[] buffer = new char[length];

				for (int idx = 0; idx < length; idx++) {
					buffer[idx] = readFile.readChar();
				}

				String data = String.valueOf(buffer);

				String dataDecoded = HashSearch(data);

				String[] part = dataDecoded.split(SPLIT_SYMBOL);

				if (Label.equals(RegField.Account)) {

					if (rValue != null) {
						rValue.setLength(0);
						rValue.append(part[0]);
					}

					readFile.close();

					return currentIndex;
				}

				Found = false;

				if (Type == 0) {
					if (part[0].equals(mGmail)) {
						Found = true;
					}
				} else if (Type == 1) {
					for (int idx = 0; idx < mLocalGmails.length; idx++) {
						if (part[0].equals(mLocalGmails[idx])) {
							Found = true;
							break;
						}
					}
				}

				if (Found == true && part[1].equals(Label.toString())) {

					if (rValue != null) {
						rValue.setLength(0);
						rValue.append(part[2]);
					}

					readFile.close();

					return currentIndex;
				}

				currentIndex = readFile.getFilePointer();

			}

			readFile.close(); 

		} catch (IOException e) {			
			e.printStackTrace();			
			System.out.println("License.dat, Read error");
			return -2;
		} catch (NegativeArraySizeException e) {
			e.printStackTrace();			
			return -2;
		} catch (Exception e) {
			e.printStackTrace();			
			return -2;
		}

		return -2;
	}

	/**
	 * Reverses the source, then maps each char to its row number followed by its index in that
	 * row, plus HASH_VALUE. Example: 'A' is row 5, index 3, so "53" plus 161 gives char 214.
	 */
	private String onHashing( String _source ) {

		StringBuffer Source = UpsideDown( _source );
		StringBuffer result = new StringBuffer( "" );

		for( int i = 0; i < Source.length(); i++ ) {

			char letter = Source.charAt( i );
			int modNum = letter % SLOT;
			int index = mHashTable[ modNum ].indexOf( String.valueOf( letter ) );
			String value = String.valueOf( modNum ) + ((index == -1) ? String.valueOf( letter ) + ":" + String.valueOf( modNum ) : String.valueOf( index ));
			int turnToInt = Integer.parseInt( value ) + HASH_VALUE;

			result.append( (char)turnToInt );

		}

		return result.toString();

	}

	/**
	 * Inverse of onHashing. 214 - 161 = 53 splits into row 5, index 3, giving 'A'. A one-digit
	 * result means row 0, since "0" followed by an index parses without the leading zero. The
	 * decoded text is reversed back at the end.
	 */
	private String HashSearch( String _source ) {

		StringBuffer result = new StringBuffer( "" );

		for( int i = 0; i < _source.length(); i++ ) {

			int letter = _source.codePointAt( i );
			String turnToStr = String.valueOf( letter - HASH_VALUE );
			int modNum = 0, index;
			if (turnToStr.length() == 1) {
				index = Integer.parseInt( turnToStr );
			} else {
				modNum = Integer.parseInt( turnToStr.substring( 0, 1 ) );
				index = Integer.parseInt( turnToStr.substring( 1 ) );
			}
			char value = mHashTable[modNum].charAt( index );

			result.append( value );

		}

		result.reverse();

		return result.toString();

	}

	private StringBuffer UpsideDown(String _source) {

		StringBuffer reversed = new StringBuffer(_source);

		return reversed.reverse();

	}

	/**
	 * Names of the Google accounts on the device; an empty array when there are none, which stops
	 * all registry writes unless an account was set explicitly.
	 */
	public String[] getLocalGmail() {

		Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");

		String str = "";

		for (Account account : accounts) {
			str += account.name + ":";
		}

		String[] gmail = str.equals("") ? new String[0] : str.split(":");

		return gmail;
	}

}
