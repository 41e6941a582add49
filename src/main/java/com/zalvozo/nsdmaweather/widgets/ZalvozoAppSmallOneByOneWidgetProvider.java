/*
 * Drives a 1x1 home-screen weather widget. Each update or refresh broadcast rebuilds a RemoteViews
 * layout and starts OneByOneWidgetUpdateTask, which resolves a location ID in the background and
 * then pushes weather, icon and button state to every instance of this provider. The task's
 * callbacks use the context, appWidgetManager and componentName fields, so those must be set
 * before the task starts. The views field is shared, so the task edits whichever layout the
 * provider created last. An online run sets a repeating 30-minute alarm, and an offline run with
 * no saved location sets a 10-minute one; both fire the refresh broadcast, which re-enters
 * onReceive.
 */
package com.zalvozo.nsdmaweather.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.SplashActivity;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

public class ZalvozoAppSmallOneByOneWidgetProvider extends ZalvozoBaseWidgetProvider {

	public static String REFRESH_ACTION = "com.zalvozo.nsdmaweather.REFRESH";
	/**
	 * Built in buildViews and rebuilt in onReceive. The same PendingIntent serves the refresh
	 * button and the alarms, which is how onDisabled can cancel the alarms.
	 */
	public Intent refreshIntent = null;
	public PendingIntent refreshPendingIntent = null;

	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute to choose a branch.
	 * It keeps its earlier value if the network check throws.
	 */
	protected boolean hasInternet = false;
	private AppWidgetManager appWidgetManager = null;
	private ComponentName componentName = null;
	
	/**
	 * The single layout that the update task changes and pushes. Assigning a new object here
	 * changes what a running task will push.
	 */
	protected RemoteViews views;

	/**
	 * Called once per widget ID from onUpdate. execute runs onPreExecute immediately, so
	 * appWidgetManager and componentName must already be set. The click handlers attached after
	 * execute are in place before onPostExecute, which runs later on the main thread.
	 */
	public RemoteViews buildViews() {
		this.views = new RemoteViews(this.context.getPackageName(), R.layout.zalvozo_appwidget_layout_onebyone);
		new OneByOneWidgetUpdateTask().execute("track");

		Intent intent = new Intent(context, SplashActivity.class);
		// Request code 2 keeps this apart from the refresh broadcast at code 0.
		// FLAG_CANCEL_CURRENT cancels any matching PendingIntent before creating a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		views.setOnClickPendingIntent(R.id.widget_display_layout, contentIntent);

		refreshIntent = new Intent(this.context, ZalvozoAppSmallOneByOneWidgetProvider.class);
		refreshIntent.setAction(REFRESH_ACTION);
		// The explicit component keeps this PendingIntent separate from the other widget's,
		// although both use the same action string. FLAG_UPDATE_CURRENT returns the same token on
		// each call, so a later setRepeating replaces the earlier alarm.
		refreshPendingIntent = PendingIntent.getBroadcast(this.context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.one_by_one_btn_widget_refresh, refreshPendingIntent);

		return views;
	}

