/*
 * Shows a list of NamedValue items as rows, each with the item's name as its title, an image
 * loaded with Glide and a tap handler. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which pass the work to createHolder and bindItem. The image address is a fixed host prefix
 * joined with the item's value. A tap passes the item's name and unit to the fragment given in the
 * constructor.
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
import com.bumptech.glide.request.RequestOptions;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.fragments.GalleryFragment;
import com.zalvozo.nsdmaweather.model.NamedValue;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

/**
 * Binds NamedValue items to one row layout. A tap reports the item's name and unit to the
 * GalleryFragment given in the constructor, through GalleryClickListener.
 */
public class GalleryAlbumAdapter extends RecyclerView.Adapter implements GalleryFragment.OnGalleryInteractionListener {

    private List<NamedValue> items;
    private Context context;
    private final String tag = "GalleryListAdapter";
    private GalleryFragment listener;

    public GalleryAlbumAdapter(List<NamedValue> items, Context context, GalleryFragment listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        Log.i(tag, " NewsListAdapter");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Position 0 reports type 1 and every other position type 2. createHolder inflates the same
     * row layout for both, so the type only keeps the first row's holders in a recycling pool of
     * their own.
     */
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
        bindItem((GalleryViewHolder) holder, position);
    }

    /**
     * Runs on every bind, including when a recycled holder is reused. The click listener is
     * replaced each time, so it always reports the item now shown; item is final so the anonymous
     * listener can capture it.
     */
    public void bindItem(GalleryViewHolder holder, final int position) {
        final NamedValue item = items.get(position);
        holder.title.setText(item.getName());
        holder.title.setTypeface(AppUtils.getSelectedTypeface(context));
        // The water_mark placeholder fills the thumbnail until Glide delivers the image for this
        // item.
        Glide.with(context)
                .load("https://www.media-host.example/"+item.getValue())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.water_mark))
                        .into(holder.thumb);


        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onGalleryClick(item.getName(), item.getUnit());
                Log.i(tag, item.getName());
            }
        });

    }

    public GalleryViewHolder createHolder(ViewGroup parent, int viewType) {

        Log.i(tag, "onBindViewHolder");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
        return new GalleryViewHolder(view);

    }


    /**
     * Holds the three child views, looked up once per inflated row. The layout's
     * news_first_item_linear view must be a RelativeLayout for the cast to succeed.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView thumb;
        public RelativeLayout container;


        public GalleryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.news_title);
            thumb = (ImageView) itemView.findViewById(R.id.news_thumb);
            container = (RelativeLayout) itemView.findViewById(R.id.news_first_item_linear);

        }
    }
}
