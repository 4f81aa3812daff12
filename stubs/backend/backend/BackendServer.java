/*
 * Serves HTTP on the loopback address and rebuilds each answer from the tab-separated data files
 * on every request, so edits to the data show up without a restart. handle dispatches by path.
 * Text answers are assembled by hand in tarotContent, article and rows, which read a Table and
 * write typed members through member and string. requestCounts, loggedWallpaperIds and heldFiles
 * are shared with callers across the server's pooled threads, and only answered requests are
 * counted.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on 127.0.0.1
 * that answers under /wicca/ what the app sends, each answer computed from the request and the data
 * folder stubs/backend/data. The app reaches it through the system property wicca.backend
 * (http://127.0.0.1:port).
 * <ul>
 * <li>getConfig.php: config.json.</li>
 * <li>getTarotContent.php (lang): pacing, articles, wallpaper categories and wallpapers, the whole
 * JSON text URL-encoded.</li>
 * <li>getArticleById.php (id, lang): a JSON array with the article, its title and content
 * URL-encoded; an unknown id gets an element without the article's keys.</li>
 * <li>wallpaperLog.php (id): records the id, answers "ok".</li>
 * <li>getApps.php (lang): the other apps, a JSON array.</li>
 * <li>files/name: the file data/files/name. A localized name base_xx.ext with no file of its own
 * is served from base.ext. A name in heldFiles is sent in two halves (see there).</li>
 * </ul>
 * Texts come from the request language's file (for example articles_es.tsv), English when that
 * language has none. File names in the data become URLs on the Host the request was sent to.
 */
public final class BackendServer {
    /** Ids sent to wallpaperLog.php, in order. */
    public final List<String> loggedWallpaperIds = Collections.synchronizedList(new ArrayList<>());
    /** Requests served, by path below /wicca/ (for example "getConfig.php", "files/music.wav"). */
    public final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();
    /**
     * Files held mid-way, by name below files/: the first half is sent at once and the rest once the
     * future completes with true; with false the connection is cut there, as a failing network does.
     */
    public final Map<String, CompletableFuture<Boolean>> heldFiles = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final File dataDir;

