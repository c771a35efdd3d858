/*
 * Keeps favourite songs in a private SQLite database with one row per song ID, and also reads a
 * PBRecords table held in the same database. createDataBase must run first, since it opens the
 * connection every other query method uses; closeDataBase releases it. insertRecord and
 * deleteSavedRecord report their outcome to the user with a toast, while the query methods hand
 * back booleans, lists or cursors.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class favouriteDB {

    SQLiteDatabase sqLiteDatabase=null;
    Context context=null;

    public favouriteDB(Context context){
        this.context=context;
    }

    /**
     * Opens the database, creating the file and the favourite table on first use; later calls
     * leave existing rows untouched because of IF NOT EXISTS.
     */
    public void createDataBase(){
        sqLiteDatabase=context.openOrCreateDatabase("favouriteDB",Context.MODE_PRIVATE,null);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS favourite(favouriteId INTEGER PRIMARY KEY AUTOINCREMENT, songId VARCHAR(15), songName VARCHAR(100), songUrl VARCHAR(250), songImage VARCHAR(250))");
        Log.i("Table1","Created Successfully");
    }
    public void closeDataBase(){
        if(sqLiteDatabase!=null){
            sqLiteDatabase.close();
        }
    }

    /**
     * Looks up songId first and inserts only when no row has it, so this method never stores the
     * same song twice; a repeat shows the already-exists toast instead.
     */
    public void insertRecord(String songId, String songName, String songUrl, String songImage){

        String query="SELECT * FROM favourite WHERE songId=?";
        Cursor cursor=sqLiteDatabase.rawQuery(query,new String[]{String.valueOf(songId)});
        if(cursor.getCount()==0){
            ContentValues values=new ContentValues();
            values.put("songId",songId);
            values.put("songName",songName);
            values.put("songUrl",songUrl);
            values.put("songImage",songImage);
            sqLiteDatabase.insert("favourite",null,values);
            Toast.makeText(context, "Added in favourites", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(context, "Song already exist in favourites", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    public boolean getCheckedFavourite(String id){
        boolean b=false;
        String query="SELECT * FROM favourite WHERE songId=?";

        try {
            // If createDataBase has not run, the database field is null and the caught exception
            // leaves the result false.
            Cursor cursor=sqLiteDatabase.rawQuery(query,new String[]{String.valueOf(id)});
            if(cursor.getCount()!=0){
                b=true;
            }
            cursor.close();
        }catch (NullPointerException e){

        }
        return b;
    }

    public ArrayList<String> getList(){
        ArrayList<String> list= new ArrayList<String>();
        // The list always starts with this fixed entry ahead of the stored IDs, so an empty table
        // gives a list of size one and two favourites give size three.
        list.add("saf");
        String query="SELECT songId FROM favourite";
        Cursor cursor=sqLiteDatabase.rawQuery(query,null);
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            for(int i=0; i< cursor.getCount();i++){
                list.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns an open cursor already moved to the first row; the caller must close it, and on an
     * empty table the move fails, so the caller should check the count before reading.
     */
    public Cursor getRecords(){

        String query="SELECT songId, songName, songUrl, songImage FROM favourite";
        Cursor cursor=sqLiteDatabase.rawQuery(query,null);
        cursor.moveToFirst();
        return cursor;
    }

    public void deleteSavedRecord(String songId){

        String query="DELETE FROM favourite WHERE songId=?";
        try{
            // execSQL reports no affected-row count, so the removal toast also appears when no row
            // had this songId.
            sqLiteDatabase.execSQL(query,new Object[]{songId});
            Toast.makeText(context, "Remove from favourites", Toast.LENGTH_SHORT).show();

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Deletion Failed", Toast.LENGTH_SHORT).show();
        }
    }

    public Cursor selectPbValues(){
        String query="SELECT DISTINCT PbValue FROM PBRecords";
        Cursor cursor=sqLiteDatabase.rawQuery(query,null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor selectPbNumbers(String pbValue, String ListName){
        String query="SELECT PbNumber, Date, ListID FROM PBRecords WHERE PbValue =?";
        Cursor cursor=sqLiteDatabase.rawQuery(query,new String[]{String.valueOf(pbValue)});
        cursor.moveToFirst();
        return cursor;
    }

    public void deleteTable(){
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PBRecords");
        Log.i("Table deletion","Done");
    }

    public void deleteDataBase(){
        context.deleteDatabase("favouriteDB");
        Log.i("DataBase","Deleted");
    }

    public Cursor fetchTable(String pbListSelected){
        // The argument becomes the ORDER BY text as is, so it must be a column name or expression
        // of PBRecords.
        String query="SELECT * FROM PBRecords ORDER BY "+pbListSelected;
        return sqLiteDatabase.rawQuery(query,null);
    }

    public String getRecordsCount(String PBValue){
        String query="SELECT count(PBNumber) FROM PBRecords WHERE PBValue=?";
        Cursor cursor=sqLiteDatabase.rawQuery(query,new String[]{String.valueOf(PBValue)});
        cursor.moveToFirst();
        // count() always returns one row, so moveToFirst succeeds here even when no record matches
        // and the count is 0.
        String count=cursor.getString(0);
        cursor.close();
        return count;
    }
}
