/*
 * Shows the hourly readings of one station, chosen by the station id and date passed in the
 * launching intent. onCreate reads the user's state and login from default shared preferences,
 * shows a progress dialog and starts a StateWiseAwsApi request with this activity as its listener.
 * The raw response then arrives in onKeyValue, which parses it into ContactInfo rows, fills the
 * recycler view, picks the table or the not-found message, and dismisses the dialog created in
 * onCreate. Meanwhile ImageLoadTask checks for a random per-state background image on a worker
 * thread and applies it, or a bundled night image, to the detail container with Glide.
 */
package com.zalvozo.nsdmaweather.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.adapter.AwsDataAdapter;
import com.zalvozo.nsdmaweather.font.WeatherUtils;
import com.zalvozo.nsdmaweather.listener.KeyValueListener;
import com.zalvozo.nsdmaweather.model.ContactInfo;
import com.zalvozo.nsdmaweather.api.StateWiseAwsApi;
import com.zalvozo.nsdmaweather.api.SendLogApi;
import com.zalvozo.nsdmaweather.parser.StateWiseParser;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * Acts as the KeyValueListener for its own StateWiseAwsApi fetch, so the response handling and the
 * screen setup live in one class.
 */
public class AWSDetailActivity extends AppCompatActivity implements KeyValueListener{

    /**
     * Created in onCreate and filled only when onKeyValue receives data.
     */
    private RecyclerView recyclerView;
    /**
     * Shown in onCreate before the fetch starts and dismissed in onKeyValue once the rows are
     * shown.
     */
    private ProgressDialog progressDialog;

    /**
     * Target of the background drawable that ImageLoadTask loads.
     */
    private RelativeLayout detailContainer;
    private TextView notFoundView;
    /**
     * Shown when at least one row is parsed; it trades visibility with notFoundView.
     */
    private TableLayout tableMain;

