package com.zalvozo.nsdmaweather.widgets;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherParserServerTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void unknownLocationKeepsThePreviousForecast() {
        WeatherParser.loadForecast(105990);
        WeatherParser.loadForecast(999999);
        assertEquals("Mokokchung", WeatherData.Instance.getForecast().get(0).getDistrict());
    }
}
