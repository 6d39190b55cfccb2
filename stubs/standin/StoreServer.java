/*
 * handle() records every request in seen before anything else, so requests() and last() also list
 * those answered with the failWith status. It sends /file/ names from the files map through
 * serveFile and passes every other path to answer(), whose result goes out wrapped as
 * {"code":200,"data":...} unless it is raw bytes or a Raw. buildCatalog fills the catalog lists
 * and files in the constructor. They change afterwards through releaseApp, releaseClient, putFile,
 * the rating counters and the img/wav caches. setVersion keeps each app's map and APK in step, and
 * from an app's second version on, its patch as well.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/*
 * A stand-in for the app store's server, which can't be had here. A small working HTTP server
 * (JDK com.sun.net.httpserver on 127.0.0.1, ephemeral port) with its own small catalog built in
 * code: apps and games with categories and versions, specials and banners, search keywords,
 * wallpapers, ringtones, music albums with songs, videos, stickers, push messages and config, and
 * the files to download, which it makes itself (APKs the package parser reads, see Apk; PNG
 * images, WAV audio, a minimal MP4), served with Content-Length, Accept-Ranges and 206 ranged answers.
 * Every answer is computed from the request: paging (page, or start/offset with count/size/limit),
 * category, keyword search, lookup by id or package, top/new order, the update check against the
 * versions the client posts (a bsdiff patch, see Bsdiff, when the installed version is the one a
 * release replaced; else the full APK). JSON answers use the envelope {"code":200,"data":...}.
 * It serves the store paths relative to its host and, reached as the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), the absolute URLs the app names (video API, feedback, upgrade,
 * partner download info, event logs): those arrive in absolute form and are answered by path.
 * Alone: java -cp <classes>:<gson.jar> standin.StoreServer [port]   (prints its address)
 */
public final class StoreServer {

    /** One request as the server saw it. */
    public static final class Seen {
        public final String method, key, path;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Seen(String method, String key, String path, Map<String, String> params, Map<String, List<String>> headers, byte[] body) {
            this.method = method; this.key = key; this.path = path; this.params = params; this.headers = headers; this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }
    }

    private static final int PAGE_SIZE = 6;
    private static final String[] APP_WORDS = {"Notes", "Chat", "Tunes", "Photo", "Cleaner", "Scanner", "Radio", "Torch", "Mail", "Weather"};
    private static final String[] GAME_WORDS = {"Racer", "Jumper", "Blocks", "Ninja", "Tanks", "Words", "Drift", "Maze"};
    private static final String[] APP_CATS = {"Tools", "Social", "Music", "Photography"};
    private static final String[] GAME_CATS = {"Action", "Puzzle", "Racing"};
    private static final String[] MEDIA_CATS = {"Nature", "City", "Abstract"};
    private static final String[] STICKER_CATS = {"Nature", "City", "Abstract", "Faces"};
    private static final String[] VIDEO_CATS = {"Travel", "Comedy", "Beauty"};

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final String host;
    private final List<Seen> seen = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, int[]> ratings = new ConcurrentHashMap<>();
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();
    private volatile int failStatus;

    // The catalog (JSON-shaped maps; keys are the app's bean field names).
    public final List<Map<String, Object>> apps = new ArrayList<>();
    public final List<Map<String, Object>> categories = new ArrayList<>();
    public final List<Map<String, Object>> specials = new ArrayList<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> wallpapers = new ArrayList<>();
    public final List<Map<String, Object>> ringtones = new ArrayList<>();
    public final List<Map<String, Object>> albums = new ArrayList<>();
    public final List<Map<String, Object>> songs = new ArrayList<>();
    public final List<Map<String, Object>> videos = new ArrayList<>();
    public final List<Map<String, Object>> stickers = new ArrayList<>();
    public final List<Map<String, Object>> pushes = new ArrayList<>();
    private final Map<String, Object> clientRelease;

    private StoreServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        buildCatalog();
        clientRelease = m("packageName", "com.obogeap.mogen", "versionCode", "1", "fileName", "Mogen Store");
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static StoreServer start(int port) throws IOException {
        StoreServer server = new StoreServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in store server at " + server.host()
                + " (set it as KEY_SERVER_HOST, and as http.proxyHost/http.proxyPort for absolute URLs)");
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String host() {
        return host;
    }

    /** Paths the server has seen (absolute-form requests as http://host/path), oldest first. */
    public List<String> requests() {
        synchronized (seen) {
            return seen.stream().map(s -> s.key).collect(Collectors.toList());
        }
    }

    /** The last request whose path (or absolute URL without query) is key, or null. */
    public Seen last(String key) {
        synchronized (seen) {
            for (int i = seen.size() - 1; i >= 0; i--) {
                if (seen.get(i).key.equals(key) || seen.get(i).path.equals(key)) return seen.get(i);
            }
        }
        return null;
    }

    /** Makes every answer fail with this HTTP status (0: answer normally again). */
    public void failWith(int status) {
        failStatus = status;
    }

    /** Publishes a new build of the client itself (what /package.getVersion answers). */
    public void releaseClient(int versionCode) {
        clientRelease.put("versionCode", String.valueOf(versionCode));
        clientRelease.put("downloadAddress", host + "/file/client-" + versionCode + ".apk");
        files.put("client-" + versionCode + ".apk", apk("com.obogeap.mogen", versionCode, (String) clientRelease.get("fileName")));
    }

    public Map<String, Object> app(String packageName) {
        return first(apps, a -> a.get("packageName").equals(packageName));
    }

