/*
 * Binds a list of Audio objects to RecyclerView rows that show duration, name and artist. The play
 * area calls SongActions.play with the bound position. The more icon opens a popup whose single
 * record entry dismisses it and calls SongActions.recordVideo with that position. time turns a
 * millisecond duration into minutes and seconds. getImage reads a file's embedded picture with
 * MediaMetadataRetriever, decodes it and caches it in the CacheStore singleton, or else falls back
 * to a bundled music icon.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.AudioFiles.Audio;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.utils.CacheStore;

import java.io.IOException;
import java.util.List;

/**
 * Offline songs list. Play and record taps go to the SongActions callback given to the
 * constructor, not to the context.
 */
public class offlineSongsAdapter extends RecyclerView.Adapter<offlineSongsAdapter.holder> {
    List<Audio> list;
    Context context;
    SongActions songActions;
    CacheStore cacheStore;

   public offlineSongsAdapter(Context context, List<Audio> list, SongActions songActions){
     this.context=context;
     this.list=list;
     this.songActions=songActions;
     // Keeps the shared CacheStore instance for the adapter's whole life.
     cacheStore=CacheStore.getInstance();
   }
    @Override
    public offlineSongsAdapter.holder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_songs,parent,false));
    }

    @Override
    public void onBindViewHolder(final holder holder, final int position) {
        Audio mp3 = list.get(position);

        // The Audio duration is in milliseconds and is passed through time for display.
        holder.duration.setText(time(mp3.getDuration()));
holder.song_name.setText(mp3.getName());
        holder.artist.setText(mp3.getArtist());

        holder.song_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open popup window
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.favourite_pop_menuu, null);
                final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.update();
                // Being focusable with a background drawable lets the popup take key input and be
                // dismissed by a touch outside it.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                TextView recordVideo = layout.findViewById(R.id.textView_recordvideo);
               recordVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the popup before handing the bound position to the callback.
                        popupWindow.dismiss();
                        songActions.recordVideo(position);
                    }
                });

                 // The popup is anchored below the more icon and moved up 60 pixels, so it
                 // overlaps the song's row.
                 popupWindow.showAsDropDown(holder.song_more,0,-60);
            }
        });

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position bound in onBindViewHolder, not one looked up at tap time.
                songActions.play(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class holder extends RecyclerView.ViewHolder {
        TextView song_name ;
        ImageView img_thumbnail,song_more;
        RelativeLayout play;
        TextView duration,artist;
        public holder(View itemView) {
            super(itemView);
           img_thumbnail=itemView.findViewById(R.id.song_image);
           song_name=itemView.findViewById(R.id.songname);
           duration=itemView.findViewById(R.id.song_duration);
           artist=itemView.findViewById(R.id.song_artis);
            song_more=   itemView.findViewById(R.id.song_more);
            play=itemView.findViewById(R.id.play_);
        }
    }

    /**
     * Uses integer division with no zero padding; 125000 ms gives 125 seconds, then 125/60 = 2 and
     * 125%60 = 5, so the result is "2:5", and 45000 ms gives "0:45".
     */
    private String time(long l){
        l = l / 1000;
        return l / 60 + ":" + l % 60;
    }

    /**
     * The retriever is released in finally, so it is freed even when setDataSource throws, and
     * that exception then propagates to the caller.
     */
    Bitmap getImage(String file_path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        byte[] embedPic;
        try {
            mmr.setDataSource(file_path);
            embedPic = mmr.getEmbeddedPicture();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only a decoded embedded picture is saved to the cache, keyed by the file path; the
        // fallback ic_music bitmap is decoded fresh each time and never cached.
        if (embedPic != null) {
            bitmap = BitmapFactory.decodeByteArray(embedPic, 0, embedPic.length);
            CacheStore.getInstance().saveCacheFile(file_path, bitmap);
        }
        else
            bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_music);

        return bitmap;
    }
    /**
     * Implemented by the adapter's owner; both methods receive the adapter position of the tapped
     * row as bound.
     */
    public interface SongActions{
        void play(int position);
        void recordVideo(int position);
    }
}
