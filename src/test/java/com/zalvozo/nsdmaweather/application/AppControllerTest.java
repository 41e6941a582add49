/*
 * Checks, under Robolectric, how the app is set up: the drawer label of MainActivity stays English
 * under the Hindi (India) configuration, and Typeface.SERIF is built from the bundled light font.
 */
package com.zalvozo.nsdmaweather.application;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.TestSupport;
import com.zalvozo.nsdmaweather.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    @Config(qualifiers = "hi-rIN")
    public void drawerIsEnglishWhateverTheDeviceLanguage() throws Exception {
        TestSupport.startServer();
        // setup() takes the activity through create, start and resume, so the label is read after
        // every lifecycle callback has run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertEquals("Weather News", ((TextView) activity.findViewById(R.id.news1)).getText().toString());
    }

    @Test
    public void serifTypefaceIsTheBundledLightFont() {
        // The shadow keeps the font description SERIF was created from, so its family name is the
        // asset path of that font.
        assertEquals("fonts/roboto_light.ttf", Shadows.shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
    }
}
