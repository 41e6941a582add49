/*
 * Fetches gallery data with Volley GET requests and hands each response body to a callback as a
 * string. Each of the three fetch methods builds a StringRequest, gives it a 15-second timeout
 * with one retry, and queues it on AppController's shared queue. The listing call uses a fixed
 * URL, while the page and detail calls take their URL from the caller. Each method reports to its
 * own callback field, which is set through the matching setter, and a failure arrives there as the
 * string "ERROR" instead of a body. Results come back later through Volley's delivery, not as a
 * return value of the fetch call.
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
import com.zalvozo.nsdmaweather.listener.ItemCallback;
import com.zalvozo.nsdmaweather.listener.StatusCallback;
import com.zalvozo.nsdmaweather.listener.ValueCallback;

import java.io.UnsupportedEncodingException;

/**
* Api Class for Gallery List
*/

public class GalleryListApi {

    /**
     * Receives the listing result. It is read only when the response or error is delivered, so it
     * must be set before then, not necessarily before the fetch.
     */
    private ItemCallback listener;
    /**
     * Receives fetchGalleryPage results, under the same timing rule as listener.
     */
    private ValueCallback callback;
    /**
     * Receives fetchGalleryDetail results, under the same timing rule as listener.
     */
    private StatusCallback pageListener;
    /**
     * Initial timeout in milliseconds that each request passes to its DefaultRetryPolicy.
     */
    private final int timeoutMs = 15000;

    //Api for Gallery List
    public void fetchGalleryListing() {
        String staticUrl = "http://www.weather-api.example/_api/getgallerylisting.php?";
        Log.d("GalleryListApi", staticUrl);
        //Url Formation
        String finalUrl = staticUrl.replace(" ", "%20");
        // The body is delivered as plain text, and any JSON parsing is left to the listener.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, finalUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        try {
                            // Volley decodes a body as ISO-8859-1 when the response names no
                            // charset. Encoding back to ISO-8859-1 then restores the original
                            // bytes one per char, so they can be re-read as UTF-8. For example,
                            // "é" sent as the two UTF-8 bytes C3 A9 first arrives as two chars,
                            // and the re-read turns it back into one "é".
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String responseBody = new String(bytes, "UTF-8");
                            //Return Response through Interface
                            listener.onGalleryListResult(responseBody);
                        } catch (UnsupportedEncodingException e) {
                            // ISO-8859-1 and UTF-8 are charsets every Java platform must support,
                            // so this branch is not expected to run in practice.
                            e.printStackTrace();
                            //Return Error through Interface
                            listener.onGalleryListResult("ERROR");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Error
                VolleyLog.d("GalleryListApi", "Error: " + error.getMessage());
                //Return Error through Interface
                listener.onGalleryListResult("ERROR");
            }
        });

        // With multiplier 1.0 and one retry, the first attempt waits 15000 ms. Volley then adds
        // the current timeout times the multiplier, so the single retry waits 30000 ms before the
        // error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

    //Api for Gallery Page
    public void fetchGalleryPage(String finalUrl) {
        Log.d("GalleryListApi", finalUrl);
        // replaceUrl stays null when finalUrl is null, and that null is passed on as the request
        // URL.
        String replaceUrl = null;
        //Url Formation
        if (finalUrl != null) {
            // Only spaces are encoded: "a b" becomes "a%20b", and every other character passes
            // through unchanged.
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        try {
                            // This is the same ISO-8859-1 to UTF-8 re-read as in
                            // fetchGalleryListing.
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String responseBody = new String(bytes, "UTF-8");
                            //Return Response through Interface
                            callback.onGalleryPageResult(responseBody);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            //Return Error through Interface
                            callback.onGalleryPageResult("ERROR");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Error
                VolleyLog.d("GalleryListApi", "Error: " + error.getMessage());
                //Return Error through Interface
                callback.onGalleryPageResult("ERROR");
            }
        });

        // This uses the same 15-second timeout with one retry as the listing request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

    //Api for Gallery Details
    public void fetchGalleryDetail(String finalUrl) {
        String replaceUrl = null;
        //Url Formation
        if (finalUrl != null) {
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        // Unlike the other two fetch methods, this one does not log the URL before building the
        // request.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        try {
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String responseBody = new String(bytes, "UTF-8");
                            //Return Response through Interface
                            pageListener.onGalleryDetailResult(responseBody);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            //Return Error through Interface
                            pageListener.onGalleryDetailResult("ERROR");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Error
                VolleyLog.d("GalleryListApi", "Error: " + error.getMessage());
                //Return Error through Interface
                pageListener.onGalleryDetailResult("ERROR");
            }
        });

        // This uses the same 15-second timeout with one retry as the other gallery requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

    //Listener to Get Response from Api
    public synchronized void setCallback(ValueCallback callback) {
        // Replaces any earlier callback. Whichever callback is set when a response is delivered
        // receives it, including for requests queued before the change.
        this.callback = callback;
    }

    public synchronized void setListener(ItemCallback listener) {
        // Whichever listener is set at delivery time receives the listing result.
        this.listener = listener;
    }

    public synchronized void setPageListener(StatusCallback pageListener) {
        // Whichever listener is set at delivery time receives the detail result.
        this.pageListener = pageListener;
    }


}
