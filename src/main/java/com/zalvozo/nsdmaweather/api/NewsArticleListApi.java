/*
 * Fetches a news article list from a caller-given URL with a Volley GET. It re-reads the body as
 * UTF-8 and delivers it to the NewsListListener set through setListener. A failed request or a
 * failed re-read is reported as the string "ERROR". The request gets a 15-second timeout with one
 * retry and goes on AppController's shared queue under the tag "json_array_req".
 */
package com.zalvozo.nsdmaweather.api;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.zalvozo.nsdmaweather.application.AppController;
import com.zalvozo.nsdmaweather.listener.NewsListListener;

import java.io.UnsupportedEncodingException;

/**
* Api Class to get News Article List
*/

public class NewsArticleListApi {

    /**
     * The listener is read only at delivery, so it must be set before the response arrives.
     */
    private NewsListListener listener;
    private final int timeoutMs = 15000;

    /**
     * Whichever listener is set when a response is delivered receives it.
     */
    public synchronized void setListener(NewsListListener listener) {
        this.listener = listener;
    }

    public void fetchNewsArticles(String finalUrl) {
        Log.d("NewsListApi", finalUrl);
        //Url Formation
        String replaceUrl = null;
        // A null finalUrl leaves replaceUrl null, and that null becomes the request URL.
        if (finalUrl != null) {
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response

                        try {
                            // Volley's ISO-8859-1 default decoding is undone byte for byte, so the
                            // body can be re-read as UTF-8. For example, bytes C3 A9 become "é"
                            // instead of two separate chars.
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String responseBody = new String(bytes, "UTF-8");
                            //Return Response through Interface
                            listener.onNewsListResult(responseBody);
                        } catch (UnsupportedEncodingException e) {
                            // Both charsets are ones every Java platform must support, so this
                            // branch is not expected to run.
                            e.printStackTrace();
                            //Return Error through Interface
                            listener.onNewsListResult("ERROR");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Error
                VolleyLog.d("NewsListApi", "Error: " + error.getMessage());
                //Return Error through Interface
                listener.onNewsListResult("ERROR");
            }
        });

        // The first attempt waits 15000 ms, and the single retry waits 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

}
