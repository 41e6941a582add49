/*
 * Runs a home-screen weather widget using the transparent large layout. Each broadcast rebuilds a
 * RemoteViews with click handlers for the splash screen and for a refresh broadcast. A background
 * task then resolves a location ID from the inherited latitude and longitude, falling back to the
 * stored last ID or a fixed default, fetches weather for it and saves the ID in the "settings"
 * preferences. Its result step fills text and the sky icon from the shared WeatherData instance,
 * switches between spinner, refresh button and no-network panel, and schedules a repeating alarm
 * that re-sends the refresh broadcast. The views, appWidgetManager and componentName fields must
 * be set before a task runs, which onReceive does first on every broadcast.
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

public class ZalvozoAppLargeTransWidgetProvider extends ZalvozoBaseWidgetProvider {
    /**
     * One RemoteViews shared by the provider and its tasks. onReceive replaces it with a fresh
     * inflation of the layout on each broadcast, and the task callbacks change it and push it
     * whole.
     */
    private RemoteViews views;
    private Intent refreshIntent = null;
    private PendingIntent refreshPendingIntent = null;
    private final String logTag = "AppLargeWidgetProvider ";
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute, so the result step
     * sees whether the last run had a connection.
     */
    private boolean hasNetwork = false;
    private AppWidgetManager appWidgetManager = null;
    private ComponentName componentName = null;

    /**
     * Fetches weather off the main thread and then renders it. A task is started once per widget
     * ID in onUpdate and once per refresh broadcast.
     */
    public class TransparentTrackTask extends
            AsyncTask<String, String, String> {

        final SharedPreferences prefs;

        public TransparentTrackTask() {

            super();
            // Uses the outer context, so a task may only be built after onReceive or onUpdate has
            // assigned it.
            prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
            Log.v(logTag, "callbackthread");
        }

        @Override
        protected String doInBackground(final String... params) {
            // Only the argument "track" triggers a fetch. Any other value, or no network, returns
            // null without touching the stored ID.
            final String track = params[0];
            String location = null;
            Log.i(logTag, " doInBackground");
            try {
                hasNetwork = AppUtils.isNetworkAvailable(context);
                if (hasNetwork && track.equals("track")) {
                    int loc = -1;
                    // Coordinates of exactly 0,0 count as "no fix", since they stay at that value
                    // until fetchLocation succeeds in onReceive.
                    if (latitude == 0 && longitude == 0) {
                        loc = -1;
                    } else {
                        loc = LocationApi.resolveLocation(context, latitude, longitude);
                    }
                    Log.v(logTag, "callbackthread");
                    Log.i(logTag, " doInBackground " + loc);
                    // Fall back to the last stored location, or a default one
                    if (loc == -1) {
                        // With nothing stored the fixed default ID is used; with a stored ID of 5,
                        // loc becomes 5.
                        if (prefs.getInt("LastLocationID", -1) == -1) loc = 103610;
                        else loc = prefs.getInt("LastLocationID", -1);
                    }
                    WeatherProvider.getWeather(loc);
                    // The ID is saved only after getWeather returns without throwing, so a later
                    // run without coordinates reuses the last location that worked. commit writes
                    // synchronously, which is acceptable on this worker thread.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("LastLocationID", loc);
                    editor.commit();
                    // onPostExecute takes the second comma-separated part of this name, so it
                    // needs at least one comma to be displayed.
                    location = LocationApi.getLocationName(context, loc);
                }
            } catch (Exception e) {
                Log.e("Acme Forecast", "Exception occurred in doInBackground of widget: " + e.getMessage());
            }
            return location;
        }

        @Override
        protected void onPostExecute(final String result) {
            // This is -1 only when no ID has been saved yet or onDisabled has removed it.
            int loc = prefs.getInt("LastLocationID", -1);
            Log.i(logTag, " onPostExecute " + result);
            // Offline with no saved location: show the no-internet panel and retry every half hour
            // through the refresh broadcast.
            if (!hasNetwork && loc == -1) {
                Log.i(logTag, " onPostExecute-1 " + loc);
                views.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                views.setViewVisibility(R.id.large_btn_widget_refresh, View.GONE);
                views.setViewVisibility(R.id.large_widget_no_internet_layout, View.VISIBLE);
                final AlarmManager alarmManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                final long refreshTime = System.currentTimeMillis()
                        + AlarmManager.INTERVAL_HALF_HOUR;
                final long refreshInterval = AlarmManager.INTERVAL_HALF_HOUR;
                // Setting a repeating alarm with the same PendingIntent replaces any earlier one,
                // so the half-hour and fifteen-minute schedules never stack.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, refreshTime, refreshInterval,
                        refreshPendingIntent);
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                // Offline but with a saved location: the earlier data is not redrawn here, and
                // only the visibility reset below applies.
                if (!hasNetwork) {
                    Log.i(logTag, " onPostExecute-2 " + loc);
                } else {
                    views.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                    views.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
                    views.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
                    Log.i(logTag, " onPostExecute-3 " + loc);
                    final AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    final long refreshTime = System.currentTimeMillis()
                            + AlarmManager.INTERVAL_FIFTEEN_MINUTES;
                    final long refreshInterval = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, refreshTime, refreshInterval,
                            refreshPendingIntent);
                    if (result != null) {
                        // For a result of "a,b" the location text becomes "B". It is overwritten
                        // below by the district whenever forecasts exist.
                        views.setTextViewText(R.id.large_txt_location, result.split(",")[1].toUpperCase());
                        Log.i(logTag, " onPostExecute-4 " + result.split(",")[0].toUpperCase());
                    }
                    // Reads the process-wide WeatherData that getWeather filled during
                    // doInBackground, so the values shown are whatever that call left there.
                    WeatherData forecastEvent = WeatherData.Instance;
                    List<WeatherData.DayForecast> forecasts = forecastEvent.getForecast();
                    if (forecasts != null) {
                        views.setTextViewText(R.id.large_widget_current_temp, TemperatureFormatter.formatTemperature(forecastEvent.getTemperature()));
                        Log.i(logTag, " onPostExecute-5 " + forecastEvent.getDisplayTime());
                        views.setTextViewText(R.id.large_txt_location,
                                forecasts.get(0).getDistrict());
                        Log.i(logTag, forecasts.get(0).getDistrict() + " ");
                        String sky = forecastEvent.getSky();
                        final Resources res = context.getResources();
                        // The icon name is "night" or "day" plus the sky string, picked by
                        // getNight equalling "true". For example sky "rain" at night looks up raw
                        // "nightrain". getIdentifier returns 0 for an unknown name, and
                        // "dayovercast" is then used instead.
                        int resID = 0;
                        if (!"".equals(sky))
                            if (forecastEvent.getNight().equals("true"))
                                resID = res.getIdentifier("night" + sky, "raw", "com.zalvozo.nsdmaweather");
                            else
                                resID = res.getIdentifier("day" + sky, "raw", "com.zalvozo.nsdmaweather");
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
                // Shared by the offline-with-location and online paths: hide the spinner and the
                // no-internet panel, and show refresh.
                views.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                views.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
                views.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
            }
            views.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
            views.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
            // Pushes to every instance of this provider through componentName, not to one widget
            // ID.
            appWidgetManager.updateAppWidget(componentName, views);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(logTag, " onPreExecute");
            // execute calls this on the calling thread before the worker starts, so the spinner
            // appears at once while the refresh button is hidden.
            views.setViewVisibility(R.id.large_widget_wheel_layout, View.VISIBLE);
            views.setViewVisibility(R.id.large_btn_widget_refresh, View.GONE);
            views.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
            appWidgetManager.updateAppWidget(componentName, views);
        }

    }

    /**
     * Starts the task before the click handlers are set here, so onPreExecute pushes the views
     * onReceive already prepared with handlers. The same views object is returned for every ID in
     * onUpdate.
     */
    private RemoteViews buildRemoteViews() {
        new TransparentTrackTask().execute("track");
        Intent startAppIntent = new Intent(context, SplashActivity.class);
        final PendingIntent startAppPendingIntent = PendingIntent.getActivity(
                context, 1, startAppIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(
                R.id.large_widget_display_layout, startAppPendingIntent);
        refreshIntent = new Intent(context, ZalvozoAppLargeTransWidgetProvider.class);
        refreshIntent.setAction("com.zalvozo.nsdmaweather.REFRESH");
        // Kept in a field so onPostExecute can schedule alarms with it and onDisabled can cancel
        // them.
        refreshPendingIntent = PendingIntent.getBroadcast(context, 0,
                refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.large_btn_widget_refresh,
                refreshPendingIntent);
        return views;
    }

    /**
     * Called when the last instance is removed. It clears the saved location so a later enable
     * falls back to the default, and cancels the repeating refresh. refreshPendingIntent and
     * this.context were set by onReceive before it dispatched here.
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
        // Uses the context field, which onReceive sets to the same context before super.onReceive
        // dispatches this call.
        appWidgetManager = AppWidgetManager.getInstance(context);
        componentName = new ComponentName(context, ZalvozoAppLargeTransWidgetProvider.class);
        views = new RemoteViews(context.getPackageName(),
                R.layout.zalvozo_appwidget_large_transparent);
        super.onEnabled(paramContext);
    }

    /**
     * Resets context, manager, views and click handlers on every broadcast before anything else.
     * It then handles the refresh action itself and leaves the standard widget actions (update,
     * enable, disable) to super.onReceive.
     */
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String action = paramIntent.getAction();
        context = paramContext;
        appWidgetManager = AppWidgetManager.getInstance(context);
        componentName = new ComponentName(context, ZalvozoAppLargeTransWidgetProvider.class);
        views = new RemoteViews(context.getPackageName(),
                R.layout.zalvozo_appwidget_large_transparent);
        refreshPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ZalvozoAppLargeTransWidgetProvider.class).setAction("com.zalvozo.nsdmaweather.REFRESH"), PendingIntent.FLAG_UPDATE_CURRENT);
        // The task pushes these views as the whole layout, so they carry the click handlers too.
        views.setOnClickPendingIntent(R.id.large_btn_widget_refresh, refreshPendingIntent);
        views.setOnClickPendingIntent(R.id.large_widget_display_layout, PendingIntent.getActivity(context, 1, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        if (action.equals("com.zalvozo.nsdmaweather.REFRESH")) {
            Log.i(logTag, " On Refresh button Clicked");
            try {
                // A failed lookup leaves the previous coordinates, or 0,0, in place, and the task
                // still runs, falling back to the stored or default ID.
                latitude = fetchLocation().getLatitude();
                longitude = fetchLocation().getLongitude();
            } catch (Exception ex) {
            }
            new TransparentTrackTask().execute("track");
        }
        super.onReceive(paramContext, paramIntent);
    }

    @Override
    public void onUpdate(Context paramContext,
                         AppWidgetManager paramAppWidgetManager, int[] paramArrayOfInt) {
        context = paramContext;
        // One task is started per ID, so an update for three widgets runs three fetches, each
        // pushing to all instances.
        for (int i : paramArrayOfInt)
            paramAppWidgetManager.updateAppWidget(i, buildRemoteViews());
        super.onUpdate(paramContext, paramAppWidgetManager, paramArrayOfInt);
    }

}
