/*
 * Runs the home-screen weather widget for the large layout. Each broadcast rebuilds a RemoteViews
 * with click handlers for the splash screen and for REFRESH_ACTION, then a background task
 * resolves a location ID from the inherited coordinates, falling back to the stored last ID or a
 * fixed default. The task fetches weather for that ID and saves it under "LastLocationID". The
 * result step fills the temperatures, district, capitalised sky text and sky icon from the shared
 * WeatherData instance. It also toggles the spinner, refresh button and no-internet panel and
 * schedules a repeating alarm that re-sends the refresh broadcast. onReceive sets the shared
 * fields first, and the task relies on them.
 */
package com.zalvozo.nsdmaweather.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.SplashActivity;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

public class ZalvozoAppLargeWidgetProvider extends ZalvozoBaseWidgetProvider {

    /**
     * The refresh PendingIntents target this class as their component, so they stay distinct from
     * other providers that use the same action string.
     */
    public static String REFRESH_ACTION = "com.zalvozo.nsdmaweather.REFRESH";
    /**
     * Replaced with a fresh inflation on every broadcast, and changed and pushed whole by the task
     * callbacks.
     */
    protected RemoteViews views;
    public Intent refreshIntent = null;
    public PendingIntent refreshPendingIntent = null;
    public String logTag = "AppLargeWidgetProvider ";
    /**
     * Set on the worker thread and read in onPostExecute to choose the offline or online branch.
     */
    protected boolean hasNetwork = false;
    private AppWidgetManager appWidgetManager = null;
    private ComponentName componentName = null;