	@Override
	public void onDisabled(Context context) {
		this.context.getApplicationContext().
		getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("LastLocationID").apply();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(this.refreshPendingIntent);
		if (this.refreshPendingIntent != null)
			this.refreshPendingIntent.cancel();
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		this.appWidgetManager = AppWidgetManager.getInstance(this.context);
		this.componentName = new ComponentName(this.context, ZalvozoAppSmallOneByOneWidgetProvider.class);
		this.views = new RemoteViews(this.context.getPackageName(), R.layout.zalvozo_appwidget_layout_onebyone);
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		this.context = context;
		this.appWidgetManager = AppWidgetManager.getInstance(this.context);
		this.componentName = new ComponentName(this.context, ZalvozoAppSmallOneByOneWidgetProvider.class);
		this.views = new RemoteViews(this.context.getPackageName(), R.layout.zalvozo_appwidget_layout_onebyone);
		this.refreshPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ZalvozoAppSmallOneByOneWidgetProvider.class).setAction(REFRESH_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
		// The task pushes these views as the whole layout, so they carry the click handlers too.
		this.views.setOnClickPendingIntent(R.id.one_by_one_btn_widget_refresh, this.refreshPendingIntent);
		this.views.setOnClickPendingIntent(R.id.widget_display_layout, PendingIntent.getActivity(context, 2, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
		if (action.equals(ZalvozoAppSmallOneByOneWidgetProvider.REFRESH_ACTION)) {
			try {
				// Coordinates left at 0,0 make doInBackground skip the lookup and use the saved or
				// fallback ID.
				latitude = fetchLocation().getLatitude();
				longitude = fetchLocation().getLongitude();
			}
			catch (Exception e) {
				// keep the previous coordinates when no location is available
			}
			new OneByOneWidgetUpdateTask().execute("track");
			
		}
		super.onReceive(context, intent);
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		this.context = context;
		int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			appWidgetManager.updateAppWidget(appWidgetId, buildViews());
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	public class OneByOneWidgetUpdateTask extends AsyncTask<String, Boolean, String> {
		/**
		 * Initialized from the outer context when the task is constructed, so context must be set
		 * before the task is created.
		 */
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
		public OneByOneWidgetUpdateTask() {
			Log.v("skymetweatherwidget", "callbackthread");
		}

		@Override
		protected String doInBackground(String... params) {
			String strReturn = null;
			String request = params[0];
			try {
				hasInternet = AppUtils.isNetworkAvailable(context);
				if (hasInternet) {
					if (request.equals("track")) {
						int locationID;
						// 0,0 counts as no position. The ID is the first usable of three: the
						// resolved ID, the saved LastLocationID, or the fixed 103610. With no
						// position and nothing saved, the widget therefore uses 103610.
						if (latitude == 0 && longitude == 0)
							locationID = -1;
						else
							locationID = LocationApi.resolveLocation(context, latitude, longitude);
						if (locationID == -1) {
							if (this.preferences.getInt("LastLocationID", -1) == -1)
								locationID = 103610;
							else
								locationID = this.preferences.getInt("LastLocationID", -1);
							
						}
						
						WeatherProvider.getWeather(locationID);
						SharedPreferences.Editor editor = this.preferences.edit();
						// The ID is saved only after getWeather returns without throwing, so
						// onPostExecute's check sees a location from this run or an earlier one.
						editor.putInt("LastLocationID", locationID);
						editor.apply();
						
						strReturn = LocationApi.getLocationName(context, locationID);
					}
				}
			} catch (Exception ex) {
				Log.e("zalvozo Indian weather", "Exception occurred in doInBackground of widget: " + ex.getMessage());
			}

			return strReturn;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			views.setViewVisibility(R.id.one_by_one_widget_wheel_layout, View.VISIBLE);
			views.setViewVisibility(R.id.one_by_one_btn_widget_refresh, View.GONE);
			views.setViewVisibility(R.id.widget_no_internet_layout, View.GONE);
			appWidgetManager.updateAppWidget(componentName, views);
		}

		@Override
		protected void onPostExecute(String result) {
			int lastLocationId = this.preferences.getInt("LastLocationID", -1);
			if (hasInternet || lastLocationId != -1) {
				if (hasInternet) {
					views.setViewVisibility(R.id.one_by_one_widget_wheel_layout, View.GONE);
					views.setViewVisibility(R.id.one_by_one_btn_widget_refresh, View.VISIBLE);
					views.setViewVisibility(R.id.widget_no_internet_layout, View.GONE);

					// we can set the alarm here
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					// Half an hour (30 minutes) between refreshes while online.
					long interval = AlarmManager.INTERVAL_HALF_HOUR;
					long triggerTime = System.currentTimeMillis() + interval;
					// Setting the alarm with the same PendingIntent replaces any existing one, so
					// moving between the 30- and 10-minute intervals does not stack alarms.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, refreshPendingIntent);

					if (result != null) {
						// Shows the second comma-separated field, uppercased; for example "A,b,C"
						// becomes "B". The district overwrites it below when forecast data exists.
						views.setTextViewText(R.id.txt_location, result.split(",")[1].toUpperCase());
					}

					WeatherData currentConditions = WeatherData.Instance;List<WeatherData.DayForecast> dayForecast = currentConditions.getForecast();
					
					if (currentConditions != null && dayForecast != null) {
						views.setTextViewText(R.id.widget_current_temp, TemperatureFormatter.formatTemperature(currentConditions.getTemperature()));
						views.setTextViewText(R.id.txt_location, dayForecast.get(0).getDistrict());

						String skyImageName = currentConditions.getSky();
						int skyImage = 0;
						// Looks up a raw resource named "night" or "day" plus the sky name; for
						// example, sky "rain" at night gives "nightrain". getIdentifier returns 0
						// when no resource matches, which selects the overcast fallback.
						if (skyImageName != null && !"".equals(skyImageName)) {
							if(currentConditions.getNight().equals("true"))
								skyImage = context.getResources().getIdentifier("night" + skyImageName, "raw", "com.zalvozo.nsdmaweather");
							else
								skyImage = context.getResources().getIdentifier("day" + skyImageName, "raw","com.zalvozo.nsdmaweather");

						}

						if (skyImage == 0) {
							skyImage = context.getResources().getIdentifier("dayovercast", "raw","com.zalvozo.nsdmaweather");
						}
						views.setImageViewResource(R.id.widget_current_sky_img, skyImage);
					}
				}
				views.setViewVisibility(R.id.one_by_one_widget_wheel_layout, View.GONE);
				views.setViewVisibility(R.id.one_by_one_btn_widget_refresh, View.VISIBLE);
				views.setViewVisibility(R.id.widget_no_internet_layout, View.GONE);
			} else {
				views.setViewVisibility(R.id.one_by_one_widget_wheel_layout, View.GONE);
				views.setViewVisibility(R.id.one_by_one_btn_widget_refresh, View.GONE);
				views.setViewVisibility(R.id.widget_no_internet_layout, View.VISIBLE);

				// we can set the alarm here
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// 600000 ms is 10 minutes, a shorter retry than the online interval.
				long interval = 600000;
				long triggerTime = System.currentTimeMillis() + interval;
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, refreshPendingIntent);

				Toast toast = Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG);
				toast.show();
			}

			// These calls come last, so the pushed layout has the wheel hidden and the refresh
			// button shown in every branch, including the offline branch that hid the button
			// above.
			views.setViewVisibility(R.id.one_by_one_widget_wheel_layout, View.GONE);
			views.setViewVisibility(R.id.one_by_one_btn_widget_refresh, View.VISIBLE);
			appWidgetManager.updateAppWidget(componentName, views);
		}
	}
}
