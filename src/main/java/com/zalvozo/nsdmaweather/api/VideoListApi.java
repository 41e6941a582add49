/*
 * Fetches a video list from a caller-given URL with a Volley GET. It re-reads the body as UTF-8
 * and hands it to the VideoListListener set through setListener. A failed request or a failed
 * re-read reaches that listener as the string "ERROR". The request gets a 15-second timeout with
 * one retry and is queued on AppController's shared queue under the tag "json_array_req".
 */
package com.zalvozo.nsdmaweather.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.zalvozo.nsdmaweather.application.AppController;
import com.zalvozo.nsdmaweather.listener.VideoListListener;

import java.io.UnsupportedEncodingException;

/**
* Api Class to Get Video List
*/

public class VideoListApi {

    /**
     * The listener is read only at delivery, so it must be set before the response arrives.
     */
    private VideoListListener listener;
    private final int timeoutMs = 15000;

    /**
     * Whichever listener is set when a response is delivered receives it.
     */
    public synchronized void setListener(VideoListListener listener) {
        this.listener = listener;
    }

    /**
     * Only finalUrl shapes the request; the listener receives just the body or "ERROR".
     */
    public void fetchVideoList(String finalUrl, Context context, boolean refreshClick) {
        Log.d("VideoListApi", finalUrl);
        String replaceUrl = null;
        //Url Formation
        if (finalUrl != null) {
            // Only spaces are encoded: "a b" becomes "a%20b".
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        try {
                            // Volley's ISO-8859-1 default decoding is undone byte for byte, so the
                            // body can be re-read as UTF-8.
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String responseBody = new String(bytes, "UTF-8");
                            //Return Response through Interface
                            listener.onVideoListResult(responseBody);
                        } catch (UnsupportedEncodingException e) {
                            // Both charsets are ones every Java platform must support, so this
                            // branch is not expected to run.
                            e.printStackTrace();
                            //Return Error through Interface
                            listener.onVideoListResult("ERROR");
                        }
                    }
                }, new Response.ErrorListener() {
            //Failure Error
            @Override
            public void onErrorResponse(VolleyError error) {
                //Return Error through Interface
                VolleyLog.d("VideoListApi", "Error: " + error.getMessage());
                listener.onVideoListResult("ERROR");
            }
        });

        // The first attempt waits 15000 ms, and the single retry waits 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

}
