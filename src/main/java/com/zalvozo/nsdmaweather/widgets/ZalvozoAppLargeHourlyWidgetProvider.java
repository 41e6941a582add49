/*
 * Keeps a weather home-screen widget up to date: each refresh broadcast (from the refresh button,
 * the display area or a repeating alarm) and each update callback starts LoadWeatherTask. The task
 * picks a location ID off the main thread, asks for its weather, saves the ID as "LastLocationID"
 * in the "settings" preferences, and then rewrites one shared RemoteViews with current conditions
 * and three forecast slots. That RemoteViews, the AppWidgetManager and the ComponentName are
 * fields that onReceive sets before passing the intent to super.onReceive, and the task reads
 * them, so it must not start before they are set. onDisabled clears the saved ID and the pending
 * refresh.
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
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

public class ZalvozoAppLargeHourlyWidgetProvider extends ZalvozoBaseWidgetProvider {
    /**
     * Action string shared by the click handlers, the alarms and the check in onReceive, so all
     * three match the same broadcast.
     */
    public static String refreshAction = "com.zalvozo.nsdmaweather.REFRESH";
    public Intent refreshIntent = null;
    /**
     * Used both as the click target and as the alarm operation, so cancelling it stops the button
     * action and the repeating refresh together.
     */
    public PendingIntent pendingIntent = null;
    public String logTag = "AppLargeWidgetProvider ";
    /**
     * Rebuilt on every broadcast; the task changes it in place and pushes the whole layout, so any
     * view not set in the current pass is shown as the layout defines it.
     */
    protected RemoteViews remoteViews;
    /**
     * Written on the background thread in doInBackground and read afterwards in updateWidgetViews
     * to choose which panel to show.
     */
    protected boolean online = false;
    private AppWidgetManager appWidgetManager = null;
    private ComponentName componentName = null;

    @Override
    public void onDisabled(Context context) {

        // Same preferences file the task uses, so removing the key makes the next run fall back to
        // a fresh resolve or the fixed default ID.
        SharedPreferences settings = this.context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Take the sharedPreferences value and remove it.
        editor.remove("LastLocationID").apply();
        // pendingIntent was rebuilt by onReceive for this same broadcast with the same action,
        // component and request code, so it matches the alarm set earlier and cancel removes it.
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        // Same setup that onReceive already does before it dispatches, repeated here.
        appWidgetManager = AppWidgetManager.getInstance(this.context);
        componentName = new ComponentName(this.context, ZalvozoAppLargeHourlyWidgetProvider.class);
        remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.zalvozo_appwidget_layout_large_hourly);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        this.context = context;
        appWidgetManager = AppWidgetManager.getInstance(this.context);
        componentName = new ComponentName(this.context, ZalvozoAppLargeHourlyWidgetProvider.class);
        remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.zalvozo_appwidget_layout_large_hourly);
        // Request code 0 with FLAG_UPDATE_CURRENT gives back the one matching PendingIntent each
        // time, not a new one, so alarms set by earlier runs can still be replaced or cancelled
        // through it.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ZalvozoAppLargeHourlyWidgetProvider.class).setAction(refreshAction), PendingIntent.FLAG_UPDATE_CURRENT);
        // The task pushes these views as the whole layout, so they carry the click handlers too.
        remoteViews.setOnClickPendingIntent(R.id.large_btn_widget_refresh, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.large_widget_display_layout, pendingIntent);
        // Only the refresh action reloads here; update, enable and disable broadcasts reach their
        // callbacks through super.onReceive below.
        if (action.equals(refreshAction)) {
            try {
                // If the location lookup throws, the catch swallows it and latitude and longitude
                // keep whatever values they already had.
                latitude = fetchLocation().getLatitude();
                longitude = fetchLocation().getLongitude();
            } catch (Exception e) {
            }
            // "track" is the only command doInBackground acts on; any other value makes it return
            // null with no network work.
            new LoadWeatherTask().execute("track");
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        this.context = ctx;

        // buildRemoteViews starts a task on each pass, so three widget IDs start three loads that
        // all push to every widget of this provider.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = buildRemoteViews();
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Returns the shared views at once with only the click targets set; the weather fields arrive
     * later, when the started task pushes the same object by component name.
     */
    private RemoteViews buildRemoteViews() {

        new LoadWeatherTask().execute("track");
        refreshIntent = new Intent(context, ZalvozoAppLargeHourlyWidgetProvider.class);
        refreshIntent.setAction(refreshAction);
        pendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.large_btn_widget_refresh, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.large_widget_display_layout, pendingIntent);

        return remoteViews;
    }

    public class LoadWeatherTask extends AsyncTask<String, Object, Object> {

        SharedPreferences preferences;

        public LoadWeatherTask() {
            // Reads the outer context, so it must be constructed after onReceive or onUpdate has
            // set it.
            this.preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
            Log.v(logTag, "callbackthread");
        }

        @Override
        protected Object doInBackground(String... params) {

            String cmdBtn = params[0];
            String resolvedLocation = null;

            try {
                online = AppUtils.isNetworkAvailable(context);
                // When offline, resolvedLocation stays null and the saved ID is left unchanged.
                if (online && cmdBtn.equals("track")) {

                    int locationID = -1;
                    // A position of exactly 0,0 counts as having no fix, so the resolve call is
                    // skipped and the fallback below is used.
                    if (!(latitude == 0 && longitude == 0)) {
                        locationID = LocationApi.resolveLocation(context, latitude, longitude);
                    }

                    Log.v(logTag, "callbackthread");
                    // Order of choice: the resolved ID, then the saved ID, then the fixed 103610.
                    // For example, with no fix and a saved 57, the task loads 57 and saves 57
                    // again.
                    if (locationID == -1) {
                        if (this.preferences.getInt("LastLocationID",
                                -1) == -1) {
                            locationID = 103610;
                        } else {
                            locationID = this.preferences.getInt("LastLocationID", -1);
                        }
                    }
                    // Its return value is ignored; updateWidgetViews reads the weather from
                    // WeatherData.Instance instead.
                    WeatherProvider.getWeather(locationID);

                    // The ID is saved even when it came from the fallback, so a later run that
                    // fails to resolve reuses it.
                    SharedPreferences.Editor editor = this.preferences.edit();
                    editor.putInt("LastLocationID", locationID);
                    editor.apply();

                    // Expected to hold at least two comma-separated fields; updateWidgetViews
                    // shows only the second one.
                    resolvedLocation = LocationApi.getLocationName(context, locationID);
                }
            } catch (Exception e) {
                // Any failure, including one inside getWeather, still returns null while online
                // keeps the value already set.
                Log.e("acmeco widget", "Exception occurred in doInBackground of widget: " + e.getMessage());
            }
            return resolvedLocation;
        }

        @Override
        protected void onPostExecute(Object result) {
            updateWidgetViews((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading wheel and hides the other two panels, then pushes the views so the
            // user sees the load begin.
            remoteViews.setViewVisibility(R.id.large_widget_wheel_layout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.large_btn_widget_refresh, View.GONE);
            remoteViews.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        }

        protected void updateWidgetViews(String result) {

            // apply() in doInBackground updates the in-memory preferences at once, so this read
            // already sees the ID saved in this run.
            int locationID = preferences.getInt("LastLocationID", -1);

            // The no-internet panel appears only when offline and no ID was ever saved; offline
            // with a saved ID goes to the else branch and keeps the previous weather text.
            if ((!online) && (locationID == -1)) {
                // Make the loading of weather to 'gone' when location is not resolved
                remoteViews.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.large_btn_widget_refresh, View.GONE);
                remoteViews.setViewVisibility(R.id.large_widget_no_internet_layout, View.VISIBLE);

                AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // INTERVAL_HALF_HOUR / 3 gives a retry every ten minutes; because the same
                // PendingIntent is passed, this replaces any earlier alarm rather than adding a
                // second one.
                alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +
                                AlarmManager.INTERVAL_HALF_HOUR / 3, AlarmManager.INTERVAL_HALF_HOUR / 3,
                        pendingIntent);
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                if (online) {
                    remoteViews.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
                    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Back online, the alarm is reset to every thirty minutes with the same
                    // PendingIntent, which replaces the ten-minute retry.
                    alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR,
                            AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);

                    if (result != null) {
                        // A name such as "a,b" shows as "B"; a name with no comma would throw
                        // here, since split[1] would not exist.
                        String[] split = result.split(",");
                        String currentLocationStr = split[1];

                        remoteViews.setTextViewText(R.id.large_txt_location, currentLocationStr.toUpperCase());
                    }

                    WeatherData weatherData = WeatherData.Instance;
                    List<WeatherData.DayForecast> forecast = weatherData.getForecast();
                    if (forecast != null) {
                        remoteViews.setTextViewText(R.id.large_widget_current_temp, TemperatureFormatter.
                                formatTemperature(weatherData.getTemperature()));
                        // When a forecast exists, the district of the first entry replaces the
                        // location text set just above.
                        remoteViews.setTextViewText(R.id.large_txt_location, forecast.get(0).getDistrict());
                        Log.i(logTag, forecast.get(0).getDistrict()+" ");
                        int resID = 0;
                        String currentSkyCondition = weatherData.getSky();
                        // Capitalise the first letter for display only
                        String displaySkyCondition = currentSkyCondition.isEmpty() ? currentSkyCondition
                                : currentSkyCondition.substring(0, 1).toUpperCase() + currentSkyCondition.substring(1);
                        remoteViews.setTextViewText(R.id.large_widget_skycondition, displaySkyCondition);
                        // The icon name joins "night" or "day" with the raw sky text, so a sky of
                        // "rain" at night looks up the raw resource "nightrain"; getIdentifier
                        // returns 0 when no such resource exists.
                        if (!("".equals(currentSkyCondition))) {
                            if (weatherData.getNight().equals("true"))
                                resID = context.getResources().getIdentifier("night" +
                                        currentSkyCondition, "raw", "com.zalvozo.nsdmaweather");
                            else
                                resID = context.getResources().getIdentifier("day" +
                                        currentSkyCondition, "raw", "com.zalvozo.nsdmaweather");
                        }
                        // Falls back to the overcast day icon when the sky text is empty or has no
                        // matching resource.
                        if (resID == 0) {
                            resID = context.getResources().getIdentifier("dayovercast", "raw", "com.zalvozo.nsdmaweather");
                        }
                        remoteViews.setImageViewResource(R.id.large_widget_current_sky_img, resID);
                        remoteViews.setTextViewText(R.id.large_widget_forecast_max_temp, TemperatureFormatter.formatTemperature(forecast.get(0).getMaxTemp()));
                        remoteViews.setTextViewText(R.id.large_widget_forecast_min_temp, TemperatureFormatter.formatTemperature(forecast.get(0).getMinTemp()));

                        int resID1 = 0;
                        // The three hourly slots read forecast entries 1, 2 and 3, so the list
                        // needs at least four entries; entry 0 feeds the current max and min only.
                        String currentSkyCondition1 = forecast.get(1).getIcon();

                        if (currentSkyCondition1 != null && !("".equals(currentSkyCondition1))) {
                            if (forecast.get(1).getNight().equals("true"))
                                resID1 = context.getResources().getIdentifier("night" + currentSkyCondition1, "raw", "com.zalvozo.nsdmaweather");
                            else
                                resID1 = context.getResources().getIdentifier("day" + currentSkyCondition1, "raw", "com.zalvozo.nsdmaweather");
                        }
                        if (resID1 == 0) {
                            resID1 = context.getResources().getIdentifier("dayovercast", "raw", "com.zalvozo.nsdmaweather");
                        }
                        remoteViews.setTextViewText(R.id.hourly_istime_first,forecast.get(1).getIst());
                        remoteViews.setImageViewResource(R.id.hourly_icon_first, resID1);
                        // Each hourly slot shows the entry's max temperature as its single value.
                        remoteViews.setTextViewText(R.id.hourly_temp_first, TemperatureFormatter.formatTemperature(forecast.get(1).getMaxTemp()));

                        int resID2 = 0;
                        String currentSkyCondition2 = forecast.get(2).getIcon();
                        if (currentSkyCondition2!= null && !("".equals(currentSkyCondition2))) {
                            if (forecast.get(2).getNight().equals("true"))
                                resID2 = context.getResources().getIdentifier("night" + currentSkyCondition2, "raw", "com.zalvozo.nsdmaweather");
                            else
                                resID2 = context.getResources().getIdentifier("day" + currentSkyCondition2, "raw", "com.zalvozo.nsdmaweather");
                        }
                        if (resID2 == 0) {
                            resID2 = context.getResources().getIdentifier("dayovercast", "raw", "com.zalvozo.nsdmaweather");
                        }
                        remoteViews.setTextViewText(R.id.hourly_istime_second,forecast.get(2).getIst());
                        remoteViews.setImageViewResource(R.id.hourly_icon_second, resID2);
                        remoteViews.setTextViewText(R.id.hourly_temp_second, TemperatureFormatter.formatTemperature(forecast.get(2).getMaxTemp()));


                        int resID3 = 0;
                        String currentSkyCondition3 = forecast.get(3).getIcon();
                        if (currentSkyCondition3 != null && !("".equals(currentSkyCondition3))) {
                            if (forecast.get(3).getNight().equals("true"))
                                resID3 = context.getResources().getIdentifier("night" + currentSkyCondition3, "raw", "com.zalvozo.nsdmaweather");
                            else
                                resID3 = context.getResources().getIdentifier("day" + currentSkyCondition3, "raw", "com.zalvozo.nsdmaweather");
                        }
                        if (resID3 == 0) {
                            resID3 = context.getResources().getIdentifier("dayovercast", "raw", "com.zalvozo.nsdmaweather");
                        }
                        remoteViews.setTextViewText(R.id.hourly_istime_third,forecast.get(3).getIst());
                        remoteViews.setImageViewResource(R.id.hourly_icon_third, resID3);
                        remoteViews.setTextViewText(R.id.hourly_temp_third, TemperatureFormatter.formatTemperature(forecast.get(3).getMaxTemp()));

                    }
                }
                // Sets the same panels as the online branch, so an offline run with a saved ID
                // also shows the refresh button.
                remoteViews.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.large_widget_no_internet_layout, View.GONE);
            }

            // Runs on every path, so it overrides the hidden refresh button from the no-internet
            // branch while leaving that panel visible.
            remoteViews.setViewVisibility(R.id.large_widget_wheel_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.large_btn_widget_refresh, View.VISIBLE);
            // Pushing by component name updates every widget of this provider with the same views,
            // not only the widget whose ID started the task.
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        }
    }
}
