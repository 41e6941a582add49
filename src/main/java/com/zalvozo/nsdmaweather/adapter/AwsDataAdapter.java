/*
 * A RecyclerView adapter that lays out a list of ContactInfo records as rows of eight TextViews.
 * newViewHolder inflates aws_item and caches the eight views in a RecordViewHolder. bindItem
 * copies eight ContactInfo values into them, appends °C to the code, shades even and odd rows
 * differently and applies the selected typeface. getItemViewType gives position 0 its own type,
 * but newViewHolder inflates the same layout and holder for both types.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.model.ContactInfo;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

public class AwsDataAdapter extends RecyclerView.Adapter
{
	
	
	private List<ContactInfo> items;
	/**
	 * Log tag for every Log.i call in this adapter.
	 */
	private final String tag = "GalleryListAdapter";
	
	public AwsDataAdapter(List<ContactInfo> records, Context context)
	{
		this.items = records;
		this.context = context;
		Log.i(tag," NewsListAdapter");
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
		return items.size();
	}
	
	@Override
	public int getItemViewType(final int position)
	{
		// Position 0 gets type 1 and every other position gets type 2; onCreateViewHolder passes
		// the type on, and newViewHolder builds an aws_item row for either.
		if (position == 0)
		{
			return 1;
		} else
		{
			return 2;
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type)
	{
		return newViewHolder(parent, type);
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		// This cast holds because newViewHolder only ever creates RecordViewHolder instances.
		bindItem((RecordViewHolder) holder, position);
	}
	
	public void bindItem(final RecordViewHolder holder, final int position)
	{
		
		final ContactInfo item = items.get(position);
		Log.i(tag, item.getPhone()+" ");
		
		// Each value goes to a differently named view: address to date, phone to time, email to
		// humidity, website to windSpeed, notes to battery, code to temperature, type to
		// windDirection and name to rainfall.
		holder.date.setText(item.getAddress());
		holder.time.setText(item.getPhone());
		holder.humidity.setText(item.getEmail());
		holder.windSpeed.setText(item.getWebsite());
		holder.battery.setText(item.getNotes());
		// The code is shown with a °C suffix; for example a code of 25 shows as 25°C.
		holder.temperature.setText(item.getCode() + "°C");
		holder.windDirection.setText(item.getType());
		holder.rainfall.setText(item.getName());


		// Even positions (0, 2, 4 and so on) get the first color and odd positions the second, so
		// rows alternate. Both branches set all eight views, so a recycled holder never keeps the
		// color of the row it showed before.
		if (position%2 == 0) {
			holder.date.setBackgroundColor(Color.parseColor("#2f2b2b2b"));
			holder.time.setBackgroundColor(Color.parseColor("#2f2b2b2b"));
			holder.humidity.setBackgroundColor(Color.parseColor("#2f2b2b2b"));
			holder.windSpeed.setBackgroundColor(Color.parseColor("#2f2b2b2b"));
			holder.battery.setBackgroundColor(Color.parseColor("#2f2b2b2b"));
			holder.temperature.setBackgroundColor(Color.parseColor("#2f2b2b2b"));
			holder.windDirection.setBackgroundColor(Color.parseColor("#2f2b2b2b"));
			holder.rainfall.setBackgroundColor(Color.parseColor("#2f2b2b2b"));
		}else {
			holder.date.setBackgroundColor(Color.parseColor("#8b000000"));
			holder.time.setBackgroundColor(Color.parseColor("#8b000000"));
			holder.humidity.setBackgroundColor(Color.parseColor("#8b000000"));
			holder.windSpeed.setBackgroundColor(Color.parseColor("#8b000000"));
			holder.battery.setBackgroundColor(Color.parseColor("#8b000000"));
			holder.temperature.setBackgroundColor(Color.parseColor("#8b000000"));
			holder.windDirection.setBackgroundColor(Color.parseColor("#8b000000"));
			holder.rainfall.setBackgroundColor(Color.parseColor("#8b000000"));
		}

		//Sets the font of the text
		holder.date.setTypeface(AppUtils.getSelectedTypeface(context));
		holder.time.setTypeface(AppUtils.getSelectedTypeface(context));
		holder.humidity.setTypeface(AppUtils.getSelectedTypeface(context));
		holder.windSpeed.setTypeface(AppUtils.getSelectedTypeface(context));
		holder.battery.setTypeface(AppUtils.getSelectedTypeface(context));
		holder.temperature.setTypeface(AppUtils.getSelectedTypeface(context));
		holder.windDirection.setTypeface(AppUtils.getSelectedTypeface(context));
		holder.rainfall.setTypeface(AppUtils.getSelectedTypeface(context));


	}

	
	/**
	 * Called from onCreateViewHolder for both view types, so every row uses the aws_item layout.
	 */
	public RecordViewHolder newViewHolder(final ViewGroup parent, final int type)
	{
		Log.i(tag, "onBindViewHolder");
		// attachToRoot is false because RecyclerView attaches the row itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aws_item, parent, false);
		return new RecordViewHolder(view);
	}
	
	public class RecordViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * The eight cells of one row, found once in the constructor and filled by bindItem on each
		 * bind.
		 */
		public TextView date, time, humidity, windSpeed,battery,temperature,windDirection,rainfall;

		
		public RecordViewHolder(final View view)
		{
			super(view);
			this.date = (TextView) view.findViewById(R.id.aws_date);
			this.time = (TextView) view.findViewById(R.id.aws_time);
			this.humidity = (TextView) view.findViewById(R.id.aws_rh);
			this.windSpeed = (TextView) view.findViewById(R.id.aws_wspeed);
			this.battery = (TextView) view.findViewById(R.id.aws_battery);
			this.temperature = (TextView) view.findViewById(R.id.aws_temprature);
			this.windDirection = (TextView) view.findViewById(R.id.aws_winddirection);
			this.rainfall = (TextView) view.findViewById(R.id.aws_rainfall);
		}
		
	}
	
}
