package iqt.iqqi.inputmethod.Resource.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Thin wrapper over one table, mTable, in one SQLiteDatabase. mDB stays null until
 * openOrCreateDatabase succeeds. Most methods catch any exception, including the
 * NullPointerException of an unopened database, and report false or a null cursor. deleteTable
 * does not catch.
 */
public class SQLite {
	
	private SQLiteDatabase mDB;
	private String mTable;
	private String[] mColumn;
	
	public SQLite(String table, String[] column){
		mTable = table;
		mColumn = column;
	}
	
	/**
	 * create or open database
	 * @param database      database path
	 * @param factory       cursor factory
	 * @return true when open succeed, false when open failed
	 */
	public boolean openOrCreateDatabase(String database, CursorFactory factory){	
		boolean bln_result = false;
		
		try {
			// A failure is swallowed; mDB keeps whatever it held before and false is returned.
			mDB = SQLiteDatabase.openOrCreateDatabase(database, factory);
			bln_result = true;
		} catch(Exception e){
			
		}
		
		return bln_result;
	}
	
	/**
	 * create table that need default row "_id"
	 * @return true when create succeed, false when create failed
	 */
	public boolean openOrCreateTable(){
		boolean blnResult = false;
		// Each mColumn entry is a full column definition, name plus type. Example: table "t" with
		// {"code text", "word text"} gives "CREATE TABLE t ( t_id integer primary key
		// autoincrement, code text, word text ) ". Plain CREATE TABLE fails when the table exists,
		// so false can also mean it is already there.
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ");
		sb.append(mTable);
		sb.append(" ( ");
		sb.append(mTable + "_id integer primary key autoincrement");
		for(String _column : mColumn){
			sb.append(", ");
			sb.append(_column);
		}	
		sb.append(" ) ");
		
		try{
			mDB.execSQL(sb.toString());
			sb.delete(0, sb.length());
			blnResult = true;
		} catch (Exception e){
			iqlog.i("SQLite", "Error: " + e.toString());
		}
		
		return blnResult;
	}
	
	/**
	 * insert data into table need column name and data
	 * @param _column column name
	 * @param _data    corresponding data for column
	 * @return true when insert succeed,  false when insert failed
	 */
	public boolean insertData(String[] _column, String[] _data){
		ContentValues insertValuse = new ContentValues();
		
		try {
			// _data needs at least as many entries as _column. A shorter one throws here, is
			// caught, and nothing is inserted. Extra _data entries are ignored.
			for(int i=0;i<_column.length;i++){
				insertValuse.put(_column[i], _data[i]);
			}	
			// The row id returned by insert is not read, so true means only that no exception was
			// thrown.
			mDB.insert(mTable, null, insertValuse);
			return true;
		}
		catch(Exception e){
			iqlog.i("insertData", "Error: " + e.toString());
			return false;
		}
	}
	
	/**
	 * update a table of data may be one row or more
	 * when column is more than where clause, you must make one to one data 
	 * and column and where clause
	 * @param _column
	 * @param _data
	 * @param _where
	 * @param _whereData
	 * @return true when update succeed, false when update failed
	 */
	public boolean updateDate(String[] _column, String[] _data, String[] _where, String[] _whereData){
		ContentValues updateValuse = new ContentValues();
		try {
			for(int i=0;i<_column.length;i++){
				updateValuse.put(_column[i], _data[i]);
			}
			// _whereData must give one value per name in _where, in the same order, since
			// combineClause emits one "?" for each.
			mDB.update(mTable, updateValuse, combineClause(_where), _whereData);
			return true;
		}
		catch(Exception e){
			iqlog.i("updateDate", "Error: " + e.toString());
			return false;
		}
	}
	
