// Stand-in for the app's web services (forecast, locations, news, gallery, video, AWS portal, map tiles, images, error log): answers the app's requests from the data in stubs/server/data.
package stubserver;

import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class StubServer {
    static final String ERROR_LOGS_KEY = "stubserver.errorLogs";
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    static final ZoneId INDIA_TIME = ZoneId.of("Asia/Kolkata");
    static final String[] WIND_DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "WN"};
    static List<String[]> locations;
    static List<String[]> alerts;
    static List<String[]> awsStations;
    static List<String[]> pollutionStations;
    static List<String[]> users;
    static List<String[]> videos;
    static List<String[]> gallery;
    static List<String[]> news;
    static List<String[]> photos;
    static final Map<String, byte[]> pngsByKey = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the server once per JVM (also across Robolectric class loaders) and makes this JVM trust its certificate. */
    @SuppressWarnings("unchecked")
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(ERROR_LOGS_KEY) != null) {
                return;
            }
            System.setProperty("java.awt.headless", "true");
            Path dataDir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
            locations = read(dataDir, "locations");
            alerts = read(dataDir, "alerts");
            awsStations = read(dataDir, "aws");
            pollutionStations = read(dataDir, "pollution");
            users = read(dataDir, "users");
            videos = read(dataDir, "videos");
            gallery = read(dataDir, "gallery");
            news = read(dataDir, "news");
            photos = read(dataDir, "photos");
            SSLContext sslContext = selfSigned();
            HttpServer innerServer = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
            innerServer.createContext("/", StubServer::handle);
            innerServer.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "stubserver");
                thread.setDaemon(true);
                return thread;
            }));
            innerServer.start();
            ServerSocket[] frontSockets = {new ServerSocket(80, 50, LOOPBACK), sslContext.getServerSocketFactory().createServerSocket(443, 50, LOOPBACK),
                    new ServerSocket(8081, 50, LOOPBACK)};
            for (ServerSocket frontSocket : frontSockets) {
                daemon(() -> {
                    while (true) {
                        Socket client = frontSocket.accept();
                        daemon(() -> front(client, innerServer.getAddress().getPort()));
                    }
                });
            }
            SSLContext.setDefault(sslContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            System.getProperties().put(ERROR_LOGS_KEY, Collections.synchronizedList(new ArrayList<String>()));
        }
    }

    /** Error-log requests received so far, each "tag\tmessage". */
    @SuppressWarnings("unchecked")
    public static List<String> errorLogs() {
        return (List<String>) System.getProperties().get(ERROR_LOGS_KEY);
    }

    /** Key pair and certificate made by the JDK's keytool for every host in the hosts file; the returned context serves and trusts it. */
    static SSLContext selfSigned() throws Exception {
        String subjectAltNames = Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts"))).stream()
                .filter(line -> !line.startsWith("#") && !line.isBlank()).flatMap(line -> Arrays.stream(line.trim().split("\\s+")).skip(1))
                .map(hostName -> "dns:" + hostName).collect(Collectors.joining(",")) + ",ip:127.0.0.1";
        File keyStoreFile = new File(Files.createTempDirectory("stubserver").toFile(), "cert.p12");
        char[] password = "stubpass".toCharArray();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", keyStoreFile.getPath(),
                "-storetype", "PKCS12", "-storepass", "stubpass", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stubserver", "-ext", "SAN=" + subjectAltNames).redirectErrorStream(true).start();
        String keytoolOutput = new String(keytool.getInputStream().readAllBytes());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + keytoolOutput);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream(keyStoreFile)) {
            keyStore.load(input, password);
        }
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stub", keyStore.getCertificate("stub"));
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        return context;
    }

    interface Job {
        void run() throws Exception;
    }

    static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
            }
        }, "stubserver-front");
        thread.setDaemon(true);
        thread.start();
    }

    /** The app sends characters a URI forbids raw (e.g. quotes in error-log messages), which the JDK server refuses: each request line is escaped on its way in. */
    static void front(Socket client, int innerPort) throws IOException {
        try (client; Socket inner = new Socket(LOOPBACK, innerPort)) {
            daemon(() -> {
                try (client) {
                    inner.getInputStream().transferTo(client.getOutputStream());
                }
            });
            InputStream input = new BufferedInputStream(client.getInputStream());
            ByteArrayOutputStream lineBytes = new ByteArrayOutputStream();
            boolean requestLine = true;
            for (int nextByte; (nextByte = input.read()) >= 0; ) {
                lineBytes.write(nextByte);
                if (nextByte != '\n') {
                    continue;
                }
                String line = lineBytes.toString(StandardCharsets.ISO_8859_1);
                inner.getOutputStream().write((requestLine ? escape(line) : line).getBytes(StandardCharsets.ISO_8859_1));
                requestLine = line.isBlank();
                lineBytes.reset();
            }
        }
    }

    static String escape(String requestLine) {
        int firstSpace = requestLine.indexOf(' ');
        int lastSpace = requestLine.lastIndexOf(' ');
        if (firstSpace < 0 || lastSpace <= firstSpace) {
            return requestLine;
        }
        StringBuilder escaped = new StringBuilder(requestLine.substring(0, firstSpace + 1));
        for (int index = firstSpace + 1; index < lastSpace; index++) {
            char character = requestLine.charAt(index);
            if (character < 128 && Character.isLetterOrDigit(character) || "-_.!~*'();/?:@&=+$,[]".indexOf(character) >= 0
                    || character == '%' && index + 2 < lastSpace && requestLine.substring(index + 1, index + 3).matches("\\p{XDigit}{2}")) {
                escaped.append(character);
            } else {
                escaped.append(String.format("%%%02X", character & 0xFF));
            }
        }
        return escaped.append(requestLine.substring(lastSpace)).toString();
    }

    static List<String[]> read(Path dataDir, String name) throws IOException {
        return Files.readAllLines(dataDir.resolve(name + ".tsv"), StandardCharsets.UTF_8).stream()
                .filter(line -> !line.startsWith("#") && !line.isBlank()).map(line -> line.split("\t")).collect(Collectors.toList());
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = Optional.ofNullable(exchange.getRequestURI().getQuery()).orElse("");
            Map<String, String> params = new HashMap<>();
            for (String pair : query.split("&")) {
                int equalsAt = pair.indexOf('=');
                if (equalsAt > 0) {
                    params.putIfAbsent(pair.substring(0, equalsAt), pair.substring(equalsAt + 1));
                }
            }
            Object answer = route(path, query, params);
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not Found".getBytes());
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof Xml) {
                send(exchange, 200, "text/xml", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream responseBody = exchange.getResponseBody()) {
            responseBody.write(body);
        }
    }

    static Object route(String path, String query, Map<String, String> params) throws Exception {
        switch (path) {
            case "/media/alldataapi-dev.php":
                return forecast(params);
            case "/media/weatherapi-new.php":
                return widgetForecast(params.getOrDefault("fid", "").split("/")[0]);
            case "/media/nearestgpslocation.php":
                return nearestLocation(params.get("latlon"));
            case "/media/getlocationslistapi.php":
                return search(params.getOrDefault("location", "").trim().toLowerCase());
            case "/media/awscurentdataapp-api.php":
                return awsAround(params.get("latlon"));
            case "/media/lastfirebaseid-app.php":
                return map("status", "saved", "lat", params.get("lat"), "lon", params.get("lon"), "fid", params.get("fid"));
            case "/media/weatherapp-log.php": {
                int logAt = query.indexOf("&log=");
                errorLogs().add(query.substring(query.indexOf('=') + 1, logAt < 0 ? query.length() : logAt) + "\t" + (logAt < 0 ? "" : query.substring(logAt + 5)));
                return map("status", "logged");
            }
            case "/media/apivideocustum.php":
                return xml(videos.stream().filter(video -> video[0].equals(params.get("cat"))).map(video -> new String[]{"code", media("videos/" + video[1] + ".mp4"),
                        "title", video[2], "articledate", video[3], "content", video[4], "smallimg", media("videos/" + video[1] + ".jpg")}));
            case "/_api/getcategoryarticles.php":
                return xml(news.stream().filter(article -> article[0].equals(params.get("slug"))).map(article -> new String[]{"title", article[2],
                        "slug", article[1], "link", "https://www.forecast.example/news/" + article[1],
                        "smallimg", media("news/" + article[1] + "-s.jpg"), "largeimg", media("news/" + article[1] + "-l.jpg")}));
            case "/media/getarticlesapidataolny.php":
                return xml(news.stream().filter(article -> article[1].equals(params.get("slug"))).map(article -> Stream.concat(Stream.of("title", article[2],
                        "articledate", article[3], "smallimg", media("news/" + article[1] + "-s.jpg"), "largeimg", media("news/" + article[1] + "-l.jpg"),
                        "category", label(article[0])),
                        Arrays.stream(article[4].split("\\|")).flatMap(paragraph -> Stream.of("content", paragraph))).toArray(String[]::new)));
            case "/_api/getgallerylisting.php":
                return xml(gallery.stream().filter(photo -> photo[2].equals("1.jpg")).map(photo ->
                        new String[]{"src", "uploads/gallery/" + photo[0] + "/1.jpg", "title", photo[1], "slug", photo[0]}));
            case "/_api/getgallerydetail.php":
                return xml(gallery.stream().filter(photo -> photo[0].equals(params.get("slug"))).map(photo ->
                        new String[]{"src", media("gallery/" + photo[0] + "/" + photo[2]), "title", photo[1], "content", photo[3], "courtesy", photo[4]}));
            case "/_api/getsatelliteimages.php": {
                String type = params.get("type");
                if (!"insat".equals(type) && !"meteosat".equals(type)) {
                    return null;
                }
                ZonedDateTime latest = ZonedDateTime.now(INDIA_TIME).withSecond(0).withNano(0).withMinute(ZonedDateTime.now(INDIA_TIME).getMinute() / 30 * 30);
                return IntStream.range(0, 8).mapToObj(step -> media("satellite/thumbnails/" + type + "/" + type + "_" + latest.minusMinutes(30 * step)
                        .format(DateTimeFormatter.ofPattern("yyyyMMdd_HH:mm")) + ".jpg").substring(8)).collect(Collectors.toList());
            }
            case "/media/awscurrentdata.php":
                return awsAt(params);
            case "/media/pollutionmatrixcpcbapi.php":
                return pollutionAt(params);
            case "/maps/overlays/v2/metadata": {
                Integer preferredSlot = slot(params.get("lid"));
                return preferredSlot == null ? null : map("Result", map("PreferredSlot", preferredSlot, "Lid", params.get("lid")));
            }
            case "/maps/overlays/tile":
                return Objects.equals(slot(params.get("lid")), Integer.valueOf(params.getOrDefault("t", "0"))) ? png("earthnetworks-" + params.get("lid"), 256, 256) : null;
            case "/geoserver/cite/wms": {
                double[] bbox = Arrays.stream(params.getOrDefault("BBOX", "").split(",")).mapToDouble(Double::parseDouble).toArray();
                // As GeoServer does, a CQL_FILTER must hold one filter per layer.
                boolean filtersMatchLayers = !params.containsKey("CQL_FILTER")
                        || params.get("CQL_FILTER").split(";").length == params.getOrDefault("LAYERS", "").split(",").length;
                if (!"GetMap".equals(params.get("REQUEST")) || bbox.length != 4 || bbox[0] >= bbox[2] || bbox[1] >= bbox[3] || !filtersMatchLayers) {
                    return null;
                }
                // Unlike GeoServer, which draws the requested layers inside BBOX, this answers one
                // flat colour per first layer name and size, whatever the BBOX values or
                // CQL_FILTER text.
                return png("wms-" + params.getOrDefault("LAYERS", "").split(",")[0], Integer.parseInt(params.get("WIDTH")), Integer.parseInt(params.get("HEIGHT")));
            }
        }
        if (path.startsWith("/cmsapi/rest/station/")) {
            return station(path.substring(21).split("/"));
        }
        Matcher heatmap = Pattern.compile("/imagedata/heatmap/region/(temp|Rain|rh)_(.+)\\.png").matcher(path);
        Matcher legend = Pattern.compile("/app/legend-ios/(pollution|rainfall|temperature|humidity|wind)-legend\\.png").matcher(path);
        Matcher locationImage = Pattern.compile(".*/location-images/(?:Portrait/|Landscape/)?([^/]+)/[1-4]\\.jpg").matcher(path);
        Stream<String> namedImages = Stream.of(news.stream().flatMap(article -> Stream.of("news/" + article[1] + "-s.jpg", "news/" + article[1] + "-l.jpg")),
                videos.stream().map(video -> "videos/" + video[1] + ".jpg"), gallery.stream().map(photo -> "gallery/" + photo[0] + "/" + photo[2]))
                .flatMap(images -> images);
        if (heatmap.matches()) {
            return locations.stream().anyMatch(location -> namePart(location, 2).equals(heatmap.group(2))) ? png("heatmap-" + heatmap.group(1), 64, 64) : null;
        }
        if (legend.matches()) {
            return png("legend-" + legend.group(1), 240, 24);
        }
        return locationImage.matches() && photos.stream().anyMatch(folder -> folder[0].equals(locationImage.group(1)))
                || namedImages.anyMatch(file -> path.equals("/uploads/" + file))
                || path.matches("/uploads/satellite/(thumbnails/)?(insat|meteosat)/\\2_\\d{8}_\\d\\d:[03]0\\.jpg") ? png(path, 64, 64) : null;
    }

    // ---- forecasts (full forecast and widget forecast) ----
    static String[] locationById(String id) {
        return locations.stream().filter(location -> location[0].equals(id)).findFirst().orElse(null);
    }

    static String namePart(String[] location, int index) {
        return location[10].split(",")[index];
    }

    static int intAt(String[] row, int column) {
        return Integer.parseInt(row[column]);
    }

    static double distance(String[] row, int latColumn, double lat, double lon) {
        return Math.hypot(Double.parseDouble(row[latColumn]) - lat, Double.parseDouble(row[latColumn + 1]) - lon);
    }

    static double[] parseLatLon(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (Exception e) {
            return null;
        }
    }

    static String[] nearest(List<String[]> rows, int latColumn, double[] point, double maxDistance) {
        return point == null ? null : rows.stream().min(Comparator.comparingDouble(row -> distance(row, latColumn, point[0], point[1])))
                .filter(row -> distance(row, latColumn, point[0], point[1]) <= maxDistance).orElse(null);
    }

    static boolean night(int hour) {
        return hour < 6 || hour >= 18;
    }

    static double hourTemp(int maxTemp, int minTemp, int hour) {
        return Math.round(10 * (minTemp + (maxTemp - minTemp) * Math.max(0, 1 - Math.abs(hour - 14) / 10.0))) / 10.0;
    }

    static String clock(int hour) {
        return (hour % 12 == 0 ? 12 : hour % 12) + (hour < 12 ? " AM" : " PM");
    }

    static Map<String, Object> day(String[] location, int dayIndex) {
        int id = intAt(location, 0);
        int maxTemp = intAt(location, 4) + (id + 3 * dayIndex) % 5 - 2;
        int minTemp = intAt(location, 5) + (id + 2 * dayIndex) % 3 - 1;
        int windDirection = (id * 37 + dayIndex * 45) % 360;
        String[] skies = location[9].split(",");
        String sky = skies[dayIndex % skies.length];
        boolean rain = sky.contains("rain") || sky.contains("drizzle") || sky.contains("thunder");
        LocalDate date = LocalDate.now(INDIA_TIME).plusDays(dayIndex);
        return map("weekday", date.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH), "date", date.toString(),
                "day_sequence", "" + (dayIndex + 1), "icon", sky, "temp_max", "" + maxTemp, "temp_min", "" + minTemp,
                "rh_max", "" + Math.min(100, intAt(location, 6) + 8), "rh_min", "" + (intAt(location, 6) - 15 + dayIndex % 4),
                "rain_prob", "" + (rain ? 60 + 5 * (dayIndex % 5) : 10), "rain_qty", "" + (rain ? intAt(location, 7) + dayIndex % 3 : 0),
                "wind_dir", "" + windDirection, "wind_spd", "" + (4 + (id + dayIndex) % 9), "Wind_shrt", WIND_DIRECTIONS[(int) Math.round(windDirection / 45.0) % 8]);
    }

    static Object forecast(Map<String, String> params) {
        String[] location = locationById(params.get("fid"));
        if (location == null) {
            return map();
        }
        ZonedDateTime now = ZonedDateTime.now(INDIA_TIME);
        int hour = now.getHour();
        int maxTemp = intAt(location, 4);
        int minTemp = intAt(location, 5);
        int pm25 = intAt(location, 8);
        Map<String, Object> today = day(location, 0);
        List<Object> hourly = new ArrayList<>();
        List<Object> daily = new ArrayList<>();
        List<Object> nearby = new ArrayList<>();
        List<Object> activeAlerts = new ArrayList<>();
        for (int step = 1; step <= 8; step++) {
            int stepHour = (hour + 3 * step) % 24;
            hourly.add(map("type", "hourly", "ist", String.format("%02d:00", stepHour), "night", "" + night(stepHour),
                    "temp_max", "" + hourTemp(maxTemp, minTemp, stepHour), "icon", today.get("icon")));
        }
        Map<String, Object> summary = new LinkedHashMap<>(today);
        summary.put("type", "forecast");
        summary.put("description", today.get("icon") + " with a high of " + today.get("temp_max") + "\u00b0C");
        hourly.add(summary);
        for (int dayIndex = 0; dayIndex < 15; dayIndex++) {
            daily.add(day(location, dayIndex));
        }
        locations.stream().filter(other -> other != location)
                .sorted(Comparator.comparingDouble(other -> distance(other, 2, Double.parseDouble(location[2]), Double.parseDouble(location[3])))).limit(3).forEach(other -> {
            Map<String, Object> otherToday = day(other, 0);
            nearby.add(map("alias", namePart(other, 0), "temp_max", otherToday.get("temp_max"), "temp_min", otherToday.get("temp_min"),
                    "rain_prob", otherToday.get("rain_prob"), "rain_qty", otherToday.get("rain_qty"), "rh_max", otherToday.get("rh_max"),
                    "rh_min", otherToday.get("rh_min"), "Wind_shrt", otherToday.get("Wind_shrt"), "Wind_spd", otherToday.get("wind_spd"),
                    "computed_sky_icon", otherToday.get("icon"), "computed_sky", otherToday.get("icon")));
        });
        String until = now.plusHours(12).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        alerts.stream().filter(alert -> alert[0].equals(location[0])).forEach(alert -> activeAlerts.add(map("phrase", alert[1], "date", until)));
        String sky = (String) today.get("icon");
        int band = pm25 < 50 ? 0 : pm25 < 100 ? 1 : pm25 < 200 ? 2 : pm25 < 300 ? 3 : pm25 < 400 ? 4 : 5;
        return map("current", map("forecast", hourly, "alerts", activeAlerts,
                        "actual", map("temp", "" + hourTemp(maxTemp, minTemp, hour), "humidity", "" + (intAt(location, 6) - Math.abs(hour - 14) / 2),
                        "windspeed", today.get("wind_spd") + ".4", "sky", sky, "rain", today.get("rain_qty") + ".0", "night", "" + night(hour),
                        "date", now.toLocalDate().toString(), "time", String.format("%02d:%02d:00", hour, now.getMinute()), "displaytime", clock(hour),
                        "rainconditions", sky.contains("rain") ? "Light rain expected" : "No rain expected", "distanceText", "0 km", "dataSource", "stubserver")),
                "forecast", daily, "nearest", map("nearbylocations", nearby),
                "pollution", map("date", now.toLocalDate().toString(), "cond_pm2", new String[]{"Good", "Moderate", "Poor", "Very Poor", "Severe", "Hazardous"}[band],
                        "msg_pm2", "Air quality is " + new String[]{"healthy", "acceptable", "unhealthy", "very harmful", "hazardous for health", "hazardous for health"}[band],
                        "pm2", "" + pm25, "pm10", "" + (pm25 * 3 / 2)));
    }

    static Object widgetForecast(String id) {
        String[] location = locationById(id);
        if (location == null) {
            return map();
        }
        int hour = ZonedDateTime.now(INDIA_TIME).getHour();
        Map<String, Object> today = day(location, 0);
        List<Object> days = new ArrayList<>();
        for (int dayIndex = 0; dayIndex < 5; dayIndex++) {
            int stepHour = (hour + 3 * dayIndex) % 24;
            Map<String, Object> entry = day(location, dayIndex);
            entry.put("night", "" + night(stepHour));
            entry.put("ist", clock(stepHour));
            entry.put("district", namePart(location, 1));
            days.add(entry);
        }
        return map("actual", map("temp", "" + hourTemp(intAt(location, 4), intAt(location, 5), hour), "sky", today.get("icon"), "rain", today.get("rain_qty"),
                "humidity", "" + intAt(location, 6), "night", "" + night(hour), "displaytime", clock(hour), "date", LocalDate.now(INDIA_TIME).toString()),
                "forecast", days);
    }

    // ---- locations (nearest place, place search) ----
    static Object nearestLocation(String latlon) {
        String[] location = nearest(locations, 2, parseLatLon(String.valueOf(latlon)), 5);
        if (location == null) {
            return map();
        }
        Map<String, Object> answer = map("tehsil_alias_id", intAt(location, 1), "tid", intAt(location, 0), "TEHSIL_ALIAS_NAME", location[10], "hindi", location[11]);
        for (String language : "marathi tamil oriya punjabi bangali telugu gujrati malyalam kanada".split(" ")) {
            answer.put(language, location[10]);
        }
        answer.put("latitude", location[2]);
        answer.put("longitude", location[3]);
        return answer;
    }

    static Object search(String query) {
        return locations.stream().filter(location -> Stream.of(location[10], location[11]).flatMap(names -> Arrays.stream(names.split(",")))
                .anyMatch(name -> name.toLowerCase().startsWith(query))).map(location -> {
            Map<String, Object> localNames = map("en", location[10], "hi", location[11]);
            for (String language : "mr ta or pa bn te gu ml kn".split(" ")) {
                localNames.put(language, location[10]);
            }
            return map("_id", map("$id", String.format("%024x", intAt(location, 0))), "loc", map("id", intAt(location, 0), "taid", intAt(location, 1),
                    "did", intAt(location, 1) / 10, "sid", intAt(location, 1) / 1000, "cid", intAt(location, 1), "is_international", 0, "is_village", 0,
                    "IS_PRIMARY", 1, "url", namePart(location, 0).toLowerCase().replace(' ', '-'),
                    "latitude", location[2], "longitude", location[3], "metar_code", "", "names", localNames));
        }).collect(Collectors.toList());
    }

    // ---- AWS portal and station readings, air pollution ----
    static Map<String, Object> reading(String[] station, LocalDate date, int hour) {
        int id = intAt(station, 5);
        int windDirection = (id * 53 + hour * 15) % 360;
        return map("rainfall", "" + (hour % 6 == 3 ? Double.parseDouble(station[11]) : 0.0), "date", date.toString(), "time", String.format("%02d:00", hour),
                "rh", "" + (intAt(station, 10) - Math.abs(hour - 4) / 2), "wspeed", String.format(Locale.ROOT, "%.1f", 2 + (id + hour) % 7 * 0.9),
                "battery", String.format(Locale.ROOT, "%.1f", 12.0 + hour % 8 * 0.1),
                "temperature", "" + hourTemp(intAt(station, 8), intAt(station, 9), hour), "windDirection", "" + windDirection);
    }

    static Object awsAround(String latlon) {
        String[] station = nearest(awsStations, 6, parseLatLon(String.valueOf(latlon)), 1);
        if (station == null) {
            return List.of();
        }
        return List.of(map("district", station[1], "tehsil", station[2], "stationName", station[4], "state", station[0],
                "max_temp", station[8], "min_temp", station[9], "rh", station[10], "rain", station[11]));
    }

    static Object awsAt(Map<String, String> params) {
        String[] station = nearest(awsStations, 6, parseLatLon(params.get("lat") + "," + params.get("lon")), 0.1);
        if (station == null) {
            return false;
        }
        Map<String, Object> latest = reading(station, LocalDate.now(INDIA_TIME), ZonedDateTime.now(INDIA_TIME).getHour());
        return List.of(map("station_name", station[4], "latitude", station[6], "longitude", station[7], "time", latest.get("date") + " " + latest.get("time"),
                "maxtemp", station[8], "mintemp", station[9], "rh", latest.get("rh"), "rain", latest.get("rainfall"), "windspeed", latest.get("wspeed"),
                "wind_direction", latest.get("windDirection")));
    }

    static Object pollutionAt(Map<String, String> params) {
        String[] station = nearest(pollutionStations, 1, parseLatLon(params.get("lat") + "," + params.get("lon")), 0.25);
        if (station == null) {
            return false;
        }
        int value = intAt(station, 3);
        int band = value <= 30 ? 0 : value <= 60 ? 1 : value <= 90 ? 2 : value <= 120 ? 3 : value <= 250 ? 4 : 5;
        return map("station_name", station[0], "param", "PM2.5", "value", "" + value,
                "remark", new String[]{"Good", "Satisfactory", "Moderate", "Poor", "Very Poor", "Severe"}[band],
                "date_updated", ZonedDateTime.now(INDIA_TIME).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00")),
                "color", new String[]{"#00B050", "#92D050", "#FFFF00", "#FF9900", "#FF0000", "#C00000"}[band]);
    }

    static String[] user(String email, String password) {
        return users.stream().filter(user -> user[0].equals(email) && user[1].equals(password)).findFirst().orElse(null);
    }

    static Object station(String[] pathParts) {
        int partCount = pathParts.length;
        if (pathParts[0].equals("login")) {
            return map("is_authorised", partCount == 3 && user(pathParts[1], pathParts[2]) != null);
        }
        String[] user = partCount > 2 ? user(pathParts[partCount - 2], pathParts[partCount - 1]) : null;
        if (user == null) {
            return List.of();
        }
        switch (pathParts[0] + "/" + partCount) {
            case "mhdistrict/4": {
                String state = awsStations.stream().anyMatch(station -> station[0].equals(pathParts[1])) ? pathParts[1] : user[2];
                return names(station -> station[0].equals(state), 1, "district");
            }
            case "mhtehsils/4":
                return names(station -> station[1].equals(pathParts[1]), 2, "tehsil");
            case "mhrevenuecircle/5":
                return names(station -> station[1].equals(pathParts[1]) && station[2].equals(pathParts[2]), 3, "revenue_CIRCLE");
            case "mhstation/5":
                return awsStations.stream().filter(station -> station[2].equals(pathParts[1]) && station[3].equals(pathParts[2]))
                        .map(station -> map("station_NAME", station[4], "station_ID", station[5])).collect(Collectors.toList());
            case "hourlystationdatav1/5": {
                String[] station = awsStations.stream().filter(row -> row[5].equals(pathParts[1])).findFirst().orElse(null);
                LocalDate date;
                LocalDate today = LocalDate.now(INDIA_TIME);
                try {
                    date = LocalDate.parse(pathParts[2]);
                } catch (Exception e) {
                    return List.of();
                }
                if (station == null || date.isAfter(today)) {
                    return List.of();
                }
                int lastHour = date.equals(today) ? ZonedDateTime.now(INDIA_TIME).getHour() : 23;
                return IntStream.rangeClosed(0, lastHour).mapToObj(hour -> reading(station, date, hour)).collect(Collectors.toList());
            }
        }
        return List.of();
    }

    static Object names(java.util.function.Predicate<String[]> filter, int column, String key) {
        return awsStations.stream().filter(filter).map(station -> station[column]).distinct().map(name -> map(key, name)).collect(Collectors.toList());
    }

    // ---- XML, JSON, images ----
    static String media(String file) {
        return "https://www.media-host.example/uploads/" + file;
    }

    static String label(String slug) {
        return Arrays.stream(slug.split("-")).map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1)).collect(Collectors.joining(" "));
    }

    static Integer slot(String layerId) {
        return Map.of("pulserad", 3, "lxflash-consumer", 5).get(String.valueOf(layerId));
    }

    static class Xml {
        final String text;

        Xml(String text) {
            this.text = text;
        }

        public String toString() {
            return text;
        }
    }

    static Xml xml(Stream<String[]> items) {
        StringBuilder document = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>");
        items.forEach(fields -> {
            document.append("<items>");
            for (int index = 0; index < fields.length; index += 2) {
                document.append('<').append(fields[index]).append('>')
                        .append(fields[index + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</").append(fields[index]).append('>');
            }
            document.append("</items>");
        });
        return new Xml(document.append("</root>\n").toString());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int index = 0; index < keysAndValues.length; index += 2) {
            result.put((String) keysAndValues[index], keysAndValues[index + 1]);
        }
        return result;
    }

    /** JSON with every non-ASCII character as a \\u escape, so the body reads the same in any charset. */
    static String toJson(Object value) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream().map(entry -> toJson(entry.getKey()) + ":" + toJson(entry.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(StubServer::toJson).collect(Collectors.joining(",", "[", "]"));
        }
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        StringBuilder quoted = new StringBuilder("\"");
        for (char character : value.toString().toCharArray()) {
            if (character == '"' || character == '\\') {
                quoted.append('\\').append(character);
            } else if (character < 0x20 || character > 0x7e) {
                quoted.append(String.format("\\u%04x", (int) character));
            } else {
                quoted.append(character);
            }
        }
        return quoted.append('"').toString();
    }

    /** A plain PNG, one colour per kind of image or image path. */
    static synchronized byte[] png(String kind, int width, int height) throws IOException {
        String key = kind + "/" + width + "x" + height;
        if (!pngsByKey.containsKey(key)) {
            BufferedImage image = new BufferedImage(Math.min(width, 2048), Math.min(height, 2048), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(kind.hashCode() & 0xFFFFFF));
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            graphics.dispose();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            ImageIO.write(image, "png", output);
            pngsByKey.put(key, output.toByteArray());
        }
        return pngsByKey.get(key);
    }
}
