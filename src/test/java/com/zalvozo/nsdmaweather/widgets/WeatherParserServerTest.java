package com.zalvozo.nsdmaweather.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void loadForecastGetsTheForecastOfTheAskedLocation() {
        WeatherParser.loadForecast(103610);
        assertEquals("Dimapur", WeatherData.Instance.getForecast().get(0).getDistrict());

        WeatherParser.loadForecast(105989);
        assertEquals("Kohima", WeatherData.Instance.getForecast().get(0).getDistrict());
        assertTrue(WeatherData.Instance.getForecast().size() >= 4);
    }

    @Test
    public void unknownLocationKeepsThePreviousForecast() {
        WeatherParser.loadForecast(105990);
        WeatherParser.loadForecast(999999);
        assertEquals("Mokokchung", WeatherData.Instance.getForecast().get(0).getDistrict());
    }
}
