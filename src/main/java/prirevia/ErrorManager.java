/*
 * Keeps a set of string keys in a local SQLite database, one row per key with the value column set
 * to "true". The nested SQLiteOpenHelper creates the two-column table the first time the database
 * is opened. Each public method gets a writable handle, stores it in _markdb, and then queries or
 * changes the table. insertAMarkData and delectAMarkData check for the key first, so keys added
 * through this class are stored once.
 */
package prirevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ErrorManager
{
	private SQLiteDatabase _markdb;
	private String DATABASE_NAME="ErrorData";
	private String TABLE_NAME="MAIN_TABLE_ERROR";
	private String KEY_NAME="KEY";
	private String VALUE_NAME="VALUE";
	private Context _context;
	private MarkSqData _marksqdata;
	public ErrorManager(Context cx)
	{
		_context=cx;
		// Version 1 is passed to the helper, and onUpgrade does nothing, so raising the version
		// would leave the existing table as it is.
		_marksqdata=new MarkSqData(_context, DATABASE_NAME, null, 1);
	}
	private class MarkSqData extends SQLiteOpenHelper
	{

		public MarkSqData(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);	
		}
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// The table has no primary key or unique constraint, so a key stays unique only
			// because insertAMarkData checks for it before inserting.
			db.execSQL(" CREATE TABLE "+TABLE_NAME+" ( "+KEY_NAME+" VARCHAR , "+VALUE_NAME+" TEXT  ) ");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			
		}
		
	}
	
	private boolean isExistAMarkData(String s)
	{
		// The key is passed as a bound "?" argument, so quotes or other SQL characters in it need
		// no escaping.
		_markdb=_marksqdata.getWritableDatabase();
		Cursor c=_markdb.query(TABLE_NAME, new String[]{KEY_NAME,VALUE_NAME}, KEY_NAME+" = ?", new String[]{s}, null, null, null);
		boolean ret=c.getCount()>0;
		c.close();
		return ret;
	}
	/**
	 * Get All Error Data
	 * @return all stored keys
	 */
	public ArrayList<String> getAllErrorData()
	{
		_markdb=_marksqdata.getWritableDatabase();
		ArrayList<String> result=new ArrayList<String>();
		// There is no ORDER BY, so the keys come back in whatever order SQLite returns them; an
		// empty table gives an empty list.
		Cursor cv=_markdb.rawQuery(" SELECT "+KEY_NAME+" FROM "+TABLE_NAME, null);
		while(cv.moveToNext())
		{
			String s=cv.getString(cv.getColumnIndex(KEY_NAME));
			result.add(s);
		}
		cv.close();
		System.out.println("mark count = "+result.size());
		return result;
	}
	/**
	 * Insert a key if it is not stored yet.
	 * @param notename key name
	 */
	public void insertAMarkData(String notename)
	{
		// isExistAMarkData assigns _markdb, so the insert below runs on the handle it opened.
		if (!isExistAMarkData(notename))
		{
			String noteCont="true";
			ContentValues cv=new ContentValues();
			cv.put(KEY_NAME, notename);
			cv.put(VALUE_NAME, noteCont);
			_markdb.insert(TABLE_NAME, null, cv);
		}
	}
	/**
	 * Delect A Note Data
	 * @param notename note key name
	 */
	public void delectAMarkData(String notename)
	{
		_markdb=_marksqdata.getWritableDatabase();
		if (isExistAMarkData(notename))
		{	
			// The delete matches on the key alone, so it removes every row with that key,
			// including any duplicates.
			_markdb.delete(TABLE_NAME, KEY_NAME+" = ?", new String[]{notename});
		}
	}
}
