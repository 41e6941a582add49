/*
 * Shows RangeValue items in a grid. The first item uses a larger header layout with its image from
 * getMax; the rest use a grid tile with the image from getMin and margins set by position parity.
 * getItemViewType marks position 0 as type 1, which createHolder uses to choose the layout, so the
 * two must stay in step. A tap calls onPairSelected with the item's value and unit on the Context,
 * which must implement PairListener.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.listener.PairListener;
import com.zalvozo.nsdmaweather.model.RangeValue;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

public class NewsGridAdapter extends RecyclerView.Adapter {

    private List<RangeValue> items;
    private Context context;
    private final String tag = "NewsListAdapter";
    /**
     * Margin size in pixels, as setMargins takes it. It is used whole on the outer sides of a tile
     * and halved on one side.
     */
    private int gridSpacing;

    public NewsGridAdapter(List<RangeValue> items, Context context, int gridSpacing) {
        this.items = items;
        this.context = context;
        this.gridSpacing = gridSpacing;
        Log.i(tag, " NewsListAdapter");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only position 0 gets type 1, and createHolder turns type 1 into news_first_item and any
     * other type into news_grid_item.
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
        bindItem((NewsGridViewHolder) holder, position);
    }

    public void bindItem(NewsGridViewHolder holder, final int position) {
        final RangeValue item = items.get(position);
        holder.title.setText(item.getLabel());
        holder.title.setTypeface(AppUtils.getSelectedTypeface(context));
       // The header at position 0 keeps the margins from its own layout; only grid tiles get new
       // LayoutParams.
       if(position == 0){
           Glide.with(context)
                   .load(item.getMax())
                   .apply(new RequestOptions()
                           .placeholder(R.drawable.water_mark))
                           .into(holder.thumb);
       }else{
           Glide.with(context)
                   .load(item.getMin())
                   .apply(new RequestOptions()
                           .placeholder(R.drawable.water_mark))
           .into(holder.thumb);

           // Margins are rebuilt on every bind because a recycled tile can come back at a position
           // of the other parity.
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                   LinearLayout.LayoutParams.WRAP_CONTENT);

           // half spacing on the side facing the neighbouring column
           if (position % 2 == 0) {
               // For example, gridSpacing 16 at position 2 gives left 8, top 16, right 16, bottom
               // 0; at position 3 it gives left 16, top 16, right 8. With an odd value such as 15,
               // integer division makes the half 7.
               params.setMargins(gridSpacing/2, gridSpacing, gridSpacing, 0);
           }else {
               params.setMargins(gridSpacing, gridSpacing, gridSpacing/2, 0);
           }
           holder.container.setLayoutParams(params);
       }


        // The cast happens at tap time, so a context that does not implement PairListener only
        // fails when a tile is tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((PairListener) context).onPairSelected(item.getValue(), item.getUnit());
            }
        });

        // This choice overrides the typeface set near the top of the method. The label must not be
        // empty, since charAt(0) throws on an empty string.
        if (item.getLabel().charAt(0) == '[') {
            holder.title.setTypeface(AppUtils.getKhulaLightTypeface(context));
        } else {
            holder.title.setTypeface(AppUtils.getSelectedTypeface(context));
        }

    }

    /**
     * viewType 1 comes only from position 0, through getItemViewType.
     */
    public NewsGridViewHolder createHolder(ViewGroup parent, int viewType) {

        Log.i(tag, "onBindViewHolder");

        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_first_item, parent, false);
            return new NewsGridViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_grid_item, parent, false);
            return new NewsGridViewHolder(view);
        }

    }


    /**
     * Both layouts must contain these ids, and news_first_item_linear must be a RelativeLayout in
     * each of them.
     */
    public class NewsGridViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView thumb;
        public RelativeLayout container;


        public NewsGridViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.news_title);
            thumb = (ImageView) itemView.findViewById(R.id.news_thumb);
            container = (RelativeLayout) itemView.findViewById(R.id.news_first_item_linear);

        }
    }

}
