/*
 * Shows satellite thumbnails in a RecyclerView, each with a time label cut from its URL, and gives
 * the selected one a different border. Selection is kept in two places: the selectedFlags list,
 * read in bindItem, and the "position" entry of the "isSelected" preferences, which selectPosition
 * uses to find the flag to clear. The constructor marks index 0 as selected in both. A tap only
 * reports the position to the fragment; the highlight moves when selectPosition is called.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.fragments.SatelliteGalleryFragment;

import java.util.Collections;
import java.util.List;

public class SatelliteThumbAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> imageUrls = Collections.emptyList();
    /**
     * After the constructor's insert, the list must hold at least one flag per URL, because
     * bindItem reads the flag at every position.
     */
    private List<Boolean> selectedFlags = Collections.emptyList();

    private final String tag = "SatelliteThumbList";
    private SatelliteGalleryFragment clickListener;

    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int selectedPosition = -1;
    /**
     * Preferences file "isSelected", which holds the selected index under the key "position".
     */
    private SharedPreferences selectionPrefs;
    private SharedPreferences.Editor prefsEditor;

    public SatelliteThumbAdapter(Context context, List<String> imageUrls, List<Boolean> selectedFlags, SatelliteGalleryFragment listener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.selectedFlags = selectedFlags;
        clickListener = listener;

        // Mode 0 is Context.MODE_PRIVATE.
        selectionPrefs = context.getSharedPreferences("isSelected", 0);
        prefsEditor = selectionPrefs.edit();
        // add inserts rather than replaces, so the list grows by one and every earlier flag moves
        // up one index; the list must be mutable. For example, [false, false] becomes [true,
        // false, false].
        this.selectedFlags.add(0, true);
        // apply writes to disk in the background, but the in-memory preferences return 0 at once.
        prefsEditor.putInt("position", 0);
        prefsEditor.apply();

        Log.i(tag, " NewsListAdapter");
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public int getItemViewType(int position) {
        int ret;
        if (position == 0) {
            ret = 1;
        } else {
            ret = 2;
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThumbViewHolder) holder, position);
    }

    public void bindItem(final ThumbViewHolder holder2, final int position) {
        String temp = imageUrls.get(position);
        // five characters just before the four-character file extension
        temp = temp.substring(temp.length() - 9, temp.length() - 4);
        // For example, a URL ending in "ab12345.jpg" shows "12345". A URL shorter than nine
        // characters makes substring throw.
        holder2.updateTime.setText(temp);
        // The position text is kept in a view that is never shown.
        holder2.sno.setVisibility(View.GONE);
        holder2.sno.setText(""+position);
        // Loads the full-size image, built the same way as in SatellitePagerAdapter, into the
        // thumbnail view.
        Glide.with(context)
                .load("https://"+imageUrls.get(position).replace("thumbnails/", ""))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.water_mark))
                .into(holder2.satelliteImage);

        // The position is passed as a string. The adapter does not change its own selection here.
        holder2.thumbLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickListener.onSatelliteClick(v, ""+position);
                Log.i(tag, selectedItems.get(position, false)+" selectedItems.get(position, false) "+position);
            }
        });

        // Both branches set a background, so a recycled holder never keeps the previous item's
        // border.
        if(selectedFlags.get(position)){
            holder2.thumbLayout.setBackground(context.getResources().getDrawable( R.drawable.border_thumb_active ) );
        }else{
            holder2.thumbLayout.setBackground(context.getResources().getDrawable( R.drawable.border_thumb ) );
        }

    }

    public ThumbViewHolder createHolder(ViewGroup parent, int viewType) {
        Log.i(tag, "onBindViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.satellite_thumb_item, parent, false);
        return new ThumbViewHolder(view);
    }

    /**
     * Holds the child views of one satellite_item row; thumb_layout must be a RelativeLayout.
     */
    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public TextView updateTime;
        public TextView sno;
        public ImageView satelliteImage;
        public RelativeLayout thumbLayout;


        public ThumbViewHolder(View itemView) {
            super(itemView);
            updateTime = (TextView) itemView.findViewById(R.id.update_time);
            sno = (TextView) itemView.findViewById(R.id.sno);
            satelliteImage = (ImageView) itemView.findViewById(R.id.satellite_image);
            thumbLayout = (RelativeLayout) itemView.findViewById(R.id.thumb_layout);
        }
    }

    /**
     * Clears the flag at the stored index, stores the new index, sets the flag there and rebinds
     * every row. For example, with index 0 stored, selecting 3 sets flags[0] to false, stores 3
     * and sets flags[3] to true. With one URL only the set step runs. commit writes synchronously,
     * so the next call reads the new index. Exceptions such as an index out of range are printed
     * and swallowed, which can leave the flags partly updated.
     */
    public void selectPosition(int position) {
        try {
            if(imageUrls.size() > 1) {
                selectedFlags.set(selectionPrefs.getInt("position", 0), false);
                prefsEditor.putInt("position", position);
                prefsEditor.commit();
            }
            selectedFlags.set(position, true);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
