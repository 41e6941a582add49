// Stand-in for the app's web services (forecast, locations, news, gallery, video, AWS portal, map tiles, images, error log): answers E1-E26/I1-I10 from stubs/server/data.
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
    static final String KEY = "stubserver.errorLogs";
    static final InetAddress LO = InetAddress.getLoopbackAddress();
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final String[] WIND = {"N", "NE", "E", "SE", "S", "SW", "W", "WN"};
    static List<String[]> locs, alerts, aws, pollution, users, videos, gallery, news, photos;
    static final Map<String, byte[]> pngs = new HashMap<>();

    public static void main(String[] args) throws Exception { start(); }

    /** Starts the server once per JVM (also across Robolectric class loaders) and makes this JVM trust its certificate. */
    @SuppressWarnings("unchecked")
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) != null) return;
            System.setProperty("java.awt.headless", "true");
            Path dir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
            locs = read(dir, "locations"); alerts = read(dir, "alerts"); aws = read(dir, "aws"); pollution = read(dir, "pollution");
            users = read(dir, "users"); videos = read(dir, "videos"); gallery = read(dir, "gallery"); news = read(dir, "news"); photos = read(dir, "photos");
            SSLContext ssl = selfSigned();
            HttpServer inner = HttpServer.create(new InetSocketAddress(LO, 0), 0);
            inner.createContext("/", StubServer::handle);
            inner.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
            inner.start();
            for (ServerSocket ss : new ServerSocket[]{new ServerSocket(80, 50, LO), ssl.getServerSocketFactory().createServerSocket(443, 50, LO), new ServerSocket(8081, 50, LO)})
                daemon(() -> { while (true) { Socket c = ss.accept(); daemon(() -> front(c, inner.getAddress().getPort())); } });
            SSLContext.setDefault(ssl);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            System.getProperties().put(KEY, Collections.synchronizedList(new ArrayList<String>()));
        }
    }

    /** Error-log requests (E9) received so far, each "tag\tmessage". */
    @SuppressWarnings("unchecked")
    public static List<String> errorLogs() { return (List<String>) System.getProperties().get(KEY); }

    /** Key pair and certificate made by the JDK's keytool for every host in the hosts file; the returned context serves and trusts it. */
    static SSLContext selfSigned() throws Exception {
        String san = Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts"))).stream()
                .filter(l -> !l.startsWith("#") && !l.isBlank()).flatMap(l -> Arrays.stream(l.trim().split("\\s+")).skip(1))
                .map(n -> "dns:" + n).collect(Collectors.joining(",")) + ",ip:127.0.0.1";
        File ks = new File(Files.createTempDirectory("stubserver").toFile(), "cert.p12");
        char[] pw = "stubpass".toCharArray();
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", ks.getPath(),
                "-storetype", "PKCS12", "-storepass", "stubpass", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stubserver", "-ext", "SAN=" + san).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
        KeyStore k = KeyStore.getInstance("PKCS12"), t = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { k.load(in, pw); }
        t.load(null, null);
        t.setCertificateEntry("stub", k.getCertificate("stub"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(t);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return c;
    }

    interface Job { void run() throws Exception; }
    static void daemon(Job j) { Thread t = new Thread(() -> { try { j.run(); } catch (Exception e) { } }, "stubserver-front"); t.setDaemon(true); t.start(); }

    /** The app sends characters a URI forbids raw (e.g. quotes in E9 log messages), which the JDK server refuses: each request line is escaped on its way in. */
    static void front(Socket c, int port) throws IOException {
        try (c; Socket s = new Socket(LO, port)) {
            daemon(() -> { try (c) { s.getInputStream().transferTo(c.getOutputStream()); } });
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            boolean first = true;
            for (int b; (b = in.read()) >= 0; ) {
                line.write(b);
                if (b != '\n') continue;
                String l = line.toString(StandardCharsets.ISO_8859_1);
                s.getOutputStream().write((first ? escape(l) : l).getBytes(StandardCharsets.ISO_8859_1));
                first = l.isBlank();
                line.reset();
            }
        }
    }

    static String escape(String l) {
        int a = l.indexOf(' '), z = l.lastIndexOf(' ');
        if (a < 0 || z <= a) return l;
        StringBuilder b = new StringBuilder(l.substring(0, a + 1));
        for (int i = a + 1; i < z; i++) {
            char c = l.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c) || "-_.!~*'();/?:@&=+$,[]".indexOf(c) >= 0 || c == '%' && i + 2 < z && l.substring(i + 1, i + 3).matches("\\p{XDigit}{2}")) b.append(c);
            else b.append(String.format("%%%02X", c & 0xFF));
        }
        return b.append(l.substring(z)).toString();
    }

    static List<String[]> read(Path dir, String name) throws IOException {
        return Files.readAllLines(dir.resolve(name + ".tsv"), StandardCharsets.UTF_8).stream()
                .filter(l -> !l.startsWith("#") && !l.isBlank()).map(l -> l.split("\t")).collect(Collectors.toList());
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), q = Optional.ofNullable(ex.getRequestURI().getQuery()).orElse("");
            Map<String, String> p = new HashMap<>();
            for (String kv : q.split("&")) { int i = kv.indexOf('='); if (i > 0) p.putIfAbsent(kv.substring(0, i), kv.substring(i + 1)); }
            Object r = route(path, q, p);
            if (r == null) send(ex, 404, "text/plain", "Not Found".getBytes());
            else if (r instanceof byte[]) send(ex, 200, "image/png", (byte[]) r);
            else if (r instanceof Xml) send(ex, 200, "text/xml", r.toString().getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", js(r).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static Object route(String path, String q, Map<String, String> p) throws Exception {
        switch (path) {
            case "/media/alldataapi-dev.php": return forecast(p);
            case "/media/weatherapi-new.php": return widgetForecast(p.getOrDefault("fid", "").split("/")[0]);
            case "/media/nearestgpslocation.php": return nearestLocation(p.get("latlon"));
            case "/media/getlocationslistapi.php": return search(p.getOrDefault("location", "").trim().toLowerCase());
            case "/media/awscurentdataapp-api.php": return awsAround(p.get("latlon"));
            case "/media/lastfirebaseid-app.php": return m("status", "saved", "lat", p.get("lat"), "lon", p.get("lon"), "fid", p.get("fid"));
            case "/media/weatherapp-log.php": {
                int i = q.indexOf("&log=");
                errorLogs().add(q.substring(q.indexOf('=') + 1, i < 0 ? q.length() : i) + "\t" + (i < 0 ? "" : q.substring(i + 5)));
                return m("status", "logged");
            }
            case "/media/apivideocustum.php": return xml(videos.stream().filter(v -> v[0].equals(p.get("cat"))).map(v ->
                    new String[]{"code", media("videos/" + v[1] + ".mp4"), "title", v[2], "articledate", v[3], "content", v[4], "smallimg", media("videos/" + v[1] + ".jpg")}));
            case "/_api/getcategoryarticles.php": return xml(news.stream().filter(n -> n[0].equals(p.get("slug"))).map(n -> new String[]{"title", n[2],
                    "slug", n[1], "link", "https://www.forecast.example/news/" + n[1], "smallimg", media("news/" + n[1] + "-s.jpg"), "largeimg", media("news/" + n[1] + "-l.jpg")}));
            case "/media/getarticlesapidataolny.php": return xml(news.stream().filter(n -> n[1].equals(p.get("slug"))).map(n -> Stream.concat(Stream.of("title", n[2],
                    "articledate", n[3], "smallimg", media("news/" + n[1] + "-s.jpg"), "largeimg", media("news/" + n[1] + "-l.jpg"), "category", label(n[0])),
                    Arrays.stream(n[4].split("\\|")).flatMap(c -> Stream.of("content", c))).toArray(String[]::new)));
            case "/_api/getgallerylisting.php": return xml(gallery.stream().filter(g -> g[2].equals("1.jpg")).map(g ->
                    new String[]{"src", "uploads/gallery/" + g[0] + "/1.jpg", "title", g[1], "slug", g[0]}));
            case "/_api/getgallerydetail.php": return xml(gallery.stream().filter(g -> g[0].equals(p.get("slug"))).map(g ->
                    new String[]{"src", media("gallery/" + g[0] + "/" + g[2]), "title", g[1], "content", g[3], "courtesy", g[4]}));
            case "/_api/getsatelliteimages.php": {
                String t = p.get("type");
                if (!"insat".equals(t) && !"meteosat".equals(t)) return null;
                ZonedDateTime s = ZonedDateTime.now(IST).withSecond(0).withNano(0).withMinute(ZonedDateTime.now(IST).getMinute() / 30 * 30);
                return IntStream.range(0, 8).mapToObj(i -> media("satellite/thumbnails/" + t + "/" + t + "_" + s.minusMinutes(30 * i)
                        .format(DateTimeFormatter.ofPattern("yyyyMMdd_HH:mm")) + ".jpg").substring(8)).collect(Collectors.toList());
            }
            case "/media/awscurrentdata.php": return awsAt(p);
            case "/media/pollutionmatrixcpcbapi.php": return pollutionAt(p);
            case "/maps/overlays/v2/metadata": { Integer s = slot(p.get("lid")); return s == null ? null : m("Result", m("PreferredSlot", s, "Lid", p.get("lid"))); }
            case "/maps/overlays/tile": return Objects.equals(slot(p.get("lid")), Integer.valueOf(p.getOrDefault("t", "0"))) ? png("earthnetworks-" + p.get("lid"), 256, 256) : null;
            case "/geoserver/cite/wms": {
                double[] b = Arrays.stream(p.getOrDefault("BBOX", "").split(",")).mapToDouble(Double::parseDouble).toArray();
                if (!"GetMap".equals(p.get("REQUEST")) || b.length != 4 || b[0] >= b[2] || b[1] >= b[3]) return null;
                return png("wms-" + p.getOrDefault("LAYERS", "").split(",")[0], Integer.parseInt(p.get("WIDTH")), Integer.parseInt(p.get("HEIGHT")));
            }
        }
        if (path.startsWith("/cmsapi/rest/station/")) return station(path.substring(21).split("/"));
        Matcher hm = Pattern.compile("/imagedata/heatmap/region/(temp|Rain|rh)_(.+)\\.png").matcher(path),
                lg = Pattern.compile("/app/legend-ios/(pollution|rainfall|temperature|humidity|wind)-legend\\.png").matcher(path),
                li = Pattern.compile(".*/location-images/(?:Portrait/|Landscape/)?([^/]+)/[1-4]\\.jpg").matcher(path);
        Stream<String> named = Stream.of(news.stream().flatMap(n -> Stream.of("news/" + n[1] + "-s.jpg", "news/" + n[1] + "-l.jpg")),
                videos.stream().map(v -> "videos/" + v[1] + ".jpg"), gallery.stream().map(g -> "gallery/" + g[0] + "/" + g[2])).flatMap(s -> s);
        if (hm.matches()) return locs.stream().anyMatch(l -> part(l, 2).equals(hm.group(2))) ? png("heatmap-" + hm.group(1), 64, 64) : null;
        if (lg.matches()) return png("legend-" + lg.group(1), 240, 24);
        return li.matches() && photos.stream().anyMatch(f -> f[0].equals(li.group(1))) || named.anyMatch(f -> path.equals("/uploads/" + f))
                || path.matches("/uploads/satellite/(thumbnails/)?(insat|meteosat)/\\2_\\d{8}_\\d\\d:[03]0\\.jpg") ? png(path, 64, 64) : null;
    }

    // ---- forecasts (E1, E5) ----
    static String[] loc(String id) { return locs.stream().filter(l -> l[0].equals(id)).findFirst().orElse(null); }
    static String part(String[] l, int i) { return l[10].split(",")[i]; }
    static int in(String[] r, int i) { return Integer.parseInt(r[i]); }
    static double dist(String[] r, int i, double lat, double lon) { return Math.hypot(Double.parseDouble(r[i]) - lat, Double.parseDouble(r[i + 1]) - lon); }
    static double[] latlon(String s) { try { String[] a = s.split(","); return new double[]{Double.parseDouble(a[0]), Double.parseDouble(a[1])}; } catch (Exception e) { return null; } }
    static String[] nearest(List<String[]> rows, int col, double[] at, double max) {
        return at == null ? null : rows.stream().min(Comparator.comparingDouble(r -> dist(r, col, at[0], at[1]))).filter(r -> dist(r, col, at[0], at[1]) <= max).orElse(null);
    }
    static boolean night(int h) { return h < 6 || h >= 18; }
    static double hourTemp(int tmax, int tmin, int h) { return Math.round(10 * (tmin + (tmax - tmin) * Math.max(0, 1 - Math.abs(h - 14) / 10.0))) / 10.0; }
    static String clock(int h) { return (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " AM" : " PM"); }

    static Map<String, Object> day(String[] l, int i) {
        int id = in(l, 0), max = in(l, 4) + (id + 3 * i) % 5 - 2, min = in(l, 5) + (id + 2 * i) % 3 - 1, dir = (id * 37 + i * 45) % 360;
        String[] skies = l[9].split(",");
        String sky = skies[i % skies.length];
        boolean rain = sky.contains("rain") || sky.contains("drizzle") || sky.contains("thunder");
        LocalDate d = LocalDate.now(IST).plusDays(i);
        return m("weekday", d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH), "date", d.toString(), "day_sequence", "" + (i + 1),
                "icon", sky, "temp_max", "" + max, "temp_min", "" + min, "rh_max", "" + Math.min(100, in(l, 6) + 8), "rh_min", "" + (in(l, 6) - 15 + i % 4),
                "rain_prob", "" + (rain ? 60 + 5 * (i % 5) : 10), "rain_qty", "" + (rain ? in(l, 7) + i % 3 : 0),
                "wind_dir", "" + dir, "wind_spd", "" + (4 + (id + i) % 9), "Wind_shrt", WIND[(int) Math.round(dir / 45.0) % 8]);
    }

    static Object forecast(Map<String, String> p) {
        String[] l = loc(p.get("fid"));
        if (l == null) return m();
        ZonedDateTime now = ZonedDateTime.now(IST);
        int h = now.getHour(), tmax = in(l, 4), tmin = in(l, 5), pm2 = in(l, 8);
        Map<String, Object> today = day(l, 0);
        List<Object> hourly = new ArrayList<>(), daily = new ArrayList<>(), nearby = new ArrayList<>(), al = new ArrayList<>();
        for (int i = 1; i <= 8; i++) { int hh = (h + 3 * i) % 24;
            hourly.add(m("type", "hourly", "ist", String.format("%02d:00", hh), "night", "" + night(hh), "temp_max", "" + hourTemp(tmax, tmin, hh), "icon", today.get("icon"))); }
        Map<String, Object> sum = new LinkedHashMap<>(today);
        sum.put("type", "forecast"); sum.put("description", today.get("icon") + " with a high of " + today.get("temp_max") + "\u00b0C");
        hourly.add(sum);
        for (int i = 0; i < 15; i++) daily.add(day(l, i));
        String[] me = l;
        locs.stream().filter(o -> o != me).sorted(Comparator.comparingDouble(o -> dist(o, 2, Double.parseDouble(me[2]), Double.parseDouble(me[3])))).limit(3).forEach(o -> {
            Map<String, Object> d = day(o, 0);
            nearby.add(m("alias", part(o, 0), "temp_max", d.get("temp_max"), "temp_min", d.get("temp_min"), "rain_prob", d.get("rain_prob"), "rain_qty", d.get("rain_qty"),
                    "rh_max", d.get("rh_max"), "rh_min", d.get("rh_min"), "Wind_shrt", d.get("Wind_shrt"), "Wind_spd", d.get("wind_spd"), "computed_sky_icon", d.get("icon"), "computed_sky", d.get("icon")));
        });
        String until = now.plusHours(12).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        alerts.stream().filter(a -> a[0].equals(me[0])).forEach(a -> al.add(m("phrase", a[1], "date", until)));
        String sky = (String) today.get("icon");
        int band = pm2 < 50 ? 0 : pm2 < 100 ? 1 : pm2 < 200 ? 2 : pm2 < 300 ? 3 : pm2 < 400 ? 4 : 5;
        return m("current", m("forecast", hourly, "alerts", al, "actual", m("temp", "" + hourTemp(tmax, tmin, h), "humidity", "" + (in(l, 6) - Math.abs(h - 14) / 2),
                        "windspeed", today.get("wind_spd") + ".4", "sky", sky, "rain", today.get("rain_qty") + ".0", "night", "" + night(h),
                        "date", now.toLocalDate().toString(), "time", String.format("%02d:%02d:00", h, now.getMinute()), "displaytime", clock(h),
                        "rainconditions", sky.contains("rain") ? "Light rain expected" : "No rain expected", "distanceText", "0 km", "dataSource", "stubserver")),
                "forecast", daily, "nearest", m("nearbylocations", nearby),
                "pollution", m("date", now.toLocalDate().toString(), "cond_pm2", new String[]{"Good", "Moderate", "Poor", "Very Poor", "Severe", "Hazardous"}[band],
                        "msg_pm2", "Air quality is " + new String[]{"healthy", "acceptable", "unhealthy", "very harmful", "hazardous for health", "hazardous for health"}[band],
                        "pm2", "" + pm2, "pm10", "" + (pm2 * 3 / 2)));
    }

    static Object widgetForecast(String id) {
        String[] l = loc(id);
        if (l == null) return m();
        int h = ZonedDateTime.now(IST).getHour();
        Map<String, Object> today = day(l, 0);
        List<Object> fc = new ArrayList<>();
        for (int i = 0; i < 5; i++) { int hh = (h + 3 * i) % 24;
            Map<String, Object> d = day(l, i); d.put("night", "" + night(hh)); d.put("ist", clock(hh)); d.put("district", part(l, 1)); fc.add(d); }
        return m("actual", m("temp", "" + hourTemp(in(l, 4), in(l, 5), h), "sky", today.get("icon"), "rain", today.get("rain_qty"), "humidity", "" + in(l, 6),
                "night", "" + night(h), "displaytime", clock(h), "date", LocalDate.now(IST).toString()), "forecast", fc);
    }

    // ---- locations (E2, E3/E4) ----
    static Object nearestLocation(String latlon) {
        String[] l = nearest(locs, 2, latlon(String.valueOf(latlon)), 5);
        if (l == null) return m();
        Map<String, Object> r = m("tehsil_alias_id", in(l, 1), "tid", in(l, 0), "TEHSIL_ALIAS_NAME", l[10], "hindi", l[11]);
        for (String k : "marathi tamil oriya punjabi bangali telugu gujrati malyalam kanada".split(" ")) r.put(k, l[10]);
        r.put("latitude", l[2]); r.put("longitude", l[3]);
        return r;
    }

    static Object search(String q) {
        return locs.stream().filter(l -> Stream.of(l[10], l[11]).flatMap(n -> Arrays.stream(n.split(","))).anyMatch(n -> n.toLowerCase().startsWith(q))).map(l -> {
            Map<String, Object> names = m("en", l[10], "hi", l[11]);
            for (String k : "mr ta or pa bn te gu ml kn".split(" ")) names.put(k, l[10]);
            return m("_id", m("$id", String.format("%024x", in(l, 0))), "loc", m("id", in(l, 0), "taid", in(l, 1), "did", in(l, 1) / 10, "sid", in(l, 1) / 1000,
                    "cid", in(l, 1), "is_international", 0, "is_village", 0, "IS_PRIMARY", 1, "url", part(l, 0).toLowerCase().replace(' ', '-'),
                    "latitude", l[2], "longitude", l[3], "metar_code", "", "names", names));
        }).collect(Collectors.toList());
    }

    // ---- AWS portal and readings (E6, E14-E20), pollution (E21) ----
    static Map<String, Object> reading(String[] s, LocalDate d, int h) {
        int id = in(s, 5), dir = (id * 53 + h * 15) % 360;
        return m("rainfall", "" + (h % 6 == 3 ? Double.parseDouble(s[11]) : 0.0), "date", d.toString(), "time", String.format("%02d:00", h),
                "rh", "" + (in(s, 10) - Math.abs(h - 4) / 2), "wspeed", String.format(Locale.ROOT, "%.1f", 2 + (id + h) % 7 * 0.9), "battery", String.format(Locale.ROOT, "%.1f", 12.0 + h % 8 * 0.1),
                "temperature", "" + hourTemp(in(s, 8), in(s, 9), h), "windDirection", "" + dir);
    }

    static Object awsAround(String latlon) {
        String[] s = nearest(aws, 6, latlon(String.valueOf(latlon)), 1);
        if (s == null) return List.of();
        return List.of(m("district", s[1], "tehsil", s[2], "stationName", s[4], "state", s[0], "max_temp", s[8], "min_temp", s[9], "rh", s[10], "rain", s[11]));
    }

    static Object awsAt(Map<String, String> p) {
        String[] s = nearest(aws, 6, latlon(p.get("lat") + "," + p.get("lon")), 0.1);
        if (s == null) return false;
        Map<String, Object> r = reading(s, LocalDate.now(IST), ZonedDateTime.now(IST).getHour());
        return List.of(m("station_name", s[4], "latitude", s[6], "longitude", s[7], "time", r.get("date") + " " + r.get("time"), "maxtemp", s[8], "mintemp", s[9],
                "rh", r.get("rh"), "rain", r.get("rainfall"), "windspeed", r.get("wspeed"), "wind_direction", r.get("windDirection")));
    }

    static Object pollutionAt(Map<String, String> p) {
        String[] s = nearest(pollution, 1, latlon(p.get("lat") + "," + p.get("lon")), 0.25);
        if (s == null) return false;
        int v = in(s, 3), b = v <= 30 ? 0 : v <= 60 ? 1 : v <= 90 ? 2 : v <= 120 ? 3 : v <= 250 ? 4 : 5;
        return m("station_name", s[0], "param", "PM2.5", "value", "" + v, "remark", new String[]{"Good", "Satisfactory", "Moderate", "Poor", "Very Poor", "Severe"}[b],
                "date_updated", ZonedDateTime.now(IST).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00")),
                "color", new String[]{"#00B050", "#92D050", "#FFFF00", "#FF9900", "#FF0000", "#C00000"}[b]);
    }

    static String[] user(String u, String pw) { return users.stream().filter(x -> x[0].equals(u) && x[1].equals(pw)).findFirst().orElse(null); }

    static Object station(String[] a) {
        int n = a.length;
        if (a[0].equals("login")) return m("is_authorised", n == 3 && user(a[1], a[2]) != null);
        String[] u = n > 2 ? user(a[n - 2], a[n - 1]) : null;
        if (u == null) return List.of();
        switch (a[0] + "/" + n) {
            case "mhdistrict/4": {
                String st = aws.stream().anyMatch(s -> s[0].equals(a[1])) ? a[1] : u[2];
                return names(s -> s[0].equals(st), 1, "district");
            }
            case "mhtehsils/4": return names(s -> s[1].equals(a[1]), 2, "tehsil");
            case "mhrevenuecircle/5": return names(s -> s[1].equals(a[1]) && s[2].equals(a[2]), 3, "revenue_CIRCLE");
            case "mhstation/5": return aws.stream().filter(s -> s[2].equals(a[1]) && s[3].equals(a[2])).map(s -> m("station_NAME", s[4], "station_ID", s[5])).collect(Collectors.toList());
            case "hourlystationdatav1/5": {
                String[] s = aws.stream().filter(x -> x[5].equals(a[1])).findFirst().orElse(null);
                LocalDate d, today = LocalDate.now(IST);
                try { d = LocalDate.parse(a[2]); } catch (Exception e) { return List.of(); }
                if (s == null || d.isAfter(today)) return List.of();
                int last = d.equals(today) ? ZonedDateTime.now(IST).getHour() : 23;
                return IntStream.rangeClosed(0, last).mapToObj(h -> reading(s, d, h)).collect(Collectors.toList());
            }
        }
        return List.of();
    }

    static Object names(java.util.function.Predicate<String[]> f, int col, String key) {
        return aws.stream().filter(f).map(s -> s[col]).distinct().map(v -> m(key, v)).collect(Collectors.toList());
    }

    // ---- XML, JSON, images ----
    static String media(String file) { return "https://www.media-host.example/uploads/" + file; }
    static String label(String slug) { return Arrays.stream(slug.split("-")).map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" ")); }
    static Integer slot(String lid) { return Map.of("pulserad", 3, "lxflash-consumer", 5).get(String.valueOf(lid)); }

    static class Xml { final String s; Xml(String s) { this.s = s; } public String toString() { return s; } }

    static Xml xml(Stream<String[]> items) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>");
        items.forEach(kv -> {
            b.append("<items>");
            for (int i = 0; i < kv.length; i += 2)
                b.append('<').append(kv[i]).append('>').append(kv[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</").append(kv[i]).append('>');
            b.append("</items>");
        });
        return new Xml(b.append("</root>\n").toString());
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** JSON with every non-ASCII character as a \\u escape, so the body reads the same in any charset. */
    static String js(Object o) {
        if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream().map(e -> js(e.getKey()) + ":" + js(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof List) return ((List<?>) o).stream().map(StubServer::js).collect(Collectors.joining(",", "[", "]"));
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            if (c == '"' || c == '\\') b.append('\\').append(c); else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c)); else b.append(c);
        return b.append('"').toString();
    }

    /** A plain PNG, one colour per kind of image or image path. */
    static synchronized byte[] png(String kind, int w, int h) throws IOException {
        String k = kind + "/" + w + "x" + h;
        if (!pngs.containsKey(k)) {
            BufferedImage img = new BufferedImage(Math.min(w, 2048), Math.min(h, 2048), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(kind.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            pngs.put(k, out.toByteArray());
        }
        return pngs.get(k);
    }
}
