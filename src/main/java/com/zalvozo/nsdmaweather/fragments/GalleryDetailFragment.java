package com.zalvozo.nsdmaweather.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.adapter.GalleryPagerAdapter;
import com.zalvozo.nsdmaweather.api.GalleryListApi;
import com.zalvozo.nsdmaweather.listener.ValueCallback;
import com.zalvozo.nsdmaweather.model.InfoEntry;
import com.zalvozo.nsdmaweather.parser.NewsFeedParser;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link GalleryDetailFragment.OnDetailInteractionListener} interface.
 * Use the {@link GalleryDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GalleryDetailFragment extends Fragment
        implements ValueCallback {
    // fragment argument keys
    private static final String ARG_TITLE = "title";
    private static final String ARG_SLUG = "slug";
    private String title;
    private String slug;
    private ProgressDialog progressDialog;
    private ViewPager pager;
    /**
     * Starts empty, so the page checks and the next button work with size 0 until the download
     * finishes.
     */
    private List<InfoEntry> images = Collections.emptyList();
    private LinearLayout prevButton;
    private LinearLayout nextButton;
    private OnDetailInteractionListener mListener;

    public GalleryDetailFragment() {
        // Required empty public constructor
    }


    public static GalleryDetailFragment newInstance(String title, String slug) {
        GalleryDetailFragment fragment = new GalleryDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SLUG, slug);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the argument keys "title" and "slug", the same keys newInstance stores as ARG_TITLE
     * and ARG_SLUG. Starts the fetch only when the network is available; when
     * offline, a toast is shown and the pager gets no adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery_detail, container, false);
        try {
            // If creation fails, progressDialog stays null; every later use checks for null.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        } catch (Exception e) {
            Log.e("GalleryDetailFragment", e.getMessage());
        }
        title = getArguments().getString("title");
        slug = getArguments().getString("slug");

        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (progressDialog != null)
                progressDialog.show();
            GalleryListApi item = new GalleryListApi();
            item.fetchGalleryPage("http://www.weather-api.example/_api/getgallerydetail.php?slug=" + slug);
            // This fragment is the ValueCallback, so the response is handled in onGalleryPageResult(String).
            item.setCallback(this);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
        }
        TextView heading = (TextView) rootView.findViewById(R.id.heading);
        ImageView backPress = (ImageView) rootView.findViewById(R.id.back_press);
        heading.setText(title);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        prevButton = (LinearLayout) rootView.findViewById(R.id.prev_image);
        nextButton = (LinearLayout) rootView.findViewById(R.id.next_image);
        ImageView shareImages = (ImageView) rootView.findViewById(R.id.share_images);
        pager.removeAllViews();
        // square pager: height equals the screen width
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth(getActivity()));
        pager.setLayoutParams(params);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Hides prev on index 0 and next on the last index; with a single image both hide. For
            // example, with 5 images index 4 hides next.
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    prevButton.setVisibility(View.GONE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                }
                if (i == (images.size() - 1)) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the requested index at 0 or above.
                if (pager.getCurrentItem() >= 1)
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last index this requests images.size(), which ViewPager clamps to the
                // last page.
                if (pager.getCurrentItem() < images.size())
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        shareImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                String shareBody = title + "\nhttps://www.weather-portal.example/gallery/toplists/" + slug + "\n Sample Forecast App:\nhttps://play.google.com/store/apps/details?id=YOUR_APP_ID&hl=en";
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.putExtra(Intent.EXTRA_TEMPLATE, "");
                getActivity().startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        return rootView;
    }

    // the host activity must implement OnDetailInteractionListener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDetailInteractionListener) {
            mListener = (OnDetailInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Takes title and slug from ARG_TITLE and ARG_SLUG, the "title" and "slug" keys that the
     * view creation reads again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            slug = getArguments().getString(ARG_SLUG);
        }
    }

    /**
     * A dialog still showing is dismissed here so it does not outlive its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * "ERROR" is the failure sentinel; anything else is parsed as the gallery response. The dialog
     * is dismissed in both cases. A response that arrives after the fragment left its activity
     * is dropped; onDetach has already dismissed the dialog.
     */
    @Override
    public void onGalleryPageResult(String s) {
        if (getActivity() == null)
            return;
        if (s.equals("ERROR")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_datafeteching), Toast.LENGTH_SHORT).show();
        } else {
            // Assigned before the adapter is set, so the page checks and the next-button bound see
            // the new count.
            images = NewsFeedParser.parseNewsItems(s);
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(getActivity(), images);
            pager.setAdapter(adapter);
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    // re-attach the fragment so its views are rebuilt for the new configuration
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }


    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnDetailInteractionListener {

    }

}
