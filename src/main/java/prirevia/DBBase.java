/*
 * Wraps one SQLite file, database.db at schema version 1, behind a lazily built shared instance,
 * and gives subclasses a row-existence check. onCreate and onUpgrade do nothing, so the tables
 * come from the subclasses' constructors.
 */
package prirevia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBBase extends  SQLiteOpenHelper
{
	private static final int version = 1;
	private String tablename;
	private static final String DB_NAME = "database.db";
	private static DBBase instance;
	/**
	 * Not synchronized; the first Context passed builds the instance, and later contexts are
	 * ignored.
	 */
	public static DBBase getInstance(Context ct) {
		if (instance == null)
			instance = new DBBase(ct);
		return instance;
	}
	
	public DBBase(Context context) {
		super(context, DB_NAME, null, version);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * True when at least one row of tbname has column row equal to record; row is joined into the
	 * selection text, while record is bound as an argument.
	 */
	public boolean hasRecord(String tbname, String row, String record)
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(tbname, new String[]
	{ row }, row + " = ?", new String[]
	{ record }, null, null, null);
		boolean ret = c.moveToFirst();
		c.close();
		if (ret)
			Log.i("dbbae hasrecord ", tbname + row + record);
		return ret;
	}

}
