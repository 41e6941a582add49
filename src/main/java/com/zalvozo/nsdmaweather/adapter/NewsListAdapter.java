/*
 * Shows RangeValue items as a vertical list. The first item uses a header layout with its image
 * from getMax, and later items use a row layout with the image from getMin. getItemViewType and
 * createHolder agree that type 1 means position 0 and the header layout. Titles whose label starts
 * with '[' get the Khula typeface. A tap calls onPairSelected with the item's value and unit on
 * the Context, which must implement PairListener.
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
import com.zalvozo.nsdmaweather.fragments.NewsFragment;
import com.zalvozo.nsdmaweather.listener.PairListener;
import com.zalvozo.nsdmaweather.model.RangeValue;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter implements NewsFragment.NewsListListener {

    private List<RangeValue> items;
    private Context context;
    private final String tag = "NewsListAdapter";

    public NewsListAdapter(List<RangeValue> items, Context context) {
        this.items = items;
        this.context = context;
        Log.i(tag, " NewsListAdapter");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only position 0 gets type 1, so createHolder gives it the news_first_item layout and its
     * holders are pooled apart from the rows.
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
        bindItem((NewsListViewHolder) holder, position);
    }

    /**
     * Starting a new Glide load into a recycled holder's ImageView replaces the request left from
     * the item it showed before.
     */
    public void bindItem(NewsListViewHolder holder, final int position) {
        final RangeValue item = items.get(position);
        holder.title.setText(item.getLabel());
        if(position == 0){
            Glide.with(context)
                    .load(item.getMax())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.water_mark))
                            .into(holder.thumb);
        }else {
            Glide.with(context)
                    .load(item.getMin())
                    .apply(new RequestOptions()
                        .placeholder(R.drawable.water_mark))
                        .into(holder.thumb);
        }


        // The listener is replaced on every bind so a recycled row reports its current item. The
        // cast fails at tap time if the context is not a PairListener.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((PairListener) context).onPairSelected(item.getValue(), item.getUnit());
            }
        });

        // charAt(0) requires a non-empty label, or it throws.
        if (item.getLabel().charAt(0) == '[') {
            holder.title.setTypeface(AppUtils.getKhulaLightTypeface(context));
        } else {
            holder.title.setTypeface(AppUtils.getSelectedTypeface(context));
        }

    }

    /**
     * Both layouts must provide the ids that NewsListViewHolder looks up.
     */
    public NewsListViewHolder createHolder(ViewGroup parent, int viewType) {

        Log.i(tag, "onBindViewHolder");

        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_first_item, parent, false);
            return new NewsListViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
            return new NewsListViewHolder(view);
        }

    }


    /**
     * Holds child views found once per inflated row. news_first_item_linear must be a
     * RelativeLayout in both layouts.
     */
    public class NewsListViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView thumb;
        public RelativeLayout container;


        public NewsListViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.news_title);
            thumb = (ImageView) itemView.findViewById(R.id.news_thumb);
            container = (RelativeLayout) itemView.findViewById(R.id.news_first_item_linear);

        }
    }
}
