/*
 * Reports an error text to a remote log endpoint with a fire-and-forget GET. The reply and any
 * failure are only logged locally, and no retry policy is set, so Volley's default applies.
 */
package com.zalvozo.nsdmaweather.api;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.zalvozo.nsdmaweather.application.AppController;

/**
* Api Class to Send Log
*/

public class SendLogApi {

    /**
     * Static, so it needs no setup beyond AppController having finished onCreate, since
     * getInstance returns null before then.
     */
    public static void sendLog(String logError, String firebaseId) {
        String uniqueUrl = "https://www.weather-portal.example/media/weatherapp-log.php?";
        String url;
        // The query is built as firebaseid=V1.0-NL-<id>&log=<encoded text>. Uri.encode already
        // turns the log text's spaces into %20, so the later replace only affects spaces in
        // firebaseId. For example, id "a b" and log "x y" give firebaseid=V1.0-NL-a%20b&log=x%20y.
        url = uniqueUrl + "firebaseid" + "=" + "V1.0-NL" + "-" + firebaseId + "&" + "log" + "=" + Uri.encode(logError);

        //Url Formation
        url = url.replace(" ", "%20");


        // The body is only logged, so the caller cannot tell whether the log was stored.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("SendLog", response);
                    }
                }, new Response.ErrorListener() {
            //Failure Error
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("SendLog", "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

}
