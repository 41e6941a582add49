/*
 * Turns an XML feed string into a list of InfoEntry objects. An items start tag creates a new
 * entry. The src, title, content and courtesy children copy the most recent text into its label,
 * code, content and source when they close. The entry is appended when items closes. Errors are
 * printed, and the entries gathered before the error are returned.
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

import com.zalvozo.nsdmaweather.model.InfoEntry;

public class NewsFeedParser {

    /**
     * Text from the last TEXT event, stored statically and shared by all calls. END_TAG handling
     * reads it.
     */
    private static String currentText;

    public static List<InfoEntry> parseNewsItems(String xmlString) {
        List<InfoEntry> infoEntries = Collections.emptyList();
        InfoEntry infoEntry = null;
        try {
            infoEntries = new ArrayList<>();
            ByteArrayInputStream bi = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // UTF-8 bytes of the input, created only on KITKAT and later. A null xmlString
                // throws NullPointerException, leaving the result empty.
                bi = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8.name()));
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(bi, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT events, so it is only dereferenced in the tag branches.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            infoEntry = new InfoEntry();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        currentText = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            // Added whenever items closes, even if none of its children were
                            // present.
                            infoEntries.add(infoEntry);
                        } else if (name.equalsIgnoreCase("src")) {
                            // A child closing before any items start leaves infoEntry null. The
                            // setter call then throws NullPointerException, which the catch below
                            // handles by returning the list so far.
                            assert infoEntry != null;
                            infoEntry.setLabel(currentText);
                        } else if (name.equalsIgnoreCase("title")) {
                            assert infoEntry != null;
                            infoEntry.setCode(currentText);
                        } else if (name.equalsIgnoreCase("content")) {
                            assert infoEntry != null;
                            infoEntry.setContent(currentText);
                        } else if (name.equalsIgnoreCase("courtesy")) {
                            assert infoEntry != null;
                            infoEntry.setSource(currentText);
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
        return infoEntries;
    }
}
