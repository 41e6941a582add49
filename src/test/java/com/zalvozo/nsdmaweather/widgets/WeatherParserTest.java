package com.zalvozo.nsdmaweather.widgets;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherParserTest {

    @Test
    public void forecastResponseFillsTheWidgetData() throws Exception {
        JSONObject json = new JSONObject("{\"actual\":{\"temp\":\"21.5\",\"sky\":\"cloudy\",\"night\":\"true\","
                + "\"humidity\":\"64\",\"displaytime\":\"10:30\"},"
                + "\"forecast\":[{\"temp_max\":\"24\",\"temp_min\":\"14\",\"icon\":\"rain\",\"district\":\"Kohima\"}]}");

        WeatherParser.parseWeather(json, 105989);

        WeatherData data = WeatherData.Instance;
        assertEquals(21.5f, data.getTemperature(), 0f);
        assertEquals("cloudy", data.getSky());
        assertEquals("true", data.getNight());
        assertEquals(1, data.getForecast().size());
        assertEquals(14f, data.getForecast().get(0).getMinTemp(), 0f);
        assertEquals("Kohima", data.getForecast().get(0).getDistrict());
    }
}
