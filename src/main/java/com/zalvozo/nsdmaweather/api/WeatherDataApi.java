package com.zalvozo.nsdmaweather.api;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.zalvozo.nsdmaweather.application.AppController;
import com.zalvozo.nsdmaweather.listener.ItemInfoListener;

/**
* Api Class to get Weather Data
*/

public class WeatherDataApi {

    private ItemInfoListener listener;

    private final int timeoutMs = 15000;

    public synchronized void setListener(ItemInfoListener listener) {
        this.listener = listener;
    }

    /**
     * The location id, name and flag are not sent. They come back unchanged with the response,
     * or with "ERROR", so the caller can match the result to this call.
     */
    public void fetchWeatherData(String finalUrl, int locationId, String locationName, boolean currentLocation) {
        Log.d("JsonWeatherDataApi", finalUrl);
        //Url Formation
        String replaceUrl = null;
        if (finalUrl != null) {
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        // The body is passed on as StringRequest decoded it, without a charset re-read, and
        // listener must be set before it arrives.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response
                        //Return Response using Interface
                        listener.onForecastData(response, locationId, locationName, currentLocation);
                    }
                }, new Response.ErrorListener() {
            //Failure Error
            @Override
            public void onErrorResponse(VolleyError error) {
                //Return Error using Interface
                VolleyLog.d("JsonWeatherDataApi", "Error: " + error.getMessage());
                listener.onForecastData("ERROR", locationId, locationName, currentLocation);
            }
        });

        // The first attempt times out after 15 000 ms and the one retry after 30 000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

}
