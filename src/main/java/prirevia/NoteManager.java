/*
 * Stores notes as name–content pairs in one SQLite table of the NoteData database. The constructor
 * opens a writable database and makes sure a default note with empty content exists.
 * insertorChangeANote updates the row when the name is found and inserts one otherwise, so these
 * methods keep at most one row per name. The private helpers use _db as last opened, which the
 * constructor and each public method set first.
 */
package prirevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class NoteManager {

	private Context _context;
	private NoteSqData _notesqdata;

	private String DATABASE_NAME = "NoteData";
	private String TABLE_NAME = "MAIN_TABLE";
	private String KEY_NAME = "KEY";
	private String VALUE_NAME = "VALUE";

	private SQLiteDatabase _db;

	public NoteManager(Context context) {
		this._context = context;
		_notesqdata = new NoteSqData(_context, DATABASE_NAME, null, 1);
		_db = _notesqdata.getWritableDatabase();

		String defaultName = "默认笔记";
		if (!isExistANote(defaultName)) {
			insertANote(defaultName, "");
		}
	}

	public void insertorChangeANote(String notename, String noteCont) {
		// Reopens the database before the private helpers, which all work on _db.
		_db = _notesqdata.getWritableDatabase();
		if (isExistANote(notename)) {
			changeANote(notename, noteCont);
		} else {
			insertANote(notename, noteCont);
		}
	}

	private void insertANote(String notename, String noteCont) {
		ContentValues cv = new ContentValues();

		cv.put(KEY_NAME, notename);
		cv.put(VALUE_NAME, noteCont);

		_db.insert(TABLE_NAME, null, cv);
	}

	private void changeANote(String notename, String noteCont) {
		ContentValues cv = new ContentValues();

		cv.put(KEY_NAME, notename);
		cv.put(VALUE_NAME, noteCont);

		// Matches rows by name through a bound argument, so the name needs no escaping; the key
		// column is rewritten with the same value.
		_db.update(TABLE_NAME, cv, KEY_NAME + " = ?",
				new String[] { notename });
	}

	private boolean isExistANote(String notename) {
		Cursor cursor = _db.query(TABLE_NAME,
				new String[] { KEY_NAME, VALUE_NAME }, KEY_NAME + " = ?",
				new String[] { notename }, null, null, null);
		// The check is true for one or more matching rows.
		boolean isexist = (cursor.getCount() > 0);
		cursor.close();
		return isexist;
	}

	public String getANoteByName(String notename) {

		_db = _notesqdata.getWritableDatabase();
		String result = "";
		Cursor cursor = _db.query(TABLE_NAME,
				new String[] { KEY_NAME, VALUE_NAME }, KEY_NAME + " = ?",
				new String[] { notename }, null, null, null);
		// If several rows share the name, the last one read wins; if no row matches, the result
		// stays the empty string.
		while (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex(VALUE_NAME));
		}
		cursor.close();
		return result;
	}

	public ArrayList<String> getAllNote() {

		_db = _notesqdata.getWritableDatabase();
		ArrayList<String> result = new ArrayList<String>();

		// Returns names only, in whatever order SQLite yields them, since there is no ORDER BY.
		Cursor cursor = _db.rawQuery(" SELECT " + KEY_NAME + " FROM "
				+ TABLE_NAME, null);
		while (cursor.moveToNext()) {

			String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));

			result.add(name);
		}
		cursor.close();
		return result;
	}

	private class NoteSqData extends SQLiteOpenHelper {

		public NoteSqData(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Neither column has a constraint, so names stay unique only through the existence
			// check before each insert.
			db.execSQL(" CREATE TABLE " + TABLE_NAME + " ( " + KEY_NAME
					+ " VARCHAR , " + VALUE_NAME + " TEXT  ) ");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
