/*
 * Stores file entries (display name, stored file name, description, date) in the fileinfo table of
 * the shared database and reads them back by stored file name. The constructor creates the table
 * if absent, so an instance can be used at once. addFileInfo keeps filename unique by checking
 * before it inserts, and both readers query by filename.
 */
package prirevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBFileInfo extends DBBase
{
	private static final String DB_NAME = "database.db";
	private static final int version = 1;

	private static DBFileInfo ins;

	/**
	 * Separate from DBBase.getInstance: this keeps its own DBFileInfo, built once from the first
	 * Context.
	 */
	public static DBFileInfo getIns(Context ct)
	{
		if (ins == null)
			ins = new DBFileInfo(ct);
		return ins;
	}

	public DBFileInfo(Context context)
	{
		super(context);

		// Opening a writable handle here runs the CREATE on every construction; IF NOT EXISTS
		// leaves an existing table untouched.
		SQLiteDatabase db = getWritableDatabase();

		String sql = "create table IF NOT EXISTS fileinfo(id integer primary key autoincrement , fileshowname varchar(50) not null , filename varchar(50) not null ,filedescribe varchar(200) ,date varchar(50));";
		db.execSQL(sql);
		Log.i("dbfileinfo", "dbfileinfo update");
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public void addFileInfo(String fshowname, String fname, String des, String d)
	{
		// An existing filename skips the insert silently, and nothing is reported to the caller.
		if (!hasRecord("fileinfo", "filename", fname))
		{
			SQLiteDatabase db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Null arguments are left out of the row rather than stored as null.
			if (fshowname != null)
				cv.put("fileshowname", fshowname);
			if (fname != null)
				cv.put("filename", fname);
			if (des != null)
				cv.put("filedescribe", des);
			if (d != null)
				cv.put("date", d);

			db.insert("fileinfo", null, cv);
		}

	}

	/**
	 * One list shared by getMarkByFname calls: each call clears and refills it, so a list returned
	 * earlier changes too.
	 */
	ArrayList<FileInfo> allmark;

	public ArrayList<FileInfo> getMarkByFname(String fname)
	{

		if (allmark == null)
			allmark = new ArrayList<FileInfo>();
		allmark.clear();

		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("fileinfo", new String[]
		{ "fileshowname", "filename", "filedescribe", "date" }, "filename = ?",
				new String[] { fname }, null, null, null);
		while (c.moveToNext())
		{
			String fileshowname = c.getString(c.getColumnIndex("fileshowname"));
			String filename = c.getString(c.getColumnIndex("filename"));
			String filedescribe = c.getString(c
					.getColumnIndex("filedescribe"));
			String date = c.getString(c.getColumnIndex("date"));
			allmark.add(new FileInfo(fileshowname, filename, filedescribe, date));
		}
		c.close();
		return allmark;

	}
	public String getfileshownameofFN(String fn)
	{
		// Stays empty when no row matches; with several matches the loop keeps the last row's
		// display name.
		String ret = "";
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("fileinfo", new String[]
		{ "fileshowname" }, "filename = ?",
				new String[] { fn }, null, null, null);
		while (c.moveToNext())
		{
			ret = c.getString(c.getColumnIndex("fileshowname"));
		}
		c.close();
		return ret;
	}

	class FileInfo
	{
		String	fileshowname;
		String	filename;
		String	filedescribe;
		String	date;

		public FileInfo(String fs, String fn, String fd, String d)
		{
			fileshowname = fs;
			filename = fn;
			filedescribe = fd;
			date = d;
		}
	}
}
