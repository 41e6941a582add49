/*
 * Loads one article by its slug and shows its image, heading, date and body. onCreateView wires
 * the back and share buttons, shows a progress dialog and starts the request through NewsListApi,
 * with this fragment as its listener. onNewsArticleResult then either shows an error toast for
 * "ERROR" or parses the reply with NewsDetailParser into a ForecastRange and fills the views. The
 * progress dialog is the state both halves share: it is shown before the request and dismissed
 * once a result is handled.
 */
package com.zalvozo.nsdmaweather.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.api.NewsListApi;
import com.zalvozo.nsdmaweather.listener.NewsArticleListener;
import com.zalvozo.nsdmaweather.model.ForecastRange;
import com.zalvozo.nsdmaweather.parser.NewsDetailParser;
import com.zalvozo.nsdmaweather.util.AppUtils;

/**
 * Shows one article. The host context must implement NewsDetailListener, or attaching throws. The
 * request starts while the view is built, and onNewsArticleResult fills the views when the response
 * arrives.
 */
public class NewsDetailFragment extends androidx.fragment.app.Fragment implements NewsArticleListener {

    /**
     * Stays null when construction fails, so each show and dismiss below is guarded by a null
     * check.
     */
    private ProgressDialog progressDialog;
    private ImageView newsImage;

    private TextView headingView, dateView, newsContent;

    private ImageView backButton;

    /**
     * Host context cast in onAttach and cleared in onDetach, so it is non-null only while the
     * fragment is attached.
     */
    private NewsDetailListener listener;

    public NewsDetailFragment() {
    }

    /**
     * Packs both strings into the arguments bundle that getArguments() returns later.
     */
    public static NewsDetailFragment newInstance(String param1, String param2) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_detail, container,
                false);

        // ProgressDialog with the app theme; a failure is logged and leaves the field null.
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        } catch (Exception e) {
            Log.e("NewsDetailFragment", e.getMessage());
        }


        newsImage = (ImageView) rootView.findViewById(R.id.news_image);
        newsContent = (TextView) rootView.findViewById(R.id.news_content);
        headingView = (TextView) rootView.findViewById(R.id.heading_article);
        dateView = (TextView) rootView.findViewById(R.id.article_date);
        backButton = (ImageView) rootView.findViewById(R.id.back_press);
        ImageView shareButton = (ImageView) rootView.findViewById(R.id.share_news);
        // Until a good result arrives, back closes the whole activity; onNewsArticleResult
        // replaces this listener with one that pops the back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Offline, no request is made, the dialog never shows and the views keep their layout
        // defaults.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            NewsListApi api = new NewsListApi();
            // The article is picked by the "slug" string stored in getArguments().
            String articleUrl = "https://api.forecast-portal.example/media/getarticlesapidataolny.php?slug=" + getArguments().getString("slug");
            api.fetchNewsList(articleUrl);
            api.setListener(this);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.Internet_off_alert_message), Toast.LENGTH_LONG).show();
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The share text is the "link" string from getArguments() followed by the fixed app line.
                String shareBody = getArguments().getString("link");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n Forecast App:" + "\nhttps://play.google.com/store/apps/details?id=YOUR_APP_ID&hl=en");

                // The subject is the app name, and the chooser lets the user pick the target app
                // for the text.
                getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });


        return rootView;
    }

    public void logNewsDetail() {
        Log.i("DetailNewsFragment", "NewsDetailFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the nested NewsDetailListener, which has no methods, is accepted; any other host
        // fails at attach time.
        if (context instanceof NewsDetailFragment.NewsDetailListener) {
            listener = (NewsDetailFragment.NewsDetailListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        setHasOptionsMenu(true);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference here keeps the detached fragment from holding the activity.
        listener = null;
    }

    @Override
    public void onNewsArticleResult(String s) {
        // A response that arrives after the user left the screen has no activity to show in.
        if (getActivity() == null) {
            return;
        }
        // A null s throws here, since equals is called on it.
        if (s.equals("ERROR")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_datafeteching), Toast.LENGTH_SHORT).show();
        } else {
            // Field mapping as used below: getEnd is the image address that Glide loads, getName
            // the heading, getType the date text and getTotal the body.
            ForecastRange newsItem = NewsDetailParser.parseNewsDetail(s);
            com.bumptech.glide.Glide.with(getActivity())
                    .load(newsItem.getEnd())
                    .into(newsImage);
            headingView.setText(newsItem.getName());
            dateView.setText(newsItem.getType());
            headingView.setTypeface(AppUtils.getHeadingTypeface(getActivity()));
            newsContent.setTypeface(AppUtils.getBodyTypeface(getActivity()));
            dateView.setTypeface(AppUtils.getBodyTypeface(getActivity()));
            // Replaced only on success, so after an error or while loading, back still finishes
            // the activity.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                }
            });
            // The try covers a null body from getTotal: the exception is logged and the body view
            // keeps its previous text.
            try {
                // Each run of CR and LF characters collapses to one newline, so "a\r\n\r\nb"
                // becomes "a\nb" and blank lines between paragraphs disappear.
                String content = newsItem.getTotal().replaceAll("[\r\n]+", "\n");
                Log.i("NewsDetailFragment", "News Content " + content);
                newsContent.setText(content);
            } catch (Exception e) {
                Log.e("NewsDetailFragment", e.getMessage());
            }
        }
        // Reached on both the error and the success path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Marker type with no methods; onAttach only checks that the host implements it.
     */
    public interface NewsDetailListener {

    }
}
