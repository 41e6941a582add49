/*
 * Turns an XML string into a list of VideoItem objects using a pull parser. Each items start tag
 * creates a new VideoItem. The code, title, articledate, content and smallimg children each copy
 * the last text read into it when they close. The item is appended when items closes. Parse and
 * null-reference errors are printed, and the items gathered until then are returned.
 */
package com.zalvozo.nsdmaweather.parser;

import android.os.Build;

import com.zalvozo.nsdmaweather.model.VideoItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CodeArticleParser {

    /**
     * Most recent text event, read by the END_TAG branch. It is static, so it is shared across
     * calls.
     */
    private static String currentText;

    public static List<VideoItem> parseCodeArticles(String xmlString) {
        List<VideoItem> videoItems = Collections.emptyList();
        VideoItem videoItem = null;
        try {
            videoItems = new ArrayList<>();
            ByteArrayInputStream bi = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The input is re-encoded as UTF-8 bytes only on KITKAT and later. A null
                // xmlString throws NullPointerException here, leaving the returned list empty.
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
                            videoItem = new VideoItem();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        currentText = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            // An items element that closes with no recognised children is still
                            // added, with its fields unset.
                            videoItems.add(videoItem);
                        } else if (name.equalsIgnoreCase("code")) {
                            // A child tag closing before the first items start leaves videoItem
                            // null. The setter then throws NullPointerException, which is caught
                            // and returns the list so far.
                            assert videoItem != null;
                            videoItem.setCode(currentText);
                        } else if (name.equalsIgnoreCase("title")) {
                            assert (videoItem != null);
                            videoItem.setTitle(currentText);
                        } else if (name.equalsIgnoreCase("articledate")) {
                            assert (videoItem != null);
                            videoItem.setArticleDate(currentText);
                        } else if (name.equalsIgnoreCase("content")) {
                            assert (videoItem != null);
                            videoItem.setContent(currentText);
                        } else if (name.equalsIgnoreCase("smallimg")) {
                            assert (videoItem != null);
                            videoItem.setSmallImage(currentText);
                        }
                        break;
                }
                // next never reports two TEXT events in a row, so text with entities or CDATA
                // reaches currentText as one string.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
        return videoItems;
    }
}
