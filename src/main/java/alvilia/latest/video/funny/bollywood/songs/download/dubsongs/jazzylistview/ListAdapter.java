/*
 * Binds each Songs entry to a list row that shows a name and singer with the current search
 * keyword in bold, plus rounded artwork and a favourite checkbox. Record and play taps are handed
 * to the hosting main activity by row position, while favourite taps add or remove the song in
 * favouriteDB. mCheckStates caches each visible position's favourite state as read from the
 * database, and filter swaps the backing list that getCount and getView read.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.jazzylistview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.main;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Database.favouriteDB;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Responses.Songs;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<Songs> {
    private static final String TAG = "MainListAdapter";


    private final LayoutInflater inflater;
    private final Resources res;
    Context context;
    private final int itemLayoutRes;
    private ArrayList<Songs> songs;
    favouriteDB dbClass;
    int pos;
    /**
     * Keyed by row position rather than song id, and rewritten whenever getView binds a row, so
     * after filter an entry describes the new list only once that row is rebound.
     */
    private SparseBooleanArray mCheckStates;


    /**
     * Counts songs, because the list given to the ArrayAdapter constructor starts empty and is
     * never filled here.
     */
    public int getCount() {
        return songs.size();
    }


    public ListAdapter(final Context context, final int itemLayoutRes, final ArrayList<Songs> mItems) {
        super(context, itemLayoutRes);

        this.inflater = LayoutInflater.from(context);
        res = context.getResources();
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.songs = mItems;
        dbClass = new favouriteDB(this.context);


       // The size is only an initial capacity; no states are stored until rows are bound.
       mCheckStates = new SparseBooleanArray(this.songs.size());
    }


    /**
     * Keeps the given list itself as the data source, and notifyDataSetChanged makes the list
     * rebind its visible rows against it.
     */
    public void filter(ArrayList<Songs> filteredArray) {
        this.songs = filteredArray;
        notifyDataSetChanged();

    }


    @Override
    public View getView(final int position, final View itemView, final ViewGroup parent) {
        // A fresh row is inflated every time; the recycled view is not reused
        final View root = inflater.inflate(itemLayoutRes, null);
        final ViewHolder holder = new ViewHolder(root);
        root.setTag(holder);

        // If position is past the end of songs, for example right after filter shrank the list,
        // the exception is swallowed and the inflated but unfilled row is still returned.
        try {
            final Songs song = songs.get(position);

            // main.pos is the activity's selected index; only that row gets the selector colour.
            if (main.pos == position) {
                holder.item.setBackgroundColor(context.getResources().getColor(R.color.listSelector));
            } else {
                holder.item.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }


            // boldSearchKeyword throws when the keyword is absent, for example "xyz" in "Tum Hi
            // Ho" gives index -1 and setSpan rejects the negative start, so the catch shows the
            // plain name instead.
            try {
                SpannableStringBuilder str = boldSearchKeyword(song.getName());
                holder.text.setText(str);
            } catch (Exception e) {
                holder.text.setText(song.getName());
            }
            try {
                SpannableStringBuilder str = boldSingerName(song.getSinger());
                holder.singerName.setText(str);


            } catch (Exception e) {
                holder.singerName.setText(song.getSinger());

            }

            holder.rel_record.setTag(position);


            Glide.with(context).load(song.getImage()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).placeholder(R.drawable.ic_music_note_black_24dp).into(holder.imageview);


            // Remembers the tapped position and asks main to record, but only when the context
            // really is that activity.
            holder.rel_record.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         pos = position;
                                                         if (context instanceof main)
                                                             ((main) context).recordVideo(pos);
                                                     }
                                                 }
            );


            // Hands the row position to main's playMusic.
            holder.item.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos = position;

                    ((main) context).playMusic(position);

                }
            }));


            holder.checkbox_favourite.setTag(position);
            // found rescans the whole favourites table on each call, and it runs twice per bound
            // row.
            holder.checkbox_favourite.setChecked(found(song.getSongId()));
            mCheckStates.put(position, found(song.getSongId()));


            // Toggles on the cached state rather than the checkbox: a favourite is deleted by song
            // id, otherwise the database is ensured and the id, name, mp3 link and image are
            // inserted. The rebind then reloads the checkbox from the database.
            holder.rel_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mCheckStates.get(position)) {
                        dbClass.deleteSavedRecord(songs.get(position).getSongId());
                        mCheckStates.put(position, false);
                    } else {
                        dbClass.createDataBase();
                        dbClass.insertRecord(songs.get(position).getSongId(), songs.get(position).getName(), songs.get(position).getMp3Link(), songs.get(position).getImage());
                        mCheckStates.put(position, true);
                    }
                    notifyDataSetChanged();
                }
            });

            // Same toggle for taps that land directly on the checkbox; its own checked flip is
            // overwritten by the database value when the row is rebound.
            holder.checkbox_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheckStates.get(position)) {
                        dbClass.deleteSavedRecord(songs.get(position).getSongId());
                        mCheckStates.put(position, false);
                    } else {
                        dbClass.createDataBase();
                        dbClass.insertRecord(songs.get(position).getSongId(), songs.get(position).getName(), songs.get(position).getMp3Link(), songs.get(position).getImage());
                        mCheckStates.put(position, true);
                    }
                    notifyDataSetChanged();
                }
            });


        } catch (IndexOutOfBoundsException e) {
        }


        return root;
    }

    /**
     * Finds the first case-insensitive match and bolds it in the original text; for example "Tum
     * Hi Ho" with keyword "hi" gives index 4 and end 6, bolding "Hi".
     */
    private SpannableStringBuilder boldSearchKeyword(String str) {


        final int index = str.toLowerCase().indexOf(main.searchKeyword.toLowerCase());
        int len = main.searchKeyword.length();

        final int end = index + len;

        SpannableStringBuilder sb = new SpannableStringBuilder(str);

        StyleSpan b = new StyleSpan(Typeface.BOLD); // Span to make text bold

        sb.setSpan(b, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Same matching as boldSearchKeyword, applied to the singer; a singer without the keyword
     * throws and falls back to plain text in getView.
     */
    private SpannableStringBuilder boldSingerName(String str) {


        final int index = str.toLowerCase().indexOf(main.searchKeyword.toLowerCase());
        int len = main.searchKeyword.length();

        final int end = index + len;

        SpannableStringBuilder sb = new SpannableStringBuilder(str);

        StyleSpan b = new StyleSpan(Typeface.BOLD); // Span to make text bold
        sb.setSpan(b, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }


    /**
     * Holds the row's views looked up once; the last four are searched inside item_layout, so the
     * layout must nest them in that card.
     */
    static class ViewHolder {
        final TextView text;
        final TextView singerName;
        final ImageView imageview;
        final ImageView icon_more;
        final CardView item;
        final RelativeLayout rel_record;
        final CheckBox checkbox_favourite;
        final RelativeLayout rel_favourite;


        ViewHolder(final View root) {
            text = root.findViewById(R.id.text);
            imageview = root.findViewById(R.id.icon);
            icon_more = root.findViewById(R.id.icon_more);
            item = root.findViewById(R.id.item_layout);
            rel_record = item.findViewById(R.id.rel_record);
            checkbox_favourite = item.findViewById(R.id.imgg_favourite);
            rel_favourite = item.findViewById(R.id.rel_favourite);
            singerName = item.findViewById(R.id.singer_name);
        }
    }


    /**
     * Ensures the database exists, then compares tempId against every stored id with equals and
     * returns on the first match; an empty list gives false.
     */
    private boolean found(String tempId) {

        dbClass.createDataBase();
        for (String element : dbClass.getList()) {
            if (element.equals(tempId)) {
                return true;
            }
        }
        return false;
    }


}
