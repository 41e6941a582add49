package com.zalvozo.nsdmaweather.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.MainActivity;
import com.zalvozo.nsdmaweather.adapter.SatellitePagerAdapter;
import com.zalvozo.nsdmaweather.adapter.SatelliteThumbAdapter;
import com.zalvozo.nsdmaweather.api.GalleryListApi;
import com.zalvozo.nsdmaweather.listener.StatusCallback;
import com.zalvozo.nsdmaweather.listener.SatelliteClickListener;
import com.zalvozo.nsdmaweather.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Latest INSAT or METEOSAT images ("type" argument): a large pager with a thumbnail strip below.
 * The response is a JSON array of image URLs without scheme, each holding "thumbnails/".
 */
public class SatelliteGalleryFragment extends Fragment implements SatelliteClickListener, StatusCallback {

    private ProgressDialog progressDialog;
    private ViewPager pager;
    private RecyclerView thumbList;
    private SatelliteThumbAdapter thumbAdapter;
    private TextView heading;

    public SatelliteGalleryFragment() {
    }

    public static SatelliteGalleryFragment newInstance(String heading, String type) {
        SatelliteGalleryFragment fragment = new SatelliteGalleryFragment();
        Bundle args = new Bundle();
        args.putString("heading", heading);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    // The heading is the one NewsActivity passed in the chosen language.
    public void refreshTexts() {
        heading.setText(getArguments().getString("heading"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_satellite_gallery, container, false);
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        } catch (Exception e) {
            Log.e("SatelliteGallery", e.getMessage());
        }
        heading = rootView.findViewById(R.id.heading);
        refreshTexts();
        heading.setTypeface(AppUtils.getLightTypeface(getActivity()));
        pager = rootView.findViewById(R.id.pager);
        thumbList = rootView.findViewById(R.id.thumb_list);
        thumbList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // A swipe moves the highlight in the strip as well
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (thumbAdapter != null) {
                    thumbAdapter.selectPosition(position);
                }
            }
        });
        ImageView backPress = rootView.findViewById(R.id.back_press);
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("pageName", "NewsActivity");
                startActivity(intent);
            }
        });
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            GalleryListApi imageApi = new GalleryListApi();
            imageApi.fetchGalleryDetail("http://www.weather-api.example/_api/getsatelliteimages.php?type=" + getArguments().getString("type"));
            imageApi.setPageListener(this);
        } else {
            Toast.makeText(getActivity(), getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * "ERROR" only shows a toast; otherwise the JSON array of URLs fills the pager and the strip.
     * The dialog is dismissed either way.
     */
    @Override
    public void onGalleryDetailResult(String response) {
        // A response that arrives after the user left the screen has no activity to show in.
        if (getActivity() == null) {
            return;
        }
        if (response.equals("ERROR")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_datafeteching), Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONArray images = new JSONArray(response);
                List<String> urls = new ArrayList<>();
                // one false per image; the thumb adapter puts the selected flag in front
                List<Boolean> flags = new ArrayList<>();
                for (int i = 0; i < images.length(); i++) {
                    urls.add(images.getString(i));
                    flags.add(false);
                }
                pager.setAdapter(new SatellitePagerAdapter(getActivity(), urls));
                thumbAdapter = new SatelliteThumbAdapter(getActivity(), urls, flags, this);
                thumbList.setAdapter(thumbAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A tapped thumbnail shows its image in the pager, whose page listener moves the highlight.
     */
    @Override
    public void onSatelliteClick(View v, String position) {
        pager.setCurrentItem(Integer.parseInt(position));
    }

    /**
     * Marker for the host activity.
     */
    public interface SatelliteGalleryListener {

    }
}
