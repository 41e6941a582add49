/*
 * Lets the user narrow a weather-station search through four linked dropdowns (district, taluka,
 * revenue circle, station) plus a date within the last week, then opens AWSDetailActivity with the
 * choices as extras. onCreate reads the stored state and credentials, builds the spinners,
 * requests the district list and starts a background check for a location image. Each spinner
 * selection clears the levels below it and requests the next level through StateWiseAwsApi,
 * tagging the request with the level name. onKeyValue receives each reply and routes it by that
 * tag into the matching list and adapter. submitSearch only proceeds once every level and a date
 * hold a real value.
 */
package com.zalvozo.nsdmaweather.activities;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.api.StateWiseAwsApi;
import com.zalvozo.nsdmaweather.font.WeatherUtils;
import com.zalvozo.nsdmaweather.listener.KeyValueListener;
import com.zalvozo.nsdmaweather.parser.StateWiseParser;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own date-set handler and as the KeyValueListener that every StateWiseAwsApi request
 * in this class reports back to.
 */
public class AWSSearchActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
		KeyValueListener {

	private Spinner districtSpinner, talukaSpinner, revenueSpinner, stationSpinner;
	/**
	 * Each list backs one adapter and always starts with a placeholder at index 0. stationIdList
	 * runs parallel to stationList, so index n of one belongs to index n of the other.
	 */
	private List<String> districtList = new ArrayList<>(), talukaList = new ArrayList<>(), revenueList = new ArrayList<>(), stationList = new ArrayList<>(),
			stationIdList = new ArrayList<>();
	private ArrayAdapter<String> districtAdapter, talukaAdapter, revenueAdapter, stationAdapter;

	private Button searchButton;
	private TextView dateText;
	/**
	 * Holds the id of the chosen station, parsed from stationIdList. It stays 0 while the station
	 * placeholder is selected.
	 */
	private int selectedStationId = 0;
	/**
	 * Both values are URI-encoded in onCreate before they are stored here, because they go
	 * straight into request paths.
	 */
	private String username, password;
	private LinearLayout searchContainer;
	private RelativeLayout rootLayout;

	/**
	 * Handler the date picker dialog is built with. DatePicker months are zero-based, so one is
	 * added before padding: index 8 becomes "09", while index 10 becomes "11" without padding.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			String month;
			if(monthOfYear + 1 < 10) {
				monthOfYear += 1;
				month = "0"+monthOfYear;
			} else {
				month = monthOfYear+1+"";
			}

			String date = "";

			// Pads single-digit days to two characters, for example 5 becomes "05", so the text
			// always has the yyyy-MM-dd shape.
			if (dayOfMonth < 10) {
				date = "0" + dayOfMonth;
			} else {
				date = dayOfMonth + "";
			}
			long days = AppUtils.daysSince(year + "-" + month
					+ "-" + date);
			Log.i("AWSSearchActivity", days+" "+year + "-" + month
							+ "-" + date);
			// Accepts only dates whose AppUtils.daysSince result is 0 through 7: a result of 7 is
			// kept and 8 is rejected. Negative results are rejected too.
			if(days < 8 && days >= 0){
				dateText.setText(year + "-" + month
						+ "-" + date);
			}
			else {
				// Clearing the text on rejection makes submitSearch's empty-date check block the
				// search, so a previous valid date cannot survive a bad pick.
				dateText.setText("");
				Toast.makeText(AWSSearchActivity.this, "Please select date within 7 days", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Interface implementation with the same formatting and 0-to-7 window as dateSetListener. Here
	 * the month is incremented up front instead of inside the branch.
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear,
						  int dayOfMonth) {

		monthOfYear += 1;
		String month = "";
		if (monthOfYear < 10) {
			month = "0" + monthOfYear;
		} else {
			month = monthOfYear + "";
		}

		String date = "";

		if (dayOfMonth < 10) {
			date = "0" + dayOfMonth;
		} else {
			date = dayOfMonth + "";
		}

		long days = AppUtils.daysSince(year + "-" + month
				+ "-" + date);
		Log.i("AWSSearchActivity", days+" "+year + "-" + month
				+ "-" + date);
		if(days < 8 && days >= 0){
			dateText.setText(year + "-" + month
					+ "-" + date);
		}
		else {
			dateText.setText("");
			Toast.makeText(AWSSearchActivity.this, "Please select date within 7 days", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Must run before any data request. It creates the adapters that onKeyValue notifies and seeds
	 * each list with the placeholder whose exact text submitSearch checks for.
	 */
	private void setupSpinners() {
		districtList.add(0, "--Select district--");
		talukaList.add(0, "--Select Taluka--");
		revenueList.add(0, "--Select Revenue Circle--");
		stationList.add(0, "--Select station--");
		// The "0" matches the station placeholder, so selecting it sets selectedStationId to 0.
		stationIdList.add(0, "0");

		// Each of the four adapters applies the light typeface to both the closed spinner view and
		// its dropdown rows. The casts assume the spinner layouts' root views are TextViews.
		districtAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, districtList) {
			@Override
			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {

				View view = super.getDropDownView(position, convertView, parent);

				TextView tv = (TextView) view;
				tv.setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
				return view;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
				return view;
			}
		};
		districtAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		districtSpinner.setAdapter(districtAdapter);

		talukaAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, talukaList) {
			@Override
			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {

				View view = super.getDropDownView(position, convertView, parent);

				TextView tv = (TextView) view;
				tv.setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
				return view;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
				return view;
			}
		};
		talukaAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		talukaSpinner.setAdapter(talukaAdapter);

		revenueAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, revenueList) {
			@Override
			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {

				View view = super.getDropDownView(position, convertView, parent);

				TextView tv = (TextView) view;
				tv.setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
				return view;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
				return view;
			}
		};
		revenueAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		revenueSpinner.setAdapter(revenueAdapter);

		stationAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, stationList) {
			@Override
			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {

				View view = super.getDropDownView(position, convertView, parent);

				TextView tv = (TextView) view;
				tv.setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
				return view;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
				return view;
			}
		};
		stationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		stationSpinner.setAdapter(stationAdapter);

		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Changing the district invalidates every level below it. Each list is reset to
				// its lone placeholder before the new taluka list is requested.
				talukaList.clear();
				revenueList.clear();
				stationList.clear();
				talukaList.add(0, "--Select Taluka--");
				revenueList.add(0, "--Select Revenue Circle--");
				stationList.add(0, "--Select station--");
				talukaAdapter.notifyDataSetChanged();
				revenueAdapter.notifyDataSetChanged();
				stationAdapter.notifyDataSetChanged();

				// The selected district text is put into the path unencoded, unlike the username
				// and password.
				String state = districtSpinner.getSelectedItem().toString();
				String URL = "http://projects.weatherdata.example:8081/cmsapi/rest/station/mhtehsils/"+state+"/"+username+"/"+password;
				StateWiseAwsApi awsApi = new StateWiseAwsApi();
				// The "taluka" tag is what onKeyValue switches on to append the reply to
				// talukaList.
				awsApi.fetchStateWiseData(URL, "taluka");
				awsApi.setListener(AWSSearchActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		talukaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A new taluka keeps the district and taluka lists but resets the revenue and
				// station lists. The request path carries district/taluka/username/password.
				revenueList.clear();
				stationList.clear();
				revenueList.add(0, "--Select Revenue Circle--");
				stationList.add(0, "--Select station--");
				revenueAdapter.notifyDataSetChanged();
				stationAdapter.notifyDataSetChanged();

				String state = districtSpinner.getSelectedItem().toString() + "/"+talukaSpinner.getSelectedItem().toString() + "/"+username+"/"+password;
				String URL = "http://projects.weatherdata.example:8081/cmsapi/rest/station/mhrevenuecircle/"+state;
				StateWiseAwsApi awsApi = new StateWiseAwsApi();
				awsApi.fetchStateWiseData(URL, "revenue");
				awsApi.setListener(AWSSearchActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		revenueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Both station lists are reset together so they stay index-aligned before the
				// reply appends name and id pairs in step. This request's path uses taluka/revenue
				// instead of district.
				stationList.clear();
				stationList.add(0, "--Select station--");
				stationAdapter.notifyDataSetChanged();
				stationIdList.clear();
				stationIdList.add(0, "0");
				String state = talukaSpinner.getSelectedItem().toString() + "/"+revenueSpinner.getSelectedItem().toString() + "/"+username+"/"+password;
				String URL = "http://projects.weatherdata.example:8081/cmsapi/rest/station/mhstation/"+state;
				StateWiseAwsApi awsApi = new StateWiseAwsApi();
				awsApi.fetchStateWiseData(URL, "station");
				awsApi.setListener(AWSSearchActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reads the id at the same position as the chosen name. This relies on
				// stationIdList having the same length and order as stationList.
				selectedStationId = Integer.parseInt(stationIdList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Validates from the top level down and stops at the first missing choice with one toast. A
	 * search therefore reports only the highest unselected level.
	 */
	private void submitSearch(){
		String state = districtSpinner.getSelectedItem().toString();
		String taluka = talukaSpinner.getSelectedItem().toString();
		String revenue = revenueSpinner.getSelectedItem().toString();
		String station = stationSpinner.getSelectedItem().toString();
		String date = dateText.getText().toString();

		Log.i("AWSSearchActivity", "district: "+state);
		Log.i("AWSSearchActivity", "taluka: "+taluka);
		Log.i("AWSSearchActivity", "revenue: "+revenue);
		Log.i("AWSSearchActivity", "Stations: "+station);
		Log.i("AWSSearchActivity", "StationsId: "+selectedStationId);

		// These comparisons match the placeholder strings from setupSpinners character for
		// character. Changing either side means changing both.
		if (state.equals("--Select district--")){
			Toast.makeText(AWSSearchActivity.this, "Please select District", Toast.LENGTH_LONG).show();
			return;
		}

		if (taluka.equals("--Select Taluka--")){
			Toast.makeText(AWSSearchActivity.this, "Please select Taluka", Toast.LENGTH_LONG).show();
			return;
		}

		if (revenue.equals("--Select Revenue Circle--")){
			Toast.makeText(AWSSearchActivity.this, "Please select Revenue Circle", Toast.LENGTH_LONG).show();
			return;
		}

		if (station.equals("--Select station--")){
			Toast.makeText(AWSSearchActivity.this, "Please select Station", Toast.LENGTH_LONG).show();
			return;
		}

		// The date text is empty until a pick passes the 0-to-7 day check, and it is cleared again
		// by any rejected pick.
		if (date.equals("")){
			Toast.makeText(AWSSearchActivity.this, "Please select Date", Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent(AWSSearchActivity.this, AWSDetailActivity.class);
		intent.putExtra("district", state);
		intent.putExtra("taluka", taluka);
		intent.putExtra("revenue", revenue);
		intent.putExtra("station", station);
		intent.putExtra("dataDate", date);
		// The station id is sent as a string extra, so the receiver sees "0" rather than an int
		// when no real station id was parsed.
		intent.putExtra("stationId", ""+selectedStationId);
		startActivity(intent);
	}

	@Override
	public void onKeyValue(String data, String what) {
		// Replies are appended, not assigned, so each list keeps its placeholder at index 0. This
		// assumes the spinner listeners already cleared the list before the request.
		switch (what){
			case "district":
				districtList.addAll(StateWiseParser.parseStateNames(data, what));
				districtAdapter.notifyDataSetChanged();
				break;
			case "taluka":
				talukaList.addAll(StateWiseParser.parseStateNames(data, what));
				talukaAdapter.notifyDataSetChanged();
				break;

			case "revenue":
				revenueList.addAll(StateWiseParser.parseStateNames(data, what));
				revenueAdapter.notifyDataSetChanged();
				break;

			case "station":
				// each entry is "name,id"
				for(String station : StateWiseParser.parseStateNames(data, what)){
					// Splits each entry on its commas: "A,12" adds name "A" and id "12". Any field
					// after the second is ignored.
					stationList.add(station.split(",")[0]);
					stationIdList.add(station.split(",")[1]);
				}
				stationAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awssearch);
		rootLayout = (RelativeLayout) findViewById(R.id.aws_search);
		searchContainer = (LinearLayout) findViewById(R.id.search_container);
		searchButton = (Button) findViewById(R.id.search_button);
		ImageView logo = (ImageView) findViewById(R.id.logo);
		districtSpinner = (Spinner) findViewById(R.id.spinner_disrict);
		talukaSpinner = (Spinner) findViewById(R.id.spinner_taluka);
		revenueSpinner = (Spinner) findViewById(R.id.spinner_revenue);
		stationSpinner = (Spinner) findViewById(R.id.spinner_station);
		ImageView dateButton = (ImageView) findViewById(R.id.date_btn_clicked);
		dateText = (TextView) findViewById(R.id.selected_date);
		ImageView homeIcon = (ImageView) findViewById(R.id.homeicon);

		// The same "Other State" default applies to all three keys, so with nothing stored the
		// username and password become that text too.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AWSSearchActivity.this);
		String state = prefs.getString("USER_STATE", "Other State");
		// Escaped once here, as every request path below carries them as path segments
		username = Uri.encode(prefs.getString("USERNAME", "Other State"));
		password = Uri.encode(prefs.getString("PASSWORD", "Other State"));
		if (state.equals("Maharashtra")) {
			logo.setImageResource(R.drawable.mahavedh_logo);
		}
		else if (state.equals("Nagaland")) {
			logo.setImageResource(R.drawable.an_ndmc_logo);
		}
		// nextInt(5) yields 0 to 4, and 0 is remapped to 1. The image number is therefore 1 to 4,
		// with 1 picked two times in five.
		Random random = new Random();
		int i = random.nextInt(5);
		if (i == 0){
			i = 1;
		}
		String imgUrl = "https://weatherdata.example/weatherapp/location-images/" + state + "/"+i+".jpg";

		// The URL still contains the raw state name. ImageLoadTask replaces its spaces, so "Other
		// State" becomes "Other%20State".
		new ImageLoadTask().execute(new String[]{imgUrl});

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSearch();
			}
		});

		dateText.setTypeface(AppUtils.getLightTypeface(AWSSearchActivity.this));
		setupSpinners();
		// Requested only after setupSpinners has built districtAdapter, which the "district"
		// branch of onKeyValue notifies.
		StateWiseAwsApi awsApi = new StateWiseAwsApi();
		awsApi.fetchStateWiseData("http://projects.weatherdata.example:8081/cmsapi/rest/station/mhdistrict/"+state+"/"+username+"/"+password, "district");
		awsApi.setListener(this);
		int mYear;
		int mMonth;
		int mDay;

		try {
			// The dialog opens on the current date. The month from Calendar is already zero-based,
			// as DatePickerDialog expects.
			Calendar mCalendar = Calendar.getInstance();
			mYear = mCalendar.get(Calendar.YEAR);
			mMonth = mCalendar.get(Calendar.MONTH);
			mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

			final DatePickerDialog datePicker = new DatePickerDialog(
					AWSSearchActivity.this, dateSetListener, mYear,
					mMonth, mDay);
			dateButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							datePicker.show();

							// getButton is called after show() because an AlertDialog's buttons
							// are only created once it is shown.
							datePicker.getButton(
									DatePickerDialog.BUTTON_POSITIVE)
									.setTextColor(Color.parseColor("#000000"));
							datePicker.getButton(
									DatePickerDialog.BUTTON_NEGATIVE)
									.setTextColor(Color.parseColor("#000000"));

						}
					});

		} catch (Exception e) {

			// If building the dialog throws, the date button never gets a click listener, and no
			// date can be picked for the search.
			Log.e("AWSSearchActivity", "Exception " + e.getMessage());
			e.printStackTrace();
		}

		homeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to MainActivity with a pageName extra naming this screen and a custom
				// enter and exit animation.
				Intent mainActivityIntent = new Intent(AWSSearchActivity.this,
						MainActivity.class);
				mainActivityIntent.putExtra("pageName",
						"AWSSearchActivity");
				ActivityOptions options = ActivityOptions
						.makeCustomAnimation(
								getApplicationContext(),
								R.anim.animation,
								R.anim.animation2);
				startActivity(mainActivityIntent, options.toBundle());
			}
		});
	}

	// Checks whether the location background image exists and shows it, else the default background
	private class ImageLoadTask extends AsyncTask {
		/**
		 * Keeps the space-escaped URL from checkUrl so that onPostExecute loads the same address
		 * that was probed.
		 */
		String imageUrl = "";

		@Override
		protected Boolean doInBackground(Object[] imageUrls) {
			return checkUrl((String[]) imageUrls);
		}

		/**
		 * Probes the image URL with a GET and reports true only for HTTP 200. Any exception, such
		 * as a malformed URL or no network, falls through to false.
		 */
		protected Boolean checkUrl(String... imageUrls) {

			URL url;
			HttpURLConnection http = null;
			try {
				// setFollowRedirects is static, so it turns off redirects for every
				// HttpURLConnection created afterwards in the process. Here a 3xx reply counts as
				// a missing image.
				HttpURLConnection.setFollowRedirects(false);
				if (imageUrls[0] != null) {
					imageUrls[0] = imageUrls[0].replace(" ", "%20");
				}
				url = new URL(imageUrls[0]);
				imageUrl = imageUrls[0];
				http = (HttpURLConnection) url.openConnection();
				http.setRequestMethod("GET");
				http.connect();
				Log.i("AWSSearchActivity", "Response Code " + http.getResponseCode());

				return (http.getResponseCode() == HttpURLConnection.HTTP_OK);

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The connection is released in finally, whether the probe returned a result or
				// threw.
				if (http != null) {
					http.disconnect();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Object obj) {
			// The null check covers the raw AsyncTask typing, where the result arrives as an
			// Object.
			Boolean isExist = (Boolean) obj;
           // This resource serves both as the placeholder while the remote image loads and as the
           // background when the probe failed.
           int resId = WeatherUtils.getBackgroundRes("night");
			if (isExist != null && isExist) {
				Log.i("AWSSearchActivity", "Exist ");

				try {
					// Loads into a SimpleTarget, not an ImageView, so the drawable can become the
					// root layout's background. The placeholder is delivered through the same
					// target path.
					Glide.with(AWSSearchActivity.this).load(imageUrl).apply(new com.bumptech.glide.request.RequestOptions().placeholder(resId).diskCacheStrategy(DiskCacheStrategy.DATA)).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
							rootLayout.refreshDrawableState();
							rootLayout.setBackground(resource);
						}

						@Override
						public void onLoadCleared(Drawable placeholder) {

						}
					});
				} catch (Exception e) {
					e.getMessage();
				}

			} else {
				Log.i("AWSSearchActivity", "Not Exist ");
				// Fallback path: the local resource id is loaded through Glide and set as the
				// background the same way as the remote image.
				Glide.with(AWSSearchActivity.this).load(Integer.valueOf(resId)).apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
						rootLayout.refreshDrawableState();
						rootLayout.setBackground(resource);
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {

					}
				});

			}
		}

	}
}
