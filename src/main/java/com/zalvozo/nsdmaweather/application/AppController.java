/*
 * Application subclass that keeps one process-wide instance reachable through getInstance. It owns
 * the lazily created Volley RequestQueue that the API classes add their requests to. It passes on
 * a base context built by LocaleHelper for English, sets the English locale on the resources again
 * in onCreate, and then applies the font override from TypefaceUtil.
 */
package com.zalvozo.nsdmaweather.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalvozo.nsdmaweather.font.TypefaceUtil;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;

import java.util.Locale;

/**
* Application Class
*/

public class AppController extends Application {

    /**
     * The default request tag; cancelPendingRequests cancels only requests that carry it.
     */
    private static final String TAG = AppController.class.getSimpleName();

    /**
     * Created on first use by getRequestQueue; null until then.
     */
    private RequestQueue requestQueue;

    /**
     * Set at the end of onCreate, so getInstance returns null before that point.
     */
    private static AppController instance;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passed up is the one LocaleHelper builds for "en", not the raw base.
        super.attachBaseContext(LocaleHelper.wrapWithLocale(base, "en"));
    }

    //Method to get instance
    public static synchronized AppController getInstance() {
        return instance;
    }

    //Method to get Request Queue
    public RequestQueue getRequestQueue() {
        // The queue is built from the application context on first use, and every later call
        // returns that same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, which makes the request cancellable by
        // cancelPendingRequests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Requests added through this overload always carry TAG.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }


    public void cancelPendingRequests() {
        if (requestQueue != null) {
            // Requests tagged "json_array_req" are not matched here, and nothing is done if the
            // queue was never created.
            requestQueue.cancelAll(TAG);
        }
    }

    //Method to set font family
    @Override
    public void onCreate() {
        super.onCreate();
        // The host can set the resources back to the device configuration after attaching, so
        // the English base is applied to them again.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(new Locale("en"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // Font setup runs after the locale is applied to the resources.
        TypefaceUtil.overrideSerifFont(getApplicationContext());
        // Set last, so the instance is published only after the locale and font setup have run.
        instance = this;
    }
}
