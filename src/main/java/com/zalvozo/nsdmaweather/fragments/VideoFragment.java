/*
 * Fetches the weather video feed, parses it into VideoItem objects and shows the same list in two
 * RecyclerViews, a linear list and a two-column grid, of which the toggle icon keeps one visible
 * at a time. onCreateView builds the views, shows the progress dialog and starts the request when
 * the network is up. The response comes back through onVideoListResult, which attaches an adapter
 * to each view and dismisses the dialog. Both adapters call playVideo on a tap, which hands the
 * URL to another app.
 */
package com.zalvozo.nsdmaweather.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.adapter.VideoGridAdapter;
import com.zalvozo.nsdmaweather.adapter.VideoListAdapter;
import com.zalvozo.nsdmaweather.api.VideoListApi;
import com.zalvozo.nsdmaweather.listener.VideoListListener;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;
import com.zalvozo.nsdmaweather.model.VideoItem;
import com.zalvozo.nsdmaweather.parser.CodeArticleParser;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

/**
 * Lists the weather videos as a list and as a grid over the same data; a tap opens the video.
 */
public class VideoFragment extends Fragment implements VideoListListener {

    private ImageView layoutToggle;
    private RecyclerView listView;
    private RecyclerView gridView;
    private ProgressDialog progressDialog;
    private TextView heading;

    public VideoFragment() {
    }

    /**
     * The two arguments are stored in the bundle, but nothing in this class reads them back.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    // The heading follows the "prefLanguage" preference, like the other news screens.
    public void refreshTexts() {
        // Falls back to "en" when no language has been chosen, and reads the heading from the
        // resources of the context that LocaleHelper.setLocale returns for that language.
        String language = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("prefLanguage", "en");
        heading.setText(LocaleHelper.setLocale(getActivity(), language).getResources().getString(R.string.videosheadingtext));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // If construction throws, progressDialog stays null, which is why every later use checks
        // it first.
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        } catch (Exception e) {
            Log.e("VideoFragment", e.getMessage());
        }
        heading = rootView.findViewById(R.id.heading);
        refreshTexts();
        heading.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        layoutToggle = rootView.findViewById(R.id.layoutchange);
        // The icon shows the layout a tap will switch to: an_list_menu while the grid is visible
        // and an_grid while the list is.
        layoutToggle.setImageResource(R.drawable.an_grid);
        listView = rootView.findViewById(R.id.recycler_list_view);
        gridView = rootView.findViewById(R.id.recycler_grid_view);
        layoutToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the list's visibility decides the branch, so a list that is GONE or
                // INVISIBLE makes a tap show the list again.
                if (listView.getVisibility() == View.VISIBLE) {
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    layoutToggle.setImageResource(R.drawable.an_list_menu);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    layoutToggle.setImageResource(R.drawable.an_grid);
                }
            }
        });
        // Without a network no request is made and no dialog is shown, so both views stay without
        // adapters.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            VideoListApi videoApi = new VideoListApi();
            videoApi.fetchVideoList("https://api.forecast-host.example/media/apivideocustum.php?cat=19125", getActivity(), false);
            // The result is delivered to onVideoListResult on this fragment.
            videoApi.setListener(this);
        } else {
            Toast.makeText(getActivity(), getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * "ERROR" only shows a toast; otherwise both views get the parsed videos. The dialog is
     * dismissed either way.
     */
    @Override
    public void onVideoListResult(String response) {
        // A response that arrives after the user left the screen has no activity to show in.
        if (getActivity() == null) {
            return;
        }
        if (response.equals("ERROR")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_datafeteching), Toast.LENGTH_SHORT).show();
        } else {
            // Both adapters get this same list instance, so the list and the grid show the same
            // items in the same order.
            List<VideoItem> videos = CodeArticleParser.parseCodeArticles(response);
            listView.setLayoutManager(new LinearLayoutManager(getActivity()));
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(new VideoListAdapter(videos, getActivity(), this));
            // With five items, item 0 fills the first row on its own, items 1 and 2 share the
            // second row, and items 3 and 4 share the third.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // The first item spans both columns
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 2 : 1;
                }
            });
            gridView.setLayoutManager(gridLayoutManager);
            gridView.setItemAnimator(new DefaultItemAnimator());
            gridView.setAdapter(new VideoGridAdapter(videos, getActivity(), this));
        }
        // The isShowing check skips dismissing a dialog that was never shown or is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the video URL in whichever app handles it; both adapters pass true for a tap.
     */
    public void playVideo(String videoUrl, boolean fromTap) {
        Log.i("VideoFragment", videoUrl + " " + fromTap);
        // startActivity throws ActivityNotFoundException when no installed app handles the URL;
        // fromTap only appears in the log.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
    }

    /**
     * Marker for the host activity; the video adapters implement it too.
     */
    public interface VideoFragmentListener {

    }
}
