/*
 * Shows the stored alerts in a RecyclerView, with a no-data message when the list from
 * DatabaseQueries.getAllAlerts is empty, and a back control that opens MainActivity. onCreateView
 * looks up the views and keeps them in fields. refreshTexts later reuses those fields to reload
 * the heading and message in the language saved under "prefLanguage", when the fragment becomes
 * the visible menu page.
 */
package com.zalvozo.nsdmaweather.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.MainActivity;
import com.zalvozo.nsdmaweather.adapter.AlertListAdapter;
import com.zalvozo.nsdmaweather.database.DatabaseQueries;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AlertFragment.OnFragmentInteractionListener} interface.
 * Use the {@link AlertFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlertFragment extends Fragment {
    // fragment argument keys
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView noDataText;
    private RelativeLayout backPressedLayout;
    private TextView heading;

    /**
     * Set to the host in onAttach and cleared in onDetach; the interface has no methods, so it
     * only enforces the host's type.
     */
    private OnFragmentInteractionListener mListener;

    public AlertFragment() {
        // Required empty public constructor
    }


    /**
     * Stores an empty string under ARG_PARAM1 and the argument under ARG_PARAM2; onCreate reads
     * both but keeps neither.
     */
    public static AlertFragment newInstance(String param2) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, "");
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_alert, container, false);
        heading = (TextView) rootView.findViewById(R.id.heading);
        ImageView backPress = (ImageView) rootView.findViewById(R.id.back_press);
        RecyclerView alertListView = (RecyclerView) rootView.findViewById(R.id.alert_list_view);
        noDataText = (TextView) rootView.findViewById(R.id.nodata_message);
        backPressedLayout = (RelativeLayout) rootView.findViewById(R.id.back_pressed_layout);
        heading.setText(getActivity().getResources().getString(R.string.alerts).toString());
        // The alerts come from a direct call while the view is built, so the list is complete
        // before the adapter receives it.
        ArrayList<String> alert = DatabaseQueries.getAllAlerts(getActivity().getBaseContext());
        if (alert != null) {
            String s = "";
            // Joins the alerts for the log line only; for alerts "A" and "B" the logged text ends
            // with "\nA\nB".
            for (int i = 0; i < alert.size(); i++) {
                s = s + "\n" + alert.get(i);

            }
            Log.i("AlertFragment", alert.size() + " Alert Size" + s);
        }
        // The no-data text is shown only for a non-null empty list. For a null list its visibility
        // is left as the layout sets it, and the null is still handed to the adapter.
        if (alert != null) {
            if (alert.isEmpty()) {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setTypeface(AppUtils.getSelectedTypeface(getActivity()));
            } else {
                noDataText.setVisibility(View.GONE);
            }
        }
        // The message comes from the activity's current resources here; refreshTexts may later
        // replace it with the string for the "prefLanguage" locale.
        noDataText.setText(getActivity().getResources().getString(R.string.no_alert));
        AlertListAdapter alertlistAdapter = new AlertListAdapter(alert, getActivity());
        alertListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        alertListView.setItemAnimator(new DefaultItemAnimator());
        alertListView.setAdapter(alertlistAdapter);
        heading.setTypeface(AppUtils.getSelectedTypeface(getActivity()));

        // Back starts MainActivity with pageName "NewsActivity" instead of popping the back stack.
        backPressedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("pageName", "NewsActivity");
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Resolves strings through the context that LocaleHelper.setLocale returns for the
     * "prefLanguage" value (default "en"), so the heading and message follow that setting. It
     * dereferences the fields set in onCreateView, so the view must already exist.
     */
    public void refreshTexts() {
        Log.i("Error Fragment", "Error Fragment");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Context context = LocaleHelper.setLocale(getActivity(), preferences.getString("prefLanguage", "en"));
        heading.setText(context.getResources().getString(R.string.alerts));
        noDataText.setText(context.getResources().getString(R.string.no_alert));

    }

    // the host activity must implement OnFragmentInteractionListener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument values are read and then dropped; nothing in this fragment uses them.
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Refreshes the texts only when isVisibleToUser is true and getActivity() is non-null. Any exception,
     * including one from views not yet created, is logged rather than thrown.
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
                Log.e("AlertFragment", e.getMessage());
            }

        }
    }


    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnFragmentInteractionListener {

    }

}
