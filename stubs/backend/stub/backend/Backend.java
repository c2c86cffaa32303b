package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server, which can't be had here: the operations on usersService.aspx,
 * ordersService.aspx, trainclassService.aspx and the other paths (told apart by path and action, see {@link Ops}),
 * the payment order endpoints, and the files the app loads (images under /uploads/original/, lesson videos, the
 * update APK). It answers every Host name on 127.0.0.1 port 80 (http) and 443 (https, key store stubs/backend/stub.p12);
 * the tests point the app's host names here with -Djdk.net.hosts.file=stubs/hosts. Its state lives in memory and
 * starts from stubs/backend/data.json.
 */
public class Backend {
    private static final String SERVERS = "stub.backend.servers";
    private static final String OWNER = "stub.backend.owner";
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static boolean started;
    private static final List<String> CLEARTEXT = new ArrayList<>();

    /** Binds the servers once per JVM; another copy of this class (another class loader, such as a test's own sandbox) takes them over. */
    public static synchronized void start() {
        if (started && System.getProperties().get(OWNER) == Backend.class) {
            return;
        }
        if (Ops.db == null) {
            reset();
        }
        HttpHandler handler = Backend::handle;
        Object[] servers = (Object[]) System.getProperties().get(SERVERS);
        try {
            if (servers == null) {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                servers = new Object[]{http, https};
                for (Object server : servers) {
                    ((HttpServer) server).setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "backend-stand-in");
                        t.setDaemon(true);
                        return t;
                    }));
                    ((HttpServer) server).createContext("/", handler);
                    ((HttpServer) server).start();
                }
                System.getProperties().put(SERVERS, servers);
            } else {
                for (Object server : servers) {
                    ((HttpServer) server).removeContext("/");
                    ((HttpServer) server).createContext("/", handler);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("the backend stand-in could not start", e);
        }
        System.getProperties().put(OWNER, Backend.class);
        started = true;
    }

    /** Drops all state and loads the starting data again. */
    public static void reset() {
        synchronized (Ops.class) {
            CLEARTEXT.clear();
            try {
                Ops.reset();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read stubs/backend/data.json", e);
            }
        }
    }

    /** The account with this id card (any case), as a map (balance, cart, classes, exams, progress, messages, ...), or null. */
    public static Map<String, Object> account(String idnumber) {
        synchronized (Ops.class) {
            JsonElement user = Ops.user(idnumber);
            return user == null ? null : copy(user);
        }
    }

    /** The orders made by the account with this id card (code, type, total, status "1" unpaid / "0" paid, items, ...). */
    public static List<Map<String, Object>> orders(String idnumber) {
        synchronized (Ops.class) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement order : Ops.ordersOf(idnumber)) {
                list.add(copy(order));
            }
            return list;
        }
    }

    /** A JSON snapshot of one top-level table of the state (e.g. "users", "orders", "posts", "feedback", "codes"). */
    public static String table(String name) {
        synchronized (Ops.class) {
            return String.valueOf(Ops.db.get(name));
        }
    }

    /** The calls ("path action") that came over plain http since the last reset. */
    public static List<String> cleartext() {
        synchronized (Ops.class) {
            return new ArrayList<>(CLEARTEXT);
        }
    }

    /** Runs the stand-in on its own, for trying it by hand. */
    public static void main(String[] args) {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(JsonElement e) {
        return new Gson().fromJson(e, Map.class);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/backend/stub.p12")) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD);
        // The first TLS provider: under Robolectric that is Conscrypt, beside which the JDK's own engine fails to start.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (type == null || !type.startsWith("multipart")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            String action = params.get(name.equalsIgnoreCase("pageversion.aspx") ? "actionname" : "action");
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                    + path + (action == null ? "" : " action=" + action));
            Object answer;
            synchronized (Ops.class) {
                if (action != null && !(exchange instanceof HttpsExchange)) {
                    CLEARTEXT.add(name + " " + action);
                }
                answer = Ops.call(name, action, params);
            }
            if (answer instanceof JsonElement) {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (answer != null) {
                send(exchange, 200, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(exchange, path, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Images under /uploads/ (an uploaded avatar, else a small solid PNG), videos (*.mp4) and APKs, with HTTP Range. */
    private static void serveFile(HttpExchange exchange, String path, String name) throws IOException {
        byte[] data;
        String type;
        synchronized (Ops.class) {
            data = Ops.files.get(name);
        }
        if (name.endsWith(".mp4")) {
            data = video(name);
            type = "video/mp4";
        } else if (name.endsWith(".apk")) {
            data = apk(name);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/uploads/") && !name.isEmpty()) {
            data = data != null ? data : png(name);
            type = "image/png";
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, type, data);
            return;
        }
        String[] bounds = range.substring(6).split("-", -1);
        int from = bounds[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(bounds[1].trim())) : Integer.parseInt(bounds[0].trim());
        int to = bounds[0].isEmpty() || bounds[1].trim().isEmpty() ? data.length - 1
                : Math.min(data.length - 1, Integer.parseInt(bounds[1].trim()));
        if (from >= data.length || from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(exchange, 416, type, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        send(exchange, 206, type, part);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
        }
        exchange.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** A 32x32 PNG of one colour taken from the file name, so that different pictures look different. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A few KB standing for a lesson video: an MP4 "ftyp" box followed by bytes that depend on the name. */
    private static byte[] video(String name) {
        byte[] data = new byte[8192];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, data, 0, head.length);
        for (int i = head.length; i < data.length; i++) {
            data[i] = (byte) (name.charAt(i % name.length()) + i);
        }
        return data;
    }

    /** A small zip file standing for the update APK. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
