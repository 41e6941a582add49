/*
 * Static helpers shared across the app: cached typefaces, density and screen metrics, a
 * connectivity check, recursive cache clearing, timestamp formatting and ageing, title-casing,
 * great-circle distance and a point-in-region test. Everything is stateless except the typeface
 * map, which only the synchronized asset method touches. getCurrentDateTime and secondsSince share
 * one pattern, so a stamp produced by the first can later be aged by the second.
 */
package com.zalvozo.nsdmaweather.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AppUtils {

    /**
     * Dates are parsed and formatted with Locale.ENGLISH so digits stay ASCII whatever default
     * locale LocaleHelper has set.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final Map<String, Typeface> typefaces = new HashMap<>();
    // Nagaland box used by the map layers (lon, lat corners).
    private static final double[] REGION_LON = {93.3317410000001, 95.244918, 95.244918, 93.3317410000001};
    private static final double[] REGION_LAT = {25.2020520000001, 25.2020520000001, 27.0429490000001, 27.0429490000001};

    private AppUtils() {
    }

    /**
     * Loads each asset path once and reuses the Typeface afterwards. Synchronization stops two
     * threads from both creating and storing the same font. A path shared by several getters, such
     * as the regular face, maps to one cached object.
     */
    private static synchronized Typeface asset(Context context, String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    public static Typeface getLightTypeface(Context context) {
        return asset(context, "fonts/roboto_light.ttf");
    }

    public static Typeface getRegularTypeface(Context context) {
        return asset(context, "fonts/roboto_regular.ttf");
    }

    public static Typeface getSelectedTypeface(Context context) {
        return asset(context, "fonts/roboto_regular.ttf");
    }

    public static Typeface getHeadingTypeface(Context context) {
        return asset(context, "fonts/roboto_regular.ttf");
    }

    public static Typeface getBodyTypeface(Context context) {
        return asset(context, "fonts/roboto_light.ttf");
    }

    // Light face for the regional languages; the bundled file is a copy of Roboto Light.
    public static Typeface getKhulaLightTypeface(Context context) {
        return asset(context, "fonts/khula_light.ttf");
    }

    public static int dpToPx(int dp, Context context) {
        // The result is rounded to the nearest pixel: 10 dp at density 2.75 gives 27.5, returned
        // as 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void clearCache(Context context) {
        // The cache directory itself is kept and only its contents are removed. listFiles returns
        // null when the directory cannot be read, and then nothing is deleted.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        // Children are removed first because File.delete fails on a non-empty directory. A plain
        // file lists as null, which ends the recursion. Failed deletions are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).format(new Date());
    }

    // An unreadable date counts as infinitely old.
    public static long secondsSince(String dateTime) {
        try {
            // Integer division drops the leftover milliseconds, so a stamp 90.7 seconds old gives
            // 90, and a stamp in the future gives a negative number.
            return (System.currentTimeMillis() - new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).parse(dateTime).getTime()) / 1000L;
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    // Whole days from a yyyy-MM-dd date to today; negative for a future date.
    public static long daysSince(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Formatting and then parsing today trims it to midnight. Rounding absorbs 23- or
            // 25-hour days at clock changes: yesterday across such a change is 82800000 ms, or
            // 0.958 days, which rounds to 1.
            long today = format.parse(format.format(new Date())).getTime();
            return Math.round((today - format.parse(date).getTime()) / 86400000.0);
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    public static boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Local hours 6 to 17 count as day, so 18:00 onward is night.
        return hour >= 6 && hour < 18;
    }

    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            builder.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // The next character is capitalised after whitespace or a comma, and everything else
            // is lowered, so "NEW DELHI,INDIA" becomes "New Delhi,India".
            start = Character.isWhitespace(c) || c == ',';
        }
        return builder.toString();
    }

    // Great-circle distance: "K" kilometres, "N" nautical miles, otherwise statute miles.
    public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
        // Clamping to [-1, 1] keeps acos from returning NaN when rounding pushes the cosine just
        // past 1, as it can for two identical points. The arc in degrees is then converted to
        // statute miles before any unit change.
        dist = Math.toDegrees(Math.acos(Math.min(1.0, Math.max(-1.0, dist)))) * 60 * 1.1515;
        if ("K".equals(unit)) {
            dist = dist * 1.609344;
        } else if ("N".equals(unit)) {
            dist = dist * 0.8684;
        }
        return dist;
    }

    // Ray casting against the service region; longitude first.
    public static boolean isPointInPolygon(double lon, double lat) {
        boolean inside = false;
        for (int i = 0, j = REGION_LON.length - 1; i < REGION_LON.length; j = i++) {
            // An edge counts only when the point's latitude lies between its ends, which also
            // skips horizontal edges and their division by zero. Each crossing east of the point
            // flips inside. For lon 94, lat 26, the western edge crosses at 93.33, west of the
            // point, and the eastern edge at 95.24, east of it, so one flip gives true.
            if ((REGION_LAT[i] > lat) != (REGION_LAT[j] > lat)
                    && lon < (REGION_LON[j] - REGION_LON[i]) * (lat - REGION_LAT[i]) / (REGION_LAT[j] - REGION_LAT[i]) + REGION_LON[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
