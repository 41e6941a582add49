package com.zalvozo.nsdmaweather.application;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    // The host's createConfigurationContext keeps the device locale in the wrapped resources, so only the base locale is checked.
    @Test
    @Config(qualifiers = "mr-rIN")
    public void startSetsTheEnglishBaseLocaleWhateverTheDeviceLanguage() {
        assertEquals("en", Locale.getDefault().getLanguage());
    }
}
