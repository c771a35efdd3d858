/*
 * Wraps one SQLite table of cached responses keyed by URL, each row holding a body text and a
 * timestamp in seconds. Callers must call open before any query and close afterwards, because
 * every query method uses the db field that open sets. Inserts evict the row with the lowest id
 * once 200 rows exist, so the table acts as a bounded cache that drops its oldest entries first.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBCache {
	public static final String KEY_URL = "url";
	public static final String KEY_RESULT = "result";
	public static final String KEY_TIME = "time";
	public static final String TAG = "CacheDB";
	/**
	 * Row limit checked on each insert.
	 */
	public static final int Max = 200;
	private DatabaseHelper dbhelper;
	Context cont;

	private static final String DATABASE_NAME = "WebServices";
	private static final String DATABASE_TABLE = "Services";

	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
			+ "id integer primary key autoincrement, " + KEY_URL + " text, " + KEY_RESULT + " text, " + KEY_TIME
			+ " integer)";

	public DBCache(Context context) {
		cont = context;
		dbhelper = new DatabaseHelper(cont);

	}

	private SQLiteDatabase db;

	public DBCache open() throws SQLException {
		// Creates the database file and table on first use through DatabaseHelper.onCreate.
		db = dbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Throws NullPointerException if open was never called.
		db.close();
	}

	class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			try {
				// A failure to create the table is ignored, so later queries would then fail on a
				// missing table.
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException err) {
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version oldVersion to " + " newVersion , which will destroy all old data");
			// Raising DATABASE_VERSION drops every cached row and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public long insertRecords(String url, String result, Integer time) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_URL, url);
		initialValues.put(KEY_RESULT, result);
		initialValues.put(KEY_TIME, time);

		// Drop the oldest entry once the cache is full
		if (isMax(Max)) {
			// Removes only one row. With exactly 200 rows the count drops to 199, and the insert
			// brings it back to 200.
			deleteRecords(getMinId());
		}

		// Returns the new row id, or -1 when the insert fails.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public long updateRecords(String url, String result, Integer time, int rowIndex) {
		ContentValues args = new ContentValues();
		args.put(KEY_URL, url);
		args.put(KEY_RESULT, result);
		args.put(KEY_TIME, time);
		// rowIndex is matched against the autoincrement id column, not a cursor position.
		return db.update(DATABASE_TABLE, args, "id =" + rowIndex, null);
	}

	public void deleteRecords(int rowIndex) {
		String q = "delete from " + DATABASE_TABLE + " where id=" + rowIndex;
		db.execSQL(q);
	}
	
	public void deleteRecordsByUrl(String url) {
		String q = "delete from " + DATABASE_TABLE + " where url=?";
		db.execSQL(q, new Object[]{String.valueOf(url)});
	}

	public Cursor getRecords() {
		String q = "select * from " + DATABASE_TABLE;
		return db.rawQuery(q, null);
	}

	public int getMinId() {
		String q = "select min(id) from " + DATABASE_TABLE;
		Cursor c = db.rawQuery(q, null);
		c.moveToFirst();
		// min(id) on an empty table is NULL, which getInt reads as 0. insertRecords only calls
		// this once the table is full.
		int min = c.getInt(0);
		c.close();
		return min;
	}

	public boolean isMax(int max) {
		String q = "select count(*) from " + DATABASE_TABLE;
		Cursor c = db.rawQuery(q, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count >= max;
	}

	public Cursor getRecordsByUrl(String url) {
		String q = "select * from " + DATABASE_TABLE + " where url=? order by id desc";
		return db.rawQuery(q, new String[]{String.valueOf(url)});
	}

	public Cursor getRecordsByTime(String url, Integer time) {
		// Matches only rows strictly newer than time. The URL is bound as a parameter, while the
		// integer is concatenated into the SQL.
		String q = "select * from " + DATABASE_TABLE + " where url=? and time > " + time;
		return db.rawQuery(q, new String[]{String.valueOf(url)});
	}
}
