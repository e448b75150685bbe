/*
 * Keeps position marks for files in the mark table of the shared database, one row per position
 * string. The private constructor creates the table, and getInstance hands out one lazily built
 * instance. addAMark rejects a position already present by posting a markexist message; otherwise
 * it inserts on a background AsyncTask and then calls back. getMarkByFname and getAllMark refill
 * one shared list, and delectARecord removes rows by position.
 */
package prirevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import utils.MessageCallbackManager;
import utils.UtilStaticMethod;

public class DBMark extends DBBase
{

	private static final int version = 1;
	private String tablename = "mark";
	private static final String DB_NAME = "database.db";
	private static DBMark instance;

	private DBMark(Context context)
	{
		super(context);

		SQLiteDatabase db = getWritableDatabase();

		String sql = "create table IF NOT EXISTS mark(id integer primary key autoincrement , fileshowname varchar(50) not null , filename varchar(50) not null ,position varchar(5) not null,describe varchar(200) ,date varchar(50));";
		db.execSQL(sql);
		Log.i("DBMark", "dbmark create");
	}

	public static DBMark getInstance(Context ct)
	{
		if (instance == null)
			instance = new DBMark(ct);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public void addAMark(String fshowname, String fname, String position, String des,
			String d, AfterDo afterdo)
	{
		// The duplicate check is on position alone across all files, so the same position under
		// another file name also counts as existing; afterdo is not called on this path.
		if (hasRecord(tablename, "position", position))
		{
			 Bundle	b = new Bundle();
			b.putString("position", UtilStaticMethod.makeMarkPercentStr(position));
			MessageCallbackManager.getInstance().sendMessage("markexist", b);
		}
		else
		{
			final SQLiteDatabase db = getWritableDatabase();
			final ContentValues cv = new ContentValues();

			// Runs the insert off the calling thread; onPostExecute runs on the UI thread, so
			// afterdo.callback happens there after the row is written.
			AsyncTask task = new AsyncTask()
			{

				@Override
				protected Object doInBackground(Object[] params)
				{

					cv.put("fileshowname", fshowname);
					cv.put("filename", fname);
					cv.put("position", position);
					cv.put("describe", des);
					cv.put("date", d);
					db.insert("mark", null, cv);

					return null;
				}

				@Override
				protected void onPostExecute(Object o)
				{
					super.onPostExecute(o);
					afterdo.callback();
				}
			};
			task.execute(null, null);

		}

	}

	/**
	 * Shared by getMarkByFname and getAllMark: each clears and refills this same list and returns
	 * it, so callers that keep the returned reference see later reloads in place.
	 */
	ArrayList<MarkDate> allmark;

	public ArrayList<MarkDate> getMarkByFname(String fname)
	{

		if (allmark == null)
			allmark = new ArrayList<MarkDate>();
		allmark.clear();

		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("mark", new String[]
		{ "fileshowname", "filename", "position", "describe", "date" },
				"filename = ?", new String[] { fname }, null, null, null);
		while (c.moveToNext())
		{
			String fileshowname = c.getString(c.getColumnIndex("fileshowname"));
			String filename = c.getString(c.getColumnIndex("filename"));
			String position = c.getString(c.getColumnIndex("position"));
			String describe = c.getString(c.getColumnIndex("describe"));
			String date = c.getString(c.getColumnIndex("date"));
			allmark.add(new MarkDate(fileshowname, filename, position, describe,
					date));
		}
		c.close();
		return allmark;

	}

	/**
	 * orderby becomes the ORDER BY clause; for example, "date" sorts rows ascending by the date
	 * text, and null leaves the order to SQLite.
	 */
	public ArrayList<MarkDate> getAllMark(String orderby)
	{

		if (allmark == null)
			allmark = new ArrayList<MarkDate>();
		allmark.clear();

		SQLiteDatabase db =  getReadableDatabase();
		db.beginTransaction();
		Cursor c = db.query(tablename, new String[]
		{ "fileshowname", "filename", "position", "describe", "date" }, null,
				null, null, null, orderby);
		while (c.moveToNext())
		{
			String fileshowname = c.getString(c.getColumnIndex("fileshowname"));
			String filename = c.getString(c.getColumnIndex("filename"));
			String position = c.getString(c.getColumnIndex("position"));
			String describe = c.getString(c.getColumnIndex("describe"));
			String date = c.getString(c.getColumnIndex("date"));
			
			
			allmark.add(new MarkDate(fileshowname, filename, position, describe,
					date));
		}
		db.endTransaction();
		c.close();

		return allmark;

	}

	/**
	 * Deletes every row whose position equals the argument, whatever its file name.
	 */
	public void delectARecord(String position)
	{
		if (hasRecord(tablename, "position", position))
		{
			SQLiteDatabase db = getWritableDatabase();
			db.delete(tablename, "position = ?", new String[]
			{position });
		}
	}

	/**
	 * Ascending in-place exchange sort on fileshowname or date: for each i, any later j with a
	 * smaller value is swapped into slot i. Example by name [b, c, a]: i=0 swaps with a, giving
	 * [a, c, b]; i=1 swaps with b, giving [a, b, c]. Any other row value leaves the list as it is.
	 */
	private void orderAllMark(ArrayList<MarkDate> mark, String row)
	{
		for (int i = 0; i < mark.size(); i++)
		{
			for (int j = i; j < mark.size(); j++)
			{
				MarkDate m1 = mark.get(i);
				MarkDate m2 = mark.get(j);
				if (row.equals("fileshowname"))
				{
					if (m1.fileshowname.compareTo(m2.fileshowname) > 0)
					{
						MarkDate mtemp = m1;

						mark.set(i, m2);
						mark.set(j, mtemp);
						Log.i("replace",m1.fileshowname + m2.fileshowname);

					}

				}
				else if (row.equals("date"))
				{
					if (m1.date.compareTo(m2.date) > 0)
					{
						MarkDate mtemp = m1;
						mark.set(i, m2);
						mark.set(j, mtemp);
						Log.i("replace",m1.date + m2.date);
					}
				}
			}
		}
		
		
	}

	
	public void clear()
	{
	}
	

	/**
	 * Equality and hash use position only, matching the table's one-row-per-position check; a null
	 * position makes both throw NullPointerException.
	 */
	class MarkDate
	{
		String	fileshowname;
		String	filename;
		String	position;
		String	describe;
		String	date;

		@Override
		public int hashCode()
		{
			return position.hashCode();
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof MarkDate && position.equals(((MarkDate) o).position);
		}

		public MarkDate(String fsn, String fn, String pos, String des, String d)
		{
			fileshowname = fsn;
			filename = fn;
			position = pos;
			describe = des;
			date = d;
		}
	}

	 /**
	  * Callback that addAMark runs after a successful background insert.
	  */
	 interface AfterDo
	 {
		 void callback();
	}
	
	
}
