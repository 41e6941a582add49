/*
 * Shows a list of DailyForecast search results in a RecyclerView, one row per entry, with the row
 * text taken from getWind and a favourite icon when that text is in favouriteNames.
 * onCreateViewHolder inflates search_list_item through buildViewHolder, and onBindViewHolder casts
 * the holder to CityViewHolder and calls bindItem. A tap on a row passes the entry's getWind and
 * getMinTemp to the hosting activity, which must be a MainActivity or a NewsActivity for the tap
 * to do anything. updateCities replaces the contents in place and redraws every row.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.MainActivity;
import com.zalvozo.nsdmaweather.activities.NewsActivity;
import com.zalvozo.nsdmaweather.model.DailyForecast;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchCityAdapter extends RecyclerView.Adapter {

    /**
     * Holds the list passed to the constructor itself, not a copy, so updateCities clears and
     * refills the caller's list.
     */
    private List<DailyForecast> cities = new ArrayList<>();
    private Context context;
    private String tag = "SearchCityAutoCompleteAdapter";
    /**
     * Texts from getWind that count as favourites. bindItem matches them with equals on the raw
     * text, while the title shows a title-cased form, so a favourite must match the untransformed
     * value.
     */
    private  List<String> favouriteNames = Collections.emptyList();

    public SearchCityAdapter(Context context, List<DailyForecast> cities, List<String> favouriteNames ) {
        this.context = context;
        this.favouriteNames = new ArrayList<>();
        this.cities = cities;
        this.favouriteNames = favouriteNames;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((CityViewHolder) holder, position);
    }

    /**
     * Clears the shared list and copies in cityList. notifyDataSetChanged rebinds every visible
     * row because no per-item change is reported.
     */
    public void updateCities(List<DailyForecast> cityList) {
        this.cities.clear();
        this.cities.addAll(cityList);
        notifyDataSetChanged();
    }


    public void bindItem(CityViewHolder holder, final int position) {
        final DailyForecast city = this.cities.get(position);
        // Even positions get the menu background and odd positions are transparent, so rows
        // alternate: row 0 shaded, row 1 clear, row 2 shaded. Both branches set a colour because a
        // recycled holder keeps the background of the row it showed before.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.rightMenu_item_bg));
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        // For a null entry, the holder's text, icon and click listener stay as they were for
        // whatever row it last showed.
        if (city != null) {
            holder.titleView.setText(AppUtils.toTitleCase(city.getWind()));
            if (favouriteNames.contains(city.getWind())) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.fevLocationText));
                holder.iconView.setImageResource(R.drawable.an_favourrite);
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.textColor));
                holder.iconView.setImageResource(R.drawable.an_mark_to_favourite);
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is the one given to the constructor. If it is neither of these
                    // activities, the tap does nothing.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).loadWeatherData(city.getWind(), city.getMinTemp(), false);
                    } else if (context instanceof NewsActivity) {
                        ((NewsActivity) context).addLocation(city.getWind(), city.getMinTemp());
                    }
                }
            });
        }
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout actionLayout;
        public RelativeLayout itemLayout;

        public CityViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.searchText);
            iconView = (ImageView) itemView.findViewById(R.id.fevIcon);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.actionTobeTaken);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.listItemLayout);
        }
    }

    /**
     * viewType is ignored, so every row uses the same layout. The row is inflated with
     * attachToRoot false because RecyclerView attaches it itself.
     */
    public CityViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.search_list_item, parent, false);
        return new CityViewHolder(v);
    }
}
