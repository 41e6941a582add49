/*
 * Saves a language code to the default shared preferences and returns a context whose resources
 * resolve in that language; wrapWithDefaultLocale replays the saved code and falls back to "en"
 * when none is stored.
 */
package com.zalvozo.nsdmaweather.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the chosen language and applies it to a context's resources.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    // The database and city-name code read the chosen language under SELECTED_LANGUAGE.
    public static Context setLocale(Context ctx, String language) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(SELECTED_LANGUAGE, language).apply();
        return wrapWithLocale(ctx, language);
    }

    public static Context wrapWithDefaultLocale(Context base) {
        return wrapWithLocale(base, PreferenceManager.getDefaultSharedPreferences(base).getString(SELECTED_LANGUAGE, "en"));
    }

    public static Context wrapWithLocale(Context base, String language) {
        Locale locale = new Locale(language);
        // This also changes the process-wide default locale, so later formatting that relies on
        // Locale.getDefault follows the chosen language.
        Locale.setDefault(locale);
        // Working on a copy leaves the base context's configuration untouched, so callers must use
        // the returned context to see the new language.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