    /** Apps ("app") or games ("game") in catalog order. */
    public List<Map<String, Object>> apps(String type) {
        String t = "game".equals(type) ? "2" : "1";
        return apps.stream().filter(a -> t.equals(a.get("type"))).collect(Collectors.toList());
    }

    /** Apps or games, most downloaded first. */
    public List<Map<String, Object>> top(String type) {
        return sorted(apps(type), a -> -Long.parseLong((String) a.get("downloadCount")));
    }

    /** Apps or games, newest first. */
    public List<Map<String, Object>> newest(String type) {
        List<Map<String, Object>> l = sorted(apps(type), a -> (String) a.get("updatetime"));
        Collections.reverse(l);
        return l;
    }

    /** Apps matching a search keyword (title, package or category). */
    public List<Map<String, Object>> search(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.US);
        if (k.isEmpty()) return new ArrayList<>();
        return apps.stream().filter(a -> (a.get("title") + " " + a.get("packageName") + " " + a.get("category"))
                .toLowerCase(Locale.US).contains(k)).collect(Collectors.toList());
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /** Serves data under /file/name from now on (e.g. an update patch made by a test). */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return host + "/file/" + name;
    }

    // ---------------------------------------------------------------- catalog

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private String img(String name, int seed) {
        files.computeIfAbsent(name + ".png", n -> png(seed));
        return host + "/file/" + name + ".png";
    }

    private String wav(String name, int seed) {
        files.computeIfAbsent(name + ".wav", n -> wave(seed));
        return host + "/file/" + name + ".wav";
    }

    private void buildCatalog() {
        String[][] catNames = {APP_CATS, GAME_CATS};
        for (int t = 0; t < 2; t++) {
            for (int c = 0; c < catNames[t].length; c++) {
                String id = String.valueOf((t + 1) * 100 + c + 1);
                categories.add(m("categoryid", id, "title", catNames[t][c], "icon", img("category-" + id, 300 + c),
                        "type", String.valueOf(t + 1), "newDataSource", m("topNew", "/topNewList?categoryId=" + id)));
            }
            String[] words = t == 0 ? APP_WORDS : GAME_WORDS;
            for (int i = 0; i < words.length; i++) {
                int id = (t + 1) * 1000 + i + 1;
                String kind = t == 0 ? "app" : "game";
                String pkg = "com.standin." + kind + "." + words[i].toLowerCase(Locale.US);
                int vc = 10 + i;
                String type = String.valueOf(t + 1);
                Map<String, Object> cat = categories.stream().filter(x -> x.get("type").equals(type))
                        .collect(Collectors.toList()).get(i % catNames[t].length);
                Map<String, Object> a = m("publishId", String.valueOf(id), "title", "Mogen " + words[i],
                        "packageName", pkg, "icon", img("icon-" + id, id), "type", String.valueOf(t + 1),
                        "category", cat.get("title"), "categoryId", cat.get("categoryid"),
                        "downloadCount", String.valueOf(((i * 37) % words.length + 1) * 1000),
                        "updatetime", String.format(Locale.US, "2026-11-%02d", (i * 3) % words.length + 1),
                        "rateScore", 5 + i % 6, "ratingNum", 10 * (i + 1), "price", "free",
                        "description", "Mogen " + words[i] + ": a small " + kind + " of the stand-in catalog.",
                        "requirements", "Android 4.0+", "shareUrl", host + "/share/" + pkg,
                        "screenshots", img("shot-" + id + "-1", id + 1) + ";" + img("shot-" + id + "-2", id + 2),
                        "bigScreenshots", img("shot-" + id + "-1", id + 1) + ";" + img("shot-" + id + "-2", id + 2),
                        "dataSource", "/appdownload/" + pkg + ".json",
                        "level", Collections.singletonList(m("level", 1 + i % 5, "times", 100 * (i + 1))));
                apps.add(a);
                setVersion(a, vc);
            }
        }
        // specials: one per category, plus top and new of each kind
        int sid = 1;
        for (Map<String, Object> cat : categories) {
            List<Map<String, Object>> l = apps.stream().filter(a -> a.get("categoryId").equals(cat.get("categoryid"))).collect(Collectors.toList());
            specials.add(special(sid++, "Best of " + cat.get("title"), cat.get("type").equals("1") ? "app" : "game", l));
        }
        for (String kind : new String[]{"app", "game"}) {
            specials.add(special(sid++, "Top " + kind + "s", kind, top(kind)));
            specials.add(special(sid++, "New " + kind + "s", kind, newest(kind)));
        }
        for (int i = 0; i < 3; i++) {
            Map<String, Object> s = specials.get(i * 2);
            banners.add(m("id", i + 1, "title", s.get("title"), "picture", img("banner-" + (i + 1), 500 + i),
                    "specialId", s.get("id"), "contentType", 1, "position", i, "newVersionContent",
                    "nineapps://SpecialDetails?data_source=" + java.net.URLEncoder.encode((String) s.get("dataSource"), StandardCharsets.UTF_8)));
        }
        for (int i = 0; i < 12; i++) {
            int id = 3001 + i;
            String cat = MEDIA_CATS[i % 3];
            wallpapers.add(m("id", id, "publishId", String.valueOf(id), "name", cat + " " + (i + 1),
                    "pictureUrl", img("wallpaper-" + id, id), "thumbPictureUrl", img("wallpaper-" + id, id),
                    "thumbBigPictureUrl", img("wallpaper-" + id, id), "categoryName", cat, "categoryId", i % 3 + 1,
                    "specialId", i % 2 + 1, "downloads", (i * 5) % 12));
            ringtones.add(song(4001 + i, "Ring " + (i + 1), "Ringtones", cat, i % 3 + 1, i % 3 + 1, i));
            stickers.add(m("id", 6001 + i, "publishId", String.valueOf(6001 + i), "name", "Sticker " + (i + 1),
                    "pictureUrl", img("sticker-" + (6001 + i), 6001 + i), "thumbPictureUrl", img("sticker-" + (6001 + i), 6001 + i),
                    "statPictureUrl", img("sticker-" + (6001 + i), 6001 + i), "resSize", "1 KB",
                    "shareUrl", host + "/share/sticker/" + (6001 + i), "shareHomeUrl", host + "/share/sticker",
                    "updateTime", String.format(Locale.US, "2026-10-%02d", (i * 5) % 12 + 1), "categoryId", i % 4 + 1, "categoryName", STICKER_CATS[i % 4],
                    "specialId", i % 2 + 1, "downloads", (i * 7) % 12));
            videos.add(m("id", 7001 + i, "title", "Clip " + (i + 1), "image", img("video-" + (7001 + i), 7001 + i),
                    "runtime", "0:0" + (i % 9 + 1), "playcount", String.valueOf((i * 7) % 12 * 100), "srcName", "Stand-in",
                    "playSrc", host + "/file/clip-" + (7001 + i) + ".mp4", "download", true, "longVideo", i % 4 == 0, "label", VIDEO_CATS[i % 3],
                    "channel", i % 2 == 0 ? "movie" : "music"));
            files.put("clip-" + (7001 + i) + ".mp4", mp4(7001 + i));
        }
        for (int a = 0; a < 4; a++) {
            List<Map<String, Object>> l = new ArrayList<>();
            for (int s = 0; s < 5; s++) l.add(song(5001 + a * 10 + s, "Song " + (a + 1) + "." + (s + 1), "Album " + (a + 1), "Artist " + (a % 2 + 1), a + 1, 0, a * 5 + s));
            songs.addAll(l);
            albums.add(m("id", 50 + a, "name", "Album " + (a + 1), "title", "Album " + (a + 1), "artist", "Artist " + (a % 2 + 1),
                    "pictureUrl", img("album-" + (50 + a), 50 + a), "picture", img("album-" + (50 + a), 50 + a),
                    "musicCount", l.size(), "musics", l, "plays", (a * 3) % 4, "indonesia", a % 2 == 0));
        }
        for (int i = 0; i < 3; i++) {
            Map<String, Object> app = apps.get(i * 3);
            pushes.add(m("id", 801 + i, "title", "Try " + app.get("title"), "type", "4",
                    "position", new String[]{"1", "3", "4"}[i], "beginDisplayDate", 0, "endDisplayDate", 23, "summary", (String) app.get("description"), "pictureUrl", app.get("icon"),
                    "bigPicUrl", banners.get(i).get("picture"), "targetContent", app.get("packageName"),
                    "newVersionContent", "nineapps://AppDetail?id=" + app.get("packageName"),
                    "fileSize", app.get("size"), "rate", String.valueOf(app.get("rateScore")),
                    "beginDate", 0L, "endDate", 4102444800000L, "displayTimes", 1, "updateTime", 1700000000000L + i));
        }
    }

    private void setVersion(Map<String, Object> a, int vc) {
        String pkg = (String) a.get("packageName");
        byte[] apk = apk(pkg, vc, (String) a.get("title"));
        String name = pkg + "-" + vc + ".apk";
        files.put(name, apk);
        if (a.containsKey("versionCode")) {   // a patch from the version published before
            String from = (String) a.get("versionCode");
            byte[] patch = Bsdiff.diff(files.get(pkg + "-" + from + ".apk"), apk);
            files.put(pkg + "-" + from + "-" + vc + ".patch", patch);
            a.put("patchFrom", from);
            a.put("patchSize", String.valueOf(patch.length));
            a.put("patchAddress", host + "/file/" + pkg + "-" + from + "-" + vc + ".patch");
        }
        a.put("versionCode", String.valueOf(vc));
        a.put("versionName", "1." + vc);
        a.put("fileSize", (long) apk.length);
        a.put("size", String.format(Locale.US, "%.2f MB", apk.length / 1048576.0));
        a.put("fileMd5", md5(apk));
        a.put("downloadAddress", host + "/file/" + name);
        a.put("apkDownloadUrl", host + "/file/" + name);
    }

    /** Publishes a new version of a catalog app, with a patch from the version it replaces. */
    public void releaseApp(String packageName, int versionCode) {
        setVersion(app(packageName), versionCode);
    }

    private Map<String, Object> special(int id, String title, String kind, List<Map<String, Object>> l) {
        return m("id", (long) id, "title", title, "kind", kind, "dataSource", "/app/specialList?specialId=" + id,
                "hotFeaturedPicUrl", img("special-" + id, 400 + id), "apps", l);
    }

    private Map<String, Object> song(int id, String name, String album, String artist, int cat, int special, int seed) {
        String url = wav("audio-" + id, seed);
        return m("id", id, "publishId", String.valueOf(id), "name", name, "title", name, "artist", artist,
                "picture", img("cover-" + id, id), "thumbImageUrl", img("cover-" + id, id), "downloadUrl", url,
                "duration", "00:01", "size", (long) files.get("audio-" + id + ".wav").length, "sizeMB", 0,
                "categoryName", album, "urlTag", "", "categoryId", cat, "specialId", special, "plays", (seed * 7) % 12);
    }

    // ---------------------------------------------------------------- files

    /** An APK of the package at this version, labelled as the catalog names the app, that the package parser reads. */
    private static byte[] apk(String pkg, int versionCode, String label) {
        byte[] payload = new byte[48 * 1024], change = new byte[1024];
        new java.util.Random(pkg.hashCode()).nextBytes(payload);
        new java.util.Random(pkg.hashCode() + versionCode).nextBytes(change);
        System.arraycopy(change, 0, payload, versionCode % 48 * 1024, change.length);
        return Apk.write(pkg, versionCode, "1." + versionCode, label, payload);
    }

    /** A 16x16 RGB PNG in one colour made from the seed. */
    private static byte[] png(int seed) {
        try {
            int w = 16;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < w; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(seed * 53 & 0xff);
                    raw.write(seed * 97 + x * 8 & 0xff);
                    raw.write(seed * 29 + y * 8 & 0xff);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] le(int v, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (v >>> (8 * i));
        return b;
    }

    /** One second of a sine tone, 8 kHz, 8-bit mono WAV. */
    private static byte[] wave(int seed) {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(le(36 + rate, 4));
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(le(16, 4));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(rate, 4));
        out.writeBytes(le(rate, 4));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(8, 2));
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(le(rate, 4));
        double f = 220 + 40 * (seed % 12);
        for (int i = 0; i < rate; i++) out.write((int) (128 + 100 * Math.sin(2 * Math.PI * f * i / rate)));
        return out.toByteArray();
    }

    /** A minimal MP4: its file-type box and a free box filled from the seed. */
    private static byte[] mp4(int seed) {
        // With no movie (moov) box the file holds no tracks, so a player that follows the ISO base
        // media format finds nothing to play in it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(int32(24));
        out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(int32(0x200));
        out.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(int32(8 + 1024));
        out.writeBytes("free".getBytes(StandardCharsets.US_ASCII));
        byte[] free = new byte[1024];
        java.util.Arrays.fill(free, (byte) seed);
        out.writeBytes(free);
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            String key = uri.getHost() != null ? "http://" + uri.getHost() + path : path;
            Map<String, String> q = query(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if ("2".equals(q.get("gzip")) && body.length > 0) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            seen.add(new Seen(ex.getRequestMethod(), key, path, q, new LinkedHashMap<>(ex.getRequestHeaders()), body));
            if (failStatus != 0) {
                send(ex, failStatus, "text/plain", ("failing on purpose: " + failStatus).getBytes(StandardCharsets.UTF_8), false);
                return;
            }
            if (path.startsWith("/file/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            Object data = answer(path, q, body);
            if (data == null) {
                send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8), false);
            } else if (data instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) data, false);
            } else {
                Object envelope = data instanceof Raw ? ((Raw) data).json : m("code", 200, "data", data);
                String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8),
                        accept != null && accept.contains("gzip"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
        } finally {
            ex.close();
        }
    }

    /** An answer sent as it is, without the envelope. */
    private static final class Raw {
        final Object json;

        Raw(Object json) {
            this.json = json;
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes, boolean gzip) throws IOException {
        if (gzip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(bytes);
            }
            bytes = out.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".patch") ? "application/octet-stream"
                : "application/vnd.android.package-archive";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
        int from = 0, to = data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).trim().split("-", -1);
            if (r[0].isEmpty()) {
                from = Math.max(0, data.length - Integer.parseInt(r[1]));
            } else {
                from = Integer.parseInt(r[0]);
                if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            }
            if (from >= data.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int len = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, from, len);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static int num(Map<String, String> q, int def, String... names) {
        for (String n : names) {
            try {
                if (q.containsKey(n)) return Integer.parseInt(q.get(n));
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /** One page of a list: page (from 1) or start/offset (from 0), with count/size/limit (default 6). */
    public static <T> List<T> page(List<T> list, Map<String, String> q) {
        int size = Math.max(0, num(q, PAGE_SIZE, "count", "size", "limit", "pageSize"));
        long from = q.containsKey("start") || q.containsKey("offset")
                ? num(q, 0, "start", "offset") : (long) (Math.max(1, num(q, 1, "page")) - 1) * size;
        long to = Math.min(list.size(), from + size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList((int) from, (int) to));
    }

    private static <T> T first(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    private static <T> List<T> where(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private static <T, U extends Comparable<U>> List<T> sorted(List<T> list, Function<T, U> key) {
        List<T> l = new ArrayList<>(list);
        l.sort(Comparator.comparing(key));
        return l;
    }

    private static boolean eq(Object a, String b) {
        return b != null && String.valueOf(a).equals(b);
    }

    private static String tail(String path, String prefix, String suffix) {
        return path.startsWith(prefix) && path.endsWith(suffix) && path.length() > prefix.length() + suffix.length()
                ? path.substring(prefix.length(), path.length() - suffix.length()) : null;
    }

    // ---------------------------------------------------------------- answers

    private Object answer(String path, Map<String, String> q, byte[] body) {
        String kind = path.contains("/game") ? "game" : "app";
        String id;
        switch (path) {
            case "/v3/page/template":
                return home(q, null);
            case "/v3/app.featuredList":
            case "/v3/game.featuredList":
                return home(q, kind);
            case "/v3/soft/topList":
            case "/v3/game/topList":
            case "/hotAppList":
                return page(top(kind), q);
            case "/v3/soft/newList":
            case "/v3/game/newList":
                return page(newest(kind), q);
            case "/v3/soft/categories.json":
            case "/v3/game/categories.json": {
                String t = "game".equals(kind) ? "2" : "1";
                List<Map<String, Object>> cats = where(categories, c -> c.get("type").equals(t));
                return m("right", cats, "radius", cats.subList(0, 2));
            }
            case "/topNewList":
            case "/topList":
            case "/newList": {
                List<Map<String, Object>> l = sorted(where(apps, a -> !q.containsKey("categoryId") || eq(a.get("categoryId"), q.get("categoryId"))),
                        a -> -Long.parseLong((String) a.get("downloadCount")));
                if (path.equals("/newList")) {
                    l = sorted(l, a -> (String) a.get("updatetime"));
                    Collections.reverse(l);
                }
                return page(l, q);
            }
            case "/app/specialList": {
                Map<String, Object> s = first(specials, x -> eq(x.get("id"), q.get("specialId")));
                if (s == null) return null;
                return m("title", s.get("title"), "description", s.get("title") + " from the stand-in catalog",
                        "picture", s.get("hotFeaturedPicUrl"), "apps", m("list", page(list(s.get("apps")), q)));
            }
            case "/app/pickForYouSpecial":
                return page(sorted(apps, a -> -(int) a.get("rateScore")), q);
            case "/app.bizAlsoLike": {
                Map<String, Object> a = app(q.get("packageName"));
                List<Map<String, Object>> l = where(apps, x -> a == null || (x.get("type").equals(a.get("type")) && x != a));
                return page(l, q);
            }
            case "/app/search": {
                List<Map<String, Object>> l = search(q.get("keyword"));
                return m("type", l.isEmpty() ? 2 : num(q, 0, "resultType"), "list", page(l, q),
                        "correctKeyWord", l.isEmpty() ? closest(q.get("keyword")) : null);
            }
            case "/keywords.json": {
                List<Map<String, Object>> l = search(q.get("keyword"));
                return l.stream().limit(5).map(a -> m("publishId", a.get("publishId"), "title", a.get("title"),
                        "icon", a.get("icon"), "packageName", a.get("packageName"), "versionName", a.get("versionName"),
                        "size", a.get("size"), "updateTime", a.get("updatetime"), "downloadAddress", a.get("downloadAddress"),
                        "downloadAmount", a.get("downloadCount"), "rateScore", a.get("rateScore"),
                        "rateNum", a.get("ratingNum"), "appType", a.get("type"))).collect(Collectors.toList());
            }
            case "/app.searchHit": {   // words of the most downloaded apps (searched), then a special (opened)
                List<Map<String, Object>> words = top("app").stream().limit(4).map(a -> m("word", ((String) a.get("title")).substring(6),
                        "dataSource", "", "jumpType", 0, "textColor", "#333333", "normalColor", "#f0f0f0",
                        "pressedColor", "#d0d0d0")).collect(Collectors.toList());
                Map<String, Object> s = specials.get(specials.size() - 4);
                words.add(m("word", s.get("title"), "dataSource", s.get("dataSource"), "jumpType", 1, "textColor", "#ffffff",
                        "normalColor", "#ff8800", "pressedColor", "#cc6600"));
                return words;
            }
            case "/user/check-increment-update.json":
                return updates(body);
            case "/package.getVersion":
                return clientRelease;
            case "/app.rate": {   // the new mean of all the app's ratings, on the catalog's 0-10 scale (a star counts 2)
                Map<String, Object> a = app(q.get("packageName"));
                if (a == null) return null;
                int[] r = ratings.computeIfAbsent((String) a.get("packageName"),
                        k -> new int[]{(int) a.get("ratingNum"), (int) a.get("rateScore") * (int) a.get("ratingNum")});
                synchronized (r) {
                    r[0]++;
                    r[1] += 2 * num(q, 0, "score");
                    a.put("ratingNum", r[0]);
                    a.put("rateScore", Math.round((float) r[1] / r[0]));
                    return m("num", r[0], "score", a.get("rateScore"));
                }
            }
            case "/page/doLike":
                return new Raw(m("status", 1, "totalCount", likes.merge(String.valueOf(q.get("id")), 1, Integer::sum)));
            case "/pushmessage.json":
                return pushes;
            case "/stat/monitor/task":
                return new ArrayList<>();
            case "/messageUser":
            case "/stat/monitor":
            case "/stat/visit":
            case "/stat/download":
            case "/stat/lite/visit":
            case "/music.downStat":
                return m("received", body.length);
            case "/config":
            case "/config.get":
                return m("senderId", "", "insertNecessary", "0", "stickerHelpUrl", host + "/help/sticker", "movie_switch", true);
            case "/discover/featured":
                return m("banners", banners, "ringtoneLogo", img("ringtone-logo", 77),
                        "topMusicList", albums.subList(0, 3), "topVideoList", videos.subList(0, 3),
                        "topIndonesiaVideoList", indoVideos(null).subList(0, 2), "topRingtoneList", mediaSpecials("ringtone"),
                        "topStickerList", stickers.subList(0, 3), "topWallpaperList", wallpapers.subList(0, 3));
            // wallpapers
            case "/discover/wallpaper/home":
                return m("wallpaperBanners", banners, "topWallpapers", page(mediaTop(wallpapers), q),
                        "newWallpapers", page(mediaNew(wallpapers), q), "categories", mediaCategories(wallpapers, "wallpaper"),
                        "features", mediaSpecials("wallpaper"));
            // ringtones
            case "/discover/ringtone/home":
                return m("ringtoneBanners", banners, "ringtoneTopList", page(mediaTop(ringtones), q),
                        "ringtoneNewList", page(mediaNew(ringtones), q), "ringtoneSpecialsList", mediaSpecials("ringtone"));
            // music
            case "/discover/music/home":
                return m("musicBanners", banners, "recommends", page(sorted(albums, a -> -(int) a.get("plays")), q),
                        "newRelease", page(mediaNew(albums), q));
            case "/discover/music/indonesia": {
                List<Map<String, Object>> local = where(songs, s -> (boolean) albums.get((int) s.get("categoryId") - 1).get("indonesia"));
                return m("musicBanners", banners, "indonesiaTop", page(mediaTop(local), q),
                        "globalTop", page(mediaTop(songs), q), "tab", q.get("tab"));
            }
            case "/musicAlbum.newList":
                return page(mediaNew(albums), q);
            case "/musicAlbum.topList":
            case "/musicAlbum.playList":
                return page(sorted(albums, a -> -(int) a.get("plays")), q);
            case "/musicAlbum.detail":
                return first(albums, a -> eq(a.get("id"), q.get("id")));
            // stickers
            case "/sticker.home":
                return m("stickerBanners", banners, "topList", page(mediaTop(stickers), q), "newList", page(mediaNew(stickers), q),
                        "recommends", page(sorted(stickers, s -> (String) s.get("name")), q),
                        "categoryList", mediaCategories(stickers, "sticker"), "stickerSpecialList", mediaSpecials("sticker"));
            // videos
            case "/video/listHotVideo":
                return page(indoVideos(q.get("categoryId")), q);
            case "/getVideos":
                return page(mediaCategories(videos, "video").stream().map(c -> m("categoryId", c.get("id"),
                        "categoryName", c.get("name"), "videoList", indoVideos(String.valueOf(c.get("id"))).subList(0, 2)))
                        .collect(Collectors.toList()), q);
            case "/9apps/page/home/1.0.0":
                return page(mediaCategories(videos, "video").stream().map(c -> m("id", c.get("id"), "title", c.get("name"),
                        "image", c.get("pictureUrl"), "banner", eq(c.get("id"), "1"),
                        "videoItems", where(videos, v -> v.get("label").equals(c.get("name"))))).collect(Collectors.toList()), q);
            case "/9apps/subject/detail/1.0.0":
                return videoList(where(videos, v -> eq(catId(v), q.get("id"))), q);
            case "/9apps/channel/detail/1.0.0": {
                List<Map<String, Object>> l = where(videos, v -> v.get("channel").equals(q.get("channel")));
                return videoList("new".equals(q.get("order")) ? mediaNew(l) : mediaTop(l), q);
            }
            case "/9apps/cate/detail/1.0.0":
                return videoList(where(videos, v -> v.get("label").equals(q.get("label"))), q);
            case "/9apps/search/short/1.0.0":
                return videoList(where(videos, v -> q.get("word") != null && ((String) v.get("title")).toLowerCase(Locale.US)
                        .contains(q.get("word").toLowerCase(Locale.US))), q);
            case "/9apps/short/suggestion/1.0.0":
            case "/9apps/video/suggestion/1.0.0":
                return videoList(where(videos, v -> !eq(v.get("id"), q.get("id"))), q);
            case "/9apps/search/hotword/1.0.0":
                return mediaTop(videos).stream().limit(4).map(v -> m("title", v.get("title"))).collect(Collectors.toList());
            case "/9apps/video/detail/1.0.0": {
                Map<String, Object> v = first(videos, x -> eq(x.get("id"), q.get("id")));
                return v == null ? null : m("id", v.get("id"), "title", v.get("title"), "playInfo", m("playSrc", v.get("playSrc")));
            }
            case "/9apps/short/detail/1.0.0": {
                Map<String, Object> v = first(videos, x -> eq(x.get("id"), q.get("id")));
                if (v == null) return null;
                Map<String, Object> d = new LinkedHashMap<>(v);
                d.put("downUrl", v.get("playSrc"));
                String src = (String) v.get("playSrc");
                d.put("size", String.valueOf(files.get(src.substring(src.lastIndexOf('/') + 1)).length));
                return d;
            }
            // partners and other absolute URLs
            case "/feedback/api/submit_record":
                return new Raw(m("code", q.get("content") == null || q.get("content").isEmpty() ? 400 : 200, "msg", "received"));
            case "/downloadinfo.html": {
                Map<String, Object> a = first(apps, x -> eq(x.get("publishId"), q.get("gameId")));
                return a == null ? new Raw(m("status", 0)) : new Raw(m("appName", a.get("title"), "pkgName", a.get("packageName"),
                        "appUrl", a.get("downloadAddress"), "versionCode", a.get("versionCode"), "fileSize", String.valueOf(a.get("fileSize")),
                        "appIconUrl", a.get("icon")));
            }
            case "/lite_get":
            case "/home/9apps.php":
            case "/home/apps.php": {
                Map<String, Object> a = first(apps, x -> eq(x.get("publishId"), q.containsKey("lite_id") ? q.get("lite_id") : q.get("id")));
                if (a == null) return new Raw(m("status", 0));
                return path.equals("/lite_get") ? new Raw(m("status", 1, "data", m("title", a.get("title"), "name", a.get("packageName"),
                        "downloadurl", a.get("downloadAddress")))) : new Raw(m("file_title", a.get("title"), "file_url", a.get("downloadAddress")));
            }
            case "/upgrade/index.xhtml":
                return upgrade(body);
            case "/click":
            case "/pageview":
            case "/event":
            case "/collect":
                return m("received", body.length);
            default:
                break;
        }
        int dot = path.indexOf('.');
        String media = dot > 0 ? path.substring(1, dot) : "";
        if (media.equals("wallpaper") || media.equals("ringtone") || media.equals("sticker")) {
            return mediaList(media, path.substring(dot + 1), q);
        }
        if ((id = tail(path, "/appdownload/", ".json")) != null) {
            final String pkg = id;
            Map<String, Object> a = app(pkg);
            if (a == null) return null;
            return m("app", a, "businessApp", page(where(apps, x -> x != a && x.get("categoryId").equals(a.get("categoryId"))), q),
                    "topic", first(specials, s -> list(s.get("apps")).contains(a)));
        }
        if ((id = tail(path, "/app/", ".json")) != null) {
            final String pid = q.containsKey("app_id") ? q.get("app_id") : id;
            Map<String, Object> a = first(apps, x -> eq(x.get("publishId"), pid) || eq(x.get("packageName"), pid));
            return a == null ? null : m("app", a);
        }
        if ((id = tail(path, "/topic/", ".json")) != null) {   // a special's apps; none for an unknown id
            final String tid = id;
            Map<String, Object> s = first(specials, x -> eq(x.get("id"), tid));
            return page(s == null ? new ArrayList<>() : list(s.get("apps")), q);
        }
        if ((id = tail(path, "/resource/", ".json")) != null) {
            return resource(id);
        }
        return null;
    }

    private static String catId(Map<String, Object> video) {
        return String.valueOf(java.util.Arrays.asList(VIDEO_CATS).indexOf(video.get("label")) + 1);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    private String closest(String keyword) {
        if (keyword == null || keyword.isEmpty()) return null;
        String k = keyword.toLowerCase(Locale.US);
        for (Map<String, Object> a : apps) {
            String word = ((String) a.get("title")).substring(6);
            if (word.toLowerCase(Locale.US).charAt(0) == k.charAt(0)) return word;
        }
        return null;
    }

    /** Home (kind null) or the apps/games featured feed, 4 items a page. */
    private Object home(Map<String, String> q, String kind) {
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> sp = kind == null ? specials : where(specials, s -> s.get("kind").equals(kind));
        items.add(m("type", 5, "bannerGroup", m("bannerList", banners)));
        for (int i = 0; i < sp.size(); i++) {
            items.add(m("type", i % 4 == 3 ? 11 : 1, "special", sp.get(i)));
            if (i == 1) items.add(m("type", 2, "banner", m("id", banners.size() + 1, "title", "Must-have apps",
                    "picture", img("banner-must-have", 510), "contentType", 1, "position", banners.size(),
                    "newVersionContent", "nineapps://MustHave?pageType=MustHave")));
            if (i == 2 && kind == null) items.add(m("type", 13, "agility", where(sp, s -> true).stream().limit(4)
                    .map(s -> m("id", s.get("id"), "title", s.get("title"), "content", "nineapps://SpecialDetails?data_source="
                            + java.net.URLEncoder.encode((String) s.get("dataSource"), StandardCharsets.UTF_8),
                            "iconUrl", s.get("hotFeaturedPicUrl"), "position", sp.indexOf(s))).collect(Collectors.toList())));
        }
        Map<String, String> paging = new LinkedHashMap<>(q);
        paging.put("count", "4");
        paging.remove("start");
        paging.remove("offset");
        boolean first = num(q, 1, "page") <= 1;
        Map<String, Object> data = m("items", page(items, paging), "banner", first ? banners : new ArrayList<>());
        if (kind == null) data.put("headAgility", first ? apps.stream().limit(3).map(a -> m("id", Integer.parseInt((String) a.get("publishId")),
                "title", a.get("title"), "content", "nineapps://AppDetail?id=" + a.get("packageName"), "iconUrl", a.get("icon"), "bigIconUrl", a.get("icon")))
                .collect(Collectors.toList()) : new ArrayList<>());
        return data;
    }

    /**
     * The update check: a JSON array of {packageName, versionCode, versionName}; newer catalog
     * versions come back, as an incremental update (a bsdiff patch) when the client has the
     * version published just before (after releaseApp), else as the full APK.
     */
    private Object updates(byte[] body) {
        List<Map<String, Object>> updateApps = new ArrayList<>();
        JsonElement root = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        JsonArray installed = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
        for (JsonElement e : installed) {
            String pkg = e.getAsJsonObject().get("packageName").getAsString();
            int vc = e.getAsJsonObject().has("versionCode") ? e.getAsJsonObject().get("versionCode").getAsInt() : 0;
            Map<String, Object> a = app(pkg);
            if (a == null || Integer.parseInt((String) a.get("versionCode")) <= vc) continue;
            boolean patch = eq(vc, (String) a.get("patchFrom"));
            updateApps.add(m("publishId", a.get("publishId"), "packageName", pkg, "appName", a.get("title"), "icon", a.get("icon"),
                    "versionName", a.get("versionName"), "versionCode", a.get("versionCode"), "size", String.valueOf(a.get("fileSize")),
                    "downloadAddress", a.get("downloadAddress"), "fileMd5", a.get("fileMd5"), "incrementUpdate", patch,
                    "incrementAddress", patch ? a.get("patchAddress") : null, "incrementSize", patch ? a.get("patchSize") : null,
                    "hotApp", Long.parseLong((String) a.get("downloadCount")) >= 5000,
                    "updateDescription", "Version " + a.get("versionName") + " of " + a.get("title")));
        }
        return m("updateApps", updateApps, "replaceApps", new ArrayList<>());
    }

    private Object resource(String id) {
        Map<String, Object> a = first(apps, x -> eq(x.get("publishId"), id));
        if (a != null) {
            return m("publishId", Long.parseLong(id), "fileName", a.get("title"), "packageName", a.get("packageName"),
                    "icon", a.get("icon"), "downloadAddress", a.get("downloadAddress"), "versionCode", a.get("versionCode"),
                    "size", String.valueOf(a.get("fileSize")), "resType", 0, "host", host);
        }
        Object[][] kinds = {{wallpapers, 2, "pictureUrl"}, {ringtones, 3, "downloadUrl"}, {songs, 4, "downloadUrl"}, {stickers, 6, "pictureUrl"}};
        for (Object[] k : kinds) {
            Map<String, Object> r = first(list(k[0]), x -> eq(x.get("publishId"), id));
            if (r == null) continue;
            String url = (String) r.get(k[2]);
            return m("publishId", Long.parseLong(id), "fileName", r.get("name"), "icon", r.containsKey("picture") ? r.get("picture") : url,
                    "downloadAddress", url, "size", String.valueOf(files.get(url.substring(url.lastIndexOf('/') + 1)).length),
                    "resType", k[1], "host", host);
        }
        return null;
    }

    /** /wallpaper.*, /ringtone.*, /sticker.*: top, new, recommended, categories, specials, by category or special. */
    private Object mediaList(String kind, String op, Map<String, String> q) {
        List<Map<String, Object>> items = kind.equals("wallpaper") ? wallpapers : kind.equals("ringtone") ? ringtones : stickers;
        String cat = q.containsKey("categoryId") ? q.get("categoryId") : q.get("id");
        String special = q.containsKey("specialId") ? q.get("specialId") : q.get("id");
        switch (op) {
            case "topList":
                return page(mediaTop(items), q);
            case "newList":
                return page(mediaNew(items), q);
            case "recommend":
                return page(sorted(items, x -> (String) x.get("name")), q);
            case "categories":
                return page(mediaCategories(items, kind), q);
            case "specials":
                return page(mediaSpecials(kind), q);
            case "listByCategory":
            case "listByNewCategory":
                return page(where(items, x -> eq(x.get("categoryId"), cat)), q);
            case "listBySpecial": {
                List<Map<String, Object>> l = page(where(items, x -> eq(x.get("specialId"), special)), q);
                Map<String, Object> s = first(mediaSpecials(kind), x -> eq(x.get("id"), special));
                return !kind.equals("wallpaper") ? l : s == null ? null : m("name", s.get("name"), "wallpapers", l);
            }
            default:
                return null;
        }
    }

    private List<Map<String, Object>> mediaTop(List<Map<String, Object>> l) {
        return sorted(l, x -> -(int) (x.containsKey("downloads") ? x.get("downloads") : x.containsKey("plays") ? x.get("plays")
                : Integer.parseInt((String) x.getOrDefault("playcount", "0"))));
    }

    private List<Map<String, Object>> mediaNew(List<Map<String, Object>> l) {
        return sorted(l, x -> -(int) x.get("id"));
    }

    private List<Map<String, Object>> mediaCategories(List<Map<String, Object>> items, String kind) {
        List<Map<String, Object>> l = new ArrayList<>();
        String[] names = "video".equals(kind) ? VIDEO_CATS : "sticker".equals(kind) ? STICKER_CATS : MEDIA_CATS;
        for (int c = 0; c < names.length; c++) {
            final int cid = c + 1;
            l.add(m("id", cid, "name", names[c], "count", "video".equals(kind) ? where(items, v -> v.get("label").equals(names[cid - 1])).size()
                    : where(items, x -> eq(x.get("categoryId"), String.valueOf(cid))).size(), "pictureUrl", img(kind + "-category-" + cid, 600 + cid)));
        }
        return l;
    }

    private List<Map<String, Object>> mediaSpecials(String kind) {
        List<Map<String, Object>> items = kind.equals("wallpaper") ? wallpapers : kind.equals("ringtone") ? ringtones : stickers;
        List<Map<String, Object>> l = new ArrayList<>();
        for (int s = 1; s <= (kind.equals("ringtone") ? 3 : 2); s++) {
            final int sid = s;
            l.add(m("id", s, "publishId", String.valueOf(s), "name", (s == 1 ? "Fresh " : s == 2 ? "Classic " : "Party ") + kind + "s",
                    "count", where(items, x -> eq(x.get("specialId"), String.valueOf(sid))).size(), "pictureUrl", img(kind + "-special-" + s, 700 + s)));
        }
        return l;
    }

    private List<Map<String, Object>> indoVideos(String categoryId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> v : videos) {
            String cid = catId(v);
            if (categoryId != null && !categoryId.equals(cid)) continue;
            l.add(m("id", v.get("id"), "categoryId", Integer.parseInt(cid), "displayName", v.get("title"), "duration", v.get("runtime"),
                    "image", v.get("image"), "youtubeUrl", v.get("playSrc")));
        }
        return l;
    }

    private Object videoList(List<Map<String, Object>> l, Map<String, String> q) {
        return m("recomList", page(l, q), "hotword", mediaTop(videos).stream().limit(3).map(v -> m("title", v.get("title"))).collect(Collectors.toList()));
    }

    /**
     * The upgrade platform's protobuf answer (UpgRet after a 16-byte header): one result per
     * component asked about that has a newer build here. None is published here (the client's
     * native crash library can't be had), so the list is empty and the client keeps what it has.
     */
    private byte[] upgrade(byte[] body) {
        return new byte[]{'_', 0, 0x0A, (byte) 0xCE, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
}
