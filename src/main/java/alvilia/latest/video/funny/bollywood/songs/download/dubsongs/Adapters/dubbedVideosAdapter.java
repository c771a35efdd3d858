/*
 * Shows dubbed videos from a list of VideoItem, each row with a title, duration, date and a
 * rounded Glide thumbnail. Rows are reused through convertView, with a ViewHolder kept in the
 * view's tag. Play, share and delete buttons, and a popup opened from the more icon, all forward
 * to the dubbedVideos activity when it is the context. Play and share pass the item's title, and
 * removal also passes the row index held in pos.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Activities.dubbedVideos;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.R;
import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.helper.VideoItem;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class dubbedVideosAdapter extends ArrayAdapter<VideoItem> {
	private Context context;
	private int layoutResourceId;
	int pos ;
	/**
	 * The constructor replaces this empty list with the caller's list, which is the same list the
	 * base adapter counts.
	 */
	private ArrayList<VideoItem> data = new ArrayList<VideoItem>();

	public dubbedVideosAdapter(Context context, int layoutResourceId, ArrayList<VideoItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;

		if (row == null) {
			// The cast needs an Activity context; any other Context type throws a
			// ClassCastException on the first inflation.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.imageTitle = row.findViewById(R.id.text_name);
			holder.txtDuration = row.findViewById(R.id.text_duration);
			holder.txtDate = row.findViewById(R.id.text_date);
			holder.image = row.findViewById(R.id.icon);
			holder .icon_more = row.findViewById(R.id.icon_more);
			holder.delete = row.findViewById(R.id.delete);
			holder.share = row.findViewById(R.id.share);
			holder.play = row.findViewById(R.id.play);
			// The holder is stored in the tag, so a recycled row takes the else branch and skips
			// the findViewById lookups.
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// item is final, so the listeners set below keep the VideoItem from this bind.
		final VideoItem item = data.get(position);
		holder.imageTitle.setText(item.getTitle());
		holder.txtDuration.setText(item.getDuration());
		holder.txtDate.setText(item.getDate());

		Glide.with(context)
				.load(item.getImage())
				.apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
				.into(holder.image);
		holder.icon_more.setImageResource(R.drawable.ic_more);
		// The position is stored on the more icon, so the popup handler can read back the index
		// the row was last bound to.
		holder.icon_more.setTag(position);
holder.play.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		pos=position;
		if(context instanceof  dubbedVideos){
			((dubbedVideos) context).play(item.getTitle());
		}
	}
});
holder.share.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		pos=position;
		if(context instanceof  dubbedVideos){
			((dubbedVideos) context).share(item.getTitle());
		}
	}
});
holder.delete.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		// pos is set just before the call, so removeItem receives this row's index.
		pos=position;
		if(context instanceof  dubbedVideos){
			((dubbedVideos) context).removeItem(pos,item.getTitle());
		}
	}
});
		final ViewHolder finalHolder = holder;
		holder.icon_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//Open popup window
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dubvideos_pop_menu, null);
				final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				popupWindow.update();
				// Being focusable with a background drawable lets the popup take key input and be
				// dismissed by a touch outside it.
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

				// Parses the tag set at bind time back into an int; a row bound at index 3 has tag
				// 3, which gives "3" and then pos 3.
				pos = new Integer(view.getTag().toString());
				TextView play = layout.findViewById(R.id.textView_play);
				play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if(context instanceof  dubbedVideos){
							((dubbedVideos) context).play(item.getTitle());
						}
					}
				});
				TextView share = layout.findViewById(R.id.textView_share);
				share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if(context instanceof  dubbedVideos){
							((dubbedVideos) context).share(item.getTitle());
						}
					}
				});



				TextView remove = layout.findViewById(R.id.textView_remove);
				remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// Uses pos as set when this popup was opened from the row's more icon.
						if(context instanceof  dubbedVideos){
							((dubbedVideos) context).removeItem(pos,item.getTitle());
						}
					}
				});

				// The popup is anchored below the more icon and moved up 60 pixels, so it overlaps
				// the row it came from.
				popupWindow.showAsDropDown(finalHolder.icon_more,0,-60);

			}
		});

		return row;
	}


	static class ViewHolder {
		TextView imageTitle;
		TextView txtDuration;
		TextView txtDate;
		ImageView icon_more;
		ImageView image;
		ImageView share,play,delete;
	}

}
