/*
 * Turns an XML string into a list of NamedValue objects with a pull parser. An items start tag
 * creates a new NamedValue. The src, title and slug children set its value, name and unit from the
 * last text read when they close. The object is appended when items closes. Errors are printed,
 * and the objects gathered before the error are returned.
 */
package com.zalvozo.nsdmaweather.parser;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.zalvozo.nsdmaweather.model.NamedValue;

public class SlugItemParser {

    /**
     * Last text event, static and shared between calls, and copied into the object when a child
     * tag closes.
     */
    private static String currentText;

    public static List<NamedValue> parseSlugItems(String xmlString) {
        List<NamedValue> namedValues = Collections.emptyList();
        NamedValue namedValue = null;
        try {
            namedValues = new ArrayList<>();
            ByteArrayInputStream bi = null;
            // Only built on KITKAT and later. A null xmlString throws NullPointerException and
            // yields an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bi = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8.name()));
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(bi, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // name is null for TEXT events and is only used in the tag cases.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            namedValue = new NamedValue();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        currentText = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            // Appended at every closing items, with unset fields left as
                            // NamedValue initialises them.
                            namedValues.add(namedValue);
                        } else if (name.equalsIgnoreCase("src")) {
                            // If src, title or slug closes before any items start, namedValue is
                            // null. The setter throws NullPointerException, caught below, and the
                            // list so far is returned.
                            assert (namedValue != null);
                            namedValue.setValue(currentText);
                        } else if (name.equalsIgnoreCase("title")) {
                            assert (namedValue != null);
                            namedValue.setName(currentText);
                        } else if (name.equalsIgnoreCase("slug")) {
                            assert (namedValue != null);
                            namedValue.setUnit(currentText);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
        return namedValues;
    }
}
