/*
 * Keeps a short list of recently used account strings in the UsedAccount table of iqqi.db, each
 * row pairing an account with the time it was last stored. storeAccount and storeAccounts hand the
 * write to an AsyncTask, whose background thread calls updateSQLAccount to refresh an existing row
 * or insert a new one. SQLiteData reads every row, orders the dates newest first and returns up to
 * five accounts, deleting the account just past that limit. Each database use opens the file first
 * and closes it before returning.
 */
package com.belmero.gptv.keyboard.feature.account;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.belmero.gptv.keyboard.globalconfig.DevelopConfig;

import iqt.iqqi.inputmethod.Resource.Helper.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AccountMemoryData {

	private String mSQLiteTableName = "UsedAccount";
	private final String[] mSQLiteColumnName = {"user_used_account", "user_used_date"};
	private Context mContext; 
	private SQLite mDBHelper;
	private final int MAX_ACCOUNT_NUMBER = 5;
	
	public AccountMemoryData(Context context){
		mContext = context;
		mDBHelper = new SQLite(mSQLiteTableName, mSQLiteColumnName);
	}
	
	public String[] SQLiteData(){
			
		ArrayList<Long> localArray = new ArrayList<Long>();
		// Keyed by date, so two rows with an equal date keep only the account read last, while
		// localArray still holds that date twice.
		HashMap<Long, String> localSQLData = new HashMap<Long, String>();
		ArrayList<String> localResultArray = new ArrayList<String>();
		
		// Newest date first
		Comparator<Object> localComparator = new Comparator<Object>()
		{
			
			@Override
			public boolean equals(Object object) {
				return false;
			}

			@Override
			public int compare(Object left, Object right) {
				// Returns 1 when left is smaller, so larger millisecond values sort first: dates
				// 100, 300, 200 become 300, 200, 100.
				return (long)left < (long)right ? 1 : ((long)left == (long)right ? 0 : -1);
			}
			
		};
		
		// A break out of this labeled block skips the array return and reaches return null, so
		// null means the database could not be opened or reading failed, whereas an empty table
		// gives an empty array.
		required_account_update:{
			
			if(!mDBHelper.openOrCreateDatabase(DevelopConfig.PackagePath+"/"+"iqqi.db", null)){
				if (null != mDBHelper){
					mDBHelper.closeDB();
				}
				break required_account_update;
			}
			mDBHelper.openOrCreateTable();
			
			Cursor localCursor = mDBHelper.queryData(mSQLiteColumnName);
		
			try{
				if (localCursor.moveToFirst()){
					do{
						if(localCursor.getString(0).length() > 0){
							localSQLData.put(localCursor.getLong(1), localCursor.getString(0));
							localArray.add(localCursor.getLong(1));
						}
					}while(localCursor.moveToNext());
				}
			}catch (Exception e){
				if (null != localCursor) localCursor.close();
				if (null != mDBHelper){
					mDBHelper.closeDB();
				}
				break required_account_update;
			}
			localCursor.close();
		
			Collections.sort(localArray, localComparator);
			int i = 0;
			for(long value:localArray){
			
				// Once five accounts are collected, the account of the next date is deleted and
				// the loop ends; with seven rows the sixth newest is removed and the seventh
				// stays.
				if(i >= MAX_ACCOUNT_NUMBER){
					mDBHelper.deleteData(localSQLData.get(value), mSQLiteColumnName[0]);
					break;
				}
				
				if (null != localSQLData.get(value)){
					localResultArray.add(localSQLData.get(value));
					i++;
				}
			}
			mDBHelper.closeDB();

			return localResultArray.toArray(new String[localResultArray.size()]);
		}
		return null;
}
	
	
	/**
	 * Rows matching the account get their account and date overwritten, otherwise a new row is
	 * inserted, so storing one account twice leaves one row with the newer date.
	 */
	private void updateSQLAccount(String account, long date){
		
		if(!mDBHelper.openOrCreateDatabase(DevelopConfig.PackagePath+"/"+"iqqi.db", null)){
			mDBHelper.closeDB();
			return;
		}
		mDBHelper.openOrCreateTable();
		
		Cursor localCursor = mDBHelper.queryData(new String[] {mSQLiteColumnName[0]}, new String[] {mSQLiteColumnName[0]}, new String[] {account});
		
		if((null != localCursor) && (localCursor.getCount() != 0)){
			mDBHelper.updateDate(mSQLiteColumnName, new String[] {account, String.valueOf(date)},
	                        	new String[] {mSQLiteColumnName[0]}, new String[] {account});
		}
		else{
			String[] localTempSQLColumnValue = {account, String.valueOf(date)};
			mDBHelper.insertData(mSQLiteColumnName, localTempSQLColumnValue);
		}
		if (null != localCursor) localCursor.close();
		mDBHelper.closeDB();
	}
	
	
	public void storeAccount(String account){
		// The call returns at once and the write runs on a background thread; exceptions there are
		// caught and dropped, so the caller never learns of a failed write.
		new StoreAccountAsyncTask().execute(account);
	}
	
	public void storeAccounts(ArrayList<String> account){
		new StoreAccountsAsyncTask().execute(account);
	}
	
	private class StoreAccountAsyncTask extends AsyncTask<String, Long, String>{

		@Override
		protected String doInBackground(String... para) {
			try 
			{
				updateSQLAccount(para[0], System.currentTimeMillis());
				
				return null;
			} 
			catch (Exception e) 
			{

			}	
			return null;
		}
	}

	private class StoreAccountsAsyncTask extends AsyncTask<ArrayList<String>, Long, String>{

		@Override
		protected String doInBackground(ArrayList<String>... para) {
			try 
			{
				// Each account gets its own currentTimeMillis reading, so later list entries get
				// an equal or later date and SQLiteData ranks them first.
				for(String account: para[0]){
					updateSQLAccount(account, System.currentTimeMillis());
				}
				return null;
			} 
			catch (Exception e) 
			{

			}	
			return null;
		}
	}
}
