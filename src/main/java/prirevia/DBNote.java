/*
 * Keeps named notes (name, date, text) in the note table of the shared database, with the note
 * name serving as the lookup key for every read, update and delete. The constructor creates the
 * table if absent and then makes sure a fixed default note exists, so a fresh database starts with
 * one note. addNote refuses a duplicate name with a toast message, and getNote and updateNote
 * address rows by name.
 */
package prirevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import utils.MessageCallbackManager;
import utils.UtilStaticMethod;

public class DBNote extends DBBase
{
	private static final String DB_NAME = "database.db";
	private static final int version = 1;

	private static DBNote ins;

	public static DBNote getInstance(Context ct)
	{
		if (ins == null)
			ins = new DBNote(ct);
		return ins;
	}

	public DBNote(Context context)
	{
		super(context);

		SQLiteDatabase db = getWritableDatabase();

		String sql = "create table IF NOT EXISTS note(id integer primary key autoincrement ," +
				"    notename varchar(200) ," +
				"date varchar(50)," +
				"notestr text" +
				");";
		db.execSQL(sql);
		Log.i("dbfileinfo", "dbfileinfo update");
		String nn = "默认笔记本";
		// Checking first keeps a later construction from triggering addNote's duplicate toast.
		if (!hasRecord("note", "notename", nn))
		{
			addNote(nn, UtilStaticMethod.getCurentDate(), "");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public void addNote(String nn, String d, String note)
	{
		// On a duplicate name, a toast message is posted with the name appended, and nothing is
		// inserted.
		if (hasRecord("note", "notename", nn))
		{
			Bundle b = new Bundle();
			b.putString("toasttext", "笔记已存在:" + nn);
			MessageCallbackManager.getInstance().sendMessage("toast", b);
		}
		else
		{
			SQLiteDatabase db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			if (nn != null)
				cv.put("notename", nn);
			if (d != null)
				cv.put("date", d);
			if (note != null)
				cv.put("notestr", note);

			db.insert("note", null, cv);
		}
	}

	public void delectARecord(String notename)
	{
		if (hasRecord("note", "notename", notename))
		{
			SQLiteDatabase db = getWritableDatabase();
			db.delete("note", "notename = ?", new String[]
			{ notename });
		}
	}

	/**
	 * Returns a new list on each call, in table order, since no ORDER BY is given.
	 */
	public ArrayList<String> getAllNoteName()
	{
		ArrayList<String> ret = new ArrayList<String>();
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("note", new String[]
		{ "notename" }, null,
				null, null, null, null);
		while (c.moveToNext())
		{
			String nn = c.getString(c.getColumnIndex("notename"));
			ret.add(nn);
		}
		c.close();
		return ret;

	}

	public ArrayList<NoteInfo> getAllNote()
	{
		ArrayList<NoteInfo> ret = new ArrayList<NoteInfo>();
		
		ret.clear();
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("note", new String[]
		{ "notename", "date", "notestr" }, null,
				null, null, null, null);
		while (c.moveToNext())
		{
			String notename = c.getString(c.getColumnIndex("notename"));
			String date = c.getString(c.getColumnIndex("date"));
			String notestr = c.getString(c.getColumnIndex("notestr"));

			ret.add(new NoteInfo(notename, date, notestr));
		}
		c.close();
		return ret;

	}
	
	/**
	 * With no match, the note keeps an empty date and text but echoes nn as its name; with several
	 * matches, the last row wins.
	 */
	public NoteInfo getNote(String nn)
	{
		String notestr = "";
		String date = "";
		
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("note", new String[]
		{"notestr","date" }, "notename = ?",
				new String[] { nn }, null, null, null);
		while (c.moveToNext())
		{
			notestr = c.getString(c.getColumnIndex("notestr"));
			date = c.getString(c.getColumnIndex("date"));
		}
		c.close();
		return new NoteInfo(nn, date, notestr);
	}

	/**
	 * notename is both a new value and the WHERE key, so the name itself never changes. A null
	 * date or notestr leaves that column unchanged, and a name matching no row changes nothing.
	 */
	public void updateNote(String notename,
			String date, String notestr)
	{
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		if (notename != null)
			cv.put("notename", notename);
		if (date != null)
			cv.put("date", date);
		if (notestr != null)
			cv.put("notestr", notestr);

		db.update("note", cv, "notename = ?", new String[]
		{ notename });

	}

	class NoteInfo
	{
		String	notename;
		String	notestr;
		String	date;

		/**
		 * Arguments come as name, date, text, which differs from the field order.
		 */
		public NoteInfo(String nn, String d, String ns)
		{
			notename = nn;
			notestr = ns;
			date = d;

		}
	}
}
