/*
 * Shows VideoItem entries as list rows in a RecyclerView. It works like the grid adapter but
 * inflates news_list_item and picks the title typeface from the title's first character. Each row
 * gets its title, a thumbnail loaded by Glide with a placeholder, and a tap handler that sends the
 * item's video URL to playVideo on the given VideoFragment.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.fragments.VideoFragment;
import com.zalvozo.nsdmaweather.model.VideoItem;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter implements VideoFragment.VideoFragmentListener {

    private List<VideoItem> videos;
    private Context context;
    private VideoFragment listener;
    private final String tag = "NewsListAdapter";

    public VideoListAdapter(List<VideoItem> videos, Context context, VideoFragment listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
        Log.i("NewsListAdapter"," NewsListAdapter");
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The first row gets type 1 and every other row type 2. buildViewHolder ignores the type,
        // so both types use the same layout and only their recycling pools differ.
        if(position == 0){
            return 1;
        }
        return 2;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem( (VideoViewHolder) holder,i);
    }

    public void bindItem(final VideoViewHolder holder, final int position) {
        final VideoItem item = videos.get(position);

        holder.titleView.setText(item.getTitle());
        // The check at the end of bindItem replaces this typeface, and that check decides the font
        // the title keeps.
        holder.titleView.setTypeface(AppUtils.getSelectedTypeface(context));
        // Starting a new Glide load into the same ImageView replaces any earlier request, so a
        // recycled row shows its new item's thumbnail once the load finishes.
        Glide.with(context).load(item.getThumbnailUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.water_mark)).into(holder.thumbView);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.playVideo(item.getVideoUrl(),true);
            }
        });
        // Titles starting with '[' use the Khula light typeface.
        if(item.getTitle().charAt(0)=='['){
            // Expects a non-empty title, because charAt(0) reads its first character. Both
            // branches set a font, so a recycled row never keeps the previous item's font.
            holder.titleView.setTypeface(AppUtils.getKhulaLightTypeface(context));
        }else{
            holder.titleView.setTypeface(AppUtils.getSelectedTypeface(context));
        }
    }

    public VideoViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        Log.i(tag,"onBindViewHolder");
        // Inflates without attaching because RecyclerView adds the row to the parent itself. Every
        // row uses this layout whatever its view type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
        return new VideoViewHolder(v);
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbView;
        public RelativeLayout itemLayout;

        public VideoViewHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.news_title);
            thumbView = (ImageView)view.findViewById(R.id.news_thumb);
            itemLayout = (RelativeLayout) view.findViewById(R.id.news_first_item_linear);

        }
    }
}
