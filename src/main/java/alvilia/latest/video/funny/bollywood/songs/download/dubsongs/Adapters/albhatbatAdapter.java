/*
 * Feeds a RecyclerView of letter labels, one row per string in the list, and marks the row at
 * selectedPosition with its own background. A tap records the tapped position and, when the
 * context is the main activity, hands that row's string to its FilterByAlphabat method.
 * updatePosition lets outside code move the marked row directly.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.main;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;

import java.util.ArrayList;

/**
 * Alphabet strip. The row whose position equals selectedPosition gets the albha_bg background and
 * every other row gets the grey one.
 */
public class albhatbatAdapter extends RecyclerView.Adapter<albhatbatAdapter.Holder> {
    ArrayList<String> list;
    Context context;
    /**
     * Index of the highlighted row; it starts at 0, so the first letter is marked before any tap.
     */
    int selectedPosition=0;

    public albhatbatAdapter(Context context, ArrayList<String> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alphabat_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
// The background is picked on every bind, so a recycled row that was highlighted goes grey again
// when it is bound to another position.
if(selectedPosition==position){
    holder.textView.setBackground(context.getResources().getDrawable(R.drawable.albha_bg));
}else {
    holder.textView.setBackground(context.getResources().getDrawable(R.drawable.alpha_bg_grey));
}
        holder.textView.setText(list.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field changes here, and rows already on screen keep their backgrounds
                // until they are bound again.
                selectedPosition=position;
if(context instanceof main){
    ((main)context).FilterByAlphabat(list.get(position));

}
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Sets the highlighted index without rebinding any row, so the new highlight shows from the
     * next bind on.
     */
    public void updatePosition(int position){
    selectedPosition=position;
    }
    class Holder extends RecyclerView.ViewHolder {
        TextView textView;
        public Holder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.txt_albhabat);
        }
    }
}