    private BackendServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts serving on 127.0.0.1 at this port (0: any free port). */
    public static BackendServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(httpServer, findDataDir());
        httpServer.createContext("/", backend::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves on the port given as the first argument, or 8080, until the process is killed. */
    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + "/wicca/");
        Thread.currentThread().join();
    }

    /** stubs/backend/data under the working directory, else under the project this class was built in. */
    private static File findDataDir() {
        File data = new File("stubs/backend/data");
        if (data.isDirectory()) {
            return data;
        }
        try {
            // target/test-classes -> the project folder
            File classes = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/backend/data");
        } catch (Exception e) {
            return data;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/wicca/")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring("/wicca/".length());
            Map<String, String> params = params(exchange);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String files = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/wicca/files/";
            String text;
            String type = "application/json; charset=utf-8";
            switch (name) {
                case "getConfig.php":
                    text = new String(Files.readAllBytes(new File(dataDir, "config.json").toPath()), StandardCharsets.UTF_8);
                    break;
                case "getTarotContent.php":
                    text = URLEncoder.encode(tarotContent(language(params), files), "UTF-8");
                    type = "text/html; charset=utf-8";
                    break;
                case "getArticleById.php":
                    text = article(params.get("id"), language(params), files);
                    break;
                case "wallpaperLog.php":
                    if (params.get("id") != null) {
                        loggedWallpaperIds.add(params.get("id"));
                    }
                    text = "ok";
                    type = "text/plain; charset=utf-8";
                    break;
                case "getApps.php":
                    text = rows(table("apps_" + language(params) + ".tsv"), files);
                    break;
                default:
                    if (name.startsWith("files/")) {
                        File file = file(name.substring("files/".length()));
                        if (file != null) {
                            count(name);
                            CompletableFuture<Boolean> hold = heldFiles.get(name.substring("files/".length()));
                            if (hold != null) {
                                sendHeld(exchange, contentType(file.getName()), Files.readAllBytes(file.toPath()), hold);
                                return;
                            }
                            send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                            return;
                        }
                    }
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            count(name);
            send(exchange, 200, type, text.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void count(String name) {
        requestCounts.merge(name, 1, Integer::sum);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Sends the body chunked in two halves, the second once hold completes with true. With false the
     * body stays unfinished: the exchange's stream is set aside and the thrown error closes the
     * connection.
     */
    private static void sendHeld(HttpExchange exchange, String type, byte[] body, CompletableFuture<Boolean> hold) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        out.write(body, 0, body.length / 2);
        out.flush();
        if (!hold.join()) {
            exchange.setStreams(null, OutputStream.nullOutputStream());
            throw new IOException("download cut off");
        }
        out.write(body, body.length / 2, body.length - body.length / 2);
    }

    /** The form fields of the query string and of a form-encoded body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The request's language when the data has texts in it (articles_xx.tsv), else "en". */
    private String language(Map<String, String> params) {
        String lang = params.get("lang");
        if (lang != null && lang.matches("[a-z]{2,3}") && new File(dataDir, "articles_" + lang + ".tsv").isFile()) {
            return lang;
        }
        return "en";
    }

    /** The data file for a name below files/, or null. */
    private File file(String name) {
        if (name.isEmpty() || name.contains("/")) {
            return null;
        }
        File folder = new File(dataDir, "files");
        File file = new File(folder, name);
        if (file.isFile()) {
            return file;
        }
        // base_xx.ext -> base.ext
        String base = name.replaceFirst("^(.+)_[a-z]{2}(\\.[^.]+)$", "$1$2");
        File fallback = new File(folder, base);
        return !base.equals(name) && fallback.isFile() ? fallback : null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".wav")) {
            return "audio/wav";
        }
        return "application/octet-stream";
    }

    private String tarotContent(String lang, String files) throws IOException {
        Table pacing = table("pacing.tsv");
        Table articles = table("articles.tsv");
        Table texts = table("articles_" + lang + ".tsv");
        StringBuilder json = new StringBuilder("{");
        String[] pace = pacing.rows.get(0);
        for (int i = 0; i < pacing.names.length; i++) {
            member(json, pacing, pace, pacing.names[i], files);
            json.append(',');
        }
        json.append("\"articles\":[");
        for (int r = 0; r < articles.rows.size(); r++) {
            String[] row = articles.rows.get(r);
            String[] text = texts.find("id", articles.get(row, "id"));
            if (r > 0) {
                json.append(',');
            }
            json.append('{');
            member(json, articles, row, "id", files);
            json.append(',');
            member(json, articles, row, "img", files);
            json.append(',');
            string(json, "title", text != null ? texts.get(text, "title") : "");
            json.append(',');
            member(json, articles, row, "views", files);
            json.append(',');
            string(json, "content", text != null ? texts.get(text, "summary") : "");
            json.append(',');
            member(json, articles, row, "voice", files);
            json.append('}');
        }
        json.append("],\"wallpapers_categ\":").append(rows(table("categories_" + lang + ".tsv"), files));
        json.append(",\"wallpapers\":").append(rows(table("wallpapers.tsv"), files));
        return json.append('}').toString();
    }

    private String article(String id, String lang, String files) throws IOException {
        Table articles = table("articles.tsv");
        Table texts = table("articles_" + lang + ".tsv");
        String[] row = articles.find("id", id);
        String[] text = texts.find("id", id);
        if (row == null || text == null) {
            return "[{\"error\":\"not found\"}]";
        }
        StringBuilder json = new StringBuilder("[{");
        member(json, articles, row, "id", files);
        json.append(',');
        string(json, "title", URLEncoder.encode(texts.get(text, "title"), "UTF-8"));
        json.append(',');
        string(json, "content", URLEncoder.encode(texts.get(text, "content"), "UTF-8"));
        json.append(',');
        member(json, articles, row, "img", files);
        json.append(',');
        member(json, articles, row, "music", files);
        json.append(',');
        member(json, articles, row, "voice", files);
        json.append(',');
        member(json, articles, row, "musicvol", files);
        json.append(',');
        member(json, articles, row, "voicevol", files);
        return json.append("}]").toString();
    }

    /** A JSON array with one object per row, every column a member. */
    private static String rows(Table table, String files) {
        StringBuilder json = new StringBuilder("[");
        for (String[] row : table.rows) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append('{');
            for (int i = 0; i < table.names.length; i++) {
                if (i > 0) {
                    json.append(',');
                }
                member(json, table, row, table.names[i], files);
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    /** Appends "key":value for a column, typed by the column's header (:int, :file or text). */
    private static void member(StringBuilder json, Table table, String[] row, String column, String files) {
        String value = table.get(row, column);
        String type = table.types[table.index(column)];
        if ("int".equals(type)) {
            json.append('"').append(column).append("\":").append(Integer.parseInt(value.trim()));
        } else if ("file".equals(type) && !value.isEmpty()) {
            string(json, column, files + value);
        } else {
            string(json, column, value);
        }
    }

    private static void string(StringBuilder json, String key, String value) {
        json.append('"').append(key).append("\":\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        json.append('"');
    }

    private Table table(String name) throws IOException {
        return new Table(Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8));
    }

    /** A tab-separated data file: "#" lines are comments, the first other line names the columns. */
    private static final class Table {
        final String[] names;
        final String[] types;
        final List<String[]> rows = new ArrayList<>();

        Table(List<String> lines) {
            String[] header = null;
            for (String line : lines) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (header == null) {
                    header = line.split("\t", -1);
                } else {
                    rows.add(line.split("\t", -1));
                }
            }
            names = new String[header.length];
            types = new String[header.length];
            for (int i = 0; i < header.length; i++) {
                int colon = header[i].indexOf(':');
                names[i] = colon < 0 ? header[i] : header[i].substring(0, colon);
                types[i] = colon < 0 ? "" : header[i].substring(colon + 1);
            }
        }

        int index(String column) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(column)) {
                    return i;
                }
            }
            throw new IllegalArgumentException("no column " + column);
        }

        String get(String[] row, String column) {
            return row[index(column)];
        }

        String[] find(String column, String value) {
            int i = index(column);
            for (String[] row : rows) {
                if (row[i].equals(value)) {
                    return row;
                }
            }
            return null;
        }
    }
}
