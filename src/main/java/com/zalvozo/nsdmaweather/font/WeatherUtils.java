/*
 * Static lookups that turn the text codes found in weather data into Android resources and display
 * text. They give a background drawable for a condition, a raw resource for a condition chosen by
 * day or night, a localized description, an air-quality label, a language name and lookup key from
 * a short language code, and a raw resource for a wind direction. One helper also rewrites a
 * year-month-day string as day plus month abbreviation. No state is kept and no method calls
 * another, so any may be used alone and in any order. Matching is exact and case-sensitive
 * throughout, and most methods answer null or unknown input with a fixed default instead of
 * failing.
 */
package com.zalvozo.nsdmaweather.font;

import android.content.Context;

import com.zalvozo.nsdmaweather.R;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance and
 * calls from any thread see no shared state.
 */
public class WeatherUtils {

    /**
     * Picks the background drawable for a condition code by testing equals against fixed groups of
     * codes. Several codes share one drawable, e.g. "overcastsnow" gives bodybg_overcastdrizzle
     * and "hail" gives bodybg_cloudydrizzle. Matching is exact and case-sensitive, so "Cloudy" or
     * " cloudy" is not recognised and gets the clear-sky drawable, the same as null.
     */
    public static int getBackgroundRes(String weatherCondition){
     // Set in every branch below, including both fallbacks, so it always holds a valid drawable id
     // when returned.
     int backgroundResId;
        // The guard is needed because each test below calls equals on the argument itself, which
        // would throw on null; null skips the chain and falls back to the clear-sky drawable.
        if (weatherCondition!=null){
            // Each code is compared for equality, so at most one branch can match and the order of
            // the branches does not change the result.
            if (weatherCondition.equals("partlycloudy")) {
                backgroundResId = R.drawable.bodybg_partlycloudy;
            } else if (weatherCondition.equals("partlycloudydrizzle") ||
                    weatherCondition.equals("partlycloudylightrain") ||
                    weatherCondition.equals("partlycloudymoderaterain") ||
                    weatherCondition.equals("partlycloudyheavyrain") ||
                    weatherCondition.equals("sunnylightrain") ||
                    weatherCondition.equals("clearskylightrain") ||
                    weatherCondition.equals("sunnymoderaterain") ||
                    weatherCondition.equals("partlycloudydrizzle") ||
                    weatherCondition.equals("partlycloudylightrain") ||
                    weatherCondition.equals("partlycloudysnow") ||
                    weatherCondition.equals("partlycloudythundershowers") ||
                    weatherCondition.equals("partlycloudythunderstorm")) {
                // Rain, snow and thunder variants on a partly cloudy or sunny base all share this
                // drawable. For example "sunnylightrain" and "clearskylightrain" land here rather
                // than on the clear-sky drawable used for plain "sunny".
                backgroundResId = R.drawable.bodybg_partlycloudydrizzle;
            } else if (weatherCondition.equals("windy")) {
                // Only the exact code "windy" gets this drawable; combined codes with wind in them
                // are not tested for.
                backgroundResId = R.drawable.bodybg_windy;
            } else if (weatherCondition.equals("overcastheavyrain") ||
                    weatherCondition.equals("overcastlightrain") ||
                    weatherCondition.equals("overcastmoderaterain") ||
                    weatherCondition.equals("overcastdrizzle") ||
                    weatherCondition.equals("overcastrain") ||
                    weatherCondition.equals("overcastsnow") ||
                    weatherCondition.equals("overcastthunderstorm") ||
                    weatherCondition.equals("severethundershowers") ||
                    weatherCondition.equals("severethunderstorms")
            ) {
                // Overcast precipitation and thunder codes, together with the two severe thunder
                // codes, share the overcast-drizzle drawable; plain "overcast" is handled by the
                // next branch.
                backgroundResId = R.drawable.bodybg_overcastdrizzle;
            } else if (weatherCondition.equals("overcast")) {
                // Plain overcast with no precipitation gets its own drawable, separate from the
                // overcast precipitation group above.
                backgroundResId = R.drawable.bodybg_overcast;
            } else if (weatherCondition.equals("night")) {
                backgroundResId = R.drawable.bodybg_night;
            } else if (weatherCondition.equals("hazy")) {
                backgroundResId = R.drawable.bodybg_hazy;
            }else if (weatherCondition.equals("foggylightrain")) {
                // Only "foggylightrain" gets the foggy-rain drawable; plain "foggy" is matched
                // separately just below.
                backgroundResId = R.drawable.bodybg_foggyrain;
            } else if (weatherCondition.equals("foggy")) {
                backgroundResId = R.drawable.bodybg_foggy;
            } else if (weatherCondition.equals("duststorm")) {
                backgroundResId = R.drawable.bodybg_duststorm;
            } else if (weatherCondition.equals("cloudydrizzle") ||
                    weatherCondition.equals("cloudylightrain") ||
                    weatherCondition.equals("cloudymoderaterain") ||
                    weatherCondition.equals("cloudyheavyrain") ||
                    weatherCondition.equals("cloudyrain") ||
                    weatherCondition.equals("cloudysnow") ||
                    weatherCondition.equals("hail")
            ) {
                // Cloudy precipitation codes and "hail" share the cloudy-drizzle drawable, while
                // plain "cloudy" is matched separately below.
                backgroundResId = R.drawable.bodybg_cloudydrizzle;
            } else if (weatherCondition.equals("cloudy")) {
                backgroundResId = R.drawable.bodybg_cloudy;
            } else if (weatherCondition.equals("sunny") ||
                    weatherCondition.equals("clearsky")) {
                // "sunny" and "clearsky" are matched explicitly here, though they resolve to the
                // same drawable the fallback below uses.
                backgroundResId = R.drawable.bodybg_clearsky;
            } else {
                // Any non-null code not listed above ends here. For example "cloudythunderstorm",
                // "clearskyrain" and "partlycloudyrain" all get the clear-sky drawable.
                backgroundResId = R.drawable.bodybg_clearsky;
            }
        }else {
            // A null condition gets the same clear-sky drawable as an unknown code.
            backgroundResId = R.drawable.bodybg_clearsky;
        }
        return backgroundResId;
    }

