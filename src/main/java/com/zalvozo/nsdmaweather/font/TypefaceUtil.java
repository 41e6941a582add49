package com.zalvozo.nsdmaweather.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    /**
     * Overwrites the static "SERIF" field of Typeface with the bundled font through
     * reflection. Code that reads the serif typeface after this call gets the custom font. Any
     * failure is only logged and leaves the default typeface in place.
     */
    public static void overrideSerifFont(Context context) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/roboto_light.ttf");
            final Field serifTypefaceField = Typeface.class.getDeclaredField("SERIF");
            serifTypefaceField.setAccessible(true);
            serifTypefaceField.set(null, customFontTypeface);
        } catch (final Exception e) {
            Log.e("TypefaceUtil ", "Can not set custom font " + "fonts/roboto_light.ttf" + " instead of " + "serif");
        }
    }
}
