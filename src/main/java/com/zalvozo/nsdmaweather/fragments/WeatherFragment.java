/*
 * Shows one location's weather report and keeps it current: conditions, an air-quality bar, an
 * hourly graph, a 15-day strip, a pager of nearby places, an optional AWS station tab and a
 * background photo. The report arrives serialized in the arguments and is unpacked into the shared
 * fields weatherData, locationName, locationId and useCurrentLocation, which every later method
 * reads. onCreateView binds the views, builds the tabs and calls renderWeatherData, which fills
 * the screen and starts CheckFileExistTask for the background. Pull-to-refresh and page visibility
 * start WeatherDataApi requests, and their results come back through onForecastData, which saves
 * the JSON, parses it into a new report and renders it again. For the current location,
 * fetchLocationAndUpdate first picks a fix and, after a move, resolves the nearest location, whose
 * answer reaches onNearestLocationResult before the forecast is requested.
 */
package com.zalvozo.nsdmaweather.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.MainActivity;
import com.zalvozo.nsdmaweather.activities.NewsActivity;
import com.zalvozo.nsdmaweather.adapter.NearbyWeatherPagerAdapter;
import com.zalvozo.nsdmaweather.database.DatabaseQueries;
import com.zalvozo.nsdmaweather.database.FavLocationWeatherDao;
import com.zalvozo.nsdmaweather.database.LocationDao;
import com.zalvozo.nsdmaweather.location.GpsTrackerService;
import com.zalvozo.nsdmaweather.util.PageIndicatorRenderer;
import com.zalvozo.nsdmaweather.listener.ItemInfoListener;
import com.zalvozo.nsdmaweather.listener.KeyValueListener;
import com.zalvozo.nsdmaweather.listener.NearestLocationListener;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;
import com.zalvozo.nsdmaweather.model.WeatherHour;
import com.zalvozo.nsdmaweather.model.WeatherDay;
import com.zalvozo.nsdmaweather.model.WeatherReport;
import com.zalvozo.nsdmaweather.api.SendLogApi;
import com.zalvozo.nsdmaweather.api.StateWiseAwsApi;
import com.zalvozo.nsdmaweather.api.WeatherDataApi;
import com.zalvozo.nsdmaweather.api.JsonArrayApi;
import com.zalvozo.nsdmaweather.parser.CityJsonParser;
import com.zalvozo.nsdmaweather.parser.WeatherParser;
import com.zalvozo.nsdmaweather.util.AppUtils;
import com.zalvozo.nsdmaweather.util.RegionData;
import com.zalvozo.nsdmaweather.font.WeatherUtils;
import com.waynell.library.DropAnimationView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives three kinds of callbacks: onNearestLocationResult from JsonArrayApi, onForecastData
 * from WeatherDataApi and onKeyValue from StateWiseAwsApi. In every case the fragment registers
 * itself with setListener or setCallback. The host activity must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