	/**
	 * update data in table of one row or one column, need where clause row and data at least
	 * @param columnRow
	 * @param columnValue
	 * @param whereClauseRow
	 * @param whereClauseValue
	 * @return true when update succeed, false when update failed
	 */
	public boolean updateDate(String columnRow, String columnValue, String whereClauseRow, String whereClauseValue){
		boolean blnResult = true;
		ContentValues updateValuse = new ContentValues();
		try {
			updateValuse.put(columnRow, columnValue);
			
			StringBuffer sb = new StringBuffer();
			sb.append(whereClauseRow);
			// Gives e.g. "code=? " bound to {whereClauseValue}; every row whose column equals that
			// value is updated.
			sb.append("=? ");
			mDB.update(mTable, updateValuse, sb.toString(), new String[]{whereClauseValue});
			sb.delete(0, sb.length());		
		}
		catch(Exception e){
			iqlog.i("updateDate", "Error: " + e.toString());
			blnResult = false;
		}
		
		return blnResult;
	}
	
	/**
	 * query data that need row name and where clause row name and data
	 * @param columnRow
	 * @param whereClauseRow
	 * @param whereClauseValue
	 * @return data
	 */
	public Cursor queryData(String[] columnRow, String[] whereClauseRow, String[] whereClauseValue){
		// Returns null on any failure. The caller must check for null and close a returned cursor.
		Cursor cur = null;
		try {
			cur = mDB.query(mTable, columnRow, combineClause(whereClauseRow), whereClauseValue, null, null, null);	
		}
		catch(Exception e){
			iqlog.i("queryData", "Error: " + e.toString());
		}
		
		return cur;
	}
	
	/**
	 * query data that need row name only
	 * @param columnRow
	 * @return data
	 */
	public Cursor queryData(String[] columnRow){
		Cursor cur = null;
		try {
			// A null selection returns every row; a null columnRow returns all columns.
			cur = mDB.query(mTable, columnRow, null, null, null, null, null);	
		}
		catch(Exception e){
			iqlog.i("queryData", "Error: " + e.toString());
		}
		
		return cur;
	}
	
	/**
	 * delete data from table
	 * @param value value to match
	 * @param column column name to match against
	 * @return true when delete succeed, false when delete failed
	 */
	public boolean deleteData(String value, String column){
		boolean blnResult;
		try {
			// Example: deleteData("5", "t_id") deletes rows matching "t_id= ?" bound to {"5"}. A
			// null value becomes the text "null", not SQL NULL, because String.valueOf(Object) is
			// used.
			mDB.delete(mTable, column + "= ?", new String[]{String.valueOf(value)});
			blnResult = true;
		} catch (Exception e){
			iqlog.i("deleteData", "Error: " + e.toString());
			blnResult = false;
		}
		return blnResult;
	}
	
	/**
	 * delete table from database
	 */
	public void deleteTable(){
		if(mDB!=null){
			StringBuffer sb = new StringBuffer();
			sb.append("DROP TABLE IF EXISTS ");
			sb.append(mTable);
			// execSQL is not wrapped, so an SQLException propagates and closeDB is then not
			// reached.
			mDB.execSQL(sb.toString());
			
			// Dropping the table also closes the database; openOrCreateDatabase must run again
			// before further use.
			closeDB();
		}
	}
	

	/**
	 * close database
	 */
	public void closeDB(){
		if(mDB!=null){
			mDB.close();
			// Clearing the field makes repeated calls do nothing.
			mDB = null;
		}
	}
	
	/**
	 *  generator  column for where clause,  for query data or update data
	 * @param _where  column names to combine
	 * @return where clause joined by AND
	 */
	private String combineClause(String[] _where){
		
		StringBuffer sb = new StringBuffer();
		// Example: {"a", "b"} gives "a=? AND b=?". A null array throws, which the calling methods
		// catch.
		for(int i=0;i<_where.length;i++){
			sb.append(_where[i]);
			sb.append("=?");
			if(i+1<_where.length)
				sb.append(" AND ");
		}
		
		return sb.toString();
	}
	
	public static String getExternalStorageDatabasePath(Context context){
		String path = FileHelper.getIQQIExternalStorage();
		String databaseName = context.getPackageName() + ".iqqidb.db";
		
		// Example: for package p the path is <storage>/p/p.iqqidb.db.
		return path + "/" + context.getPackageName() + "/" + databaseName;
	}
	
	public static void deleteDatabase(Context context) {
		// Uses the same path as getExternalStorageDatabasePath, so it matches only a database
		// opened through that path.
		String databasePath = getExternalStorageDatabasePath(context);
		context.deleteDatabase(databasePath);
	}
} // end class
