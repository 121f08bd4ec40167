/*
 * Wraps one SQLite table of clips: the constructor opens the database, insertClip adds a row,
 * fetchClips reads one clipboard's rows, and close releases the connection. Each adapter holds its
 * own open helper, so every caller must close the one it made.
 */
package com.calvatro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the clips, each with its dictionary address, grouped by clipboard.
 */
public class ClipboardDbAdapter {
	/**
	 * Must stay "_id": CursorAdapter-based lists, such as the one in CalvaTro, require a column of
	 * that name.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TEXT = "text";
	public static final String KEY_CLIPBOARD = "clipboard_id";
	public static final String KEY_ADDR = "addr";

	private static final String DATABASE_NAME = "clipboard.db";
	private static final String TABLE_CLIPS = "clips";
	private static final int DATABASE_VERSION = 1;

	private final SQLiteOpenHelper mHelper;
	private final SQLiteDatabase mDb;

	public ClipboardDbAdapter(Context context) {
		// onCreate runs only when the database file is first made; a file that already exists
		// keeps its table as it is.
		mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_CLIPS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ KEY_TYPE + " INTEGER, " + KEY_TEXT + " TEXT, " + KEY_CLIPBOARD + " INTEGER, "
						+ KEY_ADDR + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// The database opens at construction, so a failure to open surfaces from the constructor
		// rather than from a later call.
		mDb = mHelper.getWritableDatabase();
	}

	/** Stores one clip and returns its row id. */
	public long insertClip(int type, String text, long clipboardId, String addr) {
		ContentValues values = new ContentValues();
		values.put(KEY_TYPE, type);
		values.put(KEY_TEXT, text);
		values.put(KEY_CLIPBOARD, clipboardId);
		values.put(KEY_ADDR, addr);
		// SQLiteDatabase.insert returns -1 when the row cannot be stored.
		return mDb.insert(TABLE_CLIPS, null, values);
	}

	/** The clips of one clipboard, oldest first. */
	public Cursor fetchClips(long clipboardId) {
		// Ordering by the autoincrementing _id gives insertion order; the id is bound as a string
		// argument, and only _id, text and addr come back.
		return mDb.query(TABLE_CLIPS, new String[] { KEY_ID, KEY_TEXT, KEY_ADDR },
				KEY_CLIPBOARD + " = ?", new String[] { String.valueOf(clipboardId) }, null, null, KEY_ID);
	}

	public void close() {
		mHelper.close();
	}
}
