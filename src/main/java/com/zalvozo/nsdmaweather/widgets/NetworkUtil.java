/*
 * Fetches a URL's body as text and parses it into a JSONObject: fetchJson calls fetchText, which
 * opens the stream through openStream. Failures at each step are logged and turned into a null
 * result rather than thrown, so callers only need a null check.
 */
package com.zalvozo.nsdmaweather.widgets;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
    /**
     * Sets a read timeout of 25000 ms (25 s). A SocketTimeoutException yields null, while other
     * IOExceptions propagate to the caller.
     */
    public static InputStream openStream(URL url) throws IOException {

        InputStream is = null;
        URLConnection urlConnection = null;

        try{
            urlConnection = url.openConnection();

            urlConnection.setReadTimeout(25000);
            is = urlConnection.getInputStream();

        }
        catch(SocketTimeoutException e) {
            e.printStackTrace();
        }
        return is;
    }
    /**
     * Returns null when no text came back or the text is not a valid JSON object.
     */
    public static JSONObject fetchJson(String urlString) {

        String result = fetchText(urlString);

        System.out.println("getJSONFromUrl -- " + result);

        JSONObject jObj = null;
        // try parse the string to a JSON object
        if(result!=null)
        {
            try {
                jObj = new JSONObject(result);
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
        }

        System.out.println("JSON Network call Ended");

        return jObj;
    }

    private static String fetchText(String urlString) {
        String result = null;
        InputStream is = null;
        System.out.println("JSON Network call started");
        // Making HTTP request
        try {

            URL url = new URL(urlString);

            is = openStream(url);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // If openStream failed, is is null and building the reader throws, so the catch below
            // leaves result null. Bytes are decoded as ISO-8859-1, one character per byte.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets a newline added back and a
                // non-empty body always ends with one.
                sb.append(line+"\n");
                System.out.println("JSON Data: "+line);
            }
            is.close();
            result = sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        System.out.println("JSON Network call Ended");

        return result;
    }
}