    /**
     * Fetches weather off the main thread and then updates the widget. A task is started once per
     * widget ID in onUpdate and once per refresh broadcast.
     */
    public class LargeTrackTask extends
            AsyncTask<String, String, String> {

        SharedPreferences preferences;

        public LargeTrackTask() {
            super();
            // Depends on the outer context already being set by onReceive or onUpdate.
            preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
            Log.v(logTag, "callbackthread");
        }

        @Override
        protected String doInBackground(final String... params) {
            // Only "track" with a live connection runs the fetch. Otherwise the task returns null
            // and the stored ID is unchanged.
            final String track = params[0];
            String location = null;
            try {
                hasNetwork = AppUtils.isNetworkAvailable(context);
                if (hasNetwork && track.equals("track")) {
                    int loc = -1;
                    // 0,0 means no coordinates were obtained, so resolution is skipped.
                    if (latitude == 0 && longitude == 0) {
                        loc = -1;
                    } else {
                        loc = LocationApi.resolveLocation(context, latitude, longitude);
                    }
                    Log.v(logTag, "callbackthread");
                    // Fall back to the last stored location, or a default one
                    if (loc == -1) {
                        // With no stored ID the fixed default is used; with a stored 7, loc
                        // becomes 7.
                        if (preferences.getInt("LastLocationID", -1) == -1)
                            loc = 103610;
                        else
                            loc = preferences.getInt("LastLocationID", -1);
                    }
                    WeatherProvider.getWeather(loc);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("LastLocationID", loc);
                    // apply writes asynchronously, but the in-memory value is updated at once, so
                    // onPostExecute reads the new ID.
                    editor.apply();
                    location = LocationApi.getLocationName(context, loc);
                }
            } catch (Exception e) {
                Log.e("Acme Forecast", "Exception occurred in doInBackground of widget: " + e.getMessage());
            }
            return location;
        }

        @Override
        protected void onPostExecute(final String result) {
            int loc = preferences.getInt("LastLocationID", -1);
            // No connection and no saved location: show the no-internet panel and retry every
            // 600000 ms (10 minutes).
            if (!hasNetwork && loc == -1) {
                views.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                views.setViewVisibility(R.id.large_btn_widget_refresh, View.GONE);
                views.setViewVisibility(R.id.large_widget_no_internet_layout, View.VISIBLE);
                final AlarmManager alarmManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                final long refreshTime = System.currentTimeMillis()
                        + 600000;
                final long refreshInterval = 600000;
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, refreshTime, refreshInterval,
                        refreshPendingIntent);
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                // Offline with a saved location skips this block, leaving the last drawn data and
                // getting only the visibility reset below.
                if (hasNetwork) {
                    views.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                    views.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
                    views.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
                    final AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    final long refreshTime = System.currentTimeMillis()
                            + AlarmManager.INTERVAL_HALF_HOUR;
                    final long refreshInterval = AlarmManager.INTERVAL_HALF_HOUR;
                    // Replaces any earlier alarm for the same PendingIntent, so moving between the
                    // 10-minute and half-hour schedules never leaves two alarms.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, refreshTime, refreshInterval,
                            refreshPendingIntent);
                    if (result != null)
                        views.setTextViewText(R.id.large_txt_location, result.split(",")[1].toUpperCase());
                    WeatherData forecastEvent = WeatherData.Instance;
                    List<WeatherData.DayForecast> forecasts = forecastEvent.getForecast();
                    if (forecasts != null) {
                        views.setTextViewText(R.id.large_widget_current_temp, TemperatureFormatter.formatTemperature(forecastEvent.getTemperature()));
                        views.setTextViewText(R.id.large_txt_location,
                                forecasts.get(0).getDistrict());
                        Log.i(logTag, forecasts.get(0).getDistrict() + " ");
                        String sky = forecastEvent.getSky();
                        if (sky != null && !"".equals(sky)) {
                            // Upper-cases only the first letter, so "rain" is shown as "Rain".
                            String skyCondition = sky.substring(0, 1).toUpperCase() + sky.substring(1);
                            views.setTextViewText(R.id.large_widget_skycondition, skyCondition);
                        }
                        final Resources res = context.getResources();
                        int resID;
                        // The icon is "night" or "day" plus the sky string, chosen by getNight
                        // equalling "true". For example "day" + "rain" gives raw "dayrain". A
                        // missing resource or empty sky yields 0, and "dayovercast" is used
                        // instead.
                        if (sky != null && !"".equals(sky))
                            if (forecastEvent.getNight().equals("true"))
                                resID = res.getIdentifier("night" + sky, "raw", "com.zalvozo.nsdmaweather");
                            else
                                resID = res.getIdentifier("day" + sky, "raw", "com.zalvozo.nsdmaweather");
                        else
                            resID = 0;
                        if (resID == 0)
                            resID = context.getResources().getIdentifier(
                                    "dayovercast", "raw", "com.zalvozo.nsdmaweather");
                        views.setImageViewResource(R.id.large_widget_current_sky_img, resID);
                        views.setTextViewText(R.id.large_widget_forecast_max_temp,
                                TemperatureFormatter.formatTemperature(forecasts.get(0).getMaxTemp()));
                        views.setTextViewText(R.id.large_widget_forecast_min_temp,
                                TemperatureFormatter.formatTemperature(forecasts.get(0).getMinTemp()));
                    }
                }
                // Applies to both the offline-with-location and online paths.
                views.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                views.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
                views.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
            }
            views.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
            views.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
            // Updates all instances of this provider at once through componentName.
            appWidgetManager.updateAppWidget(componentName, views);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs synchronously inside execute, so the spinner shows before any network work
            // starts.
            views.setViewVisibility(R.id.large_widget_wheel_layout, View.VISIBLE);
            views.setViewVisibility(R.id.large_btn_widget_refresh, View.GONE);
            views.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
            appWidgetManager.updateAppWidget(componentName, views);
        }

    }

    /**
     * The task starts before the handlers below are attached, and onPreExecute pushes the views
     * onReceive already gave handlers. The returned views are the same object for every ID.
     */
    private RemoteViews buildRemoteViews() {
        new LargeTrackTask().execute("track");
        Intent startAppIntent = new Intent(context, SplashActivity.class);
        final PendingIntent startAppPendingIntent = PendingIntent.getActivity(
                context, 1, startAppIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(
                R.id.large_widget_display_layout, startAppPendingIntent);
        refreshIntent = new Intent(context, ZalvozoAppLargeWidgetProvider.class);
        refreshIntent.setAction(REFRESH_ACTION);
        // Stored so onPostExecute can schedule alarms with it and onDisabled can cancel them.
        refreshPendingIntent = PendingIntent.getBroadcast(context, 0,
                refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.large_btn_widget_refresh,
                refreshPendingIntent);
        return views;
    }

    /**
     * Runs when the last instance is removed. It drops the saved ID so a fresh enable starts from
     * the default, then cancels the alarm and the PendingIntent onReceive created before
     * dispatching here.
     */
    @Override
    public void onDisabled(Context context) {
        this.context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("LastLocationID").apply();
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(refreshPendingIntent);
        if (refreshPendingIntent != null)
            refreshPendingIntent.cancel();
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context paramContext) {
        // Reads the context field, which onReceive assigned before super.onReceive dispatched this
        // call.
        appWidgetManager = AppWidgetManager.getInstance(context);
        componentName = new ComponentName(context, ZalvozoAppLargeWidgetProvider.class);
        views = new RemoteViews(context.getPackageName(),
                R.layout.zalvozo_appwidget_layout_large);
        super.onEnabled(paramContext);
    }

    /**
     * Every broadcast first rebuilds the shared views, handlers and PendingIntent, so any later
     * callback or task works on current state. REFRESH_ACTION is handled here, and super.onReceive
     * dispatches the standard widget callbacks.
     */
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String action = paramIntent.getAction();
        context = paramContext;
        appWidgetManager = AppWidgetManager.getInstance(context);
        componentName = new ComponentName(context, ZalvozoAppLargeWidgetProvider.class);
        views = new RemoteViews(context.getPackageName(),
                R.layout.zalvozo_appwidget_layout_large);
        refreshPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ZalvozoAppLargeWidgetProvider.class).setAction(REFRESH_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
        // The task pushes these views as the whole layout, so they carry the click handlers too.
        views.setOnClickPendingIntent(R.id.large_btn_widget_refresh, refreshPendingIntent);
        views.setOnClickPendingIntent(R.id.large_widget_display_layout, PendingIntent.getActivity(context, 1, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        if (action.equals(REFRESH_ACTION)) {
            try {
                // If fetchLocation throws, the earlier coordinates remain and the task falls back
                // to the stored or default ID.
                latitude = fetchLocation().getLatitude();
                longitude = fetchLocation().getLongitude();
            } catch (Exception ex) {
            }
            new LargeTrackTask().execute("track");
        }
        super.onReceive(paramContext, paramIntent);
    }

    @Override
    public void onUpdate(Context paramContext,
                         AppWidgetManager paramAppWidgetManager, int[] paramArrayOfInt) {
        context = paramContext;
        // Each widget ID starts its own task, so three IDs mean three fetches, all pushing to
        // every instance.
        for (int i : paramArrayOfInt)
            paramAppWidgetManager.updateAppWidget(i, buildRemoteViews());
        super.onUpdate(paramContext, paramAppWidgetManager, paramArrayOfInt);
    }

}