    @Override
    public void onKeyValue(String keyvalue, String tag) {
        Log.i("AWSDeatilActivity",keyvalue);

        // The same state parser used elsewhere turns the response into ContactInfo rows, and the
        // adapter reads each hourly reading from them.
        List<ContactInfo> list = StateWiseParser.parseStateRecords(keyvalue);

        // An empty list hides the table headings and shows the not-found text, so the header row
        // never sits over an empty list.
        if(list.size()>0){
            tableMain.setVisibility(View.VISIBLE);
            notFoundView.setVisibility(View.GONE);
        }else{
            tableMain.setVisibility(View.GONE);
            notFoundView.setVisibility(View.VISIBLE);
        }

        for(int i = 0;i<list.size();i++){
            Log.i("AWSDeatilActivity", list.get(i).getPhone()+" ");
        }

        // A new adapter and layout manager are attached on each call, which replaces any rows
        // shown before.
        AwsDataAdapter listAdapter = new AwsDataAdapter(list,this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);

        // The check avoids dismissing a dialog that is no longer on screen.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awsdeatil);


        detailContainer = findViewById(R.id.aws_detail_container);

        ImageView logo = (ImageView)findViewById(R.id.logo);
        recyclerView = (RecyclerView)findViewById(R.id.awsdata_recyclerview);

        TextView txt_district = (TextView)findViewById(R.id.aws_district);
        TextView txt_taluka = (TextView)findViewById(R.id.aws_taluka);
        TextView txt_revenue = (TextView)findViewById(R.id.aws_revenue);
        TextView txt_station = (TextView)findViewById(R.id.aws_station);

        TextView txt_district_heading = (TextView)findViewById(R.id.aws_district_heading);
        TextView txt_taluka_heading = (TextView)findViewById(R.id.aws_taluka_heading);
        TextView txt_revenue_heading = (TextView)findViewById(R.id.aws_revenue_heading);
        TextView txt_station_heading = (TextView)findViewById(R.id.aws_station_heading);

        TextView txt_date = (TextView)findViewById(R.id.aws_heading_date);
        TextView txt_time = (TextView)findViewById(R.id.aws_heading_time);
        TextView txt_temperature = (TextView)findViewById(R.id.aws_heading_temperatue);
        TextView txt_rh = (TextView)findViewById(R.id.aws_heading_rh);
        TextView txt_windspeed = (TextView)findViewById(R.id.aws_heading_wspeed);
        TextView txt_winddirection = (TextView)findViewById(R.id.aws_heading_winddirec);
        TextView txt_rainfall = (TextView)findViewById(R.id.aws_heading_rainfall);
        TextView txt_battery = (TextView)findViewById(R.id.aws_heading_battery);

        LinearLayout backButton = (LinearLayout)findViewById(R.id.back_tosearch);
        notFoundView = (TextView) findViewById(R.id.notfound);
        tableMain = (TableLayout)findViewById(R.id.table_main);

        int imageRes = 0;
        String user_state;
        String username;
        String password;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // With no stored values the state falls back to "Other State" and both credentials to "0",
        // and these go into the request URL and the image URL as they are.
        user_state = sp.getString("USER_STATE","Other State");
        username = sp.getString("USERNAME","0");
        password = sp.getString("PASSWORD","0");


        // Only these two states get a special logo; any other state keeps the one set in the
        // layout.
        if(user_state.equals("Maharashtra")){
            imageRes = R.drawable.mahavedh_logo;
            logo.setImageResource(imageRes);
        }else if(user_state.equals("Nagaland")){
            imageRes = R.drawable.an_ndmc_logo;
            logo.setImageResource(imageRes);
        }

        // The district, taluka, revenue and station names are only displayed, while stationId and
        // dataDate select the data requested from the server.
        Intent activityIntent = getIntent();
       final String district = activityIntent.getStringExtra("district");
       final String taluka = activityIntent.getStringExtra("taluka");
        final String revenue = activityIntent.getStringExtra("revenue");
       final String station = activityIntent.getStringExtra("station");
       final String stationid = activityIntent.getStringExtra("stationId");
        final String indate = activityIntent.getStringExtra("dataDate");

        // This form without the login is only written to the log and is replaced before the
        // request is sent.
        String api = "http://projects.stations.example:8081/cmsapi/rest/station/hourlystationdatav1/"+stationid+"/"+indate;

        Log.i("AWSDeatilActivity",api);

        // If creating the dialog throws, the error is reported through SendLogApi and the dialog
        // is not shown.
        try {
            progressDialog = new ProgressDialog(this,R.style.MyTheme);
        } catch (Exception e) {
            SendLogApi.sendLog(e.getMessage(), "WeatherFragment onCreateView");
        }
        if(progressDialog!=null) {
            progressDialog.show();
        }

         // The username and password are encoded with Uri.encode, so characters such as '/' or
         // spaces cannot split or break the path segments.
         api = "http://projects.stations.example:8081/cmsapi/rest/station/hourlystationdatav1/"+stationid+"/"+indate+"/"+Uri.encode(username)+"/"+Uri.encode(password);

        // The tag "detail" comes back as the tag argument of onKeyValue.
        StateWiseAwsApi fetcher = new StateWiseAwsApi();
        fetcher.fetchStateWiseData(api,"detail");
        fetcher.setListener(this);



        txt_district.setText(district);
        txt_taluka.setText(taluka);
        txt_revenue.setText(revenue);
        txt_station.setText(station);

        // Station values use the light typeface and their labels use the selected typeface, which
        // sets labels apart from values.
        txt_district.setTypeface(AppUtils.getLightTypeface(this));
        txt_taluka.setTypeface(AppUtils.getLightTypeface(this));
        txt_revenue.setTypeface(AppUtils.getLightTypeface(this));
        txt_station.setTypeface(AppUtils.getLightTypeface(this));

        txt_district_heading.setTypeface(AppUtils.getSelectedTypeface(this));
        txt_taluka_heading.setTypeface(AppUtils.getSelectedTypeface(this));
        txt_revenue_heading.setTypeface(AppUtils.getSelectedTypeface(this));
        txt_station_heading.setTypeface(AppUtils.getSelectedTypeface(this));

        txt_date.setTypeface(AppUtils.getLightTypeface(this));
        txt_time.setTypeface(AppUtils.getLightTypeface(this));
        txt_temperature.setTypeface(AppUtils.getLightTypeface(this));
        txt_rh.setTypeface(AppUtils.getLightTypeface(this));
        txt_windspeed.setTypeface(AppUtils.getLightTypeface(this));
        txt_winddirection.setTypeface(AppUtils.getLightTypeface(this));
        txt_rainfall.setTypeface(AppUtils.getLightTypeface(this));
        txt_battery.setTypeface(AppUtils.getLightTypeface(this));

        notFoundView.setTypeface(AppUtils.getLightTypeface(this));

        // The back row acts like the system back button and returns to the previous screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AWSDetailActivity.this.onBackPressed();
            }
        });

        // Random background image number in the range 1..4
        int count = new Random().nextInt(5);

        // nextInt(5) returns 0 to 4, so a draw of 0 is changed to 1; for example both 0 and 1 end
        // up loading 1.jpg.
        if(count==0)
            count = 1;

        // The state name goes into the path as it is, and ImageLoadTask later replaces its spaces.
        new  ImageLoadTask().execute("https://stations.example/stationsapp/location-images/"+user_state+"/"+count+".jpg");


    }

    /**
     * Checks on a worker thread whether the background image exists, then loads it, or the
     * fallback, on the main thread.
     */
    private class ImageLoadTask extends AsyncTask<String, Void,Boolean> {

        /**
         * Set in the background step and read in onPostExecute, so it holds the encoded URL that
         * was checked.
         */
        String imageUrl = "";

        @Override
        protected Boolean doInBackground(String... strings) {
            return isImageAvailable(strings);
        }


        /**
         * Returns true only when a GET to the URL answers HTTP 200; any other status or any
         * exception gives false.
         */
        protected Boolean isImageAvailable(String... strings){
            try {
                // This is a static setting that applies to every HttpURLConnection in the process,
                // and with it a redirect status counts as not available.
                HttpURLConnection.setFollowRedirects(false);

                if(strings[0]!=null) {
                    // For example "Other State" becomes "Other%20State", so new URL and the server
                    // see a valid path.
                    strings[0] = strings[0].replace(" ","%20");
                }

                URL url = new URL(strings[0]);
                imageUrl = strings[0];

                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                huc.setRequestMethod("GET");
                huc.connect();
                Log.i("AWSDeatilActivity","Response Code "+huc.getResponseCode());
                // The response code is read once for the log and again here, and both reads return
                // the same status from the one connection.
                boolean available = huc.getResponseCode() == HttpURLConnection.HTTP_OK;
                huc.disconnect();
                return available;
            }
            catch (Exception e) {
                e.printStackTrace();
                // A malformed URL or a network failure shows the bundled fallback instead of an
                // error.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean found) {
            showBackgroundImage(found);
        }

        /**
         * Runs on the main thread, so it can change detailContainer directly.
         */
        protected void showBackgroundImage(Boolean isavailable) {
            // The bundled night image is the placeholder while the remote image loads and the
            // whole background when the image is not available.
            int imageRes = WeatherUtils.getBackgroundRes("night");
            if(isavailable){
               Log.i("AWSDeatilActivity","Exist ");
                try {
                    // Caching only the source data lets the same image come from disk on later
                    // visits without fetching it again.
                    Glide.with(AWSDetailActivity.this).load(imageUrl)
                            .apply(new RequestOptions()
                                    .placeholder(imageRes)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA))
                            .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>(){
                                @Override
                                public void onResourceReady(Drawable placeholder, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                    detailContainer.refreshDrawableState();
                                    // The drawable replaces the container background once Glide
                                    // delivers it.
                                    detailContainer.setBackground(placeholder);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                } catch (Exception e) {
                    e.getMessage();
                }
            }else {
                Log.i("AWSDeatilActivity","Not Exist ");

                // Loads the bundled resource through Glide as well, so both paths set the
                // background in the same callback.
                Glide.with(AWSDetailActivity.this).load(imageRes)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>(){
                            @Override
                            public void onResourceReady(Drawable placeholder, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                detailContainer.refreshDrawableState();
                                detailContainer.setBackground(placeholder);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
            }
        }

    }
}
