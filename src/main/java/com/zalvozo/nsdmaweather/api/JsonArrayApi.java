/*
 * Sends GET requests for caller-given URLs through the shared Volley queue and returns the raw
 * body text to one of three callbacks, chosen by which fetch method was called. Unlike the other
 * fetch classes here, it passes the body on exactly as Volley decoded it, without a UTF-8 re-read.
 * Every failure is reported to the same callback as the string "ERROR". fetchJsonArrayWithParams
 * also carries its type and first arguments through to the callback, so the caller can match each
 * result to its request.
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
import com.zalvozo.nsdmaweather.listener.MessageCallback;
import com.zalvozo.nsdmaweather.listener.TripleCallback;
import com.zalvozo.nsdmaweather.listener.NearestLocationListener;

/**
* Api Class for Json Array
*/

public class JsonArrayApi {

    /**
     * Receives results from fetchJsonArray.
     */
    private MessageCallback listener;
    /**
     * Receives results from fetchJsonArrayToCallback.
     */
    private NearestLocationListener callback;
    /**
     * Receives results from fetchJsonArrayWithParams, together with that call's type and first
     * values.
     */
    private TripleCallback pageCallback;
    /**
     * Initial timeout in milliseconds; with one retry and multiplier 1.0, the retry waits 30000
     * ms.
     */
    private final int timeoutMs = 15000;

    /**
     * Whichever callback is set when a response is delivered receives it, including for requests
     * that were already queued.
     */
    public synchronized void setCallback(NearestLocationListener callback) {
        this.callback = callback;
    }

    public synchronized void setPageCallback(TripleCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public synchronized void setListener(MessageCallback listener) {
        this.listener = listener;
    }

    //Api for fetching Json Array
    public void fetchJsonArray(String finalUrl) {
        // finalUrl is logged before the null check below.
        Log.d("JsonArrayRequest", finalUrl);
        //Url Formation
        String replaceUrl = null;
        // A null finalUrl leaves replaceUrl null, and that null becomes the request URL.
        if (finalUrl != null) {
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        // The body is passed on without the ISO-8859-1 to UTF-8 re-read, so it stays as Volley
        // decoded it.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        Log.d("JsonArrayRequest", response);
                        //Return Response through Interface
                        listener.onMessage(response);
                    }
                }, new Response.ErrorListener() {
            //Failure Error
            @Override
            public void onErrorResponse(VolleyError error) {
                //Return Error through Interface
                VolleyLog.d("JsonArrayRequest", "Error: " + error.getMessage());
                // Unlike the other error paths in this class, this one also prints the stack
                // trace.
                error.printStackTrace();
                // The same listener receives both bodies and the failure marker "ERROR", so it
                // must check for that string before parsing.
                listener.onMessage("ERROR");
            }
        });

        // The first attempt waits 15000 ms, and the single retry waits 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));

        // This request is queued through the one-argument overload, so it carries AppController's
        // own tag. It is the only request in these classes that cancelPendingRequests would
        // cancel.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    //Api for Json Array with parameters
    public void fetchJsonArrayWithParams(String finalUrl, String type, boolean first) {
        // finalUrl is logged before the null check below.
        Log.d("JsonArrayRequest", finalUrl);
        String replaceUrl = null;
        //Url Formation
        if (finalUrl != null) {
            // Only spaces are encoded: "a b" becomes "a%20b".
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        // type and first are captured by the anonymous listeners, so each request reports its own
        // values even when several are in flight.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        Log.d("JsonArrayRequest", response);
                        //Return Response through Interface
                        pageCallback.onTripleEvent(response, type, first);

                    }
                }, new Response.ErrorListener() {
            // A failure is reported as "ERROR" with the same type and first as a success body.
            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Error
                VolleyLog.d("JsonArrayRequest", "Error: " + error.getMessage());
                pageCallback.onTripleEvent("ERROR", type, first);
            }
        });

        // The first attempt waits 15000 ms, and the single retry waits 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }


    //Api for Json Array to Callback
    public void fetchJsonArrayToCallback(String finalUrl) {
        // finalUrl is logged before the null check below.
        Log.d("JsonArrayRequest", finalUrl);
        String replaceUrl = null;
        //Url Formation
        if (finalUrl != null) {
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        // The body reaches callback exactly as Volley decoded it, with no UTF-8 re-read.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        Log.d("JsonArrayRequest", response);
                        //Return Response through Interface
                        callback.onNearestLocationResult(response);

                    }
                }, new Response.ErrorListener() {
            //Failure Error
            @Override
            public void onErrorResponse(VolleyError error) {
                //Return Error through Interface
                VolleyLog.d("JsonArrayRequest", "Error: " + error.getMessage());
                // Unlike a success, a failure carries only "ERROR", so the callback cannot tell
                // which URL failed.
                callback.onNearestLocationResult("ERROR");
            }
        });

        // The first attempt waits 15000 ms, and the single retry waits 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

}
