/*
 * run builds a form body from the parallel keys and values arrays, sends it as a GET query or a
 * POST body, and stores the whole reply, read as UTF-8, in response. Any exception in run leaves
 * response as "". That includes an HTTP error status, since HttpURLConnection.getInputStream
 * throws for those. response is set only after the full body is read, so a partial reply is never
 * seen, and it is volatile, so the waiting thread reads its final value.
 */
package app.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends one form request on its own thread. Callers start it, wait until it is no longer alive and
 * then read {@code response}, which stays "" when the request fails in any way.
 * The system property {@code wicca.backend} (for example http://127.0.0.1:8080), when set, replaces
 * the scheme and host of the request URL, so the backend can run on this machine.
 */
public final class HttpRequestThread extends Thread {
    public final String url;
    public final String method;
    public final String[] keys;
    public final String[] values;
    public volatile String response = "";

    public HttpRequestThread(String url, String method, String[] keys, String[] values) {
        String backend = System.getProperty("wicca.backend");
        if (backend != null && !backend.isEmpty()) {
            try {
                // getFile keeps the path and query and drops the scheme and host, so a request to
                // /getConfig.php on any host goes to the backend value followed by /getConfig.php.
                // A URL that doesn't parse is kept as given.
                url = backend + new URL(url).getFile();
            } catch (Exception ignored) {
            }
        }
        this.url = url;
        this.method = method;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            StringBuilder body = new StringBuilder();
            // Each value is paired by index with its key, so values must be at least as long as
            // keys. A shorter array or a null entry throws, and the reply stays "". With no keys,
            // the body is empty.
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(keys[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
            }
            boolean post = "POST".equals(method);
            // Any method other than POST carries the pairs in the query string: keys a and b give
            // url?a=1&b=2.
            String target = !post && body.length() > 0 ? url + "?" + body : url;
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (post) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    data.write(buffer, 0, count);
                }
                response = data.toString("UTF-8");
            }
        } catch (Exception e) {
            response = "";
        }
    }
}
