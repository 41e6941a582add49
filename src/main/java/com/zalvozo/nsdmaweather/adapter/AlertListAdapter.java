/*
 * A RecyclerView adapter that shows each string of a list as one row. onCreateViewHolder delegates
 * to newViewHolder, which inflates alert_list_item and wraps it in an AlertViewHolder.
 * onBindViewHolder casts the holder back and calls bindMessage to set the row's text and the app's
 * selected typeface.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.ArrayList;

public class AlertListAdapter extends RecyclerView.Adapter
{

    /**
     * Row source: the string at index i is shown at adapter position i, and its size is the item
     * count.
     */
    private ArrayList<String> messages;

    public AlertListAdapter(ArrayList<String> newsdata, Context context)
    {
        this.messages = newsdata;
        this.context = context;
        Log.i( "AlertListAdapter"," NewsListAdapter");
    }
    private Context context;

    /**
     * The size of the data set
     *
     * @return the size is returned
     */
    @Override
    public int getItemCount()
    {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type)
    {
        return newViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // The cast holds because newViewHolder is the only place holders are made here, and it
        // always returns an AlertViewHolder.
        bindMessage((AlertViewHolder) holder, position);
    }

    public void bindMessage(final AlertViewHolder holder, final int position)
    {

        // RecyclerView passes a position from 0 to getItemCount() - 1, so this get stays in range
        // while the list is unchanged.
        holder.message.setText(messages.get(position));

        //Sets the font of the text
        holder.message.setTypeface(AppUtils.getSelectedTypeface(context));

    }


    public AlertViewHolder newViewHolder(final ViewGroup parent, final int type)
    {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params from the XML are applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_list_item, parent, false);
        return new AlertViewHolder(view);
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder
    {
        public TextView message;

        public AlertViewHolder(final View view)
        {
            super(view);
            // Looked up once per holder, so each bind reuses this reference instead of searching
            // the view tree.
            this.message = (TextView) view.findViewById(R.id.alert_message);
        }

    }

}
