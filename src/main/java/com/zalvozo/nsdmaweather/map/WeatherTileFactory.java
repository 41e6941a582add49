/*
 * Builds a Google Maps TileProvider that turns each requested tile into the URL of one weather
 * overlay image, chosen by layer type and state. Each getTileUrl call gets the tile's x, y and
 * zoom. Lightening and Pulses pass those indices and a timestamp straight to an overlay tile API.
 * Every other recognised layer converts the tile into an EPSG:3857 box with getBoundingBox and
 * sends it in a 256 by 256 WMS GetMap request. Most of those layers let the state pick one of
 * three fixed request variants. A string that does not parse as a URL yields null instead.
 */
package com.zalvozo.nsdmaweather.map;

import android.util.Log;

import com.google.android.gms.maps.model.TileProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds no fields; its single static method builds the provider, so the class needs no instance
 * and keeps nothing between calls.
 */
public class WeatherTileFactory {

    /**
     * The three arguments are captured by the anonymous subclass below, so every tile a returned
     * provider serves uses the same layer, timestamp and state. layerType is matched by exact,
     * case-sensitive equals against a fixed set of names. timestamp is read only by Lightening and
     * Pulses. state is read by every WMS branch except Boundary, where Maharashtra and Nagaland
     * get their own variant and any other value gets the generic one. A null layerType, or a null
     * state on a branch that reads it, throws NullPointerException later from equals inside
     * getTileUrl, not from this method.
     */
    public static TileProvider createWeatherOverlay(String layerType, int timestamp, String state) {
        // The two 256 arguments given to BoundingBoxTile match the WIDTH and HEIGHT of 256 that
        // every WMS request below asks for, so a change to one side should be made to the other.
        return new BoundingBoxTile(256, 256, layerType) {
            // Called once per tile by the map. The method is synchronized on this provider
            // instance, so requests for different tiles of one overlay run one at a time, while
            // the URL itself is built only in locals.
            @Override
            public synchronized URL getTileUrl(int x, int y, int zoom) {


                // System.out output appears in logcat under the System.out tag on Android, so this
                // traces every tile request, including those that end with no URL.
                System.out.println(x + " " + y + " " + zoom + " " + layerType);
                // At most one branch below assigns this, always by starting from a base address
                // and appending one query parameter per statement.
                String url = "";

                // Computed before the layer is chosen, so it also runs for Lightening and Pulses,
                // which never read it.
                double[] bbox = getBoundingBox(x, y, zoom);
                // The elements are written in the order 0, 2, 1, 3, and WMS 1.1.x reads BBOX as
                // minx,miny,maxx,maxy. The box therefore comes out right only if getBoundingBox
                // keeps the x bounds at positions 0 and 1 and the y bounds at 2 and 3. For
                // example, an array {a, b, c, d} is sent as "a,c,b,d".
                String bboxStr = bbox[0] + "," + bbox[2] + "," + bbox[1] + "," + bbox[3];
                // The spelling must match what callers pass exactly, because equals is
                // case-sensitive and an unmatched name falls through every branch.
                if(layerType.equals("Lightening")){
                    // A timestamp of 0 leaves the URL unset, so no lightning tile is requested
                    // until a caller supplies a real time.
                    if (timestamp != 0){
                        // Unlike the WMS layers, this request sends the tile indices x, y and z
                        // directly, with epsg=3857 for the map's tile grid and t carrying the
                        // timestamp as given. The logged substring cannot fail, because the
                        // literal always contains the key marker that indexOf searches for.
                        url = "https://earthnetworks.azure-api.net/maps/overlays/tile?x=" + x +
                                "&y=" + y + "&z=" + zoom + "&t=" + timestamp + "&lid=lxflash-consumer&epsg=3857" +
                                "&subscription-key=YOUR_SUBSCRIPTION_KEY";
                        // The subscription key is kept out of the log
                        Log.i("Lightening", url.substring(0, url.indexOf("&subscription-key=")));
                    }
                }else if(layerType.equals("AWS")){
                    // Unlike the other WMS layers, the AWS state variants keep the single data
                    // layer and narrow its features with a CQL filter instead of adding a second
                    // layer.
                    if (state.equals("Maharashtra")) {
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.0";
                        url = url + "&LAYERS=cite:awscurrentdata";
                        // The filter keeps only features whose geom meets a fixed box and whose
                        // source column equals 'mahavedh'. The sequences %20 are URL-encoded
                        // spaces around the "and".
                        url = url + "&CQL_FILTER=BBOX(geom,72.644148,15.6077260000001,80.8996910000001,22.0294909990001)%20and%20source='mahavedh'";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                        // This parameter is appended after the standard GetMap parameters and goes
                        // to the server along with them.
                        url = url + "&pane=awslayerPane";

                    } else if (state.equals("Nagaland")) {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.0";
                        url = url + "&LAYERS=cite:awscurrentdata";
                        // This filter is the box test alone, with no source condition, and unlike
                        // the other two AWS variants no pane parameter follows.
                        url = url + "&CQL_FILTER=BBOX(geom,93.3317410000001,25.2020520000001,95.244918,27.0429490000001)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else {
                        // For any state other than the two named ones, no CQL filter is sent, so
                        // every feature of the layer that falls in the tile's box is drawn.
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.0";
                        url = url + "&LAYERS=cite:awscurrentdata";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                        url = url + "&pane=awslayerPane";
                    }
                    // This prints the whole request, which holds no key, for whichever of the
                    // three variants ran.
                    System.out.println("AWS layer URL : "+ url);

                }else if (layerType.equals("DTA")) {
                    // DTA, Radar, AvgTemp, Rain, RH, Pollution and WIND all share one pattern. A
                    // named state adds india_state_web_mask as a second layer and sends one CQL
                    // filter per listed layer, separated by ";", in the same order as LAYERS.
                    if (state.equals("Maharashtra")) {
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        // DTA uses 1.1.1 while AWS uses 1.1.0. Both versions take SRS and the
                        // x-first BBOX order, so bboxStr works unchanged for both.
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_DTA,cite:india_state_web_mask";
                        // Decoded, this reads "1=1;state_name not in ('Maharashtra')". For
                        // example, 1=1 keeps every feature of India_DTA, and the second filter
                        // drops the Maharashtra row from the mask layer, so only the other states
                        // are drawn from it. Swapping the order in LAYERS would apply each filter
                        // to the wrong layer.
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Maharashtra%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    } else if (state.equals("Nagaland")) {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_DTA,cite:india_state_web_mask";
                        // The same per-layer filter as the Maharashtra variant, with Nagaland
                        // excluded from the mask layer instead.
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Nagaland%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else {
                        // The generic variant lists only the data layer and sends no filter, so no
                        // mask is drawn.
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_DTA";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    }

                }
                else

                if(layerType.equals("Pulses")){
                    // As with Lightening, a timestamp of 0 leaves the URL unset, so the tile comes
                    // back null.
                    if (timestamp != 0){
                        // The request differs from the lightning one only in its lid value. The
                        // key is cut out before logging by the same indexOf search, which always
                        // finds its marker in this literal.
                        url = "https://earthnetworks.azure-api.net/maps/overlays/tile?x="
                                + x + "&y=" + y + "&z=" + zoom + "&t=" + timestamp +
                                "&lid=pulserad&epsg=3857&subscription-key=YOUR_SUBSCRIPTION_KEY";
                        // The subscription key is kept out of the log
                        Log.i("Pulses", url.substring(0, url.indexOf("&subscription-key=")));
                    }
                }
                else if (layerType.equals("Radar")) {
                    // Radar follows the DTA pattern: a data layer plus mask with a per-layer
                    // filter for the two named states, and the data layer alone otherwise.
                    if (state.equals("Maharashtra")) {
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_DopplerRadar,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Maharashtra%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    } else if (state.equals("Nagaland")) {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=India_DopplerRadar,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Nagaland%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_DopplerRadar";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    }

                }else if(layerType.equals("AvgTemp")) {
                    // AvgTemp repeats the same three variants over the India_Tavg layer, with
                    // VERSION 1.1.1 and the same https host.
                    if (state.equals("Maharashtra")) {
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_Tavg,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Maharashtra%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    } else if (state.equals("Nagaland")) {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_Tavg,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Nagaland%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_Tavg";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    }
                }else if(layerType.equals("Rain")) {
                    // Rain repeats the same three variants over India_Rain. Only the layer name
                    // differs from the AvgTemp requests.
                    if (state.equals("Maharashtra")) {
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_Rain,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Maharashtra%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    } else if (state.equals("Nagaland")) {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_Rain,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Nagaland%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_Rain";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    }
                }else if(layerType.equals("RH")) {
                    // RH uses the per-layer mask filter for the two named states, but its generic
                    // variant is sent to a different host.
                    if (state.equals("Maharashtra")) {
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_RH,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Maharashtra%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else if (state.equals("Nagaland")) {

                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_RH,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Nagaland%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else {

                        // This generic RH request goes to a second host over plain http on port
                        // 8081, while the two state variants above use the https host. Both hosts
                        // receive the same GetMap parameters.
                        url = "http://geo.tileserver.example:8081/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_RH";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    }

                    // Logged through Log under the tag RH for all three variants. These URLs carry
                    // no key, so the whole string is written.
                    Log.i("RH", url);

                }else if(layerType.equals("Pollution")) {
                    if (state.equals("Maharashtra")) {
                        // Every Pollution variant, generic included, goes to the http host on port
                        // 8081 and uses VERSION 1.1.0.
                        url = "http://geo.tileserver.example:8081/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.0";
                        url = url + "&LAYERS=cite:India_Air_pm2_5,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Maharashtra%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    } else if (state.equals("Nagaland")) {

                        url = "http://geo.tileserver.example:8081/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.0";
                        url = url + "&LAYERS=cite:India_Air_pm2_5,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Nagaland%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else {

                        url = "http://geo.tileserver.example:8081/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.0";
                        url = url + "&LAYERS=cite:India_Air_pm2_5";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    }

                    // Logs the final Pollution URL, whichever of the three variants built it.
                    Log.i("Pollution URL ", url);

                }else if(layerType.equals("WIND")){
                    if (state.equals("Maharashtra")) {
                        // For WIND, only the Maharashtra variant uses the https host. The Nagaland
                        // and generic variants below go to the http host on port 8081.
                        url = "https://maps.tileserver.example/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_wind,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Maharashtra%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    } else if (state.equals("Nagaland")) {

                        // Same mask pattern as the other Nagaland variants, but sent over http to
                        // the port 8081 host.
                        url = "http://geo.tileserver.example:8081/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_wind,cite:india_state_web_mask";
                        url = url + "&CQL_FILTER=1=1;state_name%20not%20in%20(%27Nagaland%27)";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";

                    } else {

                        // The generic WIND request lists India_wind alone with no filter, on the
                        // port 8081 host.
                        url = "http://geo.tileserver.example:8081/geoserver/cite/wms?";
                        url = url + "&REQUEST=GetMap";
                        url = url + "&SERVICE=WMS";
                        url = url + "&VERSION=1.1.1";
                        url = url + "&LAYERS=cite:India_wind";
                        url = url + "&FORMAT=image/png";
                        url = url + "&BGCOLOR=0xFFFFFF";
                        url = url + "&TRANSPARENT=TRUE";
                        url = url + "&SRS=EPSG:3857";
                        url = url + "&BBOX=" + bboxStr;
                        url = url + "&WIDTH=256";
                        url = url + "&HEIGHT=256";
                    }
                }else if(layerType.equals("Boundary")){

                    // Boundary reads neither state nor timestamp. Its one filter, matching its one
                    // layer, always selects the single Nagaland outline from india_state_web.
                    url = "https://maps.tileserver.example/geoserver/cite/wms?";
                    url = url + "&REQUEST=GetMap";
                    url = url + "&SERVICE=WMS";
                    url = url + "&VERSION=1.1.0";
                    url = url + "&LAYERS=cite:india_state_web";
                    // Unlike the encoded state filters above, the quotes here are literal rather
                    // than %27. The URL constructor does not check query characters, so the string
                    // still parses.
                    url = url + "&CQL_FILTER=state_name='Nagaland'";
                    url = url + "&FORMAT=image/png";
                    url = url + "&BGCOLOR=0xFFFFFF";
                    url = url + "&TRANSPARENT=TRUE";
                    url = url + "&SRS=EPSG:3857";
                    url = url + "&BBOX=" + bboxStr;
                    url = url + "&WIDTH=256";
                    url = url + "&HEIGHT=256";
                    // Printed to standard output rather than through Log, like the AWS trace
                    // above.
                    System.out.println("Boundary" +" " +url  );
                }
                // If no branch assigned url (an unmatched layerType, or timestamp 0 for Lightening
                // or Pulses), the string has no protocol. The constructor then throws
                // MalformedURLException, and the catch returns null: that tile is drawn empty.
                try {
                    // Only parses the string and opens no connection. Any http or https string
                    // built above passes, and the tile is fetched later by whatever uses the
                    // returned URL.
                    return new URL(url);
                } catch (MalformedURLException e) {
                    // Only the exception message is printed, and the stack trace is dropped.
                    System.out.println("Exception: " + e.getMessage());
                    return null;
                }
            }
        };
    }
}
