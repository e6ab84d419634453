/*
 * Defines the local HackathonDB SQLite database through SQLiteOpenHelper, with three text-only
 * tables: Facebook favorites keyed by id, Ptt favorites keyed by title, and records pairing an id
 * with a text record. The helper calls onCreate when the file is first made and onUpgrade when
 * DB_VERSION rises, which drops all three tables and recreates them, losing stored rows. The
 * record methods add, look up and change rows through HackathonDBRecordSite; deleteItem and
 * deleteAll remove favorites. insertRecordData and queryRecordTable close the database before
 * returning.
 */
package com.belmero.gptv.keyboard.feature.assistant;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

public class HackathonDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "HackathonDB";
	private static final int DB_VERSION = 1;
	/**
	 * Category codes for deleteItem: 1 selects the Ptt table matched by title, 2 the FB table
	 * matched by id.
	 */
	private final int CATEGORY_PTT = 1;
	private final int CATEGORY_FB = 2;
	private final String TAG = "HackathonDB";

	private static final String DB_TABLE_NAME_FB = "FBFavorite";
	private static final String FB_ID = "FB_ID";
	private static final String FB_NAME = "FB_NAME";
	private static final String FB_CATEGORY = "FB_CATEGORY";
	private static final String FB_LOCATION = "FB_LOCATION";
	private static final String FB_CHECKIN = "FB_CHECKIN";
	private static final String FB_FANS_COUNT = "FANS_COUNT";
	private static final String GOOGLE_MAP_COUNT = "MAP_COUNT";
	private static final String GOOGLE_SEARCH_COUNT = "SEARCH_COUNT";
	
	private static final String DB_TABLE_NAME_PTT = "PttFavorite";
	private static final String PTT_TITLE = "PTT_TITLE";
	private static final String PTT_BOARD = "PTT_BOARD";
	private static final String PTT_URL = "PTT_URL";
	private static final String PTT_PUSH = "PTT_PUSH";
	private static final String PTT_TIME = "PTT_TIME";
	
	private static final String DB_TABLE_NAME_RECORD = "RecordData";
	private static final String RECORD_ID = "RECORD_ID";
	private static final String RECORD_JSON = "RECORD_JSON";
	
	
	
	public HackathonDB(Context context) {
		
		super(context, DB_NAME, null, DB_VERSION);
	
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_TABLE_NAME_FB+" ("+
			FB_ID+" TEXT PRIMARY KEY, "+
			FB_NAME+" TEXT, "+
			FB_CATEGORY+" TEXT, "+
			FB_LOCATION+" TEXT, "+
			FB_CHECKIN+" TEXT, "+
			FB_FANS_COUNT+" TEXT,"+
			GOOGLE_MAP_COUNT+" TEXT,"+
			GOOGLE_SEARCH_COUNT+" TEXT"+
		")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_TABLE_NAME_PTT+" ("+
				PTT_TITLE+" TEXT PRIMARY KEY, "+
				PTT_BOARD+" TEXT, "+
				PTT_URL+" TEXT,"+
				PTT_PUSH+" TEXT,"+
				PTT_TIME+" TEXT"+
				")");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DB_TABLE_NAME_RECORD+" ("+
				RECORD_ID+" TEXT PRIMARY KEY, "+
				RECORD_JSON+" TEXT"+
				")");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		db.execSQL("DROP TABLE "+DB_TABLE_NAME_FB);
		db.execSQL("DROP TABLE "+DB_TABLE_NAME_PTT);
		db.execSQL("DROP TABLE "+DB_TABLE_NAME_RECORD);
		onCreate(db);
	}
	
	public long insertRecordData(HackathonDBRecordSite site){
		long Value;
		
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues cv = new ContentValues();
        cv.put(RECORD_ID, site.mId);
        cv.put(RECORD_JSON, site.mRecord);
        // Returns the new row id, or -1 when the insert fails, for example when RECORD_ID already
        // exists, since it is the primary key.
        Value = db.insert(DB_TABLE_NAME_RECORD, null, cv);
        
  
        db.close();
        iqlog.i(TAG,"insertRecordData value");
		return Value;
	}
	
	public ArrayList<HackathonDBRecordSite> queryRecordTable(String id){
		
		SQLiteDatabase db = getReadableDatabase();
		
		String Where = RECORD_ID+" = ?";
		
		String[] columns = {
				RECORD_ID,
				RECORD_JSON};
			ArrayList<HackathonDBRecordSite> site = new ArrayList<HackathonDBRecordSite>();
			
			// Since RECORD_ID is the primary key, the list holds at most one record; an unknown id
			// gives an empty list.
			Cursor c = db.query(DB_TABLE_NAME_RECORD, columns, Where, new String[]{String.valueOf(id)}, null, null, null);
				
			while (c.moveToNext()) {
				site.add(new HackathonDBRecordSite(c.getString(0), c.getString(1)));
					
			}
			c.close();
			db.close();
			iqlog.i(TAG, "queryRecordTable():"+site.size());
			
			return site;
	}
	
	public void updateRecordTable(String id,String record){
		String Where = RECORD_ID+" = ?";
		
		
		ContentValues values = new ContentValues();
		values.put(RECORD_JSON, record);
		
		SQLiteDatabase db = getWritableDatabase();
		
		// Only the JSON column changes; if no row has this id nothing is written, so a record must
		// first be added with insertRecordData.
		db.update(DB_TABLE_NAME_RECORD, values, Where, new String[]{String.valueOf(id)});
		
	}
	
	/**
	 * Returns the number of rows removed; a category other than 1 or 2 only logs the id and
	 * returns 0.
	 */
	public int deleteItem(int category, String id){
		
		int res = 0;
		SQLiteDatabase db = getWritableDatabase();;
		
		if (category == CATEGORY_PTT) {
			res = db.delete(DB_TABLE_NAME_PTT, 
					PTT_TITLE + "= ?", 
					new String[]{String.valueOf(id)});
		} else if (category == CATEGORY_FB) {
			res = db.delete(DB_TABLE_NAME_FB, 
					FB_ID + "= ?", 
					new String[]{String.valueOf(id)});
		} else {
			iqlog.i(TAG,"delete id:"+id);
		}
			
		
		return res;
	}
	
	public void deleteAll(){
		
		SQLiteDatabase db = getWritableDatabase();
		
		// Clears only the FB table; Ptt and record rows stay.
		db.delete(DB_TABLE_NAME_FB, null, null);
		
	}

}
