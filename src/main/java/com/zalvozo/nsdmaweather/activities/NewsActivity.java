/*
 * Hosts one swappable screen at a time in the fragment_container_news container: news lists and
 * details, satellite and photo galleries, maps, alerts and video. The first screen comes from the
 * launching intent's "fragmentName" extra in onCreate, and later screens come from openFragment or
 * onPairSelected. Each show method replaces the container's contents. selectedIndex records which
 * side menu item is highlighted, and onPostResume reapplies it. Location actions are forwarded to
 * MainActivity with an "action" extra before this activity finishes. newsResponse and newsPosition
 * are held here so that other code can store and read them back through the getters and setters.
 */
package com.zalvozo.nsdmaweather.activities;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.api.SendLogApi;
import com.zalvozo.nsdmaweather.fragments.AlertFragment;
import com.zalvozo.nsdmaweather.fragments.GalleryDetailFragment;
import com.zalvozo.nsdmaweather.fragments.GalleryFragment;
import com.zalvozo.nsdmaweather.fragments.MapFragment;
import com.zalvozo.nsdmaweather.fragments.NewsDetailFragment;
import com.zalvozo.nsdmaweather.fragments.NewsFragment;
import com.zalvozo.nsdmaweather.fragments.SatelliteGalleryFragment;
import com.zalvozo.nsdmaweather.fragments.VideoFragment;
import com.zalvozo.nsdmaweather.listener.PairListener;

