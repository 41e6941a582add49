/*
 * Sends GET requests to caller-given URLs through AppController's queue. The static sendLocation
 * only logs the reply, so its callers get no result. The two instance methods pass the reply,
 * re-read as UTF-8, to the MapPointListener set through setListener: one to onAwsStationResult and
 * one to onPollutionResult. None of these requests sets a retry policy, so Volley's default policy
 * applies rather than the 15-second one the other API classes use.
 */
package com.zalvozo.nsdmaweather.api;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.zalvozo.nsdmaweather.application.AppController;
import com.zalvozo.nsdmaweather.listener.MapPointListener;

import java.io.UnsupportedEncodingException;

/**
* Api Class to Send Location
*/

public class SendLocationApi {

    /**
     * Used by both instance methods; the static sendLocation has no instance and cannot reach it.
     */
    private MapPointListener listener;

    //API Method to Send Location
    public static void sendLocation(String finalUrl) {
        // finalUrl is logged before the null check below.
        Log.d("SendLocationApi", finalUrl);
        //Url Formation
        String replaceUrl = null;
        // A null finalUrl leaves replaceUrl null, and that null becomes the request URL.
        if (finalUrl != null) {
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        // The reply is only logged, so callers cannot learn whether the location was received.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        Log.d("SendLocationApi", response);

                    }
                }, new Response.ErrorListener() {
            //Failure Error
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged, with no callback to report it to.
                VolleyLog.d("SendLocationApi", "Error: " + error.getMessage());
            }
        });

        // No retry policy is set before queueing, so the request uses Volley's default timeout and
        // retries.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

    /**
     * Whichever listener is set when a reply is delivered receives it, for both the station and
     * the pollution results.
     */
    public synchronized void setListener(MapPointListener listener) {
        this.listener = listener;
    }

    //API Method to Send Location
    public void sendLocationForAwsStation(String finalUrl) {
        // finalUrl is logged before the null check below.
        Log.d("SendLocationApi", finalUrl);
        String replaceUrl = null;
        //Url Formation
        if (finalUrl != null) {
            // Only spaces are encoded: "a b" becomes "a%20b".
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        // The raw reply is logged here before it is re-read.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        Log.d("SendLocationApi", response);
                        // The raw bytes are re-read as UTF-8. If the decoding fails, listener is
                        // never called; a failed request reports "ERROR".
                        try {
                            // Volley's ISO-8859-1 default decoding is undone byte for byte, so the
                            // reply can be re-read as UTF-8.
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String responseBody = new String(bytes, "UTF-8");
                            //Return Response through Interface
                            listener.onAwsStationResult(responseBody);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            //Failure Error
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("SendLocationApi", "Error: " + error.getMessage());
                listener.onAwsStationResult("ERROR");
            }
        });

        // No retry policy is set before queueing, so Volley's defaults apply.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

    //API Method to Send Location
    public void sendLocationForPollution(String finalUrl) {
        // finalUrl is logged before the null check below.
        Log.d("SendLocationApi", finalUrl);
        String replaceUrl = null;
        //Url Formation
        if (finalUrl != null) {
            // Only spaces are encoded, and a null finalUrl stays null.
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        Log.d("SendLocationApi", response);
                        // The same UTF-8 re-read is done here. On a decoding failure,
                        // onPollutionResult is never called; a failed request reports "ERROR".
                        try {
                            // This is the same ISO-8859-1 to UTF-8 re-read as for the station
                            // reply.
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String responseBody = new String(bytes, "UTF-8");
                            //Return Response through Interface
                            listener.onPollutionResult(responseBody);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            //Failure Error
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("SendLocationApi", "Error: " + error.getMessage());
                listener.onPollutionResult("ERROR");
            }
        });

        // No retry policy is set before queueing, so Volley's defaults apply.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

}
