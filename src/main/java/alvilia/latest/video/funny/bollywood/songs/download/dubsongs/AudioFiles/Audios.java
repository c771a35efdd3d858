/*
 * Builds a list of Audio objects from every row the MediaStore reports for audio on external
 * storage. getMediaFiles walks the cursor row by row, copies each row's name, album, artist,
 * duration and file path into a new Audio, logs the same values, and closes the cursor before
 * returning the list.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.AudioFiles;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Audios {

    private static final String TAG = "Audios";
    Context context;

    public Audios(Context context) {
        this.context=context;
    }

    /**
     * Returns an empty list, not null, when the query yields no cursor or no rows; the order is
     * whatever the provider returns, since no sort order is passed.
     */
    public List<Audio> getMediaFiles(){

        List<Audio> audioList=new ArrayList<>();

        Uri uri=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Null projection and selection ask for all columns of all rows.
        Cursor cursor=context.getContentResolver().query(uri,null,null,null,null);
        if(cursor!=null){
            while(cursor.moveToNext()){

                String name=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String album=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String artist=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                long duration=cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String path=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                audioList.add(new Audio(name,album,artist,duration,path));
                Log.d (TAG, "onCreate: "+cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
                Log.d (TAG, "onCreate: "+cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                Log.d (TAG, "onCreate: "+cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                Log.d (TAG, "onCreate: "+cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                Log.d (TAG, "onCreate: "+cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));

            }
            cursor.close();
        }
        return audioList;
    }

}
