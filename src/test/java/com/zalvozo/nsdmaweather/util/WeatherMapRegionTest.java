package com.zalvozo.nsdmaweather.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The region test a map tap must pass before the map asks for AWS or pollution data. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapRegionTest {

    @Test
    public void pointInRegionTakesLongitudeFirst() {
        assertTrue(AppUtils.isPointInPolygon(94.1077, 25.6701));   // Kohima
        assertTrue(AppUtils.isPointInPolygon(94.5130, 26.3220));   // Mokokchung
        assertFalse(AppUtils.isPointInPolygon(25.6701, 94.1077));  // Kohima, latitude first
        assertFalse(AppUtils.isPointInPolygon(91.7362, 26.1445));  // Guwahati
        assertFalse(AppUtils.isPointInPolygon(94.1077, 27.5));     // north of the region
    }
}