public class WeatherFragment extends androidx.fragment.app.Fragment implements NearestLocationListener, ItemInfoListener, KeyValueListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener listener;

    /**
     * The report being shown. It is read from the arguments in onCreate, onActivityCreated and
     * onCreateView, and replaced in onForecastData by the parsed response. It is read by both
     * render methods, by refreshHourlyData and by CheckFileExistTask.applyBackground.
     */
    private WeatherReport weatherData;

    private TextView currentTempText,highTempText,highHumidityText,windSpeedText,temperatureLegendText,pollutionValueText;
    private TextView pollutionConditionText,pollutionDescText,locationNameText,locationSubnameText;
    private TextView weatherConditionText,rainConditionText,airQualityIndexText;

    private TextView hourlyTabText,day15TabText,awsTabText,airQualityDateText,homeVideoText,homeWeatherNewsText,homeMapText;

    private TextView awsDistrictText,awsTalukaText,awsStationText,awsStateText;
    private TextView awsDistrictHeadingText,awsTalukaHeadingText,awsStationHeadingText,awsStateHeadingText;
    private TextView awsTempHeadingText,awsHumidityHeadingText,awsRainHeadingText,awsTempText,awsHumidityText,awsRainText;

    private ImageView weatherIcon,windFanImage,whiteBallImage;
    private RelativeLayout relativeAnimationLayout;
    private LinearLayout homeVideoLayout,homeMapLayout,homeNewsLayout;

    private LinearLayout hourlyParentView,day15ParentView,windDirBackground,pageIndicatorLayout;
    private GraphView hourlyGraph;
    /**
     * Holds one point per getDayList entry, as x = index and y = temperature. It is rebuilt from
     * scratch on every refreshHourlyData call and handed to a new LineGraphSeries.
     */
    private DataPoint[] hourlyDataPoints;

    private TabLayout forecastTabs;

    private TextView rain15Legend,temp15Legend,wind15Legend,airQualityLegendLeft,airQualityLegendRight;

    private LayoutInflater day15Inflater,hourlyInflater;
    private SwipeRefreshLayout swipeContainer;

    private DropAnimationView dropAnimationView;
    private ProgressDialog progressDialog;

    /**
     * True when the report belongs to the device location. In that case refresh goes through GPS,
     * AWS coordinates come from preferences rather than the database, and the saved row is written
     * with the current-location flag.
     */
    private boolean useCurrentLocation;
    /**
     * locationName is comma-separated, and its fields are read by position: field 0 goes to the
     * nearby adapter, field 1 is tried as a city and field 2 as a state. The default has only two
     * fields, so it matches neither display branch. stateWiseJson keeps the last AWS answer so
     * that refreshViews can replay it.
     */
    private String locationName="Location, Name",stateWiseJson;
    private int locationId;

    private LinearLayout nearByBlock;
    private ViewPager nearbyPager;
    private CircleIndicator pageIndicator;
    /**
     * Built anew by renderWeatherData each time there are summaries. refreshViews only calls
     * notifyDataSetChanged on it, so it stays null until a report with summaries has been
     * rendered.
     */
    private NearbyWeatherPagerAdapter nearbyAdapter;

    private SharedPreferences prefs;

    public WeatherFragment() {
    }

    /**
     * The report is stored as a Serializable under "describable_key", which is the key onCreate,
     * onActivityCreated and onCreateView read back. The position is stored under "param2" and is
     * also written to the log.
     */
    public static WeatherFragment newInstance(WeatherReport report, int position) {
        Log.i("WeatherFragment","Position of fragment: "+position);
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putInt("param2", position);
        args.putSerializable("describable_key",report);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true on ICE_CREAM_SANDWICH and later. stopAnimation calls view.animate().cancel()
     * only when this holds.
     */
    private static boolean supportsViewAnimate() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * One slot per entry of the 15-day strip, filled in refreshHourlyData at the entry's index. A
     * list longer than 15 entries makes the store at index 15 throw, and the catch of that method
     * then ends the strip build.
     */
    private final ImageView[] windIcons=new ImageView[15];
    /**
     * Runs whenever the 15-day tab is selected. Slots still null, because the strip has not been
     * built or has fewer entries, are skipped, so each existing arrow plays rotate_once again.
     */
    private void startWindIconRotation(){
        for (ImageView windIcon : windIcons) {
            if (windIcon!=null) {
                windIcon.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.rotate_once));
            }
        }
    }

    /**
     * Hook called when the hourly tab is selected in the three-tab layout. It is empty, so that
     * selection only switches visibility and colours.
     */
    private void onHourlyTabSelected(){
    }

    /**
     * Builds a "lat,lon" string and starts a StateWiseAwsApi request tagged "detail", whose answer
     * arrives in onKeyValue. If no coordinates are found, no dialog is shown and no request is
     * made. Any exception is only logged, so the AWS tab keeps its old text.
     */
    private void callAwsData(){
        try {
            String loc=null;
            // For the current location, the coordinates are the ones fetchLocationAndUpdate last
            // saved. If none were saved, the defaults give "0,0". A favourite uses the database
            // pair for locationId, which may be null.
            if (useCurrentLocation) {
                prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                loc = prefs.getString("lastLocationLat", "0") + "," + prefs.getString("lastLocationLon", "0");
            }else{
                loc = DatabaseQueries.getLatLon(getActivity(),locationId);
            }
            if (loc != null){
                // The dialog shown here is dismissed again in onKeyValue once the answer arrives.
                if (progressDialog!=null){
                    progressDialog.show();
                }
                Log.i("WeatherFragment", "AWS DATA https://www.forecast.example/media/awscurentdataapp-api.php?latlon="+loc);
                StateWiseAwsApi awsDataTask = new StateWiseAwsApi();
                awsDataTask.fetchStateWiseData("https://www.forecast.example/media/awscurentdataapp-api.php?latlon="+loc,"detail");
                awsDataTask.setListener(this);
            }
        }catch (Exception ex){
            SendLogApi.sendLog(ex.getMessage(),"WeatherFragment callAwsData ");
        }
    }

    /**
     * Both render methods call this last, so labels whose text was just rewritten also get their
     * fonts. It dereferences every bound label, so it must run only after onCreateView has bound
     * them.
     */
    private void applyTypefaces(){

        weatherConditionText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        rainConditionText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        currentTempText.setTypeface(AppUtils.getRegularTypeface(getActivity()));

        locationNameText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        locationSubnameText.setTypeface(AppUtils.getLightTypeface(getActivity()));

        highTempText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        highHumidityText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        windSpeedText.setTypeface(AppUtils.getLightTypeface(getActivity()));

        airQualityIndexText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        pollutionValueText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        pollutionConditionText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        pollutionDescText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        airQualityDateText.setTypeface(AppUtils.getRegularTypeface(getActivity()));

        hourlyTabText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        day15TabText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsTabText.setTypeface(AppUtils.getLightTypeface(getActivity()));

        homeVideoText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        homeWeatherNewsText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        homeMapText.setTypeface(AppUtils.getLightTypeface(getActivity()));

        awsDistrictText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsTalukaText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsStationText.setTypeface(AppUtils.getLightTypeface(getActivity()));

        awsDistrictText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsTalukaText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsStationText.setTypeface(AppUtils.getLightTypeface(getActivity()));


        awsStateHeadingText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        awsDistrictHeadingText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        awsTalukaHeadingText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        awsStationHeadingText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        awsTempHeadingText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        awsHumidityHeadingText.setTypeface(AppUtils.getRegularTypeface(getActivity()));
        awsRainHeadingText.setTypeface(AppUtils.getRegularTypeface(getActivity()));


        awsTempText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsStateText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsHumidityText.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsRainText.setTypeface(AppUtils.getLightTypeface(getActivity()));

    }

    /**
     * Fills the whole screen from weatherData in a fixed order: location name, current conditions,
     * air-quality bar, hourly and 15-day strips, nearby pager, background photo, then rain drops
     * and fonts. Only NullPointerException and NumberFormatException are caught at this level, so
     * either one skips all later steps. Without an activity nothing happens.
     */
    private void renderWeatherData(){

        if (getActivity()!=null) {
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Strings are taken from a context localised to the "prefLanguage" preference,
                // with "en" when it is unset, so the labels follow the chosen app language rather
                // than the system one.
                Context context= LocaleHelper.setLocale(getActivity(),preferences.getString("prefLanguage","en"));

                if (locationName!=null){
                    String[] locationNameArray = locationName.split(",");
                    // Example: "a,b,c,d,e" shows "c" as the name and "b,d,e" below it, while " a ,
                    // b , c , d " shows "b" and "a,c,d" after trimming. Any other field count
                    // leaves both labels unchanged.
                    if (locationNameArray.length==5) {
                        locationNameText.setText(locationNameArray[2]);
                        locationSubnameText.setText(locationNameArray[1]+","+locationNameArray[3]+","+locationNameArray[4]);
                    }else if(locationNameArray.length==4) {
                        locationNameText.setText(locationNameArray[1].trim());
                        locationSubnameText.setText(locationNameArray[0].trim()+","+locationNameArray[2].trim()+","+locationNameArray[3].trim());
                    }
                }
                if (weatherData!=null){
                    // A null sky is treated as "sunny" for both the icon and the description, and
                    // the night flag chooses the icon variant.
                    weatherIcon.setImageResource(WeatherUtils.getWeatherIconRaw(weatherData.getSky()!=null?weatherData.getSky():"sunny",weatherData.getNight()));
                    try {
                        weatherConditionText.setText(WeatherUtils.getWeatherDescription(weatherData.getSky() != null ? weatherData.getSky() : "sunny", context));
                        rainConditionText.setText(weatherData.getRainConditions() != null ? weatherData.getRainConditions() : " ");

                        currentTempText.setText(weatherData.getTemperature() + "°");
                        highTempText.setText(context.getResources().getString(R.string.temperatureText) + " " + weatherData.getMaxTemp() + "/" + weatherData.getMinTemp() + "°C");
                        highHumidityText.setText(context.getResources().getString(R.string.humidity) + " " + weatherData.getHumidity() + "%");
                        // The wind value is parsed as a double and truncated, so "12.7" is shown
                        // as 12 km/h. A value that will not parse jumps to the inner catch, which
                        // logs it and skips only the rest of this block.
                        String wind = context.getResources().getString(R.string.wind) + " " + (int) Double.parseDouble(weatherData.getActualWindSpeed()) + " km/h";
                        windSpeedText.setText(wind);
                        // After truncation to zero the direction background is not changed and the
                        // fan's spin, started in onCreateView, is stopped. For example "0.6"
                        // counts as calm.
                        if ((int) Double.parseDouble(weatherData.getActualWindSpeed()) != 0) {
                            windDirBackground.setBackgroundResource(WeatherUtils.getWindDirectionIcon(weatherData.getWindShort()));
                        } else {
                            windFanImage.clearAnimation();
                        }
                    }catch (Exception e){
                        SendLogApi.sendLog(e.getMessage(),"WeatherFragment renderWeatherData");
                    }

                    // Clears the old hourly cells and graph series. refreshHourlyData clears them
                    // again before rebuilding.
                    if (hourlyParentView.getChildCount()>0){
                        hourlyParentView.removeAllViews();
                        hourlyGraph.removeAllSeries();
                        if (hourlyDataPoints!=null){
                            hourlyDataPoints=null;
                        }
                    }

                    // The whole air-quality block is skipped when there is no PM2.5 value. The bar
                    // then keeps whatever it showed before.
                    if (weatherData.getPm2() != null) {
                        pollutionValueText.setText(weatherData.getPm2());
                        pollutionConditionText.setText(WeatherUtils.getAirQualityText(weatherData.getPm2Condition(), context));
                        pollutionDescText.setText(WeatherUtils.getAirQualityText(weatherData.getPm2Message(), context));
                        // The AQI update date is formatted from getPollutionDate.
                        airQualityDateText.setText(context.getResources().getString(R.string.airQualityUpdatedAt) + " " + WeatherUtils.formatDate(weatherData.getPollutionDate()));

                        whiteBallImage.refreshDrawableState();
                        int left=whiteBallImage.getLeft();

                        // getPm2 must hold a number here. A value that will not parse
                        // ends the whole method early in the catch below.
                        float progressBarValue=Float.parseFloat(weatherData.getPm2());

                        // Colour bands by value: below 100, from 100 up to 200, from 200 up to
                        // 300, from 300 up to 400, and 400 or more. Each band sets its own colour.
                        // For example 250 gets the third, hex-coded colour.
                        if (progressBarValue<100){
                            pollutionValueText.setTextColor(Color.GREEN);
                        }else if (progressBarValue>=100 &&progressBarValue<200){
                            pollutionValueText.setTextColor(Color.YELLOW);
                        }else if (progressBarValue>=200 &&progressBarValue<300){
                            pollutionValueText.setTextColor(Color.parseColor("#FFA500"));
                        }else if (progressBarValue>=300 &&progressBarValue<400){
                            pollutionValueText.setTextColor(Color.RED);
                        }else{
                            pollutionValueText.setTextColor(Color.parseColor("#800000"));
                        }

                        // the AQI scale has five blocks of 100 each across the screen width
                        float screenWidth=AppUtils.getScreenWidth(getActivity());
                        // Each of the five AQI blocks gets a fifth of the screen width less 80 px,
                        // and pxPerAqiUnit is pixels per AQI unit. With a 1080 px screen, (1080 - 80) /
                        // 5 = 200 px per block, or 2 px per unit.
                        float aqiBlockWidth=(screenWidth-80)/5;
                        float pxPerAqiUnit=aqiBlockWidth/100;

                        // The value is clamped only after the colour is chosen. A reading of 620
                        // keeps the last band's colour but moves the ball as far as 500 would,
                        // which is 1000 px at 2 px per unit.
                        progressBarValue=(progressBarValue>500)?500:progressBarValue;

                        // The ball slides from its current left edge by pxPerAqiUnit times the value.
                        // With AQI 150 at 2 px per unit, it moves 300 px over two seconds and
                        // stays there, because fill-after is enabled.
                        Animation animation = new TranslateAnimation(left, left+(pxPerAqiUnit*progressBarValue), 0, 0);
                        animation.setDuration(2000);
                        animation.setFillAfter(true);
                        animation.setFillEnabled(true);
                        animation.setInterpolator(new LinearInterpolator());
                        whiteBallImage.startAnimation(animation);
                    }

                    refreshHourlyData();

                    // The nearby pager is filled and shown only when there are summaries. An empty
                    // or null list hides the whole nearby block.
                    if (weatherData.getSummaryList()!=null&&weatherData.getSummaryList().size()!=0) {

                        // The first comma field of locationName is handed to the adapter. If
                        // locationName is null, an empty string is passed.
                        String locationNameVariable = "";
                        try {
                            if (locationName!=null){
                                String[] locationArray = locationName.split(",");
                                locationNameVariable = locationArray[0];
                            }
                        }catch (NullPointerException e){
                            e.getMessage();
                        }

                        nearbyAdapter = new NearbyWeatherPagerAdapter(getActivity(),weatherData.getSummaryList(),locationNameVariable,locationId);

                        nearbyPager.setAdapter(nearbyAdapter);
                        pageIndicator.setViewPager(nearbyPager);
                        nearByBlock.setVisibility(View.VISIBLE);

                    }else{
                        nearByBlock.setVisibility(View.GONE);
                    }

                    // nextInt(5) yields 0 to 4, and 0 is turned into 1, so the photo number is 1
                    // to 4 with 1 twice as likely. For example a draw of 0 or 1 both load 1.jpg.
                    Random random=new Random();
                    int imageNumber=random.nextInt(5);
                    if (imageNumber==0){
                        imageNumber=1;
                    }


                    String url;

                    // The folder follows the current orientation. onConfigurationChanged picks it
                    // again from the new configuration.
                    if (getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
                        url = "https://forecast.example/mobileapp/location-images/Landscape/";
                    }else{
                        url = "https://forecast.example/mobileapp/location-images/Portrait/";
                    }

                    // By day the city folder (field 1) is used when RegionData.CITY_NAMES lists
                    // it. Otherwise the state folder (field 2) is used, provided the database has
                    // a state for locationId. If neither applies, no task starts and the old
                    // background stays. At night the night folder is used.
                    if (AppUtils.isDaytime()) {
                        //loading background image for city

                        if (locationName.split(",").length > 1 && Arrays.asList(RegionData.CITY_NAMES).contains(locationName.split(",")[1].trim())) {
                            new CheckFileExistTask().execute(new String[]{url+locationName.split(",")[1].trim() + "/" + imageNumber + ".jpg"});
                        } else if (locationName.split(",").length > 2 && DatabaseQueries.getStateName(getActivity(), locationId) != null) {
                            new CheckFileExistTask().execute(new String[]{url+locationName.split(",")[2].trim() + "/" + imageNumber + ".jpg"});
                        }
                    } else {
                        new CheckFileExistTask().execute(new String[]{url+"night/" +imageNumber + ".jpg"});
                    }

                    // runOnUiThread only calls run() on the given Runnable, so the wrapping Thread
                    // is never started and the block runs on the main thread.
                    getActivity().runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops are started only when the sky string contains "rain". Other
                            // skies leave the view as it was, and it is cleared only in
                            // setMenuVisibility and onPause.
                            if (weatherData.getSky()!=null&&weatherData.getSky().contains("rain")) {
                                dropAnimationView.clearAnimation();
                                dropAnimationView.setVisibility(View.VISIBLE);
                                dropAnimationView.setDrawables(R.drawable.drop11, R.drawable.drop11, R.drawable.drop11, R.drawable.drop11);
                                dropAnimationView.setMinSize(40);
                                dropAnimationView.setMaxSize(80);
                                dropAnimationView.setSaveFromParentEnabled(true);
                                dropAnimationView.setFocusable(true);
                                dropAnimationView.setEnableRotationAnimation(false);
                                dropAnimationView.setEnableXAnimation(false);
                                dropAnimationView.startAnimation();
                            }
                        }
                    }));

                }else{
                    Log.i("WeatherFragment","weather Data is null");
                }
                // Runs even when weatherData is null, as long as no earlier step threw.
                applyTypefaces();

            }catch (NullPointerException | NumberFormatException e){
                SendLogApi.sendLog(e.getMessage()+ locationName, "WeatherFragment renderWeatherData");
            }
        }
    }

    /**
     * Called each time the page becomes visible. It rewrites every label in the current language
     * and redoes the text parts of the report, without rebuilding graphs, strips or animations.
     * After that it reapplies fonts, rebinds the nearby pages and replays the cached AWS answer.
     */
    public void refreshViews(){
        Log.i("WeatherFragment","OnReFreshViews "+locationName);
            if (getActivity()!=null) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The same localised context as in renderWeatherData, so a language change made
            // elsewhere shows up the next time the page becomes visible.
            Context context= LocaleHelper.setLocale(getActivity(),preferences.getString("prefLanguage","en"));

                airQualityIndexText.setText(context.getResources().getString(R.string.airQualityIndex));

                hourlyTabText.setText(context.getResources().getString(R.string.hourlyText));
                day15TabText.setText(context.getResources().getString(R.string.day15));
                awsTabText.setText(context.getResources().getString(R.string.awsdata));

                homeVideoText.setText(context.getResources().getString(R.string.videosheadingtext));
                homeMapText.setText(context.getResources().getString(R.string.lightningtext));

                awsStateHeadingText.setText(context.getResources().getString(R.string.state));
                awsDistrictHeadingText.setText(context.getResources().getString(R.string.district));
                awsTalukaHeadingText.setText(context.getResources().getString(R.string.taluka));
                awsStationHeadingText.setText(context.getResources().getString(R.string.station));

                awsTempHeadingText.setText(context.getResources().getString(R.string.temp));
                awsHumidityHeadingText.setText(context.getResources().getString(R.string.humidityaws));
                awsRainHeadingText.setText(context.getResources().getString(R.string.rainaws));

                temperatureLegendText.setText(context.getResources().getString(R.string.temperatureTextWithSym));
                airQualityLegendLeft.setText(context.getResources().getString(R.string.good));
                airQualityLegendRight.setText(context.getResources().getString(R.string.hazardous));


                temp15Legend.setText(context.getResources().getString(R.string.temperatureTextWithSym));
                wind15Legend.setText(context.getResources().getString(R.string.windText));
                rain15Legend.setText(context.getResources().getString(R.string.rainText));

                // Any exception here, a bad wind value included, skips the remaining report
                // fields. Fonts, the nearby pager and the AWS replay below still run.
                try {
                    if (weatherData != null) {
                        weatherConditionText.setText(WeatherUtils.getWeatherDescription(weatherData.getSky() != null ? weatherData.getSky() : "sunny", context));
                        highTempText.setText(context.getResources().getString(R.string.temperatureText) + " " + weatherData.getMaxTemp() + "/" + weatherData.getMinTemp() + "°C");
                        highHumidityText.setText(context.getResources().getString(R.string.humidity) + " " + weatherData.getHumidity() + "%");
                        windSpeedText.setText(context.getResources().getString(R.string.wind) + " " + (int) Double.parseDouble(weatherData.getActualWindSpeed()) + " km/h");
                        if ((int) Double.parseDouble(weatherData.getActualWindSpeed()) != 0) {
                            windDirBackground.setBackgroundResource(WeatherUtils.getWindDirectionIcon(weatherData.getWindShort()));
                        } else {
                            windFanImage.clearAnimation();
                        }

                        if (weatherData.getPm2() != null) {
                            pollutionConditionText.setText(WeatherUtils.getAirQualityText(weatherData.getPm2Condition(), context));
                            pollutionDescText.setText(WeatherUtils.getAirQualityText(weatherData.getPm2Message(), context));

                        }
                        // Unlike renderWeatherData, the update date is rewritten here even when
                        // there is no PM2.5 value.
                        airQualityDateText.setText(context.getResources().getString(R.string.airQualityUpdatedAt) + " " + WeatherUtils.formatDate(weatherData.getPollutionDate()));
                        Log.i(" mParam1 ", locationName);
                        try {
                            // Uses the same positional split as renderWeatherData, but the
                            // four-field case shows the fields without trimming.
                            String[] locationNameArray = locationName.split(",");
                            if (locationNameArray.length == 5) {
                                locationNameText.setText(locationNameArray[2]);
                                locationSubnameText.setText(locationNameArray[1] + "," + locationNameArray[3] + "," + locationNameArray[4]);
                            } else if (locationNameArray.length == 4) {
                                locationNameText.setText(locationNameArray[1]);
                                locationSubnameText.setText(locationNameArray[0] + "," + locationNameArray[2] + "," + locationNameArray[3]);
                            }
                        } catch (NullPointerException e) {
                            e.getMessage();
                        }
                    }
        }catch (Exception e){
            SendLogApi.sendLog(e.getMessage(), "WeatherFragment refreshViews 1372");
        }

        applyTypefaces();
        // The pager pages are rebound so that their text also follows the new language. It is null
        // until a report with summaries has been rendered.
        if (nearbyAdapter!=null) {
            nearbyAdapter.notifyDataSetChanged();
        }
        // Replays the last AWS answer through onKeyValue, so the station values redraw without a
        // new request. A cached "ERROR" answer shows its toast again.
        if (stateWiseJson!=null){
            onKeyValue(stateWiseJson,"detail");
        }
    }
}

    /**
     * Uses the Activity overload. Any host that does not implement OnFragmentInteractionListener
     * fails at attach time with a RuntimeException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Unpacks the report from the arguments into the shared fields. When arguments exist, the
     * report must be in them, because its id and current-location flag are read without a null
     * check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weatherData=(WeatherReport)getArguments().getSerializable("describable_key");
            locationName = weatherData!=null?weatherData.getLocationName():null;
            locationId = weatherData.getLocationId();
            useCurrentLocation = weatherData.isCurrentLocation();
        }
        Log.i("WeatherFragment","onCreate " + locationName + " "+locationId);
    }

    /**
     * Handles the nearest-location answer that fetchLocationAndUpdate asked for. Parsed cities are
     * stored through LocationDao, the fields and the report take the new name and "tid" id, and a
     * forecast for that id is then requested, whose result arrives in onForecastData.
     */
    @Override
    public void onNearestLocationResult(String jsonLatLon) {
        // The empty list is replaced at once by the parser's result. Only a non-empty result is
        // inserted.
        List locationInfoList=Collections.emptyList();
        locationInfoList=CityJsonParser.parseSearchCity(jsonLatLon,getActivity());
        if(!(locationInfoList.isEmpty())) {
            Log.i("WeatherFragment", " Current Location Name insert" + LocationDao.insertLocations(getActivity(),locationInfoList));
        }

        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(jsonLatLon);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String nameResponse = null;
        try {
            // The name is read under the key WeatherUtils.getLanguageKey gives for "en", whatever
            // the app language is. The id is read again from "tid" for the report.
            nameResponse = jsonObject.getString(WeatherUtils.getLanguageKey("en"));
            locationName=nameResponse;
            locationId=jsonObject.getInt("tid");

            weatherData.setLocationName(nameResponse);
            weatherData.setLocationId(jsonObject.getInt("tid"));
        } catch (JSONException | NullPointerException e) {
            // A response that is not JSON (such as the "ERROR" marker) left jsonObject null: the
            // name and id stay as they were, as for an answer without these keys.
            e.printStackTrace();
        }

        // Without a network the old forecast stays and a toast is shown. The new name and id are
        // already stored, so the next refresh uses them.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // The worker thread only posts back to the main thread, so WeatherDataApi is created
            // and started there. The request carries the possibly updated locationId and the
            // lat/lon suffix from DatabaseQueries.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WeatherDataApi forecastDataTask=new WeatherDataApi();
                            forecastDataTask.fetchWeatherData("https://www.forecast.example/media/alldataapi-dev.php?fid="+locationId+ DatabaseQueries.getLatLonQuery(getActivity(),locationId),locationId,locationName,useCurrentLocation);
                            forecastDataTask.setListener(WeatherFragment.this);
                        }
                    });
                }
            }).start();
        }else {
            Toast.makeText(getActivity(),getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();

        }

    }


    /**
     * Receives every forecast answer. A null payload is ignored entirely, including the refresh
     * indicator. "ERROR" shows a toast. Any other payload is saved, parsed with the id and name
     * that came with the callback, and rendered.
     */
    @Override
    public void onForecastData(final String fcDataJson, final int locationId, String locationName, final boolean basicCurrentLocation) {

        if (fcDataJson!=null) {
            // Serialises handling on this fragment's monitor, so two answers arriving close
            // together cannot interleave saving, parsing and rendering.
            synchronized (this) {
                if (fcDataJson.equals("ERROR")) {
                    Toast.makeText(getActivity(), "" + getActivity().getResources().getString(R.string.error_datafeteching), Toast.LENGTH_LONG).show();
                } else {
                    if (basicCurrentLocation) {
                        // The current-location row takes the id it now stands for, after a move too.
                        FavLocationWeatherDao.saveFavLocationWeather(getActivity(), fcDataJson, locationId, true);
                    } else {
                        FavLocationWeatherDao.updateForecastData(getActivity(), fcDataJson, locationId);
                    }
                    // If the parser returns null, weatherData stays null and the screen keeps its
                    // old content. Later calls that read weatherData then see no report.
                    weatherData = null;
                    weatherData = WeatherParser.parse(fcDataJson, locationName, basicCurrentLocation, locationId, getActivity());

                    if (weatherData!=null) {
                        renderWeatherData();
                    }
                }
                // Runs for both the error and the success branch, so the pull-to-refresh spinner
                // stops once a non-null answer arrives.
                swipeContainer.setRefreshing(false);
            }
            }
    }


    /**
     * Handles the AWS station answer from callAwsData, and also its replay from refreshViews. The
     * baseUrl argument is not read.
     */
    @Override
    public void onKeyValue(String json, String baseUrl) {
        Log.i("WeatherFragment",json+" ");
        // The answer is cached before any checks, so even a null or "ERROR" answer is replayed
        // later by refreshViews.
        stateWiseJson=json;
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The text views are touched only while the fragment is added. A detached fragment whose
        // activity still exists gets a generic toast instead.
        if (getActivity() != null&& isAdded()) {
            if (json!=null && !json.equals("ERROR")) {
                try {
                JSONArray jsonArr = new JSONArray(stateWiseJson);
                // Each element overwrites the same seven labels, so with several stations in the
                // array the last one is shown. If a key is missing, a JSONException stops the loop
                // with the earlier labels already set, and the exception is logged.
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                    awsDistrictText.setText(" "+jsonObject.get("district").toString());
                    awsTalukaText.setText(" "+jsonObject.get("tehsil").toString());
                    awsStationText.setText(" "+jsonObject.get("stationName").toString());
                    awsStateText.setText(" "+jsonObject.get("state").toString());
                    awsTempText.setText(" "+jsonObject.get("max_temp").toString()+"/"+jsonObject.get("min_temp").toString()+"°C");
                    awsHumidityText.setText(" "+jsonObject.get("rh").toString()+"%");
                    awsRainText.setText(" "+jsonObject.get("rain").toString()+" mm");
                }

            } catch (JSONException e) {
                SendLogApi.sendLog(e.getMessage(), "WeatherFragment getStateWiseDataJson");
            }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_datafeteching), Toast.LENGTH_LONG).show();
            }

        }else if (getActivity() != null) {
            Toast.makeText(getActivity(), "We are unable to fetch data. Please retry", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Finds the device position from three sources. A move of more than 0.5 km triggers a
     * nearest-location lookup. Otherwise the stored forecast is refreshed if it is stale. The
     * background photo is reloaded in either case. Any exception falls back to the staleness check
     * alone.
     */
    public void fetchLocationAndUpdate() {
        Double latitude=null,longitude=null;
        Location location=null;
        try {

            GpsTrackerService gps = new GpsTrackerService(getActivity());
            Location gpsLocation = gps.getGpsLocation();
            Location networkLocation = gps.getNetworkLocation();
            Location lastLocation = gps.getLastKnownLocation();

            // With all three fixes, the newest wins. GPS beats network on equal times, but the
            // last-known fix beats either one on equal times. Example: GPS 1000, network 900, last
            // 1000 gives the last-known fix.
            if (gpsLocation != null && networkLocation != null && lastLocation != null) {
                if (gpsLocation.getTime() >= networkLocation.getTime()) {
                    if (gpsLocation.getTime() > lastLocation.getTime()) {
                        location = gpsLocation;
                    } else {
                        location = lastLocation;
                    }
                } else {
                    if (networkLocation.getTime() > lastLocation.getTime()) {
                        location = networkLocation;
                    } else {
                        location = lastLocation;
                    }
                }
            }else{
                // If any fix is missing, a last-known fix is used whenever there is one. Otherwise
                // GPS is preferred over network. With none at all, location stays null and only
                // the background is reloaded.
                if (lastLocation==null){
                    if (gpsLocation!=null){
                        location = gpsLocation;
                        Log.i("WeatherFragment","GPS not null");
                    }else if(networkLocation!=null){
                        location = networkLocation;
                        Log.i("WeatherFragment","Network not null");
                    }
                }else{
                    location = lastLocation;
                    Log.i("WeatherFragment","loc not null");
                }
            }

            if (location!=null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                // Coordinates are stored as strings and default to "0.0". The "K" unit is taken
                // here as kilometres, in line with the 0.5 threshold, so a first run always counts
                // as a move.
                double lastLat = Double.parseDouble(sharedPreferences.getString("lastLocationLat", "0.0"));
                double lastLon = Double.parseDouble(sharedPreferences.getString("lastLocationLon", "0.0"));
                double distance = AppUtils.distance(latitude, longitude, lastLat, lastLon, "K");

                // The new point is saved before the lookup, so the same move is not detected
                // twice. The forecast is then requested from onNearestLocationResult, not here.
                // Without a network the point is still saved but no lookup runs.
                if (distance > 0.5) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("lastLocationLat", "" + latitude);
                    editor.putString("lastLocationLon", "" + longitude);
                    editor.apply();
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        JsonArrayApi nearestLocationTask = new JsonArrayApi();
                        nearestLocationTask.fetchJsonArrayToCallback("https://www.forecast.example/media/nearestgpslocation.php?latlon=" + latitude + "," + longitude);
                        nearestLocationTask.setCallback(this);
                    }
                }else{

                    // Without a stored date, the current time is used, which makes the data look
                    // fresh, so no request is made.
                    String favouriteQueryDate=null;
                    if (FavLocationWeatherDao.getDataDate(getActivity(), locationId)!=null){
                        favouriteQueryDate=FavLocationWeatherDao.getDataDate(getActivity(), locationId);
                    }else{
                        favouriteQueryDate=AppUtils.getCurrentDateTime();
                    }


                    long diffInSec=AppUtils.secondsSince(favouriteQueryDate);

                    // The data counts as stale when it is more than ten minutes old, or when
                    // characters 11 to 12 of the stored and current date-time strings differ. So
                    // data from an earlier clock hour is refetched even if it is only a few
                    // minutes old.
                    if (diffInSec > 600L || !favouriteQueryDate.substring(11, 13).equals(AppUtils.getCurrentDateTime().substring(11, 13))) {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            try {
                                WeatherDataApi forecastDataTask = new WeatherDataApi();
                                forecastDataTask.fetchWeatherData("https://www.forecast.example/media/alldataapi-dev.php?fid=" + locationId + DatabaseQueries.getLatLonQuery(getActivity(), locationId), locationId, locationName, useCurrentLocation);
                                forecastDataTask.setListener(this);
                            } catch (Exception e) {

                            }

                        }
                    }

                }
            }

            // The background photo is reloaded even when no forecast request was made.
            loadBackgroundImage();


            gps.stopUsingGps();
        }catch (Exception e){
            // Covers any failure in the location path. It runs the same staleness check as the
            // no-move branch, so a favourite-style refresh still happens.
            Log.e("WeatherFragment",String.valueOf(e.getMessage()));

            String favouriteQueryDate=null;
            if (FavLocationWeatherDao.getDataDate(getActivity(), locationId)!=null){
                favouriteQueryDate=FavLocationWeatherDao.getDataDate(getActivity(), locationId);
            }else{
                favouriteQueryDate=AppUtils.getCurrentDateTime();
            }


            long diffInSec=AppUtils.secondsSince(favouriteQueryDate);

            if (diffInSec > 600L || !favouriteQueryDate.substring(11, 13).equals(AppUtils.getCurrentDateTime().substring(11, 13))) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    try {
                        WeatherDataApi forecastDataTask = new WeatherDataApi();
                        forecastDataTask.fetchWeatherData("https://www.forecast.example/media/alldataapi-dev.php?fid=" + locationId + DatabaseQueries.getLatLonQuery(getActivity(), locationId), locationId, locationName, useCurrentLocation);
                        forecastDataTask.setListener(this);
                    } catch (Exception ex) {

                    }

                }
            }

            loadBackgroundImage();
        }

        // Stops the spinner at once, even if a request has just been started. onForecastData also
        // stops it when the answer comes.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener reference is dropped when onDetach() runs, so the activity is no longer held.
        listener = null;
    }

    /**
     * The pull-to-refresh handler. The current location always goes through
     * fetchLocationAndUpdate. A favourite is refetched only when online and stale. When it is
     * fresh, only the spinner is stopped and a new background photo is loaded.
     */
    private void refreshWeatherData(){
        if (useCurrentLocation) {
            fetchLocationAndUpdate();
        } else {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                String favouriteQueryDate = null;
                if (FavLocationWeatherDao.getDataDate(getActivity(), locationId) != null) {
                    favouriteQueryDate = FavLocationWeatherDao.getDataDate(getActivity(), locationId);
                } else {
                    favouriteQueryDate = AppUtils.getCurrentDateTime();
                }

                long diffInSec = AppUtils.secondsSince(favouriteQueryDate);

                // Same ten-minute or changed-hour rule as fetchLocationAndUpdate. The request is
                // posted to the main thread as in onNearestLocationResult, and the spinner then
                // stops in onForecastData or in applyBackground, whichever runs first.
                if (diffInSec > 600L || !favouriteQueryDate.substring(11, 13).equals(AppUtils.getCurrentDateTime().substring(11, 13))) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WeatherDataApi forecastDataTask = new WeatherDataApi();
                                        forecastDataTask.fetchWeatherData("https://www.forecast.example/media/alldataapi-dev.php?fid=" + locationId + DatabaseQueries.getLatLonQuery(getActivity(), locationId), locationId,locationName, useCurrentLocation);
                                        forecastDataTask.setListener(WeatherFragment.this);
                                    }
                                });
                            }
                        }).start();
                    }
                } else {
                    swipeContainer.setRefreshing(false);
                }
                loadBackgroundImage();
            }else{
                Toast.makeText(getActivity(), "" + getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
                swipeContainer.setRefreshing(false);
            }
        }

    }

    /**
     * The progress dialog shown by the AWS tab or the shortcut tiles is dismissed before the views
     * are torn down, so it does not stay on screen after the fragment's views are gone.
     */
    @Override
    public void onDestroyView() {
        if (progressDialog!=null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    /**
     * Repeats the unpacking done in onCreate, with the same requirement that the arguments carry a
     * report.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            weatherData=(WeatherReport)getArguments().getSerializable("describable_key");
            locationName = weatherData!=null?weatherData.getLocationName():null;
            locationId = weatherData.getLocationId();
            useCurrentLocation = weatherData.isCurrentLocation();
        }
    }

    //Setting Page Indicator
    public void updatePageIndicator(int index,int size){
        // The page index and count come from MainActivity.currentPage and MainActivity.pageCount.
        // A count of 1 is passed on as 0, so a single page asks the renderer for no dots.
        Log.i("WeatherFragment","Page Indicator "+index+" "+size);
        pageIndicatorLayout.removeAllViews();
        if (size==1){
            size=0;
        }
        PageIndicatorRenderer.render(getActivity(),pageIndicatorLayout,index,size);
    }

    /**
     * Toggled as the page becomes the visible one or stops being it. When visible, it updates the
     * dots, relabels the page and refetches stale data. When hidden, it clears the rain-drop
     * animation.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                if (getActivity()!=null) {
                    updatePageIndicator(MainActivity.currentPage,MainActivity.pageCount);
                    refreshViews();
                    String favouriteQueryDate = null;
                    if (FavLocationWeatherDao.getDataDate(getActivity(), locationId) != null) {
                        favouriteQueryDate = FavLocationWeatherDao.getDataDate(getActivity(), locationId);
                    } else {
                        favouriteQueryDate = AppUtils.getCurrentDateTime();
                    }
                    long diffInSec = AppUtils.secondsSince(favouriteQueryDate);
                    // This path uses a one-hour threshold (3600 s) instead of the ten minutes used
                    // by pull-to-refresh. A change in the hour characters still forces a refetch.
                    if (diffInSec > 3600L || !favouriteQueryDate.substring(11, 13).equals(AppUtils.getCurrentDateTime().substring(11, 13))) {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            WeatherDataApi forecastDataTask = new WeatherDataApi();
                            forecastDataTask.fetchWeatherData("https://www.forecast.example/media/alldataapi-dev.php?fid=" + locationId + DatabaseQueries.getLatLonQuery(getActivity(), locationId), locationId,locationName, useCurrentLocation);
                            forecastDataTask.setListener(this);
                        }
                    }
                }
            } else {
                // The null check covers calls made before onCreateView has bound the view.
                if (dropAnimationView!=null) {
                    dropAnimationView.clearAnimation();
                }
            }
        }catch (Exception e){
            SendLogApi.sendLog(e.getMessage(),"WeatherFragment setMenuVisibility");
        }

    }

    /**
     * Has no methods. onAttach only requires that the host activity implement it.
     */
    public interface OnFragmentInteractionListener {

    }

    /**
     * Checks on a worker thread whether a background photo exists at a URL, then on the main
     * thread loads either that photo or the local default into the top layout and stops the
     * refresh spinner.
     */
    private class CheckFileExistTask extends AsyncTask {

        /**
         * Written in doInBackground with the space-escaped URL and read in onPostExecute, so Glide
         * loads exactly the address that was checked.
         */
        String url="";
        /**
         * The executor passes the String array given to execute as Object[], and the cast restores
         * it for the varargs call.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return checkFileExists(((String[]) objects));

        }


        @Override
        protected void onPostExecute(Object o) {
            applyBackground((Boolean) o);
        }

        protected Boolean checkFileExists(String ...urls){
            try {
                // This setting is static, so it applies to every HttpURLConnection created
                // afterwards in the process. A redirecting address then answers with a 3xx code
                // and counts as absent.
                HttpURLConnection.setFollowRedirects(false);
                if (urls[0]!=null) {
                    // Spaces become %20, so a folder name with a space still forms a valid URL. A
                    // null first entry is not escaped and makes new URL throw, which counts as
                    // absent.
                    urls[0] = urls[0].replace(" ", "%20");
                }
                URL u = new URL(urls[0]);
                url=urls[0];
                HttpURLConnection con = (HttpURLConnection) u.openConnection();
                con.setRequestMethod("GET");
                con.connect();

                // Only HTTP 200 counts as present. Any exception also counts as absent. The
                // connection is released once its code is read.
                boolean present = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                con.disconnect();
                return present;
            }
            catch (Exception e) {
                SendLogApi.sendLog(e.getMessage(), "WeatherFragment CheckFileExistTask");
                return false;
            }

        }

        /**
         * Runs on the main thread with the probe's result. The old background is removed first.
         * The remote photo, with the default as placeholder, or the default alone is then loaded
         * through Glide, and the spinner is always stopped last.
         */
        protected void applyBackground(Boolean imageExists){
            Log.i("WeatherFragment",weatherData.getIcon());

            // The default is chosen from the sky by day and from "night" at night, so it matches
            // the folder the probe used.
            int defaultImage=WeatherUtils.getBackgroundRes((AppUtils.isDaytime()?weatherData.getSky():"night"));

            if (relativeAnimationLayout!=null) {
                relativeAnimationLayout.setBackground(null);
            }

            if (imageExists) {
                Log.i("WeatherFragment","Exist " + url);

                try {
                    if (getActivity()!=null&& isAdded()) {
                        Glide.with(getActivity()).load(url)
                                .apply(new RequestOptions().placeholder(defaultImage).diskCacheStrategy(DiskCacheStrategy.DATA))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        relativeAnimationLayout.refreshDrawableState();
                                        relativeAnimationLayout.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });
                    }
                }catch (Exception e){
                    SendLogApi.sendLog(e.getMessage(), "WeatherFragment CheckFileExistTask onPostExecute");
                }

            }else{
                Log.i("WeatherFragment","Not Exist ");


                try {
                    if (getActivity()!=null && isAdded()) {
                        // The local resource is also loaded through Glide, so both branches set
                        // the background the same way from onResourceReady.
                        Glide.with(getActivity()).load(Integer.valueOf(defaultImage))
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        relativeAnimationLayout.refreshDrawableState();
                                        relativeAnimationLayout.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });
                    }
                } catch (Exception e) {
                    SendLogApi.sendLog(e.getMessage(), "WeatherFragment CheckFileExistTask onPostExecute");
                }

            }
            swipeContainer.setRefreshing(false);
    }

    }

    /**
     * Builds the hourly strip and graph from getDayList (WeatherDay entries) and the 15-day strip
     * from getHourList (WeatherHour entries), then sizes the three shortcut tiles. Any exception
     * is logged and skips all remaining steps, tile sizing included.
     */
    private void refreshHourlyData(){
        if (getActivity()!=null) {
            try {
                hourlyParentView.removeAllViews();
                hourlyGraph.removeAllSeries();
                hourlyDataPoints = null;

                // min and max start at the first entry's temperature and stay at 0 for an empty
                // list.
                double min = 0, max = 0;

                if (weatherData.getDayList() != null) {
                    //graph data points
                    hourlyDataPoints = new DataPoint[weatherData.getDayList().size()];

                    if (weatherData.getDayList().size() > 0) {
                        min = Double.parseDouble(((WeatherDay) weatherData.getDayList().get(0)).getTemperature());
                        max = Double.parseDouble(((WeatherDay) weatherData.getDayList().get(0)).getTemperature());
                    }

                    for (int i = 0; i < weatherData.getDayList().size(); i++) {

                        if (Double.parseDouble(((WeatherDay) weatherData.getDayList().get(i)).getTemperature()) < min)
                            min = Double.parseDouble(((WeatherDay) weatherData.getDayList().get(i)).getTemperature());

                        if (Double.parseDouble(((WeatherDay) weatherData.getDayList().get(i)).getTemperature()) > max)
                            max = Double.parseDouble(((WeatherDay) weatherData.getDayList().get(i)).getTemperature());

                        View view = hourlyInflater.inflate(R.layout.hourly_view, null);
                        LinearLayout layout = view.findViewById(R.id.hourlyLinearView);
                        // Each cell is an eighth of the screen width less 40 dp. With a 1080 px
                        // screen and 80 px for 40 dp, that is (1080 − 80) / 8 = 125 px.
                        // Even-indexed cells get the shaded background.
                        view.setLayoutParams(new LinearLayout.LayoutParams((AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(40, getActivity())) / 8, ViewGroup.LayoutParams.WRAP_CONTENT));
                        if (i % 2 == 0)
                            view.setBackgroundColor(getActivity().getResources().getColor(R.color.graphbgh));

                        TextView hourlyCondition = view.findViewById(R.id.hourly_time);
                        ImageView hourlyIcon = view.findViewById(R.id.hourly_icon);
                        TextView hourlyTemprature = view.findViewById(R.id.hourly_temprature);

                        hourlyCondition.setText(((WeatherDay) weatherData.getDayList().get(i)).getTime());
                        hourlyTemprature.setText(((WeatherDay) weatherData.getDayList().get(i)).getTemperature() + "°");
                        hourlyIcon.setImageResource(WeatherUtils.getWeatherIconRaw(((WeatherDay) weatherData.getDayList().get(i)).getCondition(),((WeatherDay) weatherData.getDayList().get(i)).getNightFlag()));

                        // x is the entry index and y the parsed temperature. A temperature that
                        // will not parse aborts the rest of the method through the outer catch.
                        hourlyDataPoints[i] = new DataPoint(i, Double.parseDouble(((WeatherDay) weatherData.getDayList().get(i)).getTemperature()));

                        hourlyCondition.setTypeface(AppUtils.getLightTypeface(getActivity()));
                        hourlyTemprature.setTypeface(AppUtils.getLightTypeface(getActivity()));
                        hourlyParentView.addView(view);
                    }
                    LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();
                    series.resetData(hourlyDataPoints);
                    series.setDrawDataPoints(true);
                    series.setAnimated(true);
                    series.setDataPointsRadius(6f);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(getResources().getColor(R.color.graphTemp));
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(3);
                    paint.setPathEffect(new DashPathEffect(new float[]{0f, 0f}, 0));
                    series.setCustomPaint(paint);
                    series.setThickness(6);
                    series.setDrawAsPath(true);
                    series.setDrawBackground(true);
                    series.setBackgroundColor(getResources().getColor(R.color.graphline));

                    hourlyGraph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
                    hourlyGraph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
                    hourlyGraph.getGridLabelRenderer().setVerticalLabelsVisible(false);

                    hourlyGraph.addSeries(series);

                    // The Y range runs from 5 degrees below the lowest point to exactly the
                    // highest point. For example 22 to 31 gives a 17 to 31 axis.
                    hourlyGraph.getViewport().setMinY(min - 5);
                    hourlyGraph.getViewport().setMaxY(max + 0);

                    hourlyGraph.getViewport().setYAxisBoundsManual(true);


                    // The graph is one sixteenth wider than the strip and shifted right by the
                    // same sixteenth, which is half an eighth-width cell. With 1000 px that is 62
                    // px, giving a width of 1062 and a left margin of 62.
                    int screenSize = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(40, getActivity());

                    int width = screenSize / 16;
                    int paddingLeft = screenSize / 16;
                    width += screenSize;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(paddingLeft, 0, 0, AppUtils.dpToPx(5, getActivity()));
                    params.gravity = Gravity.CENTER;
                    hourlyGraph.setLayoutParams(params);

                }

                if (day15ParentView.getChildCount() > 0) {
                    day15ParentView.removeAllViews();
                }

                // The largest max − min spread among all entries. Each bar is scaled against it,
                // so the widest day fills the full bar height.
                int maxTempDiff = 0;

                if (weatherData.getHourList() != null) {
                    if (weatherData.getHourList().size() > 0) {
                        maxTempDiff = Integer.parseInt(((WeatherHour) weatherData.getHourList().get(0)).getMaxTemp()) - Integer.parseInt(((WeatherHour) weatherData.getHourList().get(0)).getMinTemp());
                    }

                    for (int i = 0; i < weatherData.getHourList().size(); i++) {
                        int itemTempSpread = Integer.parseInt(((WeatherHour) weatherData.getHourList().get(i)).getMaxTemp()) - Integer.parseInt(((WeatherHour) weatherData.getHourList().get(i)).getMinTemp());
                        if (maxTempDiff <= itemTempSpread) {
                            maxTempDiff = itemTempSpread;
                        }
                    }

                    // A zero spread becomes 1 so that the division below never divides by zero.
                    if (maxTempDiff == 0)
                        maxTempDiff = 1;

                    int viewHeight = AppUtils.dpToPx(65, getActivity());

                    // Integer division. With 65 dp = 130 px and a widest spread of 10, each degree
                    // is 13 px, and a day with a 6-degree spread gets a 78 px bar, 12 px wide.
                    int pxPerTemp = viewHeight / maxTempDiff;

                    for (int i = 0; i < weatherData.getHourList().size(); i++) {
                        View view = day15Inflater.inflate(R.layout.days15_view, null);
                        int screenSize = (AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(40, getActivity())) / 15;

                        // Only screens wider than 1400 px get a fixed width of (width − 40 dp) /
                        // 15. Narrower screens keep the width from days15_view.
                        if (AppUtils.getScreenWidth(getActivity()) > 1400) {
                            view.setLayoutParams(new LinearLayout.LayoutParams(screenSize, ViewGroup.LayoutParams.MATCH_PARENT));
                        }

                        if (i % 2 == 0)
                            view.setBackgroundColor(getResources().getColor(R.color.graphbgh));

                        TextView windSpeed = view.findViewById(R.id.wind_speed);
                        ImageView windDirection = view.findViewById(R.id.wind_direction_15days);
                        View tempGraph = view.findViewById(R.id.diff_temp);
                        TextView minTemp = view.findViewById(R.id.min_temp);
                        TextView maxTemp = view.findViewById(R.id.max_temp);
                        TextView rain = view.findViewById(R.id.rain);
                        TextView date = view.findViewById(R.id.day15_date);
                        ImageView icon = view.findViewById(R.id.hourly_icon);
                        TextView hourlyTemprature = view.findViewById(R.id.hourly_temprature);

                        date.setText(WeatherUtils.formatDate(((WeatherHour) weatherData.getHourList().get(i)).getDate()));
                        hourlyTemprature.setText(((WeatherHour) weatherData.getHourList().get(i)).getMaxTemp() + "/" + ((WeatherHour) weatherData.getHourList().get(i)).getMinTemp());
                        // Every day's icon uses the night variant whenever it is currently night,
                        // passing the flag as the strings "false" and "true".
                        icon.setImageResource((AppUtils.isDaytime() ? WeatherUtils.getWeatherIconRaw(((WeatherHour) weatherData.getHourList().get(i)).getCondition(),"false") : WeatherUtils.getWeatherIconRaw(((WeatherHour) weatherData.getHourList().get(i)).getCondition(),"true")));
                        rain.setText(((WeatherHour) weatherData.getHourList().get(i)).getRain());
                        minTemp.setText(((WeatherHour) weatherData.getHourList().get(i)).getMinTemp() + "°");
                        maxTemp.setText(((WeatherHour) weatherData.getHourList().get(i)).getMaxTemp() + "°");

                        int tempSpread = Integer.parseInt(((WeatherHour) weatherData.getHourList().get(i)).getMaxTemp()) - Integer.parseInt(((WeatherHour) weatherData.getHourList().get(i)).getMinTemp());

                        int height = tempSpread * pxPerTemp;
                        tempGraph.setLayoutParams(new LinearLayout.LayoutParams(12, height));

                        // Bar colour bands by maximum: 25 or below, 26 to 31, and 32 or above.
                        // Temperatures are parsed with parseInt, so a decimal value throws and
                        // ends the strip early.
                        if (Integer.parseInt(((WeatherHour) weatherData.getHourList().get(i)).getMaxTemp()) <= 25) {
                            tempGraph.setBackground(getResources().getDrawable(R.drawable.shape_temp_cold));
                        } else if (Integer.parseInt(((WeatherHour) weatherData.getHourList().get(i)).getMaxTemp()) > 25 && Integer.parseInt(((WeatherHour) weatherData.getHourList().get(i)).getMaxTemp()) < 32) {
                            tempGraph.setBackground(getResources().getDrawable(R.drawable.shape_temp_moderate));
                        } else {
                            tempGraph.setBackground(getResources().getDrawable(R.drawable.shape_temp_hot));
                        }

                        float degree = Float.parseFloat(((WeatherHour) weatherData.getHourList().get(i)).getWindDirection());

                        // The arrow image is rotated by the wind direction plus 90 degrees.
                        windDirection.setRotation(degree + 90);
                        windSpeed.setText(((WeatherHour) weatherData.getHourList().get(i)).getWindSpeed());

                        // Stored so that startWindIconRotation can replay the arrow animation
                        // whenever the 15-day tab is selected.
                        windIcons[i] = windDirection;

                        minTemp.setTypeface(AppUtils.getLightTypeface(getActivity()));
                        maxTemp.setTypeface(AppUtils.getLightTypeface(getActivity()));
                        rain.setTypeface(AppUtils.getLightTypeface(getActivity()));
                        date.setTypeface(AppUtils.getLightTypeface(getActivity()));
                        windSpeed.setTypeface(AppUtils.getLightTypeface(getActivity()));


                        day15ParentView.addView(view);
                    }

                }
                // The tiles are square, each a third of the screen width less 60 dp. With 1080 px
                // and 120 px for 60 dp, each side is 320 px. The map and video tiles get a 10 dp
                // margin on all sides, and the news tile only above and below.
                int tileSide = (AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(60, getActivity())) / 3;
                LinearLayout.LayoutParams mapTileParams = new LinearLayout.LayoutParams(tileSide, tileSide);

                LinearLayout.LayoutParams videoTileParams = new
                        LinearLayout.LayoutParams(tileSide, tileSide);

                LinearLayout.LayoutParams newsTileParams = new
                        LinearLayout.LayoutParams(tileSide, tileSide);
                mapTileParams.setMargins(AppUtils.dpToPx(10, getActivity()), AppUtils.dpToPx(10, getActivity()), AppUtils.dpToPx(10, getActivity()), AppUtils.dpToPx(10, getActivity()));
                videoTileParams.setMargins(AppUtils.dpToPx(10, getActivity()), AppUtils.dpToPx(10, getActivity()), AppUtils.dpToPx(10, getActivity()), AppUtils.dpToPx(10, getActivity()));

                homeMapLayout.setLayoutParams(mapTileParams);
                homeVideoLayout.setLayoutParams(videoTileParams);
                newsTileParams.setMargins(0, AppUtils.dpToPx(10, getActivity()), 0, AppUtils.dpToPx(10, getActivity()));
                homeNewsLayout.setLayoutParams(newsTileParams);
            }catch (Exception e){
                SendLogApi.sendLog(e.getMessage(),"WeatherFragment refreshhourly data 1712");
            }
        }
    }

    /**
     * Sets the video tile's background to the thumbnail saved under "latestVideThumb", or to a
     * built-in address when none is saved. It relies on prefs having been set in onCreateView.
     * When Glide clears the load, the tile falls back to the local vedio_story drawable.
     */
    private void loadVideoThumbnail(){
        try {
            if (getActivity()!=null && isAdded()) {
                Glide.with(getActivity()).load(prefs.getString("latestVideThumb", "https://www.forecast.example/content/wp-content/uploads/2018/04/Nagaland_F4-210x152.jpg"))
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                homeVideoLayout.refreshDrawableState();
                                homeVideoLayout.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                homeVideoLayout.setBackgroundResource(R.drawable.vedio_story);
                            }
                        });
            }
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "WeatherFragment CheckFileExistTask onPostExecute");
        }
    }

    /**
     * Unlike renderWeatherData, picks the photo folder from the database city and state for
     * locationId instead of from the fields of locationName. By day it returns without starting a
     * task when the database has no city, or no state for a non-listed city.
     */
    private void loadBackgroundImage(){

        // Same 1 to 4 draw as in renderWeatherData, with 1 twice as likely.
        int imageNumber=new Random().nextInt(5);
        if (imageNumber==0){
            imageNumber=1;
        }

        String url;

        if (getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            url = "https://forecast.example/mobileapp/location-images/Landscape/";
        }else{
            url = "https://forecast.example/mobileapp/location-images/Portrait/";
        }

        if (AppUtils.isDaytime()) {

            if (DatabaseQueries.getCityName(getActivity(),locationId)==null){
                return;
            }

            // A city listed in RegionData.CITY_NAMES gets its own folder. Any other city falls
            // back to its state's folder.
            if (Arrays.asList(RegionData.CITY_NAMES).contains(DatabaseQueries.getCityName(getActivity(),locationId).trim())) {
                new CheckFileExistTask().execute(new String[]{url+DatabaseQueries.getCityName(getActivity(),locationId).trim() + "/" + imageNumber + ".jpg"});
            } else {
                if (DatabaseQueries.getStateName(getActivity(),locationId)==null){
                    return;
                }
                new CheckFileExistTask().execute(new String[]{url+DatabaseQueries.getStateName(getActivity(),locationId).trim() + "/" + imageNumber + ".jpg"});
            }
        } else {
            new CheckFileExistTask().execute(new String[]{url+"night/" +imageNumber + ".jpg"});
        }
    }

    /**
     * Clears both a view Animation and a ViewPropertyAnimator. A null view, because onCreateView
     * has not bound it yet, only produces a logged NullPointerException.
     */
    private void stopAnimation(View v) {
        try {
            v.clearAnimation();
            if (supportsViewAnimate()) {
                v.animate().cancel();
            }
        }catch (NullPointerException ex){
            SendLogApi.sendLog(ex.getMessage(), "WeatherFragment stopAnimation");
        }
    }

    /**
     * Called when the fragment pauses.
     */
    @Override
    public void onPause() {

        super.onPause();
        // Animations on the background and the drop view are cancelled when onPause() runs.
        stopAnimation(relativeAnimationLayout);
        stopAnimation(dropAnimationView);
    }

    /**
     * Runs when the activity handles the configuration change itself. It draws a new photo from
     * the folder for the new orientation and rebuilds both strips, because their cell widths come
     * from the screen width. Unlike renderWeatherData, the state folder is used by day without
     * checking the database.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity()!=null) {

            String url;

            if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
                url = "https://forecast.example/mobileapp/location-images/Landscape/";
            }else{
                url = "https://forecast.example/mobileapp/location-images/Portrait/";
            }

            // Same city-then-state choice by field position as renderWeatherData, with the same 1
            // to 4 draw. A name with fewer than three fields and no listed city starts no task by
            // day.
            if (AppUtils.isDaytime()) {
                int imageNumber = new Random().nextInt(5);
                if (imageNumber == 0) {
                    imageNumber = 1;
                }
                //loading background image for city

                if (locationName.split(",").length > 1 && Arrays.asList(RegionData.CITY_NAMES).contains(locationName.split(",")[1].trim())) {
                    new CheckFileExistTask().execute(new String[]{url+locationName.split(",")[1].trim() + "/" + imageNumber + ".jpg"});
                } else if (locationName.split(",").length > 2) {
                    new CheckFileExistTask().execute(new String[]{url+locationName.split(",")[2].trim() + "/" + imageNumber + ".jpg"});
                }
            } else {
                int imageNumber = new Random().nextInt(5);
                if (imageNumber == 0) {
                    imageNumber = 1;
                }
                new CheckFileExistTask().execute(new String[]{url+ "night/" + imageNumber + ".jpg"});
            }
            // Rebuilds the hourly and 15-day strips so that their sizes follow the new screen
            // width.
            refreshHourlyData();
        }
    }

    /**
     * Inflates fragment_weather and, while the fragment is added, binds every view field, sets up
     * pull-to-refresh, the forecast tabs, the shortcut tiles and the block layout. It then renders
     * the report and loads the video thumbnail. All binding must come first, because
     * renderWeatherData and applyTypefaces dereference these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weather, container, false);

        Log.i("WeatherFragment","Location Name: " + locationName);

        // A failure to create the dialog is only logged. Every later use checks progressDialog for
        // null.
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        }catch (Exception e){
            SendLogApi.sendLog(e.getMessage(),"WeatherFragment onCreateView");
        }

        // Outside the added state the bare layout is returned, and no field is bound.
        if (isAdded()) {

                prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

                pageIndicatorLayout = (LinearLayout) view.findViewById(R.id.pageindicator);

                swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
                // Pull-to-refresh runs refreshWeatherData. Each path through it ends by stopping
                // the spinner, either directly or from a callback.
                swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i("WeatherFragment", "On Pull to refresh");
                        refreshWeatherData();
                    }
                });

                // Read again here, which assumes getArguments is non-null while the fragment is
                // added.
                weatherData = (WeatherReport) getArguments().getSerializable("describable_key");

                awsDistrictText = (TextView) view.findViewById(R.id.aws_district);
                awsTalukaText = (TextView) view.findViewById(R.id.aws_taluka);
                awsStationText = (TextView) view.findViewById(R.id.aws_station);
                awsStateText = (TextView) view.findViewById(R.id.aws_state);

                awsStateHeadingText = (TextView) view.findViewById(R.id.aws_tab_state_heading);
                awsDistrictHeadingText = (TextView) view.findViewById(R.id.aws_tab_district_heading);
                awsTalukaHeadingText = (TextView) view.findViewById(R.id.aws_tab_taluka_heading);
                awsStationHeadingText = (TextView) view.findViewById(R.id.aws_tab_station_heading);
                awsTempHeadingText = (TextView) view.findViewById(R.id.aws_tab_temp_heading);
                awsHumidityHeadingText = (TextView) view.findViewById(R.id.aws_tab_humidity_heading);
                awsRainHeadingText = (TextView) view.findViewById(R.id.aws_tab_rain_heading);

                awsTempText = (TextView) view.findViewById(R.id.aws_temp);
                awsHumidityText = (TextView) view.findViewById(R.id.aws_humidity);
                awsRainText = (TextView) view.findViewById(R.id.aws_rain);

                LinearLayout airQualityBlock = (LinearLayout) view.findViewById(R.id.air_quality_block);
                LinearLayout forecastBlock = (LinearLayout) view.findViewById(R.id.forcaste_block);
                LinearLayout bottomLink = (LinearLayout) view.findViewById(R.id.bottom_block_link);

                weatherIcon = (ImageView) view.findViewById(R.id.weather_condition_icon);
                weatherConditionText = (TextView) view.findViewById(R.id.weather_condition);
                rainConditionText = (TextView) view.findViewById(R.id.rain_condition);
                currentTempText = (TextView) view.findViewById(R.id.current_temp);
                locationNameText = (TextView) view.findViewById(R.id.location_name);
                locationSubnameText = (TextView) view.findViewById(R.id.location_subname);

                highTempText = (TextView) view.findViewById(R.id.high_temp);
                highHumidityText = (TextView) view.findViewById(R.id.high_humidity);
                windSpeedText = (TextView) view.findViewById(R.id.wind_speed);
                airQualityIndexText = (TextView) view.findViewById(R.id.air_quality_index);
                pollutionValueText = (TextView) view.findViewById(R.id.pollution_value);
                pollutionConditionText = (TextView) view.findViewById(R.id.pollution_condition);
                pollutionDescText = (TextView) view.findViewById(R.id.pollution_desc);
                airQualityDateText = (TextView) view.findViewById(R.id.air_quality_date);


                windDirBackground = (LinearLayout) view.findViewById(R.id.wind_dir_bg);

                whiteBallImage = (ImageView) view.findViewById(R.id.whiteball);
                windFanImage = (ImageView) view.findViewById(R.id.wind_fan);
                airQualityLegendLeft=(TextView)view.findViewById(R.id.air_quality_legend_left);
                airQualityLegendRight=(TextView)view.findViewById(R.id.air_quality_legend_right);
                temperatureLegendText=(TextView)view.findViewById(R.id.temperatur_legend);

                homeVideoText = (TextView) view.findViewById(R.id.home_video);
                homeWeatherNewsText = (TextView) view.findViewById(R.id.home_weathernews);
                homeMapText = (TextView) view.findViewById(R.id.home_map);

                homeMapLayout = (LinearLayout) view.findViewById(R.id.home_map_linear);
                homeVideoLayout = (LinearLayout) view.findViewById(R.id.home_video_linear);
                homeNewsLayout = (LinearLayout) view.findViewById(R.id.home_news_linear);

                forecastTabs = (TabLayout) view.findViewById(R.id.forecasttabs);
                final LinearLayout hourLinear = (LinearLayout) view.findViewById(R.id.hourlytab);
                final LinearLayout day15Linear = (LinearLayout) view.findViewById(R.id.days15tab);
                final LinearLayout awsLinear = (LinearLayout) view.findViewById(R.id.awstab);

                // The three tabs are hourly, 15-day and AWS, in that order. Their labels are
                // separate TextViews inflated from custom_tab and set as custom views, so
                // refreshViews can relabel them directly.
                forecastTabs.addTab(forecastTabs.newTab());
                forecastTabs.addTab(forecastTabs.newTab());
                forecastTabs.addTab(forecastTabs.newTab());

                hourlyTabText = ((TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null));
                day15TabText = ((TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null));
                awsTabText = ((TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null));

                hourlyTabText.setText(getActivity().getResources().getString(R.string.hourlyText));
                day15TabText.setText(getActivity().getResources().getString(R.string.day15));
                awsTabText.setText(getActivity().getResources().getString(R.string.awsdata));

                // In landscape the width comes from AppUtils.getScreenHeight. In portrait it
                // is the screen width. Each tab gets a third.
                int width = (getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE?AppUtils.getScreenHeight(getActivity()):AppUtils.getScreenWidth(getActivity())) - (AppUtils.dpToPx(0, getActivity()));
                int width3 = width / 3;

                // Each tab label gets a third of the width with weight 1. Example: 1080 px gives
                // 360 px each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width3, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

                hourlyTabText.setLayoutParams(params);
                day15TabText.setLayoutParams(params);
                awsTabText.setLayoutParams(params);

                // Hourly starts highlighted, matching the hourly panel that is visible first.
                hourlyTabText.setTextColor(getResources().getColor(R.color.forecastTabSelected));

                try {
                    forecastTabs.getTabAt(0).setCustomView(hourlyTabText);
                    forecastTabs.getTabAt(1).setCustomView(day15TabText);
                    forecastTabs.getTabAt(2).setCustomView(awsTabText);
                }catch (NullPointerException e){
                    SendLogApi.sendLog(e.getMessage(),"WeatherFragment onCreateView");
                }

                forecastTabs.setSelected(true);


                try {
                    // the AWS tab is only kept for Nagaland locations
                    if (!locationName.split(",")[2].trim().equals("Nagaland") && !locationName.contains("Nagaland")){

                        // Removing the AWS tab leaves two tabs, and the strip shrinks to two
                        // thirds of the width, such as 720 px of 1080. A name with fewer than
                        // three fields throws here instead, and the catch below leaves all three
                        // tabs with no selection listener.
                        forecastTabs.removeTabAt(2);
                        forecastTabs.getLayoutParams().width= width3*2;

                        // In the two-tab layout, selection swaps visibility between the hourly and
                        // 15-day panels and recolours their labels. Choosing 15-day also replays
                        // the wind arrows.
                        forecastTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                if (forecastTabs.getSelectedTabPosition() == 0) {
                                    if (hourLinear.getVisibility() == View.GONE) {
                                        hourLinear.setVisibility(View.VISIBLE);
                                        day15Linear.setVisibility(View.GONE);
                                    }
                                    hourlyTabText.setTextColor(getResources().getColor(R.color.forecastTabSelected));
                                    day15TabText.setTextColor(getResources().getColor(R.color.textColor));
                                } else if (forecastTabs.getSelectedTabPosition() == 1) {
                                    if (day15Linear.getVisibility() == View.GONE) {
                                        day15Linear.setVisibility(View.VISIBLE);
                                        hourLinear.setVisibility(View.GONE);
                                    }
                                    day15TabText.setTextColor(getResources().getColor(R.color.forecastTabSelected));
                                    hourlyTabText.setTextColor(getResources().getColor(R.color.textColor));
                                    startWindIconRotation();
                                }

                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });

                    }else {
                        // In the three-tab layout each tab shows its panel and hides the other
                        // two.
                        forecastTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                if (forecastTabs.getSelectedTabPosition() == 0) {
                                    if (hourLinear.getVisibility() == View.GONE) {
                                        hourLinear.setVisibility(View.VISIBLE);
                                        day15Linear.setVisibility(View.GONE);
                                        awsLinear.setVisibility(View.GONE);
                                    }
                                    hourlyTabText.setTextColor(getResources().getColor(R.color.forecastTabSelected));
                                    day15TabText.setTextColor(getResources().getColor(R.color.textColor));
                                    awsTabText.setTextColor(getResources().getColor(R.color.textColor));
                                    onHourlyTabSelected();
                                } else if (forecastTabs.getSelectedTabPosition() == 1) {
                                    if (day15Linear.getVisibility() == View.GONE) {
                                        day15Linear.setVisibility(View.VISIBLE);
                                        hourLinear.setVisibility(View.GONE);
                                        awsLinear.setVisibility(View.GONE);
                                    }
                                    day15TabText.setTextColor(getResources().getColor(R.color.forecastTabSelected));
                                    hourlyTabText.setTextColor(getResources().getColor(R.color.textColor));
                                    awsTabText.setTextColor(getResources().getColor(R.color.textColor));
                                    startWindIconRotation();
                                }else if (forecastTabs.getSelectedTabPosition() == 2) {
                                    if (awsLinear.getVisibility() == View.GONE) {
                                        awsLinear.setVisibility(View.VISIBLE);
                                        hourLinear.setVisibility(View.GONE);
                                        day15Linear.setVisibility(View.GONE);
                                    }
                                    awsTabText.setTextColor(getResources().getColor(R.color.forecastTabSelected));
                                    day15TabText.setTextColor(getResources().getColor(R.color.textColor));
                                    hourlyTabText.setTextColor(getResources().getColor(R.color.textColor));
                                    // Every selection of the AWS tab fetches again and shows the
                                    // progress dialog until onKeyValue dismisses it.
                                    callAwsData();
                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                    }
                }catch (Exception ex){
                    SendLogApi.sendLog(ex.getMessage(),"WeatherFragment onCreateView AWS TAB");
                }

                hourlyParentView = (LinearLayout) view.findViewById(R.id.hourly_parent_view);
                hourlyGraph = (GraphView) view.findViewById(R.id.graph_hourly);
                day15ParentView = (LinearLayout) view.findViewById(R.id.day15_parent_view);
                temp15Legend = (TextView) view.findViewById(R.id.temp_legend_15daystab);
                rain15Legend = (TextView) view.findViewById(R.id.rain_legend_15daystab);
                wind15Legend = (TextView) view.findViewById(R.id.wind_legend_15daystab);
                // Both strips inflate their cells with the fragment's own layout inflater.
                day15Inflater = getLayoutInflater();

                hourlyInflater = getLayoutInflater();

                nearByBlock = (LinearLayout) view.findViewById(R.id.near_by_block);

                nearbyPager = (ViewPager) view.findViewById(R.id.pager_nearby);
                pageIndicator = (CircleIndicator) view.findViewById(R.id.indicator);
                relativeAnimationLayout = (RelativeLayout) view.findViewById(R.id.relativeanimation);

                dropAnimationView = (DropAnimationView) view.findViewById(R.id.drop_animation_view);

                homeMapLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is shown before opening the next screen and is dismissed when
                        // this fragment's onDestroyView() runs.
                        if (progressDialog!=null) {
                            progressDialog.show();
                        }
                        Intent i = new Intent(getActivity(), NewsActivity.class);
                        i.putExtra("fragmentName", "MapFragment");
                        i.putExtra("layerName", "lightening");
                        startActivity(i);
                    }
                });

                // The news tile opens the same map screen as the map tile, but with the "aws"
                // layer instead of "lightening".
                homeNewsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (progressDialog!=null) {
                            progressDialog.show();
                        }
                        Intent i = new Intent(getActivity(), NewsActivity.class);
                        i.putExtra("fragmentName", "MapFragment");
                        i.putExtra("layerName", "aws");
                        startActivity(i);
                    }
                });

                // Opens NewsActivity in its "Video" mode.
                homeVideoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (progressDialog!=null) {
                            progressDialog.show();
                        }
                        Intent i = new Intent(getActivity(), NewsActivity.class);
                        i.putExtra("fragmentName", "Video");
                        startActivity(i);
                    }
                });

                // The fan spins from the start. renderWeatherData stops it when the wind truncates
                // to zero.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.clockwise);
                windFanImage.startAnimation(animation);


                // Stacks the blocks below one another: forecast below the page indicator, nearby
                // (190 dp tall) below forecast, air quality below nearby, and the bottom links
                // below air quality, each with a 10 dp top gap.
                RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                indicatorLayoutParams.addRule(RelativeLayout.BELOW, R.id.pageindicator);
                indicatorLayoutParams.setMargins(0, AppUtils.dpToPx(10, getActivity()), 0, 0);


                RelativeLayout.LayoutParams indicatorRecyclerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(190, getActivity()));
                indicatorRecyclerViewParams.addRule(RelativeLayout.BELOW, R.id.forcaste_block);
                indicatorRecyclerViewParams.setMargins(0, AppUtils.dpToPx(10, getActivity()), 0, 0);

                RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                summaryParams.addRule(RelativeLayout.BELOW, R.id.near_by_block);
                summaryParams.setMargins(0, AppUtils.dpToPx(10, getActivity()), 0, 0);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.air_quality_block);
                layoutParams2.setMargins(0, AppUtils.dpToPx(10, getActivity()), 0, 0);

                forecastBlock.setLayoutParams(indicatorLayoutParams);
                nearByBlock.setLayoutParams(indicatorRecyclerViewParams);
                airQualityBlock.setLayoutParams(summaryParams);
                bottomLink.setLayoutParams(layoutParams2);

                // Runs once every field above is bound. It also starts the first background photo
                // probe.
                renderWeatherData();

                // prefs was set at the top of this block, which this load needs for the saved
                // thumbnail address.
                loadVideoThumbnail();

        }
        return view;

    }

    /**
     * Does nothing besides logging. Refreshing when a page appears is done in setMenuVisibility
     * instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("WeatherFragment", "WeatherFragment onResume method");
    }
}
