/*
 * Reads an XML string describing one article into a single ForecastRange. Each items start tag
 * creates a new ForecastRange, so when several items appear only the last one's fields survive.
 * The text of every content element, and of any element named ]], is appended to one local buffer,
 * each piece followed by a newline. That buffer is stored with setTotal after the document ends.
 * Null comes back when no items element was seen or when parsing failed before one started.
 */
package com.zalvozo.nsdmaweather.parser;

import android.os.Build;
import android.util.Log;

import com.zalvozo.nsdmaweather.model.ForecastRange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsDetailParser {
    /**
     * Last text reported by the parser, shared statically across calls and read when a tag closes.
     */
    private static String currentText;

    public static ForecastRange parseNewsDetail(String xmlString){
        ForecastRange range = null;
        // Starts empty, so a document with no content elements gives setTotal an empty string.
        String content = "";
        try {
            ByteArrayInputStream bi = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Only built on KITKAT and later. A null xmlString throws here, and the method
                // returns null.
                bi = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8.name()));
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(bi, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            // A later items start discards this object and its fields, but the
                            // content buffer keeps what was appended before.
                            range = new ForecastRange();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        currentText = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("items")) {
                            // a single item is parsed, nothing to collect here
                        } else if (name.equalsIgnoreCase("title")) {
                            assert (range != null);
                            range.setName(currentText);
                        } else if (name.equalsIgnoreCase("articledate")) {
                            assert (range != null);
                            range.setType(currentText);
                        } else if (name.equalsIgnoreCase("smallimg")) {
                            assert (range != null);
                            range.setStart(currentText);
                        } else if (name.equalsIgnoreCase("largeimg")) {
                            assert (range != null);
                            range.setEnd(currentText);
                        } else if (name.equalsIgnoreCase("content")) {
                            // Each piece ends with a newline. For example, content elements
                            // holding A then B give the buffer A\nB\n.
                            content += currentText +"\n";
                            Log.i("NewsDetailXmlParser", "content "+ currentText);
                        }else if (name.equalsIgnoreCase("category")) {
                            assert (range != null);
                            range.setNote(currentText);
                            Log.i("NewsDetailXmlParser", "]] "+ currentText);
                        }else if (name.equalsIgnoreCase("]]")) {
                            content += currentText + "\n";
                        }else if (name.equalsIgnoreCase("p")) {
                            // Paragraph text is only logged. The next TEXT event overwrites
                            // currentText, so nothing from p is stored.
                            Log.i("NewsDetailXmlParser", "Paragraph: "+ currentText);
                        }
                        break;
                }
                eventType = parser.next();
            }
            // If no items element was seen, range is null and setTotal throws
            // NullPointerException. The catch then leaves the method returning null.
            assert (range != null);
            range.setTotal(content);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
        // On a parse error after items started, the partly filled object is returned without
        // setTotal having been called.
        return range;
    }
}