    /* ********** Weather icon index **********
     0 SUNNY
     1 CLEAR SKY + LIGHT RAIN
     2 CLEAR SKY + RAIN
     3 CLEAR SKY
     4 CLOUDY
     5 PARTLY CLOUDY + LIGHT RAIN
     6 PARTLY CLOUDY
     7 PARTLY CLOUDY + MODERATE RAIN
     8 PARTLY CLOUDY + HEAVY RAIN
     9 CLOUDY + LIGHT RAIN
     10 CLOUDY + MODERATE RAIN
     11 CLOUDY + HEAVY RAIN
     12 OVERCAST
     13 OVERCAST + LIGHT RAIN
     14 OVERCAST + MODERATE RAIN
     15 OVERCAST + HEAVY RAIN
     16 SUNNY + LIGHT RAIN
     17 SUNNY + MODERATE RAIN
     18 CLOUDY +DRIZZLE
     19 CLOUDY + RAIN
     20 CLOUDY + SNOW
     21 FOGGY
     22 FOGGY + LIGHT RAIN***
     23 HAIL
     24 HAZY
     25 OVER CAST + DRIZZLE
     26 OVER CAST + LIGHT RAIN***
     27 OVER CAST + SNOW
     28 OVER CAST + THUNDERSTORM
     29 PARTLY CLOUDY + DRIZZLE
     30 PARTLY CLOUDY + LIGHT RAIN
     31 PARTLY CLOUDY + SOW
     32 PARTLY CLOUDY + THUNDERSHOWERS
     33 PARTLY CLOUDY + THUNDERSTORM
     34 WINDY
     35 DUSTSTORM
     36 SEVERE THUNDERSHOWERS
     37 SEVERE THUNDER STORMS
     39 CLOUDY + HEAVY THUNDER SHOWERS
     40 CLOUDY + MODERATE THUNDER SHOWERS
     41 OVERCAST + HEAVY THUNDERSHOWER
     42 PARTLY CLOUDY + DUST STOORM
     43 PARTLY CLOUDY + HAIL ***
     44 PARTLY CLOUDY + HEAVY THUNDERSHOWERS
     45 PARTLY CLOUDY + MODERATE THUNDERSHOWERS
     46 CLOUDY + THUNDERSTORM
     */
    public static int getWeatherIconRaw(String mWeatherCode, String mIsNight){

        // Two-stage lookup: the code string is first turned into an index with the numbering
        // listed above, then the index is turned into a raw resource from the night table or the
        // day table. The default here is what comes back when either argument is null or an
        // exception is caught. Example: ("overcastrain", "true") gives index 26 and then
        // nightovercastlightrain, ("hail", "false") gives index 23 and then dayhail, and ("hail",
        // null) gives daysunny.
        int mWeatherIconId = R.raw.daysunny;
        // Any exception inside the lookup is caught below and answered with the day sunny resource
        // instead of being passed to the caller.
        try {
            // Both arguments must be non-null, because a switch on a null String throws. If either
            // is null neither table is consulted and daysunny is returned.
            if(mWeatherCode!=null && mIsNight!=null){
                // Night Raw File
                if(mIsNight.equals("true")){
                    // -1 matches no case in the index switch below, so a code not recognised here
                    // reaches that switch's default arm.
                    int mIndex = -1;
                    // String switch, exact and case-sensitive: "Cloudy" is not matched and leaves
                    // the index at -1. The case labels must stay identical to those in the day
                    // branch so that both tables see the same indices.
                    switch (mWeatherCode) {
                        case "sunny": // 0
                            mIndex = 0;
                            break;
                        case "clearskylightrain": // 1
                            mIndex = 1;
                            break;
                        case "clearskyrain": // 2
                            mIndex = 2;
                            break;
                        case "clearsky": // 3
                            mIndex = 3;
                            break;
                        case "cloudy": // 4
                            mIndex = 4;
                            break;
                        case "partlycloudylightrain": // 5
                            mIndex = 5;
                            break;
                        case "partlycloudy": // 6
                            mIndex = 6;
                            break;
                        case "partlycloudymoderaterain": // 7
                            mIndex = 7;
                            break;
                        case "partlycloudyheavyrain": // 8
                            mIndex = 8;
                            break;
                        case "cloudylightrain": // 9
                            mIndex = 9;
                            break;
                        case "cloudymoderaterain": // 10
                            mIndex = 10;
                            break;
                        case "cloudyheavyrain": // 11
                            mIndex = 11;
                            break;
                        case "overcast": // 12
                            mIndex = 12;
                            break;
                        case "overcastlightrain": // 13
                            mIndex = 13;
                            break;
                        case "overcastmoderaterain": // 14
                            mIndex = 14;
                            break;
                        case "overcastheavyrain": // 15
                            mIndex = 15;
                            break;
                        case "sunnylightrain": // 16
                            mIndex = 16;
                            break;
                        case "sunnymoderaterain": // 17
                            mIndex = 17;
                            break;
                        case "cloudydrizzle": // 18
                            mIndex = 18;
                            break;
                        case "cloudyrain": // 19
                            mIndex = 19;
                            break;
                        case "cloudysnow": // 20
                            mIndex = 20;
                            break;
                        case "foggy": // 21
                            mIndex = 21;
                            break;
                        case "foggylightrain": // 22
                            mIndex = 22;
                            break;
                        case "hail": // 23
                            mIndex = 23;
                            break;
                        case "hazy": // 24
                            mIndex = 24;
                            break;
                        case "overcastdrizzle": // 25
                            mIndex = 25;
                            break;
                        case "overcastrain": // 26
                            mIndex = 26;
                            break;
                        case "overcastsnow": // 27
                            mIndex = 27;
                            break;
                        case "overcastthunderstorm": // 28
                            mIndex = 28;
                            break;
                        case "partlycloudydrizzle": // 29
                            mIndex = 29;
                            break;
                        case "partlycloudyrain": // 30
                            mIndex = 30;
                            break;
                        case "partlycloudysnow": // 31
                            mIndex = 31;
                            break;
                        case "partlycloudythundershowers": // 32
                            mIndex = 32;
                            break;
                        case "partlycloudythunderstorm": // 33
                            mIndex = 33;
                            break;
                        case "windy": // 34
                            mIndex = 34;
                            break;
                        case "duststorm": // 35
                            mIndex = 35;
                            break;
                        case "severethundershowers": // 36
                            mIndex = 36;
                            break;
                        case "severethunderstorms": // 37
                            mIndex = 37;
                            break;
                        case "cloudyheavythundershowers": // 39
                            mIndex = 39;
                            break;
                        case "cloudymoderatethundershowers": // 40
                            mIndex = 40;
                            break;
                        case "overcastheavythundershower": // 41
                            mIndex = 41;
                            break;
                        case "partlycloudyduststorm": // 42
                            mIndex = 42;
                            break;
                        case "partlycloudyhail": // 43
                            mIndex = 43;
                            break;
                        case "partlycloudyheavythundershowers": // 44
                            mIndex = 44;
                            break;
                        case "partlycloudymoderatethundershowers": // 45
                            mIndex = 45;
                            break;
                        case "cloudythunderstorm": // 46
                            mIndex = 46;
                            break;
                    }


                    // Turns the index into a night raw resource. Some indices share a resource, so
                    // changing one entry may affect several codes: 0 and 3 both give
                    // nightclearsky, 5 and 30 give nightpartlycloudylightrain, 13 and 26 give
                    // nightovercastlightrain, 32 and 45 give
                    // nightpartlycloudymoderatethundershowers, 36 and 41 give
                    // nightovercastheavythundershower, and 37 and 46 give nightcloudythunderstorm.
                    switch (mIndex) {
                        case 0:
                            // At night, index 0 ("sunny") uses the same clear-sky resource as
                            // index 3 ("clearsky").
                            mWeatherIconId = R.raw.nightclearsky;
                            break;
                        case 1:
                            mWeatherIconId = R.raw.nightclearskylightrain;
                            break;
                        case 2:
                            mWeatherIconId = R.raw.nightclearskyrain;
                            break;
                        case 3:
                            mWeatherIconId = R.raw.nightclearsky;
                            break;
                        case 4:
                            mWeatherIconId = R.raw.nightcloudy;
                            break;
                        case 5:
                            mWeatherIconId = R.raw.nightpartlycloudylightrain;
                            break;
                        case 6:
                            mWeatherIconId = R.raw.nightpartlycloudy;
                            break;
                        case 7:
                            mWeatherIconId = R.raw.nightpartlycloudymoderaterain;
                            break;
                        case 8:
                            mWeatherIconId = R.raw.nightpartlycloudyheavyrain;
                            break;
                        case 9:
                            mWeatherIconId = R.raw.nightcloudylightrain;
                            break;
                        case 10:
                            mWeatherIconId = R.raw.nightcloudymoderaterain;
                            break;
                        case 11:
                            mWeatherIconId = R.raw.nightcloudyheavyrain;
                            break;
                        case 12:
                            mWeatherIconId = R.raw.nightovercast;
                            break;
                        case 13:
                            mWeatherIconId = R.raw.nightovercastlightrain;
                            break;
                        case 14:
                            mWeatherIconId = R.raw.nightovercastmoderaterain;
                            break;
                        case 15:
                            mWeatherIconId = R.raw.nightovercastheavyrain;
                            break;
                        case 16:
                            mWeatherIconId = R.raw.nightsunnylightrain;
                            break;
                        case 17:
                            mWeatherIconId = R.raw.nightsunnymoderaterain;
                            break;
                        case 18:
                            mWeatherIconId = R.raw.nightcloudydrizzle;
                            break;
                        case 19:
                            mWeatherIconId = R.raw.nightcloudyrain;
                            break;
                        case 20:
                            mWeatherIconId = R.raw.nightcloudysnow;
                            break;
                        case 21:
                            mWeatherIconId = R.raw.nightfoggy;
                            break;
                        case 22:
                            // At night, foggy light rain has its own resource, while the day table
                            // gives index 22 the plain foggy resource.
                            mWeatherIconId = R.raw.nightfoggylightrain;
                            break;
                        case 23:
                            mWeatherIconId = R.raw.nighthail;
                            break;
                        case 24:
                            mWeatherIconId = R.raw.nighthazy;
                            break;
                        case 25:
                            mWeatherIconId = R.raw.nightovercastdrizzle;
                            break;
                        case 26:
                            mWeatherIconId = R.raw.nightovercastlightrain;
                            break;
                        case 27:
                            mWeatherIconId = R.raw.nightovercastsnow;
                            break;
                        case 28:
                            mWeatherIconId = R.raw.nightovercastthunderstorm;
                            break;
                        case 29:
                            mWeatherIconId = R.raw.nightpartlycloudydrizzle;
                            break;
                        case 30:
                            mWeatherIconId = R.raw.nightpartlycloudylightrain;
                            break;
                        case 31:
                            mWeatherIconId = R.raw.nightpartlycloudysnow;
                            break;
                        case 32:
                            mWeatherIconId = R.raw.nightpartlycloudymoderatethundershowers;
                            break;
                        case 33:
                            mWeatherIconId = R.raw.nightpartlycloudythunderstorm;
                            break;
                        case 34:
                            mWeatherIconId = R.raw.nightwindy;
                            break;
                        case 35:
                            mWeatherIconId = R.raw.nightduststorm;
                            break;
                        case 36:
                            mWeatherIconId = R.raw.nightovercastheavythundershower;
                            break;
                        case 37:
                            // Index 37 ("severethunderstorms") shares the cloudy thunderstorm
                            // resource with index 46.
                            mWeatherIconId = R.raw.nightcloudythunderstorm;
                            break;
                        case 39:
                            mWeatherIconId = R.raw.nightcloudyheavythundershowers;
                            break;
                        case 40:
                            mWeatherIconId = R.raw.nightcloudymoderatethundershowers;
                            break;
                        case 41:
                            mWeatherIconId = R.raw.nightovercastheavythundershower;
                            break;
                        case 42:
                            mWeatherIconId = R.raw.nightpartlycloudyduststorm;
                        break;
                        case 43:
                            mWeatherIconId = R.raw.nightpartlycloudyhail;
                            break;
                        case 44:
                            mWeatherIconId = R.raw.nightpartlycloudyheavythundershowers;
                            break;
                        case 45:
                            mWeatherIconId = R.raw.nightpartlycloudymoderatethundershowers;
                            break;
                        case 46:
                            mWeatherIconId = R.raw.nightcloudythunderstorm;
                            break;

                        // Reached for index -1, meaning a code not recognised above, so unknown
                        // night codes show the night clear-sky resource. Example: ("Hail", "true")
                        // gives -1 and then nightclearsky.
                        default:
                            mWeatherIconId = R.raw.nightclearsky;
                            break;
                    }

                }else{
                    // Day Raw File
                    int mIndex = -1;
                    // Same code-to-index table as the night branch. A new code must be added to
                    // both copies, and to both index tables, to work for both day and night.
                    switch (mWeatherCode) {
                        case "sunny": // 0
                            mIndex = 0;
                            break;
                        case "clearskylightrain": // 1
                            mIndex = 1;
                            break;
                        case "clearskyrain": // 2
                            mIndex = 2;
                            break;
                        case "clearsky": // 3
                            mIndex = 3;
                            break;
                        case "cloudy": // 4
                            mIndex = 4;
                            break;
                        case "partlycloudylightrain": // 5
                            mIndex = 5;
                            break;
                        case "partlycloudy": // 6
                            mIndex = 6;
                            break;
                        case "partlycloudymoderaterain": // 7
                            mIndex = 7;
                            break;
                        case "partlycloudyheavyrain": // 8
                            mIndex = 8;
                            break;
                        case "cloudylightrain": // 9
                            mIndex = 9;
                            break;
                        case "cloudymoderaterain": // 10
                            mIndex = 10;
                            break;
                        case "cloudyheavyrain": // 11
                            mIndex = 11;
                            break;
                        case "overcast": // 12
                            mIndex = 12;
                            break;
                        case "overcastlightrain": // 13
                            mIndex = 13;
                            break;
                        case "overcastmoderaterain": // 14
                            mIndex = 14;
                            break;
                        case "overcastheavyrain": // 15
                            mIndex = 15;
                            break;
                        case "sunnylightrain": // 16
                            mIndex = 16;
                            break;
                        case "sunnymoderaterain": // 17
                            mIndex = 17;
                            break;
                        case "cloudydrizzle": // 18
                            mIndex = 18;
                            break;
                        case "cloudyrain": // 19
                            mIndex = 19;
                            break;
                        case "cloudysnow": // 20
                            mIndex = 20;
                            break;
                        case "foggy": // 21
                            mIndex = 21;
                            break;
                        case "foggylightrain": // 22
                            mIndex = 22;
                            break;
                        case "hail": // 23
                            mIndex = 23;
                            break;
                        case "hazy": // 24
                            mIndex = 24;
                            break;
                        case "overcastdrizzle": // 25
                            mIndex = 25;
                            break;
                        case "overcastrain": // 26
                            mIndex = 26;
                            break;
                        case "overcastsnow": // 27
                            mIndex = 27;
                            break;
                        case "overcastthunderstorm": // 28
                            mIndex = 28;
                            break;
                        case "partlycloudydrizzle": // 29
                            mIndex = 29;
                            break;
                        case "partlycloudyrain": // 30
                            mIndex = 30;
                            break;
                        case "partlycloudysnow": // 31
                            mIndex = 31;
                            break;
                        case "partlycloudythundershowers": // 32
                            mIndex = 32;
                            break;
                        case "partlycloudythunderstorm": // 33
                            mIndex = 33;
                            break;
                        case "windy": // 34
                            mIndex = 34;
                            break;
                        case "duststorm": // 35
                            mIndex = 35;
                            break;
                        case "severethundershowers": // 36
                            mIndex = 36;
                            break;
                        case "severethunderstorms": // 37
                            mIndex = 37;
                            break;
                        case "cloudyheavythundershowers": // 39
                            mIndex = 39;
                            break;
                        case "cloudymoderatethundershowers": // 40
                            mIndex = 40;
                            break;
                        case "overcastheavythundershower": // 41
                            mIndex = 41;
                            break;
                        case "partlycloudyduststorm": // 42
                            mIndex = 42;
                            break;
                        case "partlycloudyhail": // 43
                            mIndex = 43;
                            break;
                        case "partlycloudyheavythundershowers": // 44
                            mIndex = 44;
                            break;
                        case "partlycloudymoderatethundershowers": // 45
                            mIndex = 45;
                            break;
                        case "cloudythunderstorm": // 46
                            mIndex = 46;
                            break;
                    }
                    // Turns the index into a day raw resource. Shared entries: 5 and 30 give
                    // daypartlycloudylightrain, 13 and 26 give dayovercastlightrain, 21 and 22
                    // give dayfoggy, 32 and 45 give daypartlycloudymoderatethundershowers, 36 and
                    // 41 give dayovercastheavythundershower, and 37 and 46 give
                    // daycloudythunderstorm.
                    switch (mIndex) {
                        case 0:
                            // By day "sunny" (index 0) and "clearsky" (index 3) map to different
                            // resources, unlike in the night table.
                            mWeatherIconId = R.raw.daysunny;
                            break;
                        case 1:
                            mWeatherIconId = R.raw.dayclearskylightrain;
                            break;
                        case 2:
                            mWeatherIconId = R.raw.dayclearskyrain;
                            break;
                        case 3:
                            mWeatherIconId = R.raw.dayclearsky;
                            break;
                        case 4:
                            mWeatherIconId = R.raw.daycloudy;
                            break;
                        case 5:
                            mWeatherIconId = R.raw.daypartlycloudylightrain;
                            break;
                        case 6:
                            mWeatherIconId = R.raw.daypartlycloudy;
                            break;
                        case 7:
                            mWeatherIconId = R.raw.daypartlycloudymoderaterain;
                            break;
                        case 8:
                            mWeatherIconId = R.raw.daypartlycloudyheavyrain;
                            break;
                        case 9:
                            mWeatherIconId = R.raw.daycloudylightrain;
                            break;
                        case 10:
                            mWeatherIconId = R.raw.daycloudymoderaterain;
                            break;
                        case 11:
                            mWeatherIconId = R.raw.daycloudyheavyrain;
                            break;
                        case 12:
                            mWeatherIconId = R.raw.dayovercast;
                            break;
                        case 13:
                            mWeatherIconId = R.raw.dayovercastlightrain;
                            break;
                        case 14:
                            mWeatherIconId = R.raw.dayovercastmoderaterain;
                            break;
                        case 15:
                            mWeatherIconId = R.raw.dayovercastheavyrain;
                            break;
                        case 16:
                            mWeatherIconId = R.raw.daysunnylightrain;
                            break;
                        case 17:
                            mWeatherIconId = R.raw.daysunnymoderaterain;
                            break;
                        case 18:
                            mWeatherIconId = R.raw.daycloudydrizzle;
                            break;
                        case 19:
                            mWeatherIconId = R.raw.daycloudyrain;
                            break;
                        case 20:
                            mWeatherIconId = R.raw.daycloudysnow;
                            break;
                        case 21:
                            mWeatherIconId = R.raw.dayfoggy;
                            break;
                        case 22:
                            // Index 22 ("foggylightrain") reuses the plain foggy day resource.
                            mWeatherIconId = R.raw.dayfoggy;
                            break;
                        case 23:
                            mWeatherIconId = R.raw.dayhail;
                            break;
                        case 24:
                            mWeatherIconId = R.raw.dayhazy;
                            break;
                        case 25:
                            mWeatherIconId = R.raw.dayovercastdrizzle;
                            break;
                        case 26:
                            mWeatherIconId = R.raw.dayovercastlightrain;
                            break;
                        case 27:
                            mWeatherIconId = R.raw.dayovercastsnow;
                            break;
                        case 28:
                            mWeatherIconId = R.raw.dayovercastthunderstorm;
                            break;
                        case 29:
                            mWeatherIconId = R.raw.daypartlycloudydrizzle;
                            break;
                        case 30:
                            mWeatherIconId = R.raw.daypartlycloudylightrain;
                            break;
                        case 31:
                            mWeatherIconId = R.raw.daypartlycloudysnow;
                            break;
                        case 32:
                            mWeatherIconId = R.raw.daypartlycloudymoderatethundershowers;
                            break;
                        case 33:
                            mWeatherIconId = R.raw.daypartlycloudythunderstorm;
                            break;
                        case 34:
                            mWeatherIconId = R.raw.daywindy;
                            break;
                        case 35:
                            mWeatherIconId = R.raw.dayduststorm;
                            break;
                        case 36:
                            mWeatherIconId = R.raw.dayovercastheavythundershower;
                            break;
                        case 37:
                            mWeatherIconId = R.raw.daycloudythunderstorm;
                            break;
                        case 39:
                            mWeatherIconId = R.raw.daycloudyheavythundershowers;
                            break;
                        case 40:
                            mWeatherIconId = R.raw.daycloudymoderatethundershowers;
                            break;
                        case 41:
                            mWeatherIconId = R.raw.dayovercastheavythundershower;
                            break;
                        case 42:
                            mWeatherIconId = R.raw.daypartlycloudyduststorm;
                            break;
                        case 43:
                            mWeatherIconId = R.raw.daypartlycloudyhail;
                            break;
                        case 44:
                            mWeatherIconId = R.raw.daypartlycloudyheavythundershowers;
                            break;
                        case 45:
                            mWeatherIconId = R.raw.daypartlycloudymoderatethundershowers;
                            break;
                        case 46:
                            mWeatherIconId = R.raw.daycloudythunderstorm;
                            break;

                        // Index -1 from an unrecognised code lands here, so unknown day codes give
                        // the same resource as the null and exception fallbacks.
                        default:
                            mWeatherIconId = R.raw.daysunny;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Gives the same daysunny result as null input, so the caller always gets a usable
            // resource id.
            mWeatherIconId = R.raw.daysunny;
        }
        // Returns a raw resource id, never 0, since every path assigns one of the R.raw constants.
        return mWeatherIconId;
    }

    /**
     * Looks up the localized description string for a condition code through the given Context's
     * resources. Null, unknown codes and caught exceptions all give the "sunny" string. Several
     * codes share text: "clearsky" reads as sunny, "clearskyrain" as sunny light rain, both cloudy
     * thundershower codes as cloudy thunderstorm, "partlycloudyduststorm" as dust storm and
     * "partlycloudyhail" as partly cloudy. mContext must be non-null, because the null and catch
     * paths also read resources through it.
     */
    public static String getWeatherDescription(String weatherCode,Context mContext){

        // The empty start value is never returned, since every switch arm, default included,
        // replaces it before the return below.
        String mDescription="";
        try {
            if(weatherCode !=null) {
                // Exact, case-sensitive match on the code; the set of codes accepted here differs
                // from the sets in the two methods above.
                switch (weatherCode) {
                    case "sunny":
                        mDescription = mContext.getResources().getString(R.string.sunny);
                        break;
                    case "cloudy":
                        mDescription = mContext.getResources().getString(R.string.cloudy);
                        break;
                    case "partlycloudylightrain":
                        mDescription = mContext.getResources().getString(R.string.partlycloudylightrain);
                        break;
                    case "clearsky":
                        // "clearsky" uses the same sunny string as "sunny" rather than a string of
                        // its own.
                        mDescription = mContext.getResources().getString(R.string.sunny);
                        break;
                    case "partlycloudy":
                        mDescription = mContext.getResources().getString(R.string.partlycloudy);
                        break;
                    case "partlycloudymoderaterain":
                        mDescription = mContext.getResources().getString(R.string.partlycloudymoderaterain);
                        break;
                    case "partlycloudyheavyrain":
                        mDescription = mContext.getResources().getString(R.string.partlycloudyheavyrain);
                        break;
                    case "cloudylightrain":
                        mDescription = mContext.getResources().getString(R.string.cloudylightrain);
                        break;
                    case "cloudymoderaterain":
                        mDescription = mContext.getResources().getString(R.string.cloudymoderaterain);
                        break;
                    case "cloudyheavyrain":
                        mDescription = mContext.getResources().getString(R.string.cloudyheavyrain);
                        break;
                    case "overcast":
                        mDescription = mContext.getResources().getString(R.string.overcast);
                        break;
                    case "overcastlightrain":
                        mDescription = mContext.getResources().getString(R.string.overcastlightrain);
                        break;
                    case "overcastmoderaterain":
                        mDescription = mContext.getResources().getString(R.string.overcastmoderaterain);
                        break;
                    case "overcastheavyrain":
                        mDescription = mContext.getResources().getString(R.string.overcastheavyrain);
                        break;
                    case "sunnylightrain":
                        mDescription = mContext.getResources().getString(R.string.sunnylightrain);
                        break;
                    case "clearskylightrain":
                        mDescription = mContext.getResources().getString(R.string.clearskylightrain);
                        break;
                    case "sunnymoderaterain":
                        mDescription = mContext.getResources().getString(R.string.sunnymoderaterain);
                        break;
                    case "cloudydrizzle":
                        mDescription = mContext.getResources().getString(R.string.cloudydrizzle);
                        break;
                    case "cloudyrain":
                        mDescription = mContext.getResources().getString(R.string.cloudyrain);
                        break;
                    case "cloudysnow":
                        mDescription = mContext.getResources().getString(R.string.cloudysnow);
                        break;
                    case "foggy":
                        mDescription = mContext.getResources().getString(R.string.foggy);
                        break;
                    case "foggylightrain":
                        mDescription = mContext.getResources().getString(R.string.foggylightrain);
                        break;
                    case "hail":
                        mDescription = mContext.getResources().getString(R.string.hail);
                        break;
                    case "hazy":
                        mDescription = mContext.getResources().getString(R.string.hazy);
                        break;
                    case "overcastdrizzle":
                        mDescription = mContext.getResources().getString(R.string.overcastdrizzle);
                        break;
                    case "overcastrain":
                        mDescription = mContext.getResources().getString(R.string.overcastrain);
                        break;
                    case "overcastsnow":
                        mDescription = mContext.getResources().getString(R.string.overcastsnow);
                        break;
                    case "overcastthunderstorm":
                        mDescription = mContext.getResources().getString(R.string.overcastthunderstorm);
                        break;
                    case "partlycloudydrizzle":
                        mDescription = mContext.getResources().getString(R.string.partlycloudydrizzle);
                        break;
                    case "partlycloudyrain":
                        mDescription = mContext.getResources().getString(R.string.partlycloudyrain);
                        break;
                    case "partlycloudysnow":
                        mDescription = mContext.getResources().getString(R.string.partlycloudysnow);
                        break;
                    case "partlycloudythundershowers":
                        mDescription = mContext.getResources().getString(R.string.partlycloudythundershowers);
                        break;
                    case "partlycloudythunderstorm":
                        mDescription = mContext.getResources().getString(R.string.partlycloudythunderstorm);
                        break;
                    case "windy":
                        mDescription = mContext.getResources().getString(R.string.windy);
                        break;
                    case "duststorm":
                        mDescription = mContext.getResources().getString(R.string.duststorm);
                        break;
                    case "severethundershowers":
                        mDescription = mContext.getResources().getString(R.string.severethundershowers);
                        break;
                    case "severethunderstorms":
                        mDescription = mContext.getResources().getString(R.string.severecyclonicstorm);
                        break;
                    case "clearskyrain":
                        // "clearskyrain" reuses the sunny light rain text.
                        mDescription = mContext.getResources().getString(R.string.sunnylightrain);
                        break;
                    case "cloudyheavythundershowers":
                        // The heavy and moderate cloudy thundershower codes both use the cloudy
                        // thunderstorm text, so they read the same on screen.
                        mDescription = mContext.getResources().getString(R.string.cloudythunderstorm);
                        break;
                    case "cloudymoderatethundershowers":
                        mDescription = mContext.getResources().getString(R.string.cloudythunderstorm);
                        break;
                    case "overcastheavythundershower":
                        mDescription = mContext.getResources().getString(R.string.overcastthunderstorm);
                        break;
                    case "partlycloudyduststorm":
                        // Partly cloudy dust storm shares the plain dust storm text.
                        mDescription = mContext.getResources().getString(R.string.duststorm);
                        break;
                    case "partlycloudyhail":
                        // Partly cloudy hail is described only as partly cloudy.
                        mDescription = mContext.getResources().getString(R.string.partlycloudy);
                        break;
                    case "partlycloudyheavythundershowers":
                        // The heavy and moderate partly cloudy thundershower codes both use the
                        // partly cloudy thundershowers text.
                        mDescription = mContext.getResources().getString(R.string.partlycloudythundershowers);
                        break;
                    case "partlycloudymoderatethundershowers":
                        mDescription = mContext.getResources().getString(R.string.partlycloudythundershowers);
                        break;
                    default:
                        // Any unlisted non-null code, including one that differs only in case,
                        // gets the sunny text.
                        mDescription = mContext.getResources().getString(R.string.sunny);
                        break;
                }
                return mDescription;
            }else{
                // A null code is described as sunny, the same as an unknown code.
                return mContext.getResources().getString(R.string.sunny);
            }
        }catch (Exception e){
               // On any exception from the lookup, falls back to the sunny string, which is read
               // through the same Context.
               return mContext.getResources().getString(R.string.sunny);
        }
    }

    // Formats a date of the form year-month-day as "day Mon"
    public static String formatDate(String mDate){
        // Set by every arm of the switch below, default included, so the start value is never
        // returned.
        String mUSDate ="";
        // Splits on every hyphen: "2024-03-07" gives ["2024", "03", "07"] and the result "07 Mar".
        // The year is dropped and the day part is kept as-is, leading zero and any trailing text
        // included, so "2024-03-07 10:00" gives "07 10:00 Mar". mDate must be non-null and contain
        // at least one hyphen for index 1 to exist, and a matched month also needs a part at index
        // 2.
        String[] newDate = mDate.split("-");
        // The month must be two digits with a leading zero; "2024-3-07" matches no case and gets
        // the placeholder text.
        switch (newDate[1]){
            case "01":
                mUSDate = newDate[2] + " Jan";
                break;
            case "02":
                mUSDate = newDate[2] + " Feb";
                break;
            case "03":
                mUSDate = newDate[2] + " Mar";
                break;
            case "04":
                mUSDate = newDate[2] + " Apr";
                break;
            case "05":
                mUSDate = newDate[2] + " May";
                break;
            case "06":
                mUSDate = newDate[2] + " Jun";
                break;
            case "07":
                mUSDate = newDate[2] + " Jul";
                break;
            case "08":
                mUSDate = newDate[2] + " Aug";
                break;
            case "09":
                mUSDate = newDate[2] + " Sep";
                break;
            case "10":
                mUSDate = newDate[2] + " Oct";
                break;
            case "11":
                mUSDate = newDate[2] + " Nov";
                break;
            case "12":
                mUSDate = newDate[2] + " Dec";
                break;
            default:
                // Returned as literal text rather than a formatted date, for any month part that
                // is not "01" to "12". As the last arm it needs no break.
                mUSDate = "Weekday - Month - day";

        }
        return mUSDate;
    }

    /**
     * Maps an air-quality label to localized text. Short categories such as "Very Poor" and full
     * sentences such as "Air quality is unhealthy" are both accepted. Matching is exact, so case
     * and spacing must agree. Null, unknown labels and exceptions all give an empty string, which
     * callers should expect.
     */
    public static String getAirQualityText(String quality, Context mContext) {
            // Stays empty for null input, because the switch is skipped and this value is returned
            // unchanged.
            String mAirQualitytag = "";
            try {
                if(quality !=null) {
                    switch (quality) {
                        // Short category labels, compared exactly; "good" or "Very poor" would
                        // fall to the default.
                        case "Good":
                            mAirQualitytag = mContext.getResources().getString(R.string.good);
                            break;
                        case "Moderate":
                            mAirQualitytag = mContext.getResources().getString(R.string.moderate);
                            break;
                        case "Poor":
                            mAirQualitytag = mContext.getResources().getString(R.string.poor);
                            break;
                        case "Very Poor":
                            mAirQualitytag = mContext.getResources().getString(R.string.verypoor);
                            break;
                        case "Severe":
                            mAirQualitytag = mContext.getResources().getString(R.string.severe);
                            break;
                        case "Hazardous":
                            mAirQualitytag = mContext.getResources().getString(R.string.hazardous);
                            break;
                        // Full sentence labels are handled by the same switch, so one call works
                        // for either kind of label from the data.
                        case "Air quality is acceptable":
                            mAirQualitytag = mContext.getResources().getString(R.string.ai_quality_is_acceptable);
                            break;
                        case "Air quality is healthy":
                            mAirQualitytag = mContext.getResources().getString(R.string.ai_quality_is_healthy);
                            break;
                        case "Air quality is hazardous for health":
                            mAirQualitytag = mContext.getResources().getString(R.string.ai_quality_is_hazardous);
                            break;
                        case "Air quality is very harmful":
                            mAirQualitytag = mContext.getResources().getString(R.string.ai_quality_is_harmful);
                            break;
                        case "Air quality is unhealthy":
                            mAirQualitytag = mContext.getResources().getString(R.string.ai_quality_is_unhealthy);
                            break;
                        default:
                            // Unknown labels give an empty string rather than a fallback category.
                            mAirQualitytag = "";
                            break;
                    }
                }
            }catch (Exception e){
                // The assignment inside the return yields the empty string, so a failed resource
                // lookup returns the same result as an unknown label.
                return mAirQualitytag = "";
            }
        return mAirQualitytag;
    }
    /**
     * Turns a two-letter language code into an English-language display name; unlisted codes keep
     * "English". The argument must be non-null, because switching on a null String throws here and
     * there is no guard or catch.
     */
    public static String getLanguageName(String language) {
        // Start value and fallback for any code not matched below, e.g. "fr" or "HI".
        String languageName = "English";
        switch (language) {
            // Hindi
            case "hi":
                languageName = "Hindi";
                break;
            case "en":
                // Listed explicitly for "en", although the starting value already gives the same
                // name.
                languageName = "English";
                break;
            case "mr":
                languageName = "Marathi";
                break;
            case "pa":
                languageName = "Punjabi";
                break;
            case "gu":
                languageName = "Gujarati";
                break;
            case "bn":
                languageName = "Bengali";
                break;
            case "ta":
                languageName = "Tamil";
                break;
            case "te":
                languageName = "Telugu";
                break;
            // Malayalam is keyed by "ml" both here and in getLanguageKey, so a change to that code
            // must be made in both methods.
            case "ml":
                languageName = "Malayalam";
                break;
            case "kn":
                languageName = "Kannada";
                break;

        }
        // Always one of the ten fixed names, whether the code matched or not.
        return languageName;

    }
    /**
     * Returns the lookup key for the given language code.
     */
    public static String getLanguageKey(String languageCode) {
        // Replaced on every path below, so the empty start value is never returned.
        String languageKey = "";

        // Unlike getLanguageName, this method accepts null and gives it the same key as English.
        if (languageCode != null) {
            // Keys are returned verbatim and must match the names the consumer expects as spelled
            // here, e.g. "ml" gives "malyalam", "kn" gives "kanada" and "bn" gives "bangali".
            switch (languageCode) {
                case "hi":
                    languageKey = "hindi";
                    break;
                case "en":
                    // English uses the upper-case key that also serves as the default, while every
                    // other listed language gets a lower-case name.
                    languageKey = "TEHSIL_ALIAS_NAME";
                    break;
                case "pa":
                    languageKey = "punjabi";
                    break;
                case "ta":
                    languageKey = "tamil";
                    break;
                case "te":
                    languageKey = "telugu";
                    break;
                case "ml":
                    languageKey = "malyalam";
                    break;
                case "kn":
                    languageKey = "kanada";
                    break;
                case "mr":
                    languageKey = "marathi";
                    break;
                case "bn":
                    languageKey = "bangali";
                    break;
                case "gu":
                    languageKey = "gujrati";
                    break;
                default:
                    // An unknown code, e.g. "fr" or upper-case "HI", is treated as English and
                    // gets the default key.
                    languageKey = "TEHSIL_ALIAS_NAME";
                    break;
            }
        } else {
            // A null code also gets the English key, so callers always receive a non-empty key.
            languageKey = "TEHSIL_ALIAS_NAME";
        }

        return languageKey;
    }

    //Wind Direction id

    public static int getWindDirectionIcon(String direction){
        // R.raw.s serves both as the resource for "S" and as the fallback for null or unlisted
        // directions, so an unknown input looks the same as south.
        int icon = R.raw.s;
        if(direction!=null){

            // Exact, upper-case match on eight keys; a code not among them, such as lowercase "ne"
            // or a sixteen-point value like "NNE", keeps the default.
            switch (direction) {
                case "N":
                    icon = R.raw.n;
                    break;
                case "NE":
                    icon = R.raw.ne;
                    break;
                case "E":
                    icon = R.raw.e;
                    break;
                case "SE":
                    icon = R.raw.se;
                    break;
                case "S":
                    icon = R.raw.s;
                    break;
                case "SW":
                    icon = R.raw.sw;
                    break;
                case "W":
                    icon = R.raw.w;
                    break;
                case "WN":
                    icon = R.raw.wn;
                    break;
            }
        }
       // Always a raw resource id, since the default is set before any matching.
       return icon;
    }
}
