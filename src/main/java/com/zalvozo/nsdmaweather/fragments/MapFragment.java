/*
 * Shows a map of one region with switchable weather overlays and station details for a tapped
 * point. onCreateView binds the views and calls getMapAsync, and onMapReady then builds the
 * overlays in three ways: fixed tile overlays come straight from WeatherTileFactory, heatmaps
 * arrive as downloaded bitmaps through loadHeatmapOverlay, and pulse and lightning wait for
 * metadata answered in onTripleEvent. The layer boxes feed onClick, which flips per-layer
 * selection flags and calls toggleLayer; that shows an overlay if it exists and otherwise has
 * activateLayer or loadEarthNetworksLayer create it. A tap with AWS or pollution selected sends
 * the point to a station service, and onAwsStationResult or onPollutionResult fill the matching
 * detail pane.
 */
package com.zalvozo.nsdmaweather.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.api.JsonArrayApi;
import com.zalvozo.nsdmaweather.api.SendLocationApi;
import com.zalvozo.nsdmaweather.listener.TripleCallback;
import com.zalvozo.nsdmaweather.listener.MapPointListener;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;
import com.zalvozo.nsdmaweather.map.WeatherTileFactory;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MapFragment.OnFragmentInteractionListener} interface.
 * Use the {@link MapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback, MapPointListener, TripleCallback {
    // the fragment initialization parameters
    private static final String ARG_INITIAL_LAYER = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onMapReady and null before then, which is why placeStationMarker and the style
     * buttons test it. The zoom, location and map-tap listeners are attached inside onMapReady
     * itself, so they can use it without a check.
     */
    private GoogleMap googleMap;
    /**
     * Stays null if the themed dialog cannot be built in onCreateView. fetchAwsData and
     * fetchPollutionData show it only when it is non-null, and the two result callbacks dismiss it
     * only when it is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Read in onCreate and switched on in onCreateView and again in loadNagalandLayers. A Java
     * switch on a String throws NullPointerException for null, so the fragment needs arguments
     * holding a non-null value; newInstance is what puts it there.
     */
    private String initialLayer;
    private OnFragmentInteractionListener listener;

    /**
     * Every overlay field starts null and is set only when its overlay is added to the map.
     * toggleLayer decides between showing and creating an overlay by testing that null, and hide()
     * skips nulls, so these fields also serve as loaded-or-not markers.
     */
    private GroundOverlay rhOverlay;
    private TileOverlay awsOverlay;
    private TileOverlay dtaOverlay;
    private TileOverlay pulseOverlay;
    private TileOverlay lightningOverlay;
    // The status of the last metadata request of each layer, which its overlay starts with.
    private boolean pulseShown;
    /**
     * Written only by the Pulse and Lightening cases of loadEarthNetworksLayer; the default case
     * leaves both flags untouched, so they stay at their false field default until a specific
     * request sets them.
     */
    private boolean lightningShown;
    /**
     * Radar, pollution and wind are tile overlays built in loadNagalandLayers with channel 0,
     * while avgTemp and rain below, like rhOverlay, are ground overlays made from downloaded
     * bitmaps.
     */
    private TileOverlay radarOverlay;
    private TileOverlay pollutionOverlay;
    private TileOverlay windOverlay;
    private GroundOverlay avgTempOverlay;
    private GroundOverlay rainOverlay;

    //Controls
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private ImageView myLocationButton;

    /**
     * Holds the marker of the last AWS station shown. Hiding a detail pane or showing most layers
     * calls remove() on it without clearing the field; placeStationMarker replaces the field when
     * the next station answer arrives.
     */
    private Marker stationMarker;
    /**
     * Created once in onMapReady and reused for every station marker; only its position and anchor
     * are set on it between markers.
     */
    private MarkerOptions markerOptions;

    //AWS Details
    private TextView awsStationHeading;
    private TextView awsMaxTempHeading;
    private TextView awsTempHeading;
    private TextView awsHumidityHeading;
    private TextView awsRainHeading;
    private TextView awsWindHeading;
    private TextView awsWindDirectionHeading;

    /**
     * Made visible by showAwsDetails when a station answers, and hidden again by a tap outside the
     * polygon, an empty answer, deselecting box 1 or opening the layer picker.
     */
    private LinearLayout awsDetailLayout;
    private TextView awsLatitudeView;
    private TextView awsLongitudeView;
    private TextView awsDateView;
    private TextView awsStationView;
    private TextView awsMaxTempView;
    private TextView awsMinTempView;
    private TextView awsHumidityView;
    private TextView awsRainView;
    private TextView awsWindSpeedView;
    private TextView awsWindDirectionView;

    //Pollution Detail
    private LinearLayout pollutionDetailLayout;
    /**
     * Filled by showPollutionDetails. Their pane appears only after a non-empty pollution answer
     * and is hidden by a tap outside the polygon, an empty answer, deselecting box 6 or opening
     * the layer picker.
     */
    private TextView pollutionStationView;
    private TextView pollutionParamView;
    private TextView pollutionValueView;
    private TextView pollutionRemarkView;
    private TextView pollutionTimeView;
    private TextView pollutionTimeHeading;
    private TextView pollutionRemarkHeading;
    /**
     * Layer picker toggled by layerOptButton. Any click handled by onClick, style buttons
     * included, and any map tap once onMapReady has set the tap listener close it.
     */
    private LinearLayout mapLayersPanel;
    /**
     * A box with the active border marks its layer as on, as wired in onClick: 1 AWS, 2 DTA, 3
     * pulse, 4 lightning, 5 radar, 6 pollution, 7 average temperature, 8 rain, 9 humidity, 10
     * wind.
     */
    private LinearLayout layer1Box;
    private LinearLayout layer2Box;
    private LinearLayout layer3Box;
    private LinearLayout layer4Box;
    private LinearLayout layer5Box;
    private LinearLayout layer6Box;
    private LinearLayout layer7Box;
    private LinearLayout layer8Box;
    private LinearLayout layer9Box;
    private LinearLayout layer10Box;
    /**
     * Layer labels; their typeface is set once in onCreateView and their text by
     * updateLayerHeadings.
     */
    private TextView headAws, headLightning, headPulse, headDta, headRadar, headPollution, headRainfall, headAvgTemp, headRh, headWind;

    /**
     * The legends fetched in loadLegendImages. toggleLayer shows at most one of them.
     */
    private ImageView pollutionLegend;
    private ImageView rainfallLegend;
    private ImageView temperatureLegend;
    private ImageView humidityLegend;
    private ImageView windLegend;
    /**
     * Selection flags follow the highlighted boxes and change only in onClick and in the
     * preselection switch of onCreateView. The map tap handler tests awsSelected before
     * pollutionSelected, so those two decide which station query a tap sends.
     */
    private boolean awsSelected = false;
    private boolean dtaSelected = false;
    private boolean pulseSelected = false;
    private boolean lightningSelected = false;
    private boolean radarSelected = false;
    private boolean pollutionSelected = false;
    private boolean avgTempSelected = false;
    private boolean rainSelected = false;
    private boolean rhSelected = false;
    private boolean windSelected = false;

    /**
     * Each options object is rebuilt whenever its overlay is created, in loadNagalandLayers,
     * activateLayer or loadHeatmapOverlay, and handed straight to the map in the same step.
     */
    private TileOverlayOptions awsOptions;
    private TileOverlayOptions dtaOptions;
    private TileOverlayOptions radarOptions;
    private TileOverlayOptions pollutionOptions;
    private GroundOverlayOptions avgTempOptions;
    private GroundOverlayOptions rainOptions;
    private GroundOverlayOptions rhOptions;


    /**
     * Region key passed to WeatherTileFactory for every tile overlay, including the pulse and
     * lightning ones built in onTripleEvent. onCreateView and loadNagalandLayers both set it
     * before any overlay is built.
     */
    private String regionName = "";


    /**
     * "aws", "lightening" and "pollution" as initialLayer preselect a layer, and any other value
     * selects none.
     */
    public static MapFragment newInstance(String initialLayer, String param2) {
        // Values travel in the arguments Bundle, which the framework keeps when it recreates the
        // fragment; onCreate reads them back from there.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INITIAL_LAYER, initialLayer);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only reads the arguments; with none set, initialLayer keeps its null default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialLayer = getArguments().getString(ARG_INITIAL_LAYER);
            getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Inflates the layout, binds every view field the other methods use and wires the click
     * listeners. Map work is limited to getMapAsync, whose callback onMapReady does the overlay
     * and listener setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        try {
            // A failure to build the dialog is only logged, leaving progressDialog null; the fetch
            // methods and result callbacks check for that.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        } catch (Exception e) {
            Log.e("MapFragment", e.getMessage());
        }

        mapLayersPanel = view.findViewById(R.id.map_layers);
        ImageView layerOptButton = view.findViewById(R.id.layerOpt);
        // Raises the layer button to the top of its parent's drawing order so the map does not
        // cover it.
        layerOptButton.bringToFront();
        RelativeLayout mapContainer = view.findViewById(R.id.map_container);

        try {
            SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
            // Schedules onMapReady, where the overlays, camera limits and map listeners are set
            // up.
            mapFragment.getMapAsync(this);

            // Takes the view with id 1 inside the map fragment's view and moves its parent to the
            // top start corner with a 20 px left and 10 px top margin. If the layout params are
            // not RelativeLayout ones, nothing is moved.
            View mapView = (View) mapFragment.getView().findViewById(1).getParent();
            if (mapView != null &&
                    mapView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                // position at top start
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.setMargins(20,10,0,0);
           }
        } catch (Exception ex) {
            // Any failure in this block, such as a missing child fragment or view, is logged and
            // the rest of the view setup still runs.
            Log.i("MapFragment", ex.getMessage());
        }

        //Map Heads
        headAws= view.findViewById(R.id.map_head_aws);
        headLightning=view.findViewById(R.id.map_head_lightening);
        headPulse=view.findViewById(R.id.map_head_pulse);
        headDta=view.findViewById(R.id.map_head_dta);
        headRadar=view.findViewById(R.id.map_head_radar);
        headPollution=view.findViewById(R.id.map_head_pollution);
        headRainfall=view.findViewById(R.id.map_head_rainfall);
        headAvgTemp=view.findViewById(R.id.map_head_avgtemp);
        headRh=view.findViewById(R.id.map_head_rh);
        headWind=view.findViewById(R.id.map_head_wind);

        // Every layer label takes the light typeface, fetched from AppUtils again for each label.
        headAws.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headLightning.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headPulse.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headDta.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headRadar.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headPollution.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headRainfall.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headAvgTemp.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headRh.setTypeface(AppUtils.getLightTypeface(getActivity()));
        headWind.setTypeface(AppUtils.getLightTypeface(getActivity()));


        ImageView nightMapButton = view.findViewById(R.id.night_map);
        ImageView retroMapButton = view.findViewById(R.id.retro_map);
        ImageView standardMapButton = view.findViewById(R.id.standard_map);

        // The three style buttons and the ten layer boxes all share onClick, which dispatches on
        // the view id.
        nightMapButton.setOnClickListener(this);
        retroMapButton.setOnClickListener(this);
        standardMapButton.setOnClickListener(this);

        layer1Box =view.findViewById(R.id.layer1);
        layer2Box =view.findViewById(R.id.layer2);
        layer3Box =view.findViewById(R.id.layer3);
        layer4Box =view.findViewById(R.id.layer4);
        layer5Box =view.findViewById(R.id.layer5);
        layer6Box =view.findViewById(R.id.layer6);
        layer7Box =view.findViewById(R.id.layer7);
        layer8Box =view.findViewById(R.id.layer8);
        layer9Box =view.findViewById(R.id.layer9);
        layer10Box =view.findViewById(R.id.layer10);

        layer1Box.setOnClickListener(this);
        layer2Box.setOnClickListener(this);
        layer3Box.setOnClickListener(this);
        layer4Box.setOnClickListener(this);
        layer5Box.setOnClickListener(this);
        layer6Box.setOnClickListener(this);
        layer7Box.setOnClickListener(this);
        layer8Box.setOnClickListener(this);
        layer9Box.setOnClickListener(this);
        layer10Box.setOnClickListener(this);


        pollutionLegend =view.findViewById(R.id.legend_image1);
        rainfallLegend =view.findViewById(R.id.legend_image2);
        temperatureLegend =view.findViewById(R.id.legend_image3);
        humidityLegend =view.findViewById(R.id.legend_image4);
        windLegend =view.findViewById(R.id.legend_image5);

        // Listeners for these three controls are set only in onMapReady, and only when location
        // permission is granted.
        zoomInButton = view.findViewById(R.id.zoom_in);
        zoomOutButton = view.findViewById(R.id.zoom_out);
        myLocationButton = view.findViewById(R.id.imgMyLocation);

        //Aws Data
        awsDetailLayout =view.findViewById(R.id.aws_detail);
        awsLatitudeView =view.findViewById(R.id.aws_latitude);
        awsLongitudeView =view.findViewById(R.id.aws_longitude);
        awsDateView =view.findViewById(R.id.aws_date);
        awsStationView =view.findViewById(R.id.aws_station);
        awsMaxTempView =view.findViewById(R.id.aws_maxtemp);
        awsMinTempView =view.findViewById(R.id.aws_temp);
        awsHumidityView =view.findViewById(R.id.aws_humidity);
        awsRainView =view.findViewById(R.id.aws_wspeed);
        awsWindSpeedView =view.findViewById(R.id.aws_wind);
        awsWindDirectionView =view.findViewById(R.id.aws_wind_direction);

        awsStationHeading =view.findViewById(R.id.aws_stationheading);
        awsMaxTempHeading =view.findViewById(R.id.aws_maxtempheading);
        awsTempHeading =view.findViewById(R.id.aws_temheading);
        awsHumidityHeading =view.findViewById(R.id.aws_humidityheading);
        awsRainHeading =view.findViewById(R.id.aws_rainheading);
        awsWindHeading =view.findViewById(R.id.aws_winheading);
        awsWindDirectionHeading =view.findViewById(R.id.aws_winddirecheading);

        //Pollution Data
        pollutionDetailLayout =view.findViewById(R.id.pollution_detail);
        pollutionStationView =view.findViewById(R.id.pollution_station);
        pollutionParamView =view.findViewById(R.id.pollution_param);
        pollutionValueView =view.findViewById(R.id.pollution_value);
        pollutionRemarkView =view.findViewById(R.id.pollution_remark);
        pollutionTimeView =view.findViewById(R.id.pollution_time);
        pollutionTimeHeading =view.findViewById(R.id.pollution_time_heading);
        pollutionRemarkHeading =view.findViewById(R.id.pollution_remark_heading);

        // Has to run after the AWS and pollution views are bound, since it sets a typeface on each
        // of them.
        applyTypefaces();

        // Opening the picker also hides both detail panes; closing it does not bring them back.
        layerOptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapLayersPanel.getVisibility() == View.VISIBLE) {
                    mapLayersPanel.setVisibility(View.GONE);
                } else {
                    mapLayersPanel.setVisibility(View.VISIBLE);
                    if (awsDetailLayout.getVisibility() == View.VISIBLE) {
                        awsDetailLayout.setVisibility(View.GONE);
                    }

                    if (pollutionDetailLayout.getVisibility() == View.VISIBLE) {
                        pollutionDetailLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Only marks the box and the flag here; the overlay itself is shown later, when
        // loadNagalandLayers repeats this switch after the map is ready. Values matching no case
        // preselect nothing.
        switch (initialLayer) {
            case "aws":
                layer1Box.setBackgroundResource(R.drawable.border_map_active);
                awsSelected=true;
                break;

            case "lightening":
                layer4Box.setBackgroundResource(R.drawable.border_map_active);
                lightningSelected=true;
                break;

            case "pollution":
                layer6Box.setBackgroundResource(R.drawable.border_map_active);
                pollutionSelected=true;
                break;

        }
        // loadNagalandLayers sets the same region again before building the overlays.
        regionName="Nagaland";
        // Gives the labels the text for the saved language preference right after they are bound.
        updateLayerHeadings();
        return view;
    }

    /**
     * Builds a context for the language stored under prefLanguage, English when absent, and takes
     * all ten labels from that context's resources. It only sets text, so running it again simply
     * relabels the headings.
     */
    public void updateLayerHeadings(){
        Log.i("Error Fragment","Error Fragment");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String selectLang = pref.getString("prefLanguage", "en");
        Context context = LocaleHelper.setLocale(getActivity(), selectLang);
        Resources resources = context.getResources();
        headAws.setText(resources.getString(R.string.map_aws));
        headLightning.setText(resources.getString(R.string.map_lightning));
        headPulse.setText(resources.getString(R.string.map_pulse));
        headDta.setText(resources.getString(R.string.map_dta));
        headRadar.setText(resources.getString(R.string.map_radar));
        headPollution.setText(resources.getString(R.string.map_pollution));
        headRainfall.setText(resources.getString(R.string.rainfalltext));
        headAvgTemp.setText(resources.getString(R.string.temperatureText));
        headRh.setText(resources.getString(R.string.humidity));
        headWind.setText(resources.getString(R.string.wind));

    }

    /**
     * Centres the camera at 26.05839, 94.45399 at zoom 7 first. Everything after that sits inside
     * the permission check: without fine or coarse location permission the map still shows, but no
     * layers, tap handling, dark style, camera bounds or control listeners are added.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getActivity());
        this.googleMap = googleMap;
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(26.05839, 94.45399), 7));

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The my-location dot and the built-in controls are switched off; the zoom and
            // location ImageViews wired below take their place.
            this.googleMap.setMyLocationEnabled(false);
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            this.googleMap.getUiSettings().setCompassEnabled(false);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

           // A tap first closes the layer picker. AWS is tested before pollution and the second
           // test is an else-if, so one tap sends at most one query. AppUtils.isPointInPolygon
           // takes longitude first, then latitude.
           this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    mapLayersPanel.setVisibility(View.GONE);
                    if (awsSelected) {
                        if (AppUtils.isPointInPolygon(latLng.longitude, latLng.latitude)) {
                            // The tapped coordinates are appended as plain doubles, e.g.
                            // lat=26.1&lon=94.5 for a tap at that point, and fetchAwsData sends
                            // the request.
                            String url = "https://www.forecast-host.example/media/awscurrentdata.php?lat=" + latLng.latitude + "&lon=" + latLng.longitude;
                            fetchAwsData(url);
                        } else {
                            // A tap outside the polygon closes the pane and drops the marker, but
                            // only when the pane was open.
                            if (awsDetailLayout.getVisibility() == View.VISIBLE) {
                                awsDetailLayout.setVisibility(View.GONE);
                                if (stationMarker != null)
                                    stationMarker.remove();
                            }
                        }
                    } else if (pollutionSelected) {
                        if (AppUtils.isPointInPolygon(latLng.longitude, latLng.latitude)) {
                            String url = "https://www.forecast-host.example/media/pollutionmatrixcpcbapi.php?lat=" + latLng.latitude + "&lon=" + latLng.longitude;
                            fetchPollutionData(url);
                        } else {
                            if (pollutionDetailLayout.getVisibility() == View.VISIBLE) {
                                pollutionDetailLayout.setVisibility(View.GONE);
                                if (stationMarker != null)
                                    stationMarker.remove();
                            }
                        }
                    }

                }
            });

            try {
                // After dark the dark style is applied; any failure loading it is ignored, leaving
                // the default style. The style buttons in onClick can replace it later.
                if (!AppUtils.isDaytime()) {
                    MapStyleOptions mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.mapstyle_dark);
                    this.googleMap.setMapStyle(mapStyle);
                }
            } catch (Exception e) {

            }
            // Created here, before any tap can lead to a station answer, so placeStationMarker
            // always finds it.
            markerOptions=new MarkerOptions();
            // Starts the legend downloads; the images stay hidden until toggleLayer shows one of
            // them.
            loadLegendImages();
            // "both" falls to the default case, which requests pulse and lightning metadata with
            // status false. Both overlays are added hidden when their responses arrive in
            // onTripleEvent, unless a later request (the preselected layer) asked one shown.
            loadEarthNetworksLayer("both", false);
            // Needs googleMap set above, since it adds the fixed overlays and then shows the
            // preselected layer.
            loadNagalandLayers();

            // The camera target is held inside 25.27 to 27.05 latitude and 93.46 to 95.19
            // longitude, and zoom cannot go below 7, the starting zoom.
            LatLngBounds nsdmaBounds=new LatLngBounds(
                    new LatLng(25.27, 93.46), new LatLng(27.05, 95.19));
            this.googleMap.setMinZoomPreference(7.0F);
            this.googleMap.setLatLngBoundsForCameraTarget(nsdmaBounds);
            // Each press zooms one level with animation; the bounds and the minimum zoom above
            // still apply.
            zoomInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapFragment.this.googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                }
            });

            zoomOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapFragment.this.googleMap.animateCamera(CameraUpdateFactory.zoomOut());
                }
            });

            myLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToLastLocation();
                }
            });
        }
    }

    /**
     * Does nothing before the map is ready. The shared markerOptions is reused, so each call
     * overwrites its position. remove() runs on the previous stationMarker first, and the field then
     * points at the new marker.
     */
    private void placeStationMarker(double latitude, double longitude) {
        if (googleMap != null) {
            if (stationMarker != null) {
                stationMarker.remove();
            }

            // Anchor 0.5, 0.5 centres the icon on the station point instead of the default
            // bottom-centre placement.
            markerOptions.position(new LatLng(latitude, longitude)).anchor(0.5f, 0.5f);
            stationMarker = googleMap.addMarker(markerOptions);
            // The icon is applied to the added marker itself, after addMarker.
            stationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.an_blue_marker));
        }
    }

    /**
     * Shows or hides the layer named by type: "AWS", "DTA", "Pulses", "Lightening", "Radar",
     * "Pollution", "AvgTemp", "RH", "Rain" or "WIND"; other strings match no case. Showing a
     * loaded overlay also hides the conflicting ones, sets the legends and resets other boxes'
     * borders, while a null overlay is only created, skipping those steps. Any exception raised
     * inside is swallowed.
     */
    private void toggleLayer(String type, boolean status) {
        // The other overlays are hidden through hide(), which skips one that has not loaded yet,
        // so the legend and box-border steps after them still run.
        try {
            switch (type) {
                // The five point layers, AWS, DTA, Pulses, Lightening and Radar, hide only the
                // five area layers and reset boxes 6 to 10, so several point layers can be shown
                // together. AWS alone among them keeps the station marker.
                case "AWS":
                    if (status) {
                        if (awsOverlay != null) {
                            awsOverlay.setVisible(true);
                            hide(avgTempOverlay);
                            hide(rhOverlay);
                            hide(windOverlay);
                            hide(rainOverlay);
                            hide(pollutionOverlay);
                            pollutionLegend.setVisibility(View.GONE);
                            rainfallLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);
                        } else {
                            // A missing overlay is created already visible, but the hiding, legend
                            // and border steps of the branch above are skipped on this call.
                            activateLayer("AWS");
                        }
                    } else {
                        // Turning a point layer off only hides its overlay; onClick resets the box
                        // border.
                        if (awsOverlay != null) {
                            awsOverlay.setVisible(false);
                        }
                    }
                    break;
                case "DTA":
                    if (status) {
                        if (dtaOverlay != null) {
                            dtaOverlay.setVisible(true);
                            hide(avgTempOverlay);
                            hide(rhOverlay);
                            hide(windOverlay);
                            hide(rainOverlay);
                            hide(pollutionOverlay);
                            pollutionLegend.setVisibility(View.GONE);
                            rainfallLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);
                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            activateLayer("DTA");
                        }
                    } else {
                        if (dtaOverlay != null) {
                            dtaOverlay.setVisible(false);
                        }
                    }
                    break;
                case "Pulses":
                    if (status) {
                        if (pulseOverlay != null) {
                            pulseOverlay.setVisible(true);
                            hide(avgTempOverlay);
                            hide(rhOverlay);
                            hide(windOverlay);
                            hide(rainOverlay);
                            hide(pollutionOverlay);
                            pollutionLegend.setVisibility(View.GONE);
                            rainfallLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);
                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            // Pulse overlays come from metadata rather than activateLayer; this
                            // request sets pulseShown true, so onTripleEvent adds the overlay
                            // visible.
                            loadEarthNetworksLayer("Pulse", true);
                        }
                    } else {
                        if (pulseOverlay != null) {
                            pulseOverlay.setVisible(false);
                        } else {
                            // Turning pulse off before its overlay exists still sends a request,
                            // with status false. Example: selecting then deselecting box 3 before
                            // the first answer sets pulseShown true, then false, so the overlay
                            // arrives hidden.
                            loadEarthNetworksLayer("Pulse", false);
                        }
                    }
                    break;
                case "Lightening":
                    if (status) {
                        if (lightningOverlay != null) {
                            lightningOverlay.setVisible(true);
                            hide(avgTempOverlay);
                            hide(rhOverlay);
                            hide(windOverlay);
                            hide(rainOverlay);
                            hide(pollutionOverlay);
                            pollutionLegend.setVisibility(View.GONE);
                            rainfallLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);
                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            // Same as the pulse case, with lightningShown deciding how the overlay
                            // arrives.
                            loadEarthNetworksLayer("Lightening", true);
                        }
                    } else {
                        if (lightningOverlay != null) {
                            lightningOverlay.setVisible(false);
                        } else {
                            loadEarthNetworksLayer("Lightening", false);
                        }
                    }
                    break;
                case "Radar":
                    if (status) {
                        if (radarOverlay != null) {
                            radarOverlay.setVisible(true);
                            hide(avgTempOverlay);
                            hide(rhOverlay);
                            hide(windOverlay);
                            hide(rainOverlay);
                            hide(pollutionOverlay);
                            pollutionLegend.setVisibility(View.GONE);
                            rainfallLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);
                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            activateLayer("Radar");
                        }
                    } else {
                        if (radarOverlay != null) {
                            radarOverlay.setVisible(false);
                        }
                    }
                    break;
                case "Pollution":
                    // Pollution hides every other overlay and shows its own legend.
                    if (status) {
                        if (pollutionOverlay != null) {
                            pollutionOverlay.setVisible(true);
                            hide(windOverlay);
                            hide(rhOverlay);
                            hide(rainOverlay);
                            hide(avgTempOverlay);
                            hide(awsOverlay);
                            hide(lightningOverlay);
                            hide(pulseOverlay);
                            hide(dtaOverlay);
                            hide(radarOverlay);
                            pollutionLegend.setVisibility(View.VISIBLE);
                            rainfallLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            // Every box except 6 is reset, matching the nine overlays hidden
                            // above.
                            layer3Box.setBackgroundResource(R.drawable.border_map);
                            layer4Box.setBackgroundResource(R.drawable.border_map);
                            layer5Box.setBackgroundResource(R.drawable.border_map);
                            layer2Box.setBackgroundResource(R.drawable.border_map);
                            layer1Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);

                            // Every area layer clears the station marker when shown.
                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            activateLayer("Pollution");
                        }
                    } else {
                        // Turning an area layer off hides its legend too, but only once the
                        // overlay has loaded; with a null overlay nothing changes.
                        if (pollutionOverlay != null) {
                            pollutionOverlay.setVisible(false);
                            pollutionLegend.setVisibility(View.GONE);
                        }
                    }
                    break;
                // AvgTemp, RH, Rain and WIND follow the pollution pattern: show their own legend,
                // hide the other nine overlays and reset every box except their own, 7 here, 9 for
                // RH, 8 for Rain and 10 for WIND.
                case "AvgTemp":
                    if (status) {
                        if (avgTempOverlay != null) {
                            avgTempOverlay.setVisible(true);
                            hide(windOverlay);
                            hide(rhOverlay);
                            hide(rainOverlay);
                            hide(pollutionOverlay);
                            hide(awsOverlay);
                            hide(lightningOverlay);
                            hide(pulseOverlay);
                            hide(dtaOverlay);
                            hide(radarOverlay);
                            temperatureLegend.setVisibility(View.VISIBLE);
                            pollutionLegend.setVisibility(View.GONE);
                            rainfallLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            layer3Box.setBackgroundResource(R.drawable.border_map);
                            layer4Box.setBackgroundResource(R.drawable.border_map);
                            layer5Box.setBackgroundResource(R.drawable.border_map);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer1Box.setBackgroundResource(R.drawable.border_map);
                            layer2Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);

                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            // For a heatmap this only starts a download; the overlay appears,
                            // visible, when the bitmap arrives, and switching the layer on again
                            // before then starts another download.
                            activateLayer("AvgTemp");
                        }
                    } else {
                        if (avgTempOverlay != null) {
                            avgTempOverlay.setVisible(false);
                            temperatureLegend.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "RH":
                    if (status) {
                        if (rhOverlay != null) {
                            rhOverlay.setVisible(true);
                            hide(windOverlay);
                            hide(rainOverlay);
                            hide(avgTempOverlay);
                            hide(pollutionOverlay);
                            hide(awsOverlay);
                            hide(lightningOverlay);
                            hide(pulseOverlay);
                            hide(dtaOverlay);
                            hide(radarOverlay);
                            humidityLegend.setVisibility(View.VISIBLE);
                            pollutionLegend.setVisibility(View.GONE);
                            rainfallLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            layer3Box.setBackgroundResource(R.drawable.border_map);
                            layer4Box.setBackgroundResource(R.drawable.border_map);
                            layer5Box.setBackgroundResource(R.drawable.border_map);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer1Box.setBackgroundResource(R.drawable.border_map);
                            layer2Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);

                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            activateLayer("RH");
                        }
                    } else {
                        if (rhOverlay != null) {
                            rhOverlay.setVisible(false);
                            humidityLegend.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "Rain":
                    if (status) {
                        if (rainOverlay != null) {
                            rainOverlay.setVisible(true);
                            hide(windOverlay);
                            hide(rhOverlay);
                            hide(avgTempOverlay);
                            hide(pollutionOverlay);
                            hide(awsOverlay);
                            hide(lightningOverlay);
                            hide(pulseOverlay);
                            hide(dtaOverlay);
                            hide(radarOverlay);
                            rainfallLegend.setVisibility(View.VISIBLE);
                            pollutionLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            windLegend.setVisibility(View.GONE);
                            layer3Box.setBackgroundResource(R.drawable.border_map);
                            layer4Box.setBackgroundResource(R.drawable.border_map);
                            layer5Box.setBackgroundResource(R.drawable.border_map);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer1Box.setBackgroundResource(R.drawable.border_map);
                            layer2Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);
                            layer10Box.setBackgroundResource(R.drawable.border_map);

                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            activateLayer("Rain");
                        }
                    } else {
                        if (rainOverlay != null) {
                            rainOverlay.setVisible(false);
                            rainfallLegend.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "WIND":
                    if (status) {
                        if (windOverlay != null) {
                            windOverlay.setVisible(true);
                            hide(rhOverlay);
                            hide(rainOverlay);
                            hide(avgTempOverlay);
                            hide(pollutionOverlay);
                            hide(awsOverlay);
                            hide(lightningOverlay);
                            hide(pulseOverlay);
                            hide(dtaOverlay);
                            hide(radarOverlay);
                            windLegend.setVisibility(View.VISIBLE);
                            pollutionLegend.setVisibility(View.GONE);
                            rainfallLegend.setVisibility(View.GONE);
                            temperatureLegend.setVisibility(View.GONE);
                            humidityLegend.setVisibility(View.GONE);
                            layer3Box.setBackgroundResource(R.drawable.border_map);
                            layer4Box.setBackgroundResource(R.drawable.border_map);
                            layer5Box.setBackgroundResource(R.drawable.border_map);
                            layer6Box.setBackgroundResource(R.drawable.border_map);
                            layer1Box.setBackgroundResource(R.drawable.border_map);
                            layer2Box.setBackgroundResource(R.drawable.border_map);
                            layer7Box.setBackgroundResource(R.drawable.border_map);
                            layer8Box.setBackgroundResource(R.drawable.border_map);
                            layer9Box.setBackgroundResource(R.drawable.border_map);

                            if (stationMarker != null)
                                stationMarker.remove();
                        } else {
                            activateLayer("WIND");
                        }
                    } else {
                        if (windOverlay != null) {
                            windOverlay.setVisible(false);
                            windLegend.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }catch (Exception e){

        }
    }

    /** Hides an overlay that has loaded; one still null is left to load later. */
    private static void hide(TileOverlay overlay) {
        if (overlay != null)
            overlay.setVisible(false);
    }

    /**
     * GroundOverlay counterpart of the method above, needed because the bitmap heatmaps are
     * GroundOverlay objects, a type unrelated to TileOverlay.
     */
    private static void hide(GroundOverlay overlay) {
        if (overlay != null)
            overlay.setVisible(false);
    }

    /**
     * Reads the last location saved as strings under lastLocationLat and lastLocationLon, using
     * 28.7041 and 77.1025 when a key is absent, and animates to zoom 16. The stored strings must
     * parse as doubles, or parseDouble throws. The camera-target bounds from onMapReady still
     * apply, so a point outside them cannot become the target.
     */
    private void moveToLastLocation() {
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
        double lat= Double.parseDouble(pref.getString("lastLocationLat","28.7041"));
        double lon= Double.parseDouble(pref.getString("lastLocationLon","77.1025"));
        CameraUpdate location=CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lon),16);
        this.googleMap.animateCamera(location);
    }

    /**
     * Builds the region overlays once the map is ready. The three heatmaps are requested hidden
     * and attach later. The boundary overlay is enabled and kept in no field. Wind, pollution,
     * radar, DTA and AWS are added with setVisible(false).
     */
    private void loadNagalandLayers(){
        // Set first because every factory call below passes regionName.
        regionName="Nagaland";
        // All three heatmaps start hidden. They attach whenever their downloads finish, in any
        // order, and that can be after the preselection switch below has run.
        loadHeatmapOverlay("https://projects.forecast-host.example/imagedata/heatmap/region/temp_Nagaland.png","AvgTemp",false);
        loadHeatmapOverlay("https://projects.forecast-host.example/imagedata/heatmap/region/Rain_Nagaland.png","Rain",false);
        loadHeatmapOverlay("https://projects.forecast-host.example/imagedata/heatmap/region/rh_Nagaland.png","RH",false);

        // Boundary uses channel 0 like the other fixed layers and is the only overlay here left
        // visible. It is held in a local only, so no other method can change it later.
        TileOverlay boundaryOverlay=this.googleMap.addTileOverlay(new TileOverlayOptions().
                tileProvider(WeatherTileFactory.createWeatherOverlay("Boundary",0,regionName)));
        boundaryOverlay.setVisible(true);

        TileOverlayOptions windOptions = new TileOverlayOptions().
                tileProvider(WeatherTileFactory.createWeatherOverlay("WIND", 0,regionName));
        windOverlay = this.googleMap.addTileOverlay(windOptions);
        // Each fixed overlay is added and then hidden at once; from here on toggleLayer only flips
        // its visibility.
        windOverlay.setVisible(false);
        // The setZIndex() value differs per layer: 3 for wind, pollution and the heatmaps, 1 for
        // radar, DTA and pulse, and 2 for AWS and lightning. activateLayer and onTripleEvent
        // repeat the same values, so keep them aligned.
        windOverlay.setZIndex(3);

        pollutionOptions = new TileOverlayOptions().
                tileProvider(WeatherTileFactory.createWeatherOverlay("Pollution", 0,regionName));
        pollutionOverlay = this.googleMap.addTileOverlay(pollutionOptions);
        pollutionOverlay.setVisible(false);
        pollutionOverlay.setZIndex(3);

        radarOptions = new TileOverlayOptions().
                tileProvider(WeatherTileFactory.createWeatherOverlay("Radar", 0, regionName));
        radarOverlay = this.googleMap.addTileOverlay(radarOptions);
        radarOverlay.setVisible(false);
        radarOverlay.setZIndex(1);


        dtaOptions = new TileOverlayOptions().
                tileProvider(WeatherTileFactory.createWeatherOverlay("DTA", 0, regionName));
        dtaOverlay = this.googleMap.addTileOverlay(dtaOptions);
        dtaOverlay.setVisible(false);
        dtaOverlay.setZIndex(1);

        awsOptions = new TileOverlayOptions().
                tileProvider(WeatherTileFactory.createWeatherOverlay("AWS", 0, regionName));
        awsOverlay = this.googleMap.addTileOverlay(awsOptions);
        awsOverlay.setVisible(false);
        awsOverlay.setZIndex(2);

        // Shows the layer preselected in onCreateView now that the fixed overlays exist. AWS and
        // pollution overlays were just added, so toggleLayer shows them directly; lightning has no
        // overlay yet, so toggleLayer sends a metadata request with status true.
        switch (initialLayer){
            case "aws":
                toggleLayer("AWS", true);
                break;
            case "lightening":
                toggleLayer("Lightening", true);
                break;
            case "pollution":
                toggleLayer("Pollution", true);
                // toggleLayer("Pollution", true) already shows the pollution legend; it is made
                // visible here directly as well.
                pollutionLegend.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * The AWS headings and the station name take the selected typeface, except the station
     * heading, which takes the light one like every AWS value and every pollution view.
     */
    private void applyTypefaces() {
        awsStationHeading.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsMaxTempHeading.setTypeface(AppUtils.getSelectedTypeface(getActivity()));
        awsTempHeading.setTypeface(AppUtils.getSelectedTypeface(getActivity()));
        awsHumidityHeading.setTypeface(AppUtils.getSelectedTypeface(getActivity()));
        awsRainHeading.setTypeface(AppUtils.getSelectedTypeface(getActivity()));
        awsWindHeading.setTypeface(AppUtils.getSelectedTypeface(getActivity()));
        awsStationView.setTypeface(AppUtils.getSelectedTypeface(getActivity()));

        awsMaxTempView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsMinTempView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsHumidityView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsRainView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsWindSpeedView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsWindDirectionView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        awsWindDirectionHeading.setTypeface(AppUtils.getSelectedTypeface(getActivity()));

        //Pollution
        pollutionStationView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        pollutionParamView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        pollutionValueView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        pollutionRemarkView.setTypeface(AppUtils.getLightTypeface(getActivity()));
        pollutionTimeView.setTypeface(AppUtils.getLightTypeface(getActivity()));

        pollutionStationView.setTypeface(AppUtils.getLightTypeface(getActivity()));

        pollutionTimeHeading.setTypeface(AppUtils.getLightTypeface(getActivity()));
        pollutionRemarkHeading.setTypeface(AppUtils.getLightTypeface(getActivity()));
    }

    /**
     * Downloads the five legend images with Glide, keeping the fetched data in the disk cache
     * (DiskCacheStrategy.DATA), and sets each as its ImageView's background. Visibility is not
     * touched, so each legend stays as toggleLayer last set it. A failure such as a null activity
     * is logged and skips the remaining loads.
     */
    private void loadLegendImages(){
        try {
            Glide.with(getActivity()).
                    load("https://www.forecast-host.example/app/legend-ios/pollution-legend.png").
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    // The drawable becomes the view's background; onLoadCleared below does
                    // nothing, so the background stays in place.
                    pollutionLegend.refreshDrawableState();
                    pollutionLegend.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

            Glide.with(getActivity()).
                    load("https://www.forecast-host.example/app/legend-ios/rainfall-legend.png").
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    rainfallLegend.refreshDrawableState();
                    rainfallLegend.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

            Glide.with(getActivity()).
                    load("https://www.forecast-host.example/app/legend-ios/temperature-legend.png").
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    temperatureLegend.refreshDrawableState();
                    temperatureLegend.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

            Glide.with(getActivity()).
                    load("https://www.forecast-host.example/app/legend-ios/humidity-legend.png").
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    humidityLegend.refreshDrawableState();
                    humidityLegend.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

            Glide.with(getActivity()).
                    load("https://www.forecast-host.example/app/legend-ios/wind-legend.png").
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    windLegend.refreshDrawableState();
                    windLegend.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }catch (Exception e){
            Log.e("MapFragment",e.getMessage());
        }
    }

    /**
     * Downloads a bitmap and adds it as a ground overlay for "AvgTemp", "Rain" or "RH"; any other
     * layerName discards the bitmap. status becomes the setVisible() value on the new overlay. Each
     * response adds a new overlay and replaces the field. It is called once per heatmap at start
     * and afterwards only through activateLayer, while the field is null.
     */
    private void loadHeatmapOverlay(String heatmapUrl,final String layerName, final boolean status){
        // A new request queue is made for each call. Volley decodes the bitmap down to fit within
        // 1440 by 1440 pixels, the two 1440 arguments, and delivers it on the main thread, where
        // the map may be changed.
        try {
            // Objects.requireNonNull throws when getActivity() returns null. The catch below swallows that
            // exception, so no overlay is added.
            Volley.newRequestQueue(Objects.requireNonNull(getActivity())).
                    add(new ImageRequest(heatmapUrl, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            System.out.println(response.toString());
                            if (response != null) {

                                // These bounds, not the camera bounds from onMapReady, decide
                                // where the heatmap is drawn; positionFromBounds stretches the
                                // bitmap to fill them.
                                LatLngBounds nsdmaBounds=new LatLngBounds(
                                        new LatLng(25.2020520000001,93.3317410000001), new LatLng(27.0429490000001,95.244918));

                                // layerName picks the field that receives the overlay. Every
                                // branch sets visibility from status and z-index 3, the value the
                                // other area layers use.
                                if(layerName.equals("AvgTemp")) {
                                    avgTempOptions = new GroundOverlayOptions()
                                            .image(BitmapDescriptorFactory.fromBitmap(response))
                                            .positionFromBounds(nsdmaBounds);
                                    avgTempOverlay = googleMap.addGroundOverlay(avgTempOptions);
                                    avgTempOverlay.setVisible(status);
                                    avgTempOverlay.setZIndex(3);
                                }else if(layerName.equals("Rain")){
                                    rainOptions = new GroundOverlayOptions()
                                            .image(BitmapDescriptorFactory.fromBitmap(response))
                                            .positionFromBounds(nsdmaBounds);
                                    rainOverlay = googleMap.addGroundOverlay(rainOptions);
                                    rainOverlay.setVisible(status);
                                    rainOverlay.setZIndex(3);
                                }else if(layerName.equals("RH")){
                                    rhOptions = new GroundOverlayOptions()
                                            .image(BitmapDescriptorFactory.fromBitmap(response))
                                            .positionFromBounds(nsdmaBounds);
                                    rhOverlay = googleMap.addGroundOverlay(rhOptions);
                                    rhOverlay.setVisible(status);
                                    rhOverlay.setZIndex(3);
                                }
                            }
                        }
                    }, 1440	, 1440, null, new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("-------"+error.getMessage());
                        }
                    }));
        }catch (NullPointerException ex){
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Requests layer metadata; the result arrives in onTripleEvent keyed "Pulse" or "Lightening",
     * with the last request's status deciding how the new overlay starts. Any other layerName requests both, each
     * with status false.
     */
    private void loadEarthNetworksLayer(String layerName, boolean status){
        // A single JsonArrayApi instance sends every request made by one call, including both
        // requests of the default case.
        JsonArrayApi data=new JsonArrayApi();
        switch (layerName) {
            case "Pulse": {
                pulseShown = status;
                data.fetchJsonArrayWithParams("https://earthnetworks.azure-api.net/maps/overlays/v2/metadata?lid=pulserad&subscription-key=YOUR_SUBSCRIPTION_KEY", "Pulse", status);
                break;
            }
            case "Lightening": {
                lightningShown = status;
                data.fetchJsonArrayWithParams("https://earthnetworks.azure-api.net/maps/overlays/v2/metadata?lid=lxflash-consumer&subscription-key=YOUR_SUBSCRIPTION_KEY", "Lightening", status);
                break;
            }
            default:
                // Both requests pass status false and leave pulseShown and lightningShown
                // unchanged, so a specific request made before the answers arrive still decides
                // visibility.
                data.fetchJsonArrayWithParams("https://earthnetworks.azure-api.net/maps/overlays/v2/metadata?lid=pulserad&subscription-key=YOUR_SUBSCRIPTION_KEY", "Pulse", false);
                data.setPageCallback(this);
                data.fetchJsonArrayWithParams("https://earthnetworks.azure-api.net/maps/overlays/v2/metadata?lid=lxflash-consumer&subscription-key=YOUR_SUBSCRIPTION_KEY", "Lightening", false);
                break;
        }

        // Points the results at onTripleEvent on this fragment.
        data.setPageCallback(this);
    }

    /**
     * Expects a JSON object whose "Result" object holds an integer "PreferredSlot", which is
     * passed to WeatherTileFactory as the channel. A null payload, a parse failure or an unknown
     * key adds nothing. The overlay then stays null, so the next toggle fetches again. Only the
     * first answer for a layer adds its overlay; later answers leave it as toggleLayer set it.
     */
    @Override
    public void onTripleEvent(String jsonData, String key, boolean status) {
        if(jsonData!=null){
            switch (key){
                case "Pulse": {
                    try {
                        JSONObject pulseJson = new JSONObject(jsonData);
                        JSONObject resultJson = pulseJson.getJSONObject("Result");
                        // Example: a payload of {"Result":{"PreferredSlot":4}} gives channel 4,
                        // and the factory is asked for ("Pulses", 4, regionName). The factory key
                        // "Pulses" is not the metadata key "Pulse".
                        int channelNumber = resultJson.getInt("PreferredSlot");
                        TileOverlayOptions pulseOptions = new TileOverlayOptions().tileProvider(WeatherTileFactory.createWeatherOverlay("Pulses", channelNumber, regionName));
                        if (pulseOverlay == null) {
                            pulseOverlay = googleMap.addTileOverlay(pulseOptions);
                            // pulseShown, not the status argument, sets the starting visibility.
                            pulseOverlay.setVisible(pulseShown);
                            pulseOverlay.setZIndex(1);
                        }
                    } catch (Exception e) {

                    }
                    break;
                }
                case "Lightening": {
                    try {
                        JSONObject lightningJson = new JSONObject(jsonData);
                        JSONObject resultJson = lightningJson.getJSONObject("Result");
                        int channelNumber = resultJson.getInt("PreferredSlot");
                        TileOverlayOptions lightningOptions = new TileOverlayOptions().tileProvider(WeatherTileFactory.createWeatherOverlay("Lightening", channelNumber, regionName));
                        if (lightningOverlay == null) {
                            lightningOverlay = googleMap.addTileOverlay(lightningOptions);
                            lightningOverlay.setVisible(lightningShown);
                            // Lightning sits at z-index 2, above pulse, radar and DTA at 1 and
                            // below the area layers at 3.
                            lightningOverlay.setZIndex(2);
                        }
                    } catch (Exception e) {

                    }
                }
                break;
                default: {
                    break;
                }
            }

        }
    }

    /**
     * The progress dialog opens only with a request made, and the listener callbacks close it.
     * When offline only a toast is shown and no request is made.
     */
    private void fetchPollutionData(String url){
        if(AppUtils.isNetworkAvailable(getActivity())) {
            if(progressDialog!=null){
                progressDialog.show();
            }
            SendLocationApi locationApi = new SendLocationApi();
            // The answer comes back through onPollutionResult on this fragment, registered as the
            // listener on the next line.
            locationApi.sendLocationForPollution(url);
            locationApi.setListener(this);
        }else{
            Toast.makeText(getActivity(),getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as fetchPollutionData, with the station answer returned through
     * onAwsStationResult.
     */
    private void fetchAwsData(String url){
        if(AppUtils.isNetworkAvailable(getActivity())) {
            if(progressDialog!=null){
                progressDialog.show();
            }
            SendLocationApi locationApi = new SendLocationApi();
            locationApi.sendLocationForAwsStation(url);
            locationApi.setListener(this);
        }else{
            Toast.makeText(getActivity(),getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An empty string or the literal "false" means no station at the tapped point: a toast asks
     * for a tap on an AWS icon, and an open pane is closed along with its marker. The dialog is
     * dismissed on both paths after the result is handled.
     */
    @Override
    public void onAwsStationResult(String param) {
        if(param.isEmpty() || param.equals("false")){
            Toast.makeText(getActivity(),"Please click on AWS icon.", Toast.LENGTH_LONG).show();
            if(awsDetailLayout.getVisibility()==View.VISIBLE){
                awsDetailLayout.setVisibility(View.GONE);
                if(stationMarker!=null)
                    stationMarker.remove();
            }
        }else {
            showAwsDetails(param);
        }

        if(progressDialog!=null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Expects a JSON array and uses only its first object; an empty array changes nothing. The
     * pane is shown before the fields are read, so a missing key throws JSONException part-way, is
     * logged, and leaves the pane open with only the fields set so far; the marker is placed last,
     * so only a complete record gets one.
     */
    private void showAwsDetails(String jsonData){
        try {
            JSONArray data=new JSONArray(jsonData);
            Log.i("MapFragment", data.length()+" JSON ARRAY LENGTH");
            if(data.length()>0) {
                JSONObject jsonObject = data.getJSONObject(0);
                Log.i("MapFragment", jsonObject.getString("station_name"));
                if(awsDetailLayout.getVisibility()==View.GONE){
                    awsDetailLayout.setVisibility(View.VISIBLE);
                }
                awsLatitudeView.setText(" " + jsonObject.getString("latitude"));
                awsLongitudeView.setText(" " + jsonObject.getString("longitude"));
                awsDateView.setText(" " + jsonObject.getString("time"));
                awsStationView.setText(jsonObject.getString("station_name"));
                // Values are shown as sent with a unit appended, e.g. maxtemp "31" becomes "31°C"
                // and windspeed "12" becomes "12 km/h".
                awsMaxTempView.setText(jsonObject.getString("maxtemp") + "°C");
                awsMinTempView.setText(jsonObject.getString("mintemp") + "°C");
                awsHumidityView.setText(jsonObject.getString("rh") + "%");
                awsRainView.setText(jsonObject.getString("rain") + " mm");
                awsWindSpeedView.setText(jsonObject.getString("windspeed") + " km/h");
                awsWindDirectionView.setText(windDegreesToCompass(jsonObject.getString("wind_direction")));
                // The coordinates arrive as strings and are parsed here; a non-numeric one throws
                // NumberFormatException, which the catch logs, and no marker is placed.
                placeStationMarker(Double.parseDouble(jsonObject.getString("latitude")), Double.parseDouble(jsonObject.getString("longitude")));
            }
        }catch (Exception ex){
            Log.i("MapFragment", ex.getMessage());
        }
    }

    /**
     * Maps whole degrees to one of 16 compass points, each 22.5° wide and centred on its
     * direction. Examples: "100" gives 100/22.5 + 0.5 = 4.94, index 4, "E"; "11" gives 0.99, index
     * 0, "N"; "12" gives 1.03, index 1, "NNE". A string that is not an integer, such as "12.5" or
     * "", returns the empty string.
     */
    private String windDegreesToCompass(String num) {
        String val="";
        try {
            int numInt = Integer.parseInt(num);
            double temp=(numInt/22.5)+.5;
            String[] arr= {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
            // adding .5 and truncating rounds to the nearest 22.5° sector
            int index=(int)temp;
            // The % 16 folds index 16 back onto "N"; with whole degrees that happens from 349
            // upward, e.g. "350" gives 16.06, index 16, then 0.
            val=arr[index%16];
            return val;
        }catch (NumberFormatException num1){return "";}

    }



    /**
     * Like onAwsStationResult, except that an empty or "false" answer only closes an open pane: no
     * toast is shown and the station marker is left alone.
     */
    @Override
    public void onPollutionResult(String param) {
        Log.i("MapFragment",param);
        if(param.isEmpty() || param.equals("false")){
            Log.i("MapFragment","json Is Empty");
            if(pollutionDetailLayout.getVisibility()==View.VISIBLE){
                pollutionDetailLayout.setVisibility(View.GONE);
            }
        }else {
            showPollutionDetails(param);
        }

        if(progressDialog!=null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Expects a single JSON object, not an array. The texts are set in order and the remark colour
     * last, from the "color" field; Color.parseColor throws on a value it does not recognise,
     * which the catch logs, leaving the new texts with the previous colour.
     */
    private void showPollutionDetails(String pollData){
        try {
            if(pollData!=null) {
                JSONObject jsonObject = new JSONObject(pollData);
                Log.i("MapFragment", jsonObject.getString("station_name"));
                if(pollutionDetailLayout.getVisibility()==View.GONE){
                    pollutionDetailLayout.setVisibility(View.VISIBLE);
                }

                pollutionStationView.setText(" "+jsonObject.getString("station_name"));
                pollutionParamView.setText(" "+jsonObject.getString("param"));
                pollutionValueView.setText(" "+jsonObject.getString("value"));
                pollutionRemarkView.setText(" "+jsonObject.getString("remark"));
                pollutionTimeView.setText(" "+jsonObject.getString("date_updated"));
                pollutionRemarkView.setTextColor(Color.parseColor(jsonObject.getString("color")));
            }
        }catch (Exception ex){
            Log.i("MapFragment", ex.getMessage());
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check runs at attach, before onCreateView, so a host that does not implement the
        // interface fails before any view is built.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Holds the host only while attached.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Layer boxes act as toggles: a click on an unselected box highlights it, calls toggleLayer
     * with true and sets its flag, and a click on a selected one reverses that. Selecting a point
     * layer, boxes 1 to 5, clears only the area flags, while selecting an area layer, boxes 6 to
     * 10, clears every other flag, matching what toggleLayer hides.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layer1:
                if (!awsSelected) {
                    layer1Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("AWS", true);
                    awsSelected = true;
                    // The area flags are cleared because toggleLayer just hid those overlays, so
                    // the next click on one of those boxes counts as selecting it again.
                    pollutionSelected=false;
                    avgTempSelected=false;
                    rainSelected=false;
                    rhSelected=false;
                    windSelected=false;
                } else {
                    layer1Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("AWS", false);
                    awsSelected = false;
                    // Deselecting AWS also closes its detail pane.
                    awsDetailLayout.setVisibility(View.GONE);
                }

                break;
            case R.id.layer2:
                if (!dtaSelected) {
                    layer2Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("DTA", true);
                    dtaSelected = true;
                    pollutionSelected=false;
                    avgTempSelected=false;
                    rainSelected=false;
                    rhSelected=false;
                    windSelected=false;
                } else {
                    layer2Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("DTA", false);
                    dtaSelected = false;
                }
                break;
            case R.id.layer3:
                if (!pulseSelected) {
                    layer3Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("Pulses", true);
                    pulseSelected = true;
                    pollutionSelected=false;
                    avgTempSelected=false;
                    rainSelected=false;
                    rhSelected=false;
                    windSelected=false;
                } else {
                    layer3Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("Pulses", false);
                    pulseSelected = false;
                }
                break;
            case R.id.layer4:
                if (!lightningSelected) {
                    layer4Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("Lightening", true);
                    lightningSelected = true;
                    pollutionSelected=false;
                    avgTempSelected=false;
                    rainSelected=false;
                    rhSelected=false;
                    windSelected=false;
                } else {
                    layer4Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("Lightening", false);
                    lightningSelected = false;
                }
                break;
            case R.id.layer5:
                if (!radarSelected) {
                    layer5Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("Radar", true);
                    radarSelected = true;
                    pollutionSelected=false;
                    avgTempSelected=false;
                    rainSelected=false;
                    rhSelected=false;
                    windSelected=false;
                } else {
                    layer5Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("Radar", false);
                    radarSelected = false;
                }
                break;
             case R.id.layer6:
                if (!pollutionSelected) {
                    layer6Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("Pollution", true);
                    pollutionSelected = true;
                    avgTempSelected=false;
                    rainSelected=false;
                    rhSelected=false;
                    windSelected=false;
                    // Point flags are cleared too. The point boxes' borders, however, are reset by
                    // toggleLayer only when the pollution overlay had already loaded.
                    awsSelected=false;
                    dtaSelected=false;
                    pulseSelected=false;
                    lightningSelected=false;
                    radarSelected=false;
                } else {
                    layer6Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("Pollution", false);
                    pollutionSelected = false;
                    pollutionDetailLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.layer7:
                if (!avgTempSelected) {
                    layer7Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("AvgTemp", true);
                    avgTempSelected = true;
                    rainSelected=false;
                    rhSelected=false;
                    windSelected=false;
                    pollutionSelected=false;
                    awsSelected=false;
                    dtaSelected=false;
                    pulseSelected=false;
                    lightningSelected=false;
                    radarSelected=false;
                } else {
                    layer7Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("AvgTemp", false);
                    avgTempSelected = false;
                }
                break;
            case R.id.layer8:
                if (!rainSelected) {
                    layer8Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("Rain", true);
                    rainSelected = true;
                    rhSelected=false;
                    windSelected=false;
                    avgTempSelected=false;
                    pollutionSelected=false;
                    awsSelected=false;
                    dtaSelected=false;
                    pulseSelected=false;
                    lightningSelected=false;
                    radarSelected=false;
                } else {
                    layer8Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("Rain", false);
                    rainSelected = false;
                }
                break;
            case R.id.layer9:
                if (!rhSelected) {
                    layer9Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("RH", true);
                    rhSelected = true;
                    windSelected=false;
                    rainSelected=false;
                    avgTempSelected=false;
                    pollutionSelected=false;
                    awsSelected=false;
                    dtaSelected=false;
                    pulseSelected=false;
                    lightningSelected=false;
                    radarSelected=false;
                } else {
                    layer9Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("RH", false);
                    rhSelected = false;
                }
                break;
            case R.id.layer10:
                if (!windSelected) {
                    layer10Box.setBackgroundResource(R.drawable.border_map_active);
                    toggleLayer("WIND", true);
                    windSelected = true;
                    rhSelected=false;
                    rainSelected=false;
                    avgTempSelected=false;
                    pollutionSelected=false;
                    awsSelected=false;
                    dtaSelected=false;
                    pulseSelected=false;
                    lightningSelected=false;
                    radarSelected=false;
                } else {
                    layer10Box.setBackgroundResource(R.drawable.border_map);
                    toggleLayer("WIND", false);
                    windSelected = false;
                }
                break;
            // The style buttons replace any current style, including the dark one set in
            // onMapReady. Before the map is ready they do nothing.
            case R.id.night_map:
                if (googleMap != null)
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(),R.raw.mapstyle_night));
                break;
            case R.id.retro_map:
                if (googleMap != null)
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(),R.raw.mapstyle_retro));
                break;
            case R.id.standard_map:
                if (googleMap != null)
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(),R.raw.mapstyle_standard));
                break;
        }

        // Runs after every id handled above, style buttons included, so any click here closes the
        // picker.
        mapLayersPanel.setVisibility(View.GONE);
    }

    /**
     * Creates the overlay for a layer whose field is still null, already switched on, with the
     * same factory key and setZIndex() value as loadNagalandLayers. Heatmap types go through
     * loadHeatmapOverlay and appear only once their bitmap arrives. WIND has no case; its overlay
     * is always built in loadNagalandLayers.
     */
    private void activateLayer(String type){
        // Needs googleMap to be set; toggleLayer, the only caller, swallows the exception thrown
        // otherwise.
        switch (type){
            case "AWS":
                awsOptions = new TileOverlayOptions().
                    tileProvider(WeatherTileFactory.createWeatherOverlay("AWS", 0,regionName));
                awsOverlay = this.googleMap.addTileOverlay(awsOptions);
                awsOverlay.setVisible(true);
                awsOverlay.setZIndex(2);
                break;
            case "DTA":
                dtaOptions = new TileOverlayOptions().
                    tileProvider(WeatherTileFactory.createWeatherOverlay("DTA", 0,regionName));
                dtaOverlay = this.googleMap.addTileOverlay(dtaOptions);
                dtaOverlay.setVisible(true);
                dtaOverlay.setZIndex(1);
                break;
            case "Pollution":
                pollutionOptions = new TileOverlayOptions().
                    tileProvider(WeatherTileFactory.createWeatherOverlay("Pollution", 0,regionName));
                pollutionOverlay = this.googleMap.addTileOverlay(pollutionOptions);
                pollutionOverlay.setVisible(true);
                pollutionOverlay.setZIndex(3);
                break;
            case "Radar":
                radarOptions = new TileOverlayOptions().
                    tileProvider(WeatherTileFactory.createWeatherOverlay("Radar", 0,regionName));
                radarOverlay = this.googleMap.addTileOverlay(radarOptions);
                radarOverlay.setVisible(true);
                radarOverlay.setZIndex(1);
                break;
            // Heatmap cases pass status true, so loadHeatmapOverlay adds the overlay visible when
            // its download finishes.
            case "RH":
                loadHeatmapOverlay("https://projects.forecast-host.example/imagedata/heatmap/region/rh_Nagaland.png","RH",true);
                break;
            case "AvgTemp":
                loadHeatmapOverlay("https://projects.forecast-host.example/imagedata/heatmap/region/temp_Nagaland.png","AvgTemp",true);
                break;
            case "Rain":
                loadHeatmapOverlay("https://projects.forecast-host.example/imagedata/heatmap/region/Rain_Nagaland.png","Rain",true);
                break;
        }
    }

    /**
     * Must be implemented by the context this fragment is attached to.
     */
    public interface OnFragmentInteractionListener {

    }

}
