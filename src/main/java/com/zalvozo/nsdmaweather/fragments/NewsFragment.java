/*
 * Fetches and shows the article list for the chosen category, and lets the user switch categories
 * and views. The category index in position drives everything: fetchCategory stores it and
 * requests the matching slug from RegionData.CATEGORY_SLUGS. onNewsListResult parses the reply
 * into one RangeValue list that backs both a list adapter and a grid adapter. Each good reply and
 * its index are copied into the hosting NewsActivity, so a rebuilt view reuses that cached reply
 * in onCreateView instead of making a new request. applyLanguage reloads the labels in the saved
 * language and must run after the views are found.
 */
package com.zalvozo.nsdmaweather.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.activities.NewsActivity;
import com.zalvozo.nsdmaweather.adapter.NewsGridAdapter;
import com.zalvozo.nsdmaweather.adapter.NewsListAdapter;
import com.zalvozo.nsdmaweather.api.NewsArticleListApi;
import com.zalvozo.nsdmaweather.util.RegionData;
import com.zalvozo.nsdmaweather.listener.NewsListListener;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;
import com.zalvozo.nsdmaweather.model.RangeValue;
import com.zalvozo.nsdmaweather.parser.ArticleListParser;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

/**
 * Shows the article list for one of eight categories in two views over the same data: a list and a
 * two-column grid. A dropdown picks the category. The host context must implement
 * NewsListListener, and the object from getActivity() must also be a NewsActivity, or the casts below throw.
 */
public class NewsFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, NewsListListener {

    /**
     * Its icon shows the mode a tap switches to: the list icon while the grid is showing, and the
     * grid icon while the list is showing.
     */
    private ImageView layoutToggle;
    private NewsListListener listener;
    private RecyclerView listView;
    private RecyclerView gridView;


    /**
     * Index of the current category, 0 to 7 when set by onClick; it indexes both categoryNames and
     * RegionData.CATEGORY_SLUGS, so it must stay below both lengths.
     */
    private int position;
    /**
     * Last raw reply, including "ERROR"; saved in onSaveInstanceState and read back in
     * restoreState.
     */
    private String jsonString;
    private ProgressDialog progressDialog;
    /**
     * Display names for the categories, loaded in onCreateView and reloaded for the chosen
     * language in applyLanguage; onClick indexes it at 0 to 7.
     */
    private String[] categoryNames;

    private TextView selectedCategory, weatherNews1, weatherNews2, weatherNews3, weatherNews4, weatherNews5,
            weatherNews6, weatherNews7, weatherNews8;
    /**
     * Dropdown of the eight category rows, toggled by the arrow and the label and hidden whenever
     * a row is picked.
     */
    protected LinearLayout categoryList;


    public NewsFragment() {
    }


