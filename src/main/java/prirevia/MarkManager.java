/*
 * Stores string keys in its own SQLite database, separate from the error database but with the
 * same two-column schema, one row per key with the value "true". MarkActivity reads every key
 * through getAllMarkData. Each method gets a writable handle from the nested helper and keeps it
 * in _markdb. isExistAMarkData is public here, so callers can test a key before changing anything.
 */
package prirevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MarkManager
{
	private SQLiteDatabase _markdb;
	private String DATABASE_NAME="MarkData";
	private String TABLE_NAME="MAIN_TABLE_MARK";
	private String KEY_NAME="KEY";
	private String VALUE_NAME="VALUE";
	private Context _context;
	private MarkSqData _marksqdata;
	public MarkManager(Context cx)
	{
		_context=cx;
		// The helper does not open the database until a method first asks for a writable handle.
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
			// The table has no unique constraint on KEY, so duplicate rows are avoided only by the
			// check in insertAMarkData.
			db.execSQL(" CREATE TABLE "+TABLE_NAME+" ( "+KEY_NAME+" VARCHAR , "+VALUE_NAME+" TEXT  ) ");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			
		}
		
	}
	
	public boolean isExistAMarkData(String s)
	{
		_markdb=_marksqdata.getWritableDatabase();
		Cursor c=_markdb.query(TABLE_NAME, new String[]{KEY_NAME,VALUE_NAME}, KEY_NAME+" = ?", new String[]{s}, null, null, null);
		// The result only checks whether matching rows exist, so it is true for one matching row
		// or for many.
		boolean ret=c.getCount()>0;
		c.close();
		return ret;
	}
	/**
	 * Get All Mark Data
	 * @return all stored keys
	 */
	public ArrayList<String> getAllMarkData()
	{
		_markdb=_marksqdata.getWritableDatabase();
		ArrayList<String> result=new ArrayList<String>();
		// The query has no ordering clause, so the list order is not fixed; an empty table returns
		// an empty list.
		Cursor cv=_markdb.rawQuery(" SELECT "+KEY_NAME+" FROM "+TABLE_NAME, null);
		while(cv.moveToNext())
		{
			String s=cv.getString(cv.getColumnIndex(KEY_NAME));
			result.add(s);
		}
		cv.close();
		return result;
	}
	/**
	 * Insert a key if it is not stored yet.
	 * @param notename key name
	 */
	public void insertAMarkData(String notename)
	{
		// The insert uses the _markdb handle that isExistAMarkData just assigned, so the check
		// must run first.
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
			// Every row whose key equals notename is deleted in a single statement.
			_markdb.delete(TABLE_NAME, KEY_NAME+" = ?", new String[]{notename});
		}
	}
}
