/*
 * Shows the favourite locations in a RecyclerView, one AlertInfo per row, using the same row
 * layout as the search list. bindItem fills each row with the entry's name and the favourite icon,
 * and wires three gestures. A tap on the row asks the host activity to go to that location, and a
 * long press on the icon marks the row for deletion. A later tap on the marked icon removes the
 * entry from the list and passes its name and id to the host. The host must be a MainActivity or a
 * NewsActivity; with any other context these taps only change the list.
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

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.MainActivity;
import com.zalvozo.nsdmaweather.activities.NewsActivity;
import com.zalvozo.nsdmaweather.model.AlertInfo;

import java.util.List;

public class SearchFavAdapter extends RecyclerView.Adapter {

    /**
     * The caller's own list, used directly, so removing a favourite here changes it for the caller
     * too.
     */
    private List<AlertInfo> favourites;
    private Context context;
    private int offset = 0;

    public SearchFavAdapter( List<AlertInfo> favourites, Context context) {
        this.context =context;
        this.favourites = favourites;
        // Calls size() on the list, so the list must be non-null when the adapter is built.
        Log.i("SearchFavListAdapter ",favourites.size() +" fevList");
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((FavViewHolder) holder, position);
    }

    public void bindItem(final FavViewHolder holder, final int position) {
        final AlertInfo alertInfo = this.favourites.get(position);
        if (alertInfo != null) {
            // Any exception thrown while filling the row is caught and dropped, and the row keeps
            // whatever was set before the throw.
            try{
                holder.titleView.setText(alertInfo.getName());
                holder.titleView.setTextColor(this.context.getResources().getColor(R.color.fevLocationText));
                holder.iconView.setImageResource(R.drawable.an_favourrite);
                // Clears any delete mark a recycled icon still carries from its previous row, so
                // each newly bound row starts unarmed.
                holder.iconView.setTag(null);
                if (position%2==0) {
                    holder.itemLayout.setBackgroundColor(this.context.getResources().getColor(R.color.rightMenu_item_bg));
                }else{
                    holder.itemLayout.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
                }

                // A long press arms the icon for deletion; the next tap removes the favourite.
                holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        holder.iconView.setImageResource(R.drawable.an_favourrite_delete);
                        // The tag is the state that the icon's click listener reads. Returning
                        // true consumes the long press, so it is not also delivered as a click.
                        holder.iconView.setTag("Delete");
                        return true;
                    }
                });

                holder.iconView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // String.valueOf turns a null tag into the text "null", so a tap on an
                        // unarmed icon is ignored instead of throwing.
                        if(String.valueOf(view.getTag()).equals("Delete")) {
                            // Uses the position captured when the row was bound. The list shrinks
                            // by one and all rows are redrawn before the host is told the removed
                            // name and id.
                            favourites.remove(position);
                            notifyDataSetChanged();
                            if (context instanceof MainActivity) {
                                ((MainActivity) context).removeLocation(alertInfo.getName(), alertInfo.getId());
                            } else if (context instanceof NewsActivity) {
                                ((NewsActivity) context).removeLocation(alertInfo.getName(), alertInfo.getId());
                            }
                        }
                    }
                });

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).gotoLocation(alertInfo.getId());
                        }else if(context instanceof NewsActivity){
                            ((NewsActivity)context).gotoLocation(alertInfo.getName(),alertInfo.getId());
                        }
                    }
                });
            }catch (Exception e){
            }
        }
    }


    /**
     * viewType is ignored, so every row inflates search_list_item. The row is not attached here
     * because RecyclerView adds it to the parent.
     */
    public FavViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.search_list_item, parent, false);
        return new FavViewHolder(v);
    }

    public class FavViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout actionLayout;
        public RelativeLayout itemLayout;

        public FavViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.searchText);
            iconView = (ImageView)itemView.findViewById(R.id.fevIcon);
            actionLayout = (LinearLayout)itemView.findViewById(R.id.actionTobeTaken);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.listItemLayout);
        }
    }
}
