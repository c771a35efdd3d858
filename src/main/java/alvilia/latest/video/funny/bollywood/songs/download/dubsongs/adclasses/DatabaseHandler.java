/*
 * Stores video records in one SQLite table through SQLiteOpenHelper, which creates the table on
 * first open and drops and recreates it when the schema version rises. Each method opens its own
 * database handle and runs one insert, query, update, delete or count. Each method maps Contact
 * fields to columns in a fixed order. Reads rebuild Contact objects by column position, so three
 * things must stay aligned: the column order in the create statement, the projection in getContact
 * and the setter order in getAllContacts.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper{
	// All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "Hadith";
 
    // Contacts table name
    private static final String TABLE_CONTACTS = "hadithdata";
 
    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    /**
     * These column names are shared by the create, insert, query and update code, so renaming one
     * changes all of them at once.
     */
    private static final String KEY_Vid_id_NO = "videoid";
    private static final String KEY_Vid_URL = "url";
    private static final String KEY_Urdutext = "urdutext";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_KEYWORD = "keyword";
    
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions 0 to 5 are id, videoid, title, url, image and keyword, and the SELECT *
        // in getAllContacts reads columns by these positions. The id column is the integer primary
        // key.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"+KEY_Vid_id_NO + " TEXT,"
                + KEY_TITLE + " TEXT,"+ KEY_Vid_URL + " TEXT," + KEY_IMAGE + " TEXT," + KEY_KEYWORD + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }
    
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the old rows rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
 
        // Create tables again
        onCreate(db);
	}

	// Adding new contact
    public void addContact(Contact contact) {
        // The contact's own id is never written, so SQLite assigns the primary key, and adding the
        // same video id twice stores two rows.
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(KEY_Vid_id_NO, contact.get_vidid());
        values.put(KEY_TITLE, contact.get_Title());
        values.put(KEY_Vid_URL, contact.get_vidurl());
        values.put(KEY_IMAGE, contact.get_vidimage());
        values.put(KEY_KEYWORD,contact.get_vidkeyword());
 
        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }
     
    // Getting single contact
    Contact getContact(int id) {
        // The id is matched as text through the selection argument. The method returns null when
        // no row has this id.
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
                KEY_Vid_id_NO, KEY_TITLE, KEY_Vid_URL, KEY_IMAGE,KEY_KEYWORD }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
 
        // Column 0 holds the integer key, which is read back as a string and parsed. The other
        // five strings follow the projection order above.
        Contact contact = new Contact(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5));
        cursor.close();
        // return contact
        return contact;
    }
     
    // Getting All Contacts, newest first
    public List<Contact> getAllContacts() {
        List<Contact> contactList = new ArrayList<Contact>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows from the last one backwards and adding to list
        if (cursor.moveToLast()) {
        	// The loop starts at the last row the cursor returns and steps backwards, so the list
        	// reverses the query's row order. An empty table makes moveToLast false and returns an
        	// empty list.
        	do {
            Contact contact = new Contact();
            // The setter order matches the create statement, because SELECT * returns columns in
            // table order.
            contact.setID(Integer.parseInt(cursor.getString(0)));
            contact.set_vidid(cursor.getString(1));
            contact.set_vidtitle(cursor.getString(2));
            contact.set_vidurl(cursor.getString(3));
            contact.set_vidimage(cursor.getString(4));
            contact.set_vidkeyword(cursor.getString(5));
            // Adding contact to list
            contactList.add(contact);
        } while (cursor.moveToPrevious());
        }
        cursor.close();
        
 
        // return contact list
        return contactList;
    }
 
    // Updating single contact
    public int updateContact(Contact contact) {
        // The method returns the number of rows changed, which is 0 when no row has the contact's
        // id. All five text columns are overwritten from the contact.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_Vid_id_NO, contact.get_vidid());
        values.put(KEY_Vid_URL, contact.get_vidurl());
        values.put(KEY_TITLE, contact.get_Title());
        values.put(KEY_IMAGE, contact.get_vidimage());
        values.put(KEY_KEYWORD,contact.get_vidkeyword());
        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.getID()) });
    }
 
    // Deleting single contact by its video id
    public void deleteContact(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // This deletes by video id, not by primary key, so every row sharing that video id is
        // removed.
        db.delete(TABLE_CONTACTS, KEY_Vid_id_NO + "=?",
                new String[] {String.valueOf(id)});
        db.close();
    }
 
 
    // Getting contacts Count
    public int getContactsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        // The count is taken by loading all rows into a cursor and reading its size.
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
 
        // return count
        return count;
    }
}
