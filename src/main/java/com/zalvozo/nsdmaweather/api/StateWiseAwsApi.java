/*
 * Fetches state-wise station data from a caller-given URL with a Volley GET. It returns the body,
 * re-read as UTF-8, to the KeyValueListener together with the caller's key. A failed request sends
 * "ERROR" with that key, while a failed re-read sends nothing. The request gets a 15-second
 * timeout with one retry and is queued under the tag "json_array_req".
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
import com.zalvozo.nsdmaweather.listener.KeyValueListener;

import java.io.UnsupportedEncodingException;

/**
* Api Class to Show State Wise AWS
*/

public class StateWiseAwsApi {

    /**
     * The listener is read only at delivery, so it must be set before the response arrives.
     */
    private KeyValueListener listener;
    private final int timeoutMs = 15000;

    public synchronized void setListener(KeyValueListener listener) {
        this.listener = listener;
    }

    /**
     * key is not sent to the server. It is captured by the listeners and returned with the result,
     * so a caller running several state requests at once can tell them apart.
     */
    public void fetchStateWiseData(String finalUrl, String key) {
        Log.d("StateWiseAWSAPI", finalUrl);
        //Url Formation
        String replaceUrl = null;
        if (finalUrl != null) {
            // Only spaces are encoded, and a null finalUrl stays null as the request URL.
            replaceUrl = finalUrl.replace(" ", "%20");
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, replaceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success Response

                        try {
                            // Volley's ISO-8859-1 default decoding is undone byte for byte, so the
                            // body can be re-read as UTF-8. For example, bytes C3 A9 become "é".
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String responseBody = new String(bytes, "UTF-8");
                            //Return Response through Interface
                            listener.onKeyValue(responseBody, key);
                        } catch (UnsupportedEncodingException e) {
                            // Unlike the HTTP error path, this catch sends nothing to the
                            // listener.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Error
                VolleyLog.d("StateWiseAWSAPI", "Error: " + error.getMessage());
                //Return Error through Interface
                listener.onKeyValue("ERROR", key);
            }
        });

        // The first attempt waits 15000 ms, and the single retry waits 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                1.0f));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_array_req");
    }

}
