/*
 * Keeps a list of cloud account e-mails in a one-column table of an SQLite database on external
 * storage. Each public method opens the database and table, works through a cursor, then closes
 * the cursor and the database, so no connection stays open between calls.
 */
package com.belmero.gptv.keyboard.IQCloud;

import android.content.Context;
import android.database.Cursor;

import iqt.iqqi.inputmethod.Resource.Helper.SQLite;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

public class IQCloudSQLite {
	
	private Context 						mContext;
	private SQLite					mDBHelper;
	private final String    			mSQLiteTableName = "IQCloud";
	private final String[]			mSQLiteColumnName = { "my_textcloud_email" };

	public IQCloudSQLite(Context context)
	{
		mContext = context;
		mDBHelper = new SQLite(mSQLiteTableName, mSQLiteColumnName);
	}
	
	/**
	 * Returns every stored e-mail in cursor order; if opening fails or a read throws, the list
	 * comes back empty or partial rather than raising.
	 */
	public ArrayList<String> getAccount()
	{
		ArrayList<String> Email = new ArrayList<String>();
		Cursor cursor = null;
		if(mDBHelper.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null))	
		{
			mDBHelper.openOrCreateTable();
			cursor = mDBHelper.queryData(mSQLiteColumnName);
			try
	    	{
				if (cursor.moveToFirst())
				{
		    		do
		    		{
		    			Email.add(cursor.getString(0));
		    		}
		    		while (cursor.moveToNext());
				}	
	    	}
	    	catch (Exception e)
	    	{
	    		iqlog.i("IQCloudSQLite", "error: " + e.toString());
	    	}
		}
		if (cursor != null)
			cursor.close();
		mDBHelper.closeDB();
		
		return Email;
	}
	
	/**
	 * Inserts email only when a lookup on the same column finds no match, so saving the same
	 * address twice still leaves one row.
	 */
	public void saveData(String email)
	{
		Cursor cursor = null;
		if(mDBHelper.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null))
		{
			mDBHelper.openOrCreateTable();
			String[] columnName = { "my_textcloud_email" };
			String[] value = { email };
			cursor = mDBHelper.queryData(columnName, columnName, value);
			
			if (cursor == null || cursor.getCount() == 0)
			{
				mDBHelper.insertData(mSQLiteColumnName, value);
			}
		}
		if (cursor != null)
			cursor.close();
		mDBHelper.closeDB();
	}
	
	/**
	 * Deletes only when the lookup finds the email; an absent address leaves the table unchanged.
	 */
	public void deleteData(String email)
	{
		Cursor cursor = null;
		if(mDBHelper.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null))
		{
			mDBHelper.openOrCreateTable();
			String[] columnName = { "my_textcloud_email" };
			String[] value = { email };
			cursor = mDBHelper.queryData(columnName, columnName, value);
			
			if (cursor == null || cursor.getCount() == 0)
			{
				// nothing to delete
			}
			else
			{
				// delete data in sqlite
				mDBHelper.deleteData(email, "my_textcloud_email");
			}
		}
		if (cursor != null)
			cursor.close();
		mDBHelper.closeDB();
	}
	
}