    /**
     * Stores the category index under "position"; onCreateView needs these arguments because it
     * calls getInt on getArguments() without a null check.
     */
    public static NewsFragment newInstance(String param1, int i) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("position", i);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the response saved under "jsonString" by onSaveInstanceState(Bundle), so a rebuilt view keeps the
     * last response text.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            jsonString = savedInstanceState.getString("jsonString");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_news, container,
                false);
        if (savedInstanceState != null) {
            Log.e("NewsFragment", String.valueOf(savedInstanceState.getString("jsonString")));
        }
        // A failed ProgressDialog construction is logged and leaves the field null; fetchCategory
        // and onNewsListResult check for null before using it.
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        } catch (Exception e) {
            Log.e("NewsFragment", e.getMessage());
        }

        layoutToggle = (ImageView) rootView.findViewById(R.id.layoutchange);
        FrameLayout fragmentContainer = (FrameLayout) rootView.findViewById(R.id.fragment_container_news);
        // Defaults to 0 when the key is absent; the cached branch below may replace it.
        position = getArguments().getInt("position", 0);
        ImageView arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
        selectedCategory = (TextView) rootView.findViewById(R.id.selected_category);
        categoryList = (LinearLayout) rootView.findViewById(R.id.category_list);
        LinearLayout news11Linear = (LinearLayout) rootView.findViewById(R.id.news11_linear);
        LinearLayout news12Linear = (LinearLayout) rootView.findViewById(R.id.news12_linear);
        LinearLayout news13Linear = (LinearLayout) rootView.findViewById(R.id.news13_linear);
        LinearLayout news14Linear = (LinearLayout) rootView.findViewById(R.id.news14_linear);
        LinearLayout news15Linear = (LinearLayout) rootView.findViewById(R.id.news15_linear);
        LinearLayout news16Linear = (LinearLayout) rootView.findViewById(R.id.news16_linear);
        LinearLayout news17Linear = (LinearLayout) rootView.findViewById(R.id.news17_linear);
        LinearLayout news18Linear = (LinearLayout) rootView.findViewById(R.id.news18_linear);
        // Read here so the label has text before applyLanguage replaces both the array and the
        // label in the chosen locale.
        categoryNames = getResources().getStringArray(R.array.news_slugs);
        selectedCategory.setText(categoryNames[position]);
        // This fragment's onClick handles the arrow, the label and all eight rows, telling them
        // apart by view id.
        arrowDown.setOnClickListener(this);
        selectedCategory.setOnClickListener(this);
        news11Linear.setOnClickListener(this);
        news12Linear.setOnClickListener(this);
        news13Linear.setOnClickListener(this);
        news14Linear.setOnClickListener(this);
        news15Linear.setOnClickListener(this);
        news16Linear.setOnClickListener(this);
        news17Linear.setOnClickListener(this);
        news18Linear.setOnClickListener(this);
        weatherNews1 = (TextView) rootView.findViewById(R.id.news11);
        weatherNews2 = (TextView) rootView.findViewById(R.id.news12);
        weatherNews3 = (TextView) rootView.findViewById(R.id.news13);
        weatherNews4 = (TextView) rootView.findViewById(R.id.news14);
        weatherNews5 = (TextView) rootView.findViewById(R.id.news15);
        weatherNews6 = (TextView) rootView.findViewById(R.id.news16);
        weatherNews7 = (TextView) rootView.findViewById(R.id.news17);
        weatherNews8 = (TextView) rootView.findViewById(R.id.news18);
        listView = (RecyclerView) rootView.findViewById(R.id.recycler_list_view);
        gridView = (RecyclerView) rootView.findViewById(R.id.recycler_grid_view);
        // Once a result is in, both RecyclerViews hold adapters over the same list, so the toggle
        // only flips visibility and makes no request.
        layoutToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // A reply cached in NewsActivity wins over the argument index. position is taken from the
        // activity before onNewsListResult runs, because that method writes position back to the
        // activity; with the argument index it would pair the cached reply with the wrong
        // category. Example: the arguments say 0 and the cache holds category 3, so position
        // becomes 3 and the label shows categoryNames[3].
        if (((NewsActivity)getActivity()).getNewsResponse() != null) {
            position = ((NewsActivity)getActivity()).getNewsPosition();
            onNewsListResult(((NewsActivity)getActivity()).getNewsResponse());
            selectedCategory.setText(categoryNames[((NewsActivity)getActivity()).getNewsPosition()]);
        } else {
            // No cached reply, so the category from the arguments is requested.
            fetchCategory(position);
        }
        // Called last because it writes to selectedCategory and the eight row labels, which are
        // null until found above; it also resets the label from categoryNames[position].
        applyLanguage();
        selectedCategory.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        weatherNews1.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        weatherNews2.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        weatherNews3.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        weatherNews4.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        weatherNews5.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        weatherNews6.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        weatherNews7.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
        weatherNews8.setTypeface(AppUtils.getHeadingTypeface(getActivity()));

        return rootView;
    }


    /**
     * Builds a context for the language in the "prefLanguage" preference, "en" when unset, and
     * takes the category names and the eight row labels from that context's resources. Example:
     * with "fr" stored, all of these come from the resources LocaleHelper.setLocale returns for
     * "fr".
     */
    public void applyLanguage() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String lang = sharedPrefs.getString("prefLanguage", "en");

        Context context = LocaleHelper.setLocale(getActivity(), lang);
        Resources resources = context.getResources();
        categoryNames = resources.getStringArray(R.array.news_slugs);
        selectedCategory.setText(categoryNames[position]);
        weatherNews1.setText(context.getResources().getString(R.string.weathernews1));
        weatherNews2.setText(context.getResources().getString(R.string.weathernews2));
        weatherNews3.setText(context.getResources().getString(R.string.weathernews3));
        weatherNews4.setText(context.getResources().getString(R.string.weathernews4));
        weatherNews5.setText(context.getResources().getString(R.string.weathernews5));
        weatherNews6.setText(context.getResources().getString(R.string.weathernews6));
        weatherNews7.setText(context.getResources().getString(R.string.weathernews7));
        weatherNews8.setText(context.getResources().getString(R.string.weathernews8));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Inside the class body this name refers to the nested NewsListListener below, a marker
        // with no methods, not the imported listener type; a host that does not implement it fails
        // at attach time.
        if (context instanceof NewsListListener) {
            listener = (NewsListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setHasOptionsMenu(true);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the host.
        listener = null;
    }


    @Override
    public void onNewsListResult(String s) {
        // A response that arrives after the user left the screen has no activity to show in.
        if (getActivity() == null) {
            return;
        }
        // The value is stored before the check, so "ERROR" is also what onSaveInstanceState(Bundle) saves. A null s
        // throws on equals.
        jsonString = s;
        if (jsonString.equals("ERROR")) {
            // On error the views keep whatever list they showed before.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_datafeteching), Toast.LENGTH_SHORT).show();
        } else {
            // The cache write happens before parsing, so a reply that fails to parse is still
            // cached and reused by the next onCreateView.
            try {
                ((NewsActivity)getActivity()).setNewsResponse(s);
                ((NewsActivity)getActivity()).setNewsPosition(position);
                RecyclerView.LayoutManager layoutManager = null;
                RecyclerView.LayoutManager layoutManagerGrid = null;
                // One parsed list is handed to both adapters, so the list and the grid show the
                // same items in the same order.
                List<RangeValue> rangeList = ArticleListParser.parseArticleItems(s);
                NewsListAdapter customList = new NewsListAdapter(rangeList, getActivity());
                // The grid adapter also gets the value AppUtils.dpToPx returns for 10.
                NewsGridAdapter customGrid = new NewsGridAdapter(rangeList, getActivity(), AppUtils.dpToPx(10, getActivity()));
                layoutManager = new LinearLayoutManager(getActivity());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                // The first item spans the full grid width
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // This parameter shadows the field and is the adapter position. With five
                        // items, the grid rows are item 0 alone, then items 1 and 2, then items 3
                        // and 4.
                        switch (position) {
                            case 0:
                                return 2;
                            default:
                                return 1;
                        }
                    }
                });
                layoutManagerGrid = gridLayoutManager;
                listView.setLayoutManager(layoutManager);
                listView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                listView.setAdapter(customList);
                gridView.setLayoutManager(layoutManagerGrid);
                gridView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                gridView.setAdapter(customGrid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets the field first so that onNewsListResult caches the reply with this index. The request
     * uses RegionData.CATEGORY_SLUGS[position], an array separate from the displayed names, so
     * both must list the categories in the same order. Offline, position still changes, but no
     * request is made and the old list stays.
     */
    public void fetchCategory(int position) {
        this.position = position;
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            NewsArticleListApi listApi = new NewsArticleListApi();
            String articleCategoryUrl = "http://www.forecast-net.example/_api/getcategoryarticles.php?slug=" + RegionData.CATEGORY_SLUGS[position];
            listApi.fetchNewsArticles(articleCategoryUrl);
            listApi.setListener(this);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved value may be null if no reply has arrived yet, or "ERROR" after a failed one.
        outState.putString("jsonString", jsonString);
    }




    @Override
    public void onClick(View v) {
        // The arrow and the label toggle the dropdown. Each of the eight rows hides it, fetches
        // its index and sets the label; the label changes even when fetchCategory shows the
        // offline toast. Example: tapping news13_linear fetches index 2 and shows
        // categoryNames[2].
        switch (v.getId()) {
            case R.id.arrow_down:
            case R.id.selected_category:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                } else {
                    categoryList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.news11_linear:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                fetchCategory(0);
                selectedCategory.setText(categoryNames[0]);
                break;
            case R.id.news12_linear:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                fetchCategory(1);
                selectedCategory.setText(categoryNames[1]);
                break;
            case R.id.news13_linear:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                fetchCategory(2);
                selectedCategory.setText(categoryNames[2]);
                break;
            case R.id.news14_linear:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                fetchCategory(3);
                selectedCategory.setText(categoryNames[3]);
                break;
            case R.id.news15_linear:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                fetchCategory(4);
                selectedCategory.setText(categoryNames[4]);
                break;
            case R.id.news16_linear:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                fetchCategory(5);
                selectedCategory.setText(categoryNames[5]);
                break;
            case R.id.news17_linear:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                fetchCategory(6);
                selectedCategory.setText(categoryNames[6]);
                break;
            case R.id.news18_linear:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                fetchCategory(7);
                selectedCategory.setText(categoryNames[7]);
                break;
            // Any other id only closes the dropdown.
            default:
                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Marker with no methods; onAttach only checks that the host implements it.
     */
    public interface NewsListListener {

    }

}
