package com.ralmebex.kdahdoctors.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the hospital's servers, which can't be reached from here: the doctors' REST API
 * (Retrofit base {@link #baseUrl()}, plus bed booking under the same base), the HIS patient lookup
 * by UHID ({@link #uhidUrl()}) and the app-version JSON that the version check reads
 * ({@link #versionUrl()}). It answers on 127.0.0.1 on a free port.
 *
 * This file is the plumbing: HTTP, multipart/url-encoded parsing, JSON helpers, uploaded files
 * (kept in memory and served back under /files/), placeholder pictures under /img/, and loading
 * the starting content, seed.json beside this file (read from the project directory). The calls
 * themselves and the state they keep live in {@link Hospital}.
 */
public class HospitalServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SEED = "stubs/server/com/ralmebex/kdahdoctors/server/seed.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String host;
    private final Hospital hospital;
    private final Map<String, Stored> files = new ConcurrentHashMap<>();

    private HospitalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        String seed = new String(Files.readAllBytes(seedPath()), StandardCharsets.UTF_8).replace("{host}", host);
        hospital = new Hospital(this, JsonParser.parseString(seed).getAsJsonObject());
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "hospital-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Binds 127.0.0.1 on a free port and loads the starting content. */
    public static HospitalServer start() {
        try {
            return new HospitalServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The Retrofit base URL (ApiFunction.strBaseUrl); ends with '/'. */
    public String baseUrl() {
        return host + "/api/";
    }

    /** The prefix the app appends the UHID to (ApiFunction.GET_UHID_DATA). */
    public String uhidUrl() {
        return host + "/uhid?op=getPatientDetail&type=UHID&value=KH";
    }

    /** The version JSON of the app (read by the version check). */
    public String versionUrl() {
        return host + "/version.json";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * A copy of one of the server's tables, for tests to read the state: doctors, cases, messages,
     * notifications, consultations, consultation_chats, feedback, bookings, calls, reminders,
     * password_resets, ...
     */
    public JsonArray table(String name) {
        synchronized (hospital) {
            return hospital.table(name).deepCopy();
        }
    }

    // ---------------------------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request q = parse(ex);
            String p = q.path;
            if (p.startsWith("/files/") && files.containsKey(p.substring(7))) {
                Stored f = files.get(p.substring(7));
                send(ex, 200, f.type, f.bytes);
            } else if (p.startsWith("/img/") && p.endsWith(".png")) {
                send(ex, 200, "image/png", picture(p.substring(5)));
            } else {
                Reply r;
                String json;
                synchronized (hospital) {
                    r = p.equals("/version.json") ? hospital.version()
                            : p.equals("/uhid") ? hospital.uhid(q)
                            : p.startsWith("/api/") ? hospital.call(p.substring(5), q)
                            : null;
                    if (r == null) r = new Reply(404, o("status", false, "message", "Not found"));
                    json = GSON.toJson(r.body);
                }
                send(ex, r.code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(o("status", false, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request q = new Request(ex.getRequestURI().getPath());
        form(ex.getRequestURI().getRawQuery(), q.fields);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.startsWith("multipart/form-data") && b.find()) {
            multipart(body, b.group(1), q);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), q.fields);
        }
        return q;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern TYPE = Pattern.compile("^content-type:\\s*(.+)$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * multipart/form-data: a part without a filename is a field (whatever Content-Type or
     * Content-Transfer-Encoding it carries); a part with one is a file, PHP-style names
     * (file[0], message[0]) included.
     */
    private static void multipart(byte[] body, String boundary, Request q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String disposition = headers.replaceAll("(?is).*content-disposition:\\s*([^\\r\\n]*).*", "$1");
            Matcher name = NAME.matcher(disposition);
            Matcher file = FILENAME.matcher(disposition);
            Matcher type = TYPE.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    q.files.put(name.group(1), new Upload(file.group(1), type.find() ? type.group(1).trim() : "application/octet-stream", content));
                } else {
                    q.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Path seedPath() {
        Path p = Paths.get(System.getProperty("user.dir"), SEED);
        if (!Files.exists(p)) throw new IllegalStateException("starting content not found: " + p + " (run from the project directory)");
        return p;
    }

    // ---------------------------------------------------------------------------------- files

    /** Keeps an uploaded file and returns the absolute URL it is served at (extension kept). */
    String store(Upload u) {
        String name = (files.size() + 1) + "-" + u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, new Stored(u.type, u.bytes));
        return host + "/files/" + name;
    }

    /** Keeps generated content (a prescription PDF) the same way. */
    String store(String filename, String type, byte[] bytes) {
        return store(new Upload(filename, type, bytes));
    }

    /** A placeholder picture: one solid disc in a colour taken from its name, on white. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 256f, 0.6f, 0.75f));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------- types

    static final class Request {
        final String path;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        /** A field's value, "" when absent. */
        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        /** The file parts named key, or key[0], key[1], ... in order. */
        List<Upload> files(String key) {
            List<Upload> out = new ArrayList<>();
            files.forEach((k, v) -> {
                if (k.equals(key) || k.startsWith(key + "[")) out.add(v);
            });
            return out;
        }
    }

    static final class Upload {
        final String filename, type;
        final byte[] bytes;

        Upload(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Stored {
        final String type;
        final byte[] bytes;

        Stored(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    // ---------------------------------------------------------------------------------- JSON

    /** A JSON object from key, value pairs; a null value leaves the key out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A member as text, "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A member as a number, 0 when absent or not numeric. */
    static int n(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
