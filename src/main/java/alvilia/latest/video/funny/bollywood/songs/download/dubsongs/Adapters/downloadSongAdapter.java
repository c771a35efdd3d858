/*
 * Backs a list of downloaded songs with two parallel lists, names and cover bitmaps, which are
 * read at the same index for each row. Every getView call inflates a fresh row and highlights it
 * when its index equals the static pos field of the favourite activity. It then loads the bitmap
 * with rounded corners through Glide. Taps on the row, its record area and its remove area store
 * the index in pos. When the context is the downloadedSongs activity, they then call playSong,
 * recordVideo or removeItem on it with that index.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.downloadedSongs;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.favourite;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;

import java.util.ArrayList;

public class downloadSongAdapter extends ArrayAdapter<String> {

    private final LayoutInflater inflater;
    private final Resources res;

    /**
     * The base adapter counts rows from sName, and getView reads sImage at the same index, so
     * sImage needs an entry for every name.
     */
    ArrayList<String> sName;
    ArrayList<Bitmap> sImage;
    Context context ;
    private final int itemLayoutRes;
    /**
     * Index of the row tapped last, written by each of the three click handlers.
     */
    int pos;
    public downloadSongAdapter(Context context, int itemLayoutRes, ArrayList<String> sName, ArrayList<Bitmap> sImage) {
        // R.id.text names the TextView the base ArrayAdapter would fill, but getView here sets the
        // text itself.
        super(context, itemLayoutRes, R.id.text, sName);

        inflater = LayoutInflater.from(context);
        res = context.getResources();
        this.context=context;
        this.itemLayoutRes = itemLayoutRes;
        this.sName=sName;
        this.sImage=sImage;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {



        // convertView is never reused, so each call builds, tags and fills a new row and a new
        // holder.
        final View rowView = inflater.inflate(itemLayoutRes, null);
        final ViewHolder holder = new ViewHolder(rowView);
        rowView.setTag(holder);

        // The highlight follows favourite.pos, a static field of another activity, and not this
        // adapter's own pos.
        if(favourite.pos==position)
        {
            holder.item.setBackgroundColor(context.getResources().getColor(R.color.listSelector));
        }else holder.item.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        Log.d("", "getView: "+sImage.get(position));
        // The music-note placeholder shows until Glide delivers the bitmap, which is cropped with
        // a corner radius of 20 pixels.
        Glide.with(context)
                .load(sImage.get(position))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .placeholder(R.drawable.ic_music_note_black_24dp)
                .into(holder.imageview);
        holder.text.setText(sName.get(position));
        holder.record_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos=position;
                // The instanceof guard means that under any other context a tap only updates pos.
                if(context instanceof downloadedSongs){
                    ((downloadedSongs)context).recordVideo(position);
                }
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos=position;
                if(context instanceof downloadedSongs){
                    ((downloadedSongs)context).playSong(sName.get(position),position);
                }
            }
        });
        holder.rel_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos=position;
                if(context instanceof downloadedSongs){
                    ((downloadedSongs)context).removeItem(position);
                }
            }
        });
        return rowView;
    }

    static class ViewHolder {

        final TextView text;
        final ImageView icon_more;
        final ImageView imageview;
        final CardView item;
        final RelativeLayout record_video;
        final RelativeLayout rel_remove;

        ViewHolder(View rowView)
        {
            text = rowView.findViewById(R.id.text);
            imageview = rowView.findViewById(R.id.icon);
            icon_more = rowView.findViewById(R.id.icon_more);
            item=rowView.findViewById(R.id.item_layout);
            record_video=rowView.findViewById(R.id.rel_record);
            rel_remove=rowView.findViewById(R.id.rel_remove);

        }
    }

}
