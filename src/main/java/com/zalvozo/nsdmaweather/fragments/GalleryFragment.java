/*
 * Lists gallery albums fetched through GalleryListApi and opens a detail page for the one the user
 * taps. When the network is up, onCreateView shows a progress dialog, starts the listing fetch and
 * registers the fragment with setListener. onGalleryListResult parses the response into NamedValue
 * items, fills the RecyclerView and dismisses the dialog. onGalleryClick puts a
 * GalleryDetailFragment into the news container and adds the change to the back stack. The heading
 * is localized by refreshTexts, both when the view is built and when the fragment becomes the
 * visible menu page.
 */
package com.zalvozo.nsdmaweather.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.MainActivity;
import com.zalvozo.nsdmaweather.adapter.GalleryAlbumAdapter;
import com.zalvozo.nsdmaweather.api.GalleryListApi;
import com.zalvozo.nsdmaweather.listener.ItemCallback;
import com.zalvozo.nsdmaweather.listener.GalleryClickListener;
import com.zalvozo.nsdmaweather.model.NamedValue;
import com.zalvozo.nsdmaweather.parser.SlugItemParser;
import com.zalvozo.nsdmaweather.util.AppUtils;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link GalleryFragment.OnGalleryInteractionListener} interface.
 * Use the {@link GalleryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GalleryFragment extends Fragment implements GalleryClickListener, ItemCallback
   {

    /**
     * Created in onCreateView inside a try, so a failed construction leaves it null; both later
     * uses check for null first.
     */
    private ProgressDialog progressDialog;
    /**
     * Gets its layout manager and adapter only when a listing response arrives, so it stays empty
     * while offline or after an error.
     */
    private RecyclerView recyclerView;
    // fragment argument keys
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView headingView;
    private OnGalleryInteractionListener mListener;

    public GalleryFragment() {
        // Required empty public constructor
    }


    /**
     * Stores an empty string under ARG_PARAM1 and the argument under ARG_PARAM2; onCreate reads
     * both but keeps neither.
     */
    public static GalleryFragment newInstance(String param2) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, "");
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the listing fetch when online; results arrive in onGalleryListResult(String). When offline, only a
     * toast is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        } catch (Exception e) {
            Log.e("GalleryFragment", e.getMessage());
        }
        headingView = (TextView) rootView.findViewById(R.id.heading);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list_view);
        ImageView backPress = (ImageView) rootView.findViewById(R.id.back_press_gallery);
        // When offline, no dialog is shown and no fetch starts, so the list stays empty until the
        // view is created again.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            GalleryListApi item = new GalleryListApi();
            item.fetchGalleryListing();
            item.setListener(this);

        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
        }
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back opens MainActivity with pageName "NewsActivity" rather than popping the
                // back stack.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("pageName", "NewsActivity");
                startActivity(intent);
            }
        });
        // refreshTexts dereferences headingView, so it must run after the findViewById above.
        refreshTexts();
        headingView.setTypeface(AppUtils.getLightTypeface(getActivity()));

        return rootView;
    }

    /**
     * Loads the heading from the resources of the context that LocaleHelper.setLocale returns for
     * the "prefLanguage" value, default "en".
     */
    public void refreshTexts() {
        // refresh your views here
        Log.i("GalleryFragment", "GalleryFragment");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Context context = LocaleHelper.setLocale(getActivity(), preferences.getString("prefLanguage", "en"));
        headingView.setText(context.getResources().getString(R.string.weatherGallery));
    }

    // the host activity must implement OnGalleryInteractionListener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGalleryInteractionListener) {
            mListener = (OnGalleryInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
         setHasOptionsMenu(true);
    }

    /**
     * Opens the detail page for a tapped album. The new Bundle replaces the arguments that
     * newInstance set, using the same "title" and "slug" keys that GalleryDetailFragment reads.
     * For example, title "Storms" with slug "storms" reaches the detail page unchanged on either
     * path.
     */
    @Override
    public void onGalleryClick(String title, String slug) {

        Log.i("GalleryFragment",slug+" "+title);


        Bundle params = new Bundle();
        GalleryDetailFragment fragment = GalleryDetailFragment.newInstance(title, slug);
        params.putString("slug", slug);
        params.putString("title", title);

        fragment.setArguments(params);
        FragmentTransaction nextFragment = getActivity().getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fills fragment_container_news, and addToBackStack lets the
        // detail page's popBackStack return to this list.
        nextFragment.replace(R.id.fragment_container_news, fragment)
                .addToBackStack(null);
        nextFragment.commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onGalleryListResult(String s) {
        // A response that arrives after the user left the screen has no activity to show in.
        if (getActivity() == null) {
            return;
        }
        // The string "ERROR" signals a failed fetch; any other string is parsed as a listing. The
        // dialog is dismissed on both paths.
        if (s.equals("ERROR")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_datafeteching), Toast.LENGTH_SHORT).show();
        } else {
            List<NamedValue> items = SlugItemParser.parseSlugItems(s);
            // Each successful response builds a new adapter and resets the layout manager and
            // animator, replacing any earlier listing.
            GalleryAlbumAdapter adapter = new GalleryAlbumAdapter(items, getActivity(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Refreshes the heading only when isVisibleToUser is true and getActivity() is non-null. Exceptions are
     * logged, not thrown.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (getActivity() != null) {
                    refreshTexts();
                }
            } catch (Exception e) {
                Log.e("GalleryFragment", e.getMessage());
            }

        }
    }

    /**
     * Only logs the change; unlike GalleryDetailFragment, this fragment does not re-attach itself,
     * so its current views stay in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        Log.i("GalleryFragment", "onConfigure Gallery");
    }


    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnGalleryInteractionListener {

    }


}