public class NewsActivity extends BaseActivity implements AlertFragment.OnFragmentInteractionListener,
        GalleryDetailFragment.OnDetailInteractionListener, GalleryFragment.OnGalleryInteractionListener,
        MapFragment.OnFragmentInteractionListener, NewsDetailFragment.NewsDetailListener, NewsFragment.NewsListListener,
        SatelliteGalleryFragment.SatelliteGalleryListener, VideoFragment.VideoFragmentListener, PairListener {

    /**
     * Restored as the highlight in onPostResume. News positions 0 to 7 stay 0 to 7, satellite
     * types to 9 and 10, map types to 11 and 12, alert to 13 and video to 14.
     */
    private int selectedIndex;
    /**
     * Keeps only the most recent news list response. Each setNewsResponse call overwrites it.
     */
    private String newsResponse;
    /**
     * Stored by setNewsPosition and returned by getNewsPosition; nothing else in this class reads
     * or changes it.
     */
    private int newsPosition;

    /**
     * Each fragment field holds the last instance its show method created and is overwritten on
     * the next show, so a non-null field says nothing about what is on screen.
     */
    private AlertFragment alertFragment;
    private SatelliteGalleryFragment satelliteGalleryFragment;
    private GalleryFragment galleryFragment;
    private MapFragment mapFragment;
    private VideoFragment videoFragment;
    private NewsFragment newsFragment;
    private NewsDetailFragment newsDetailFragment;

    private TextView gotoSearchButton;
    /**
     * Stays null if its creation in onCreate throws, which is why both the home icon click and
     * onDestroy check for null first.
     */
    private ProgressDialog progressDialog;

    /**
     * Assigned in onCreate and read again by updateGotoButton, so that method depends on onCreate
     * having run.
     */
    private SharedPreferences preferences;

    /**
     * Replaces the container with a new satellite gallery. setArguments replaces any arguments
     * newInstance set with a bundle holding the same heading and type keys. The highlight is not
     * changed here; callers store 9 or 10 themselves.
     */
    private void showSatelliteGallery(String heading, String type) {
        // Create new fragment and transaction
        Bundle args = new Bundle();
        args.putString("heading", heading);
        args.putString("type", type);

        satelliteGalleryFragment = SatelliteGalleryFragment.newInstance(heading, type);
        satelliteGalleryFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container_news, satelliteGalleryFragment);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * Clears newsResponse first, so getNewsResponse returns null for the new list until
     * setNewsResponse is called again. The arguments are replaced by a bundle that holds only the
     * position.
     */
    private void showNewsFragment(int position) {
        // Create new fragment and transaction
        Bundle args = new Bundle();
        args.putInt("position",position);

        newsResponse = null;
        newsFragment = NewsFragment.newInstance("NewFragment",position);
        newsFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container_news, newsFragment);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * Only "lightening" and "pollution" are mapped, to 11 and 12. Any other string leaves id at
     * -1, keeps the current highlight and selectedIndex, and still shows the map fragment with
     * that type.
     */
    private void showMapFragment(String mapType) {
        int id = -1;

        if (mapType.equals("lightening")) {
            id = 11;
            highlightNewsItem(id);
            selectedIndex = id;
        } else if (mapType.equals("pollution")) {
            id = 12;
            highlightNewsItem(id);
            selectedIndex = id;
        }

        mapFragment = MapFragment.newInstance(mapType, "");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_news, mapFragment);
        transaction.commit();
    }
    /**
     * Leaves the highlight and selectedIndex alone; both callers set 14 before calling it.
     */
    private void showVideoFragment() {

        videoFragment = VideoFragment.newInstance("VideoFragment","VideoFragment");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container_news, videoFragment);
        // Commit the transaction
        transaction.commit();

    }
    private void showGalleryFragment() {
        galleryFragment = GalleryFragment.newInstance("");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_news, galleryFragment);
        // Commit the transaction
        transaction.commit();
    }
    /**
     * setArguments swaps in an empty bundle, replacing any arguments that newInstance set.
     */
    private void showAlertFragment(){
        // Create new fragment and transaction
        Bundle args = new Bundle();
        alertFragment = AlertFragment.newInstance("");
        alertFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container_news, alertFragment);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * Entry point for menu selections: fragmentName picks the screen and position picks the
     * variant. For example, ("SatelliteGalleryFragment", 1) gives type meteosat, its heading, and
     * selectedIndex 10. Any non-zero position takes the second branch. An unknown name does
     * nothing.
     */
    public void openFragment(int position, String fragmentName) {
        String heading = "";

        switch (fragmentName) {
            case "NewsFragment":
                // The assignment inside the call stores position in selectedIndex before that same
                // value is highlighted.
                highlightNewsItem(selectedIndex = position);
                showNewsFragment(position);
                break;
            case "SatelliteGalleryFragment":
                String type;

                if (position == 0) {
                    type = "insat";
                    heading = "Latest Insat Satellite Image";
                } else {
                    type = "meteosat";
                    heading = "Latest Meteosat Satellite Image";
                }

                // This case stores 9 or 10 but calls no highlightNewsItem, so the menu only
                // follows when onPostResume next reapplies selectedIndex.
                selectedIndex = position == 0 ? 9 : 10;
                showSatelliteGallery(heading, type);
                break;
            case "MapFragment":
                String mapType;

                // The highlight is set here and again inside showMapFragment, which also stores 11
                // or 12 in selectedIndex.
                if (position == 0) {
                    mapType = "lightening";
                    highlightNewsItem(11);
                } else {
                    mapType = "pollution";
                    highlightNewsItem(12);
                }

                showMapFragment(mapType);

                break;
            case "GalleryFragment":
                // Gallery uses index 8, which sits between news items 0 to 7 and satellite items 9
                // and 10.
                highlightNewsItem(selectedIndex = 8);
                showGalleryFragment();
                break;
            case "AlertFragment":
                highlightNewsItem(selectedIndex = 13);
                showAlertFragment();
                break;
            case "VideoFragment":
                highlightNewsItem(selectedIndex = 14);
                showVideoFragment();
                break;
        }
    }
    /**
     * Hands the location to MainActivity with action "add" and finishes, so Back from there does
     * not return here. gotoLocation and removeLocation differ only in the action value, "goto" and
     * "remove".
     */
    public void addLocation(String location, int id){
        closeRightDrawer();
        Intent nextScreen = new Intent(NewsActivity.this, MainActivity.class);
        nextScreen.putExtra("pageName", "NewsActivity");
        nextScreen.putExtra("locId", id);
        nextScreen.putExtra("locName", location);
        nextScreen.putExtra("action", "add");
        // Start the new activity
        startActivity(nextScreen, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle());
        finish();

    }

    /**
     * Opens the detail view for a tapped news item. Unlike every other screen here, it is added to
     * the back stack, so Back restores the fragment it replaced. The headline goes under "slug",
     * replacing whatever arguments newInstance set.
     */
    @Override
    public void onPairSelected(String newsHeadLint, String link) {
        Log.i("NewsActivity", newsHeadLint + " New Item Clicked");

        Bundle args = new Bundle();
        newsDetailFragment = NewsDetailFragment.newInstance(newsHeadLint, link);

        args.putString("slug", newsHeadLint);
        args.putString("link", link);

        newsDetailFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container_news, newsDetailFragment).addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }
    public void gotoLocation(String location,int id){
        closeRightDrawer();
        Intent nextScreen = new Intent(NewsActivity.this, MainActivity.class);
        nextScreen.putExtra("pageName", "NewsActivity");
        nextScreen.putExtra("locId",id);
        nextScreen.putExtra("locName",location);
        nextScreen.putExtra("action","goto");
        // Start the new activity
        startActivity(nextScreen, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle());
        finish();
    }

    public void setNewsResponse(String response) {
        this.newsResponse = response;
    }

    public void removeLocation(String location,int id){
        closeRightDrawer();
        Intent nextScreen = new Intent(NewsActivity.this, MainActivity.class);
        nextScreen.putExtra("pageName", "NewsActivity");
        nextScreen.putExtra("locId",id);
        nextScreen.putExtra("locName",location);
        nextScreen.putExtra("action","remove");
        startActivity(nextScreen, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle());
        finish();
    }

    public void setNewsPosition(int position) {
        newsPosition = position;
    }

    /**
     * Every fragment field is checked, as no field is ever reset to null; only the fragment now
     * visible in the container is refreshed.
     */
    public void refreshCurrentFragment(String language) {
        // The first exception from any refresh call skips all later checks and is only logged, not
        // reported through SendLogApi.
        try {
            if (alertFragment!=null) {
                if (alertFragment.isVisible()) {
                    alertFragment.refreshTexts();

                }
            }
            if (satelliteGalleryFragment!=null){
                if (satelliteGalleryFragment.isVisible()) {
                    satelliteGalleryFragment.refreshTexts();

                }

            }
            if (galleryFragment != null) {
                if (galleryFragment.isVisible()) {
                    galleryFragment.refreshTexts();
                }
            }
            if (mapFragment != null) {
                if (mapFragment.isVisible()) {
                    mapFragment.updateLayerHeadings();
                }
            }
            if (videoFragment != null) {
                if (videoFragment.isVisible()) {
                    videoFragment.refreshTexts();
                }
            }
            if (newsFragment != null) {
                if (newsFragment.isVisible()) {
                    newsFragment.applyLanguage();
                }
            }
            // For the detail view, the refresh is a call to logNewsDetail rather than a text
            // refresh.
            if (newsDetailFragment!=null){
                if (newsDetailFragment.isVisible()) {
                    newsDetailFragment.logNewsDetail();
                }

            }
        } catch (Exception e) {
            Log.i("NewsActivity", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the count is read after the press has been handled. When exactly
        // one entry remains, MainActivity is started without finishing this activity. Only
        // onPairSelected adds back-stack entries.
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            Intent nextScreen = new Intent(NewsActivity.this, MainActivity.class);
            nextScreen.putExtra("pageName", "NewsActivity");
            // Start the new activity
            startActivity(nextScreen);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("onConfigure newsActivity ");

    }

    /**
     * Wires the toolbar controls, then opens the screen named by the intent's "fragmentName"
     * extra. If that extra is missing or matches no branch, the container is left empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setActivity(this);

        setContentView(R.layout.activity_news);
        currentScreen = "NewsActivity";

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView home = (ImageView) findViewById(R.id.home);
        ImageView more = (ImageView) findViewById(R.id.more);
        ImageView logoView = (ImageView) findViewById(R.id.logo_header);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference reads as false, which hides the search button.
        boolean isAuthenticated = preferences.getBoolean("isUserAuthenticated", false);
        LinearLayout bottomBlock = (LinearLayout) findViewById(R.id.bottom_block);
        gotoSearchButton = (TextView) findViewById(R.id.gotosearch);

        try
        {
            // If the themed dialog cannot be built, the error goes to SendLogApi and
            // progressDialog stays null.
            progressDialog = new ProgressDialog(NewsActivity.this, R.style.MyTheme);
        }catch (Exception ex)
        {
            SendLogApi.sendLog(ex.getMessage(),"WeatherFragment onCreateView");
        }

        logoView.setImageResource(R.drawable.an_ndmc_logo);
        bottomBlock.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the bottom block whether or not
        // it is shown.
        if (isAuthenticated)
            gotoSearchButton.setVisibility(View.VISIBLE);
        else
            gotoSearchButton.setVisibility(View.INVISIBLE);

        gotoSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(NewsActivity.this, AWSSearchActivity.class);
                startActivity(nextScreen);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeftDrawer();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightDrawer();
            }
        });
        Intent i = getIntent();

        ImageView homeicon = (ImageView) findViewById(R.id.homeicon);
        homeicon.setVisibility(View.VISIBLE);

        homeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is left showing while MainActivity starts; onDestroy cancels it if it
                // is still up.
                if (progressDialog != null)
                    progressDialog.show();
                Intent nextScreen = new Intent(NewsActivity.this, MainActivity.class);
                nextScreen.putExtra("pageName", "NewsActivity");
                // Start the new activity
                startActivity(nextScreen);
                finish();
            }
        });

        ImageView changeLayout = (ImageView) findViewById(R.id.layoutchange);

        FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container_news);


        // The branches compare the extra in order, reading it again each time, and at most one of
        // them runs.
        if (i.getStringExtra("fragmentName") != null) {
            if (i.getStringExtra("fragmentName").equals("Video")) {
                highlightNewsItem(14);
                selectedIndex = 14;
                showVideoFragment();
            } else if (i.getStringExtra("fragmentName").equals("MapFragment")) {
                // showMapFragment sets the highlight and selectedIndex itself, but only for the
                // two layer names it recognises.
                showMapFragment(i.getStringExtra("layerName"));
            } else if (i.getStringExtra("fragmentName").equals("GalleryFragment")) {
                highlightNewsItem(8);
                selectedIndex = 8;
                showGalleryFragment();
            } else if (i.getStringExtra("fragmentName").equals("SatelliteGalleryFragment")) {
                // The gallery is shown before the type is checked, so an unrecognised type still
                // opens it but returns before any highlight is set.
                showSatelliteGallery(i.getStringExtra("heading"), i.getStringExtra("type"));

                int id;

                if (i.getStringExtra("type").equals("insat")) {
                    id = 9;
                } else if (i.getStringExtra("type").equals("meteosat")) {
                    id = 10;
                } else
                    return;

                highlightNewsItem(id);
                selectedIndex = id;
            } else if (i.getStringExtra("fragmentName").equals("AlertFragment")) {
                highlightNewsItem(13);
                selectedIndex = 13;
                showAlertFragment();
            } else if (i.getStringExtra("fragmentName").equals("NewsFragment")) {
                // News positions 0 to 7 are also the highlighted item indices
                int index = 0;

                // A missing position reads as 0. Any value outside 0 to 7 highlights nothing but
                // is still passed to showNewsFragment.
                if (i.getIntExtra("position",0) == 0) {
                    index = 0;
                    selectedIndex = 0;
                    highlightNewsItem(index);
                }else if (i.getIntExtra("position",0) == 1) {
                    index = 1;
                    selectedIndex = 1;
                    highlightNewsItem(index);
                }else if (i.getIntExtra("position",0) == 2) {
                    index = 2;
                    selectedIndex = 2;
                    highlightNewsItem(index);
                }else if (i.getIntExtra("position",0) == 3) {
                    index = 3;
                    selectedIndex = 3;
                    highlightNewsItem(index);
                }else if (i.getIntExtra("position",0) == 4) {
                    index = 4;
                    selectedIndex = 4;
                    highlightNewsItem(index);
                }else if (i.getIntExtra("position",0) == 5) {
                    index = 5;
                    selectedIndex = 5;
                    highlightNewsItem(index);
                }else if (i.getIntExtra("position",0) == 6) {
                    index = 6;
                    selectedIndex = 6;
                    highlightNewsItem(index);
                }else if (i.getIntExtra("position",0) == 7) {
                    index = 7;
                    selectedIndex = 7;
                    highlightNewsItem(index);
                }
                showNewsFragment(i.getIntExtra("position",0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a dialog left showing by the home icon click before the activity goes away.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, so any highlight that was not also stored in selectedIndex is
        // replaced by the stored one.
        highlightNewsItem(selectedIndex);
    }

    public int getNewsPosition() {
        return newsPosition;
    }

    /**
     * Returns null before any setNewsResponse call, and again right after showNewsFragment has
     * cleared the value.
     */
    public String getNewsResponse() {
        return newsResponse;
    }

    /**
     * Applies the same authentication rule as onCreate, so the button can be updated after
     * creation, for example once the stored flag changes. It relies on preferences and
     * gotoSearchButton already being set. Any exception is reported through SendLogApi.
     */
    public void updateGotoButton() {
        try {
            if (preferences.getBoolean("isUserAuthenticated", false))
                gotoSearchButton.setVisibility(View.VISIBLE);
            else
                gotoSearchButton.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex)
        {
            SendLogApi.sendLog(ex.getMessage(),"WeatherFragment updateGotoButton");
        }
    }


}
