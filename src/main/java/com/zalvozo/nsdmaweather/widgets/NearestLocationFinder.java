package com.zalvozo.nsdmaweather.widgets;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import com.zalvozo.nsdmaweather.database.LocationDao;
import com.zalvozo.nsdmaweather.model.DailyForecast;
import com.zalvozo.nsdmaweather.parser.CityJsonParser;

public class NearestLocationFinder {
    /**
     * Returns -1 if the request or JSON parse fails or "tid" is missing or no number. Any parsed
     * locations are stored locally before the id is read.
     */
    public static int findNearestLocation(double latitude, double longitude, Context context) {
        String requestURL = "https://api.example/media/nearestgpslocation.php?latlon="+ latitude + ","+longitude;
        System.out.println("ZalvozoWidgetProviderLarge: requestURL:  " + requestURL);
        JSONObject json = NetworkUtil.fetchJson(requestURL);
        System.out.println("ZalvozoWidgetProviderLarge: json:  " + json);
        int mostSuitableLocationID = -1;
        if (json != null) {
            List<DailyForecast> locations = CityJsonParser.parseSearchCity(json.toString(), context);
            if (!locations.isEmpty()) {
                LocationDao.insertLocations(context, locations);
            }
            mostSuitableLocationID = WeatherParser.parseLocationId(json);
        }

        return mostSuitableLocationID;
    }

}
