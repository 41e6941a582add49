/*
 * Builds one weather card page per HourlyObservation for a ViewPager. instantiateItem reads the
 * language preference, inflates the layout of a ForecastCardStyle picked by position, and fills
 * the card from the observation at that position and the station name from the database. It then
 * applies a font set for that language. The TextView fields are shared: each instantiateItem call
 * overwrites them with the new page's views, and applyEnglishFont and applyRegionalFont act on
 * whatever views the fields hold at that moment.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.database.DatabaseQueries;
import com.zalvozo.nsdmaweather.font.WeatherUtils;
import com.zalvozo.nsdmaweather.locale.LocaleHelper;
import com.zalvozo.nsdmaweather.model.HourlyObservation;
import com.zalvozo.nsdmaweather.util.AppUtils;

import java.util.List;

public class NearbyWeatherPagerAdapter extends ViewItemPagerAdapter {
    private Context context;
    private List<HourlyObservation> forecasts;

    /**
     * Set in instantiateItem, these fields hold the views of the page built most recently, which
     * need not be the page on screen.
     */
    private TextView locationHeading;

    private TextView nearbyLocationName;
    private TextView conditionNearby;
    private TextView temperatureNearby;
    private TextView rainConditionNearby;
    private TextView highTempNearby;
    private TextView highHumidityNearby;
    private TextView windSpeedNearby;


    /**
     * Passed to DatabaseQueries to look up the station name, so every page shows the same station.
     */
    private int cityId;

    public NearbyWeatherPagerAdapter(Context context, List<HourlyObservation> forecasts, String language, int cityId) {
        this.context = context;
        this.forecasts = forecasts;
        this.cityId = cityId;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to ask instantiateItem for.
        return forecasts == null ? 0 : forecasts.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no page keeps its place. After
        // notifyDataSetChanged every page is destroyed and built again from the current list.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object object, int position) {
        return null;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Read again for each page, so a language change shows on pages built afterwards. "en" is
        // used when no preference is stored.
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("prefLanguage", "en");
        // localizedContext supplies label strings in the chosen language, while inflation, the
        // database query and fonts use the plain context.
        Context localizedContext = LocaleHelper.setLocale(context, language);

        // The styles repeat in turn, so a list of any length gets a style for every page.
        ForecastCardStyle style = ForecastCardStyle.values()[position % ForecastCardStyle.values().length];

        // For example, position 4 with three styles gives 4 % 3 = 1, which is BLUE. The view is
        // inflated unattached and added to the container only after it is filled.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(style.getLayoutRes(), container, false);

        // These assignments replace the previous page's views, and the font methods called below
        // rely on them being set first.
        locationHeading = viewGroup.findViewById(R.id.location_heading);
        nearbyLocationName = viewGroup.findViewById(R.id.near_by_location_name);
        conditionNearby = viewGroup.findViewById(R.id.weather_condition_nearby);
        ImageView conditionIconView = viewGroup.findViewById(R.id.weather_condition_icon_nearby);
        temperatureNearby = viewGroup.findViewById(R.id.temprature_nearby);
        highTempNearby = viewGroup.findViewById(R.id.high_temp_nearby);
        highHumidityNearby = viewGroup.findViewById(R.id.high_humidity_nearby);
        windSpeedNearby = viewGroup.findViewById(R.id.wind_speed_nearby);
        final ImageView fan = viewGroup.findViewById(R.id.wind_fan_nearby);
        rainConditionNearby = viewGroup.findViewById(R.id.rain_condition_nearby);

        String station = DatabaseQueries.getLocationColumn(context, cityId, language);

        // The fan spins from the start, and the wind check further down is the only place that
        // stops it.
        fan.startAnimation(AnimationUtils.loadAnimation(context,R.anim.clockwise));

        // This check guards the forecasts.get(position) calls. Without data the card keeps its
        // layout defaults except for the heading.
        if (forecasts != null && forecasts.size() > 0) {

            nearbyLocationName.setText(AppUtils.toTitleCase(station));
            // A null getSkyIcon() falls back to "sunny" for the description, while the icon
            // lookup gets the raw value, null included.
            conditionNearby.setText(WeatherUtils.getWeatherDescription(forecasts.get(position).getSkyIcon() != null ? forecasts.get(position).getSkyIcon() : "sunny", localizedContext));
            conditionIconView.setImageResource(
                    WeatherUtils.getWeatherIconRaw(forecasts.get(position).getSkyIcon(),forecasts.get(position).getNight()));

            // The large temperature shows only the maximum, with a degree sign and no unit.
            temperatureNearby.setText(forecasts.get(position).getMaxTemp() + "°");
            rainConditionNearby.setText(AppUtils.toTitleCase(forecasts.get(position).getAlias()));

            // Values are concatenated as returned. For example, getMaxTemp "31" and
            // getMinTemp "24" give "<label> 31/24°C".
            highTempNearby.setText(localizedContext.getResources().getString(R.string.temperatureText) + " " + forecasts.get(position).getMaxTemp()+"/"+forecasts.get(position).getMinTemp()+"°C");

            // For example, a getRhMax of "78" gives "<label> 78%".
            highHumidityNearby.setText(localizedContext.getResources().getString(R.string.humidity) + " " + forecasts.get(position).getRhMax() + "%");

            // The wind text comes from getWindSpeed(). The same value decides the fan below, where
            // "0.0" or " 0" keeps it spinning.
            windSpeedNearby.setText(localizedContext.getResources().getString(R.string.wind) + " " + forecasts.get(position).getWindSpeed() + " km/h");

            // no wind: stop the fan
            if(forecasts.get(position).getWindSpeed().equals("0")){
                fan.clearAnimation();
            }
        }

        // Any language value other than exactly "en" gets the regional font set. This runs after
        // every field above has been set for this page.
        if (language.equals("en")) {
            applyEnglishFont();
        } else {
            applyRegionalFont();
        }

        // This is set outside the forecast check, so a page with no data still gets its heading.
        locationHeading.setText(localizedContext.getResources().getString(R.string.weatherForecastNear));

        // The pager expects instantiateItem to add the view itself. The returned view is also the
        // key object that isViewFromObject compares against.
        container.addView(viewGroup);
        return viewGroup;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem, so removing it detaches that page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check holds because instantiateItem returns the page view as its key.
        return view == object;
    }

    /**
     * Sets the light typeface on the shared fields. Any exception is caught and ignored, for
     * example from a field that is still null before the first page is built, and the views after
     * the failing one keep their current typeface.
     */
    public void applyEnglishFont() {
        try {
            nearbyLocationName.setTypeface(AppUtils.getLightTypeface(context));
            locationHeading.setTypeface(AppUtils.getLightTypeface(context));
            conditionNearby.setTypeface(AppUtils.getLightTypeface(context));
            temperatureNearby.setTypeface(AppUtils.getLightTypeface(context));
            rainConditionNearby.setTypeface(AppUtils.getLightTypeface(context));
            highTempNearby.setTypeface(AppUtils.getLightTypeface(context));
            windSpeedNearby.setTypeface(AppUtils.getLightTypeface(context));
            rainConditionNearby.setTypeface(AppUtils.getLightTypeface(context));
            highHumidityNearby.setTypeface(AppUtils.getLightTypeface(context));
        } catch (Exception e) {

        }
    }

    /**
     * Works like applyEnglishFont but uses the Khula light typeface. An exception stops it part
     * way and is ignored.
     */
    public void applyRegionalFont() {
        try {
            locationHeading.setTypeface(AppUtils.getKhulaLightTypeface(context));
            nearbyLocationName.setTypeface(AppUtils.getKhulaLightTypeface(context));
            conditionNearby.setTypeface(AppUtils.getKhulaLightTypeface(context));
            temperatureNearby.setTypeface(AppUtils.getKhulaLightTypeface(context));
            rainConditionNearby.setTypeface(AppUtils.getKhulaLightTypeface(context));
            highTempNearby.setTypeface(AppUtils.getKhulaLightTypeface(context));
            windSpeedNearby.setTypeface(AppUtils.getKhulaLightTypeface(context));
            rainConditionNearby.setTypeface(AppUtils.getKhulaLightTypeface(context));
            highHumidityNearby.setTypeface(AppUtils.getKhulaLightTypeface(context));
        } catch (Exception e) {

        }
    }


    /**
     * All three styles share one layout, taken in turn page by page.
     */
    public enum ForecastCardStyle {
        RED(R.layout.fragment_near_by_weather),
        BLUE(R.layout.fragment_near_by_weather),
        ORANGE(R.layout.fragment_near_by_weather);


        /**
         * Layout resource inflated for pages of this style.
         */
        private int layoutRes;

        ForecastCardStyle(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public int getLayoutRes() {
            return layoutRes;
        }
    }
}
