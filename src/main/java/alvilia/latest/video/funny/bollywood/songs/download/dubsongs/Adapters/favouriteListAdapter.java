/*
 * Backs a list of favourite songs with four parallel lists of names, URLs, image addresses and
 * ids, and getView reads only the names and images. Each call inflates a fresh row, highlights it
 * when its index equals favourite.pos and loads the image with rounded corners. Row, record and
 * remove taps call playSong, recordVideo or removeItem on the favourite activity with the row
 * index when it is the context. The record and remove handlers also store that index in pos.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters;

import android.content.Context;
import android.content.res.Resources;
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

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.favourite;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;

import java.util.ArrayList;

public class favouriteListAdapter extends ArrayAdapter<String> {

    private final LayoutInflater inflater;
    private final Resources res;

    ArrayList<String> sName;
    ArrayList<String>sURL;
    ArrayList<String>sImage;
    ArrayList<String>sId;
    Context context ;
    private final int itemLayoutRes;
int pos;
    public favouriteListAdapter(Context context, int itemLayoutRes, ArrayList<String> sName, ArrayList<String>sURL, ArrayList<String>sImage, ArrayList<String>sId) {
        // The row count comes from sName, so sImage needs an entry at every index of sName.
        super(context, itemLayoutRes, R.id.text, sName);

        inflater = LayoutInflater.from(context);
        res = context.getResources();
        this.context=context;
        this.itemLayoutRes = itemLayoutRes;
        this.sName=sName;
        this.sURL=sURL;
        this.sImage=sImage;
        this.sId=sId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {



        // A new row and holder are inflated on every call; convertView is ignored.
        final View rowView = inflater.inflate(itemLayoutRes, null);
        final ViewHolder holder = new ViewHolder(rowView);
        rowView.setTag(holder);

        // favourite.pos is read only at bind time, so a changed value shows only on rows that are
        // drawn again.
        if(favourite.pos==position)
        {
            holder.item.setBackgroundColor(context.getResources().getColor(R.color.listSelector));
        }else holder.item.setBackgroundColor(context.getResources().getColor(R.color.transparent));


        // Loads the image string at the same index as the name, with a corner radius of 20 pixels.
        Glide.with(context)
                .load(sImage.get(position))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(holder.imageview);
        holder.text.setText(sName.get(position));
holder.rel_remove.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        pos=position;
        if(context instanceof favourite){
            ((favourite)context).removeItem(position);
        }
    }
});
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the record and remove handlers, this one leaves pos unchanged.
                if(context instanceof favourite){
                    ((favourite)context).playSong(position);
                }
            }
        });

holder.record_video.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        pos=position;
        if(context instanceof favourite){
            ((favourite)context).recordVideo(position);
        }
    }
});
        return rowView;
    }



    static class ViewHolder {

        final TextView text;
        final ImageView imageview;
        final CardView item;
        final RelativeLayout record_video;
        final RelativeLayout rel_remove;
        ViewHolder(View rowView)
        {
            text = rowView.findViewById(R.id.text);
            imageview=rowView.findViewById(R.id.icon);
            item=rowView.findViewById(R.id.item_layout);
            record_video=rowView.findViewById(R.id.rel_record);
            rel_remove=rowView.findViewById(R.id.rel_remove);
        }
    }

}
