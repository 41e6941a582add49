/*
 * Turns an XML string into a list of RangeValue objects by reading parser events one at a time.
 * Each items start tag creates a fresh object. When a child element closes, the text read just
 * before it is copied onto that object, and the object is appended when items closes. Text passes
 * from the TEXT event to the END_TAG event through the static currentText field. Parse and
 * null-reference errors are printed, and the list collected up to that point is returned.
 */
package com.zalvozo.nsdmaweather.parser;

import android.os.Build;

import com.zalvozo.nsdmaweather.model.RangeValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ArticleListParser {

    /**
     * Holds the most recent text the parser reported, which END_TAG handling copies into the
     * current object. Because it is static, every call shares this one value.
     */
    private static String currentText;

    public static List<RangeValue> parseArticleItems(String xmlString) {
        // The catch blocks fall through to the return below, so a failure part-way still yields
        // every object added before it.
        List<RangeValue> rangeList = Collections.emptyList();
        RangeValue rangeValue = null;
        try {
            rangeList = new ArrayList<>();
            ByteArrayInputStream bi = null;
            // The byte stream holds the UTF-8 encoding of the whole input and is only built on
            // KITKAT and later. A null xmlString makes getBytes throw NullPointerException, which
            // ends the call with an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bi = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8.name()));
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // A null encoding tells the pull parser to detect the encoding from the stream itself.
            parser.setInput(bi, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for TEXT and document events, so name is only dereferenced
                // inside the two tag cases.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            rangeValue = new RangeValue();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        // Whitespace between tags also arrives as TEXT. An element that closes
                        // with no text of its own therefore takes whatever text came before its
                        // start tag.
                        currentText = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            // Each closing items adds the object created at the matching start
                            // tag, even if none of its fields were set.
                            rangeList.add(rangeValue);
                        }else if (name.equalsIgnoreCase("title")) {
                            // If a field tag closes before any items has started, rangeValue is
                            // null. The setter then throws NullPointerException, and the catch
                            // below returns the list gathered so far.
                            assert (rangeValue != null);
                            rangeValue.setLabel(currentText);
                        } else if (name.equalsIgnoreCase("slug")) {
                            assert (rangeValue != null);
                            rangeValue.setValue(currentText);
                        } else if (name.equalsIgnoreCase("link")) {
                            assert (rangeValue != null);
                            rangeValue.setUnit(currentText);
                        } else if (name.equalsIgnoreCase("smallimg")) {
                            assert (rangeValue != null);
                            rangeValue.setMin(currentText);
                        } else if (name.equalsIgnoreCase("largeimg")) {
                            assert (rangeValue != null);
                            rangeValue.setMax(currentText);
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
        return rangeList;
    }
}
