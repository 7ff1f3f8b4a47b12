// Stand-in for the app's API server, which can't be had here: a small local HTTP server on the
// loopback address answering the v2 paths the app calls, printing and keeping every request it receives.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Binds an HTTP server to the loopback address, then records and prints each request before
 * answering by path: GET /v2/appinfo/{id} echoes the id as bundleId and name, POST /v2/leads or
 * /v2/metrics returns {"status":"ok"}, GET /v2/files/{name} serves that file from filesDir unless
 * the name holds a slash, and everything else gets an empty 404. received() returns a copy of the
 * log taken under the list's lock.
 */
public class ApiStandIn {
    /** One request as received: method, path with query, body, headers (first value each). */
    public static class Received {
        public final String method, path, body;
        public final Map<String, String> headers;

        Received(String m, String p, String b, Map<String, String> h) {
            method = m; path = p; body = b; headers = h;
        }
    }

    private final HttpServer server;
    private final File filesDir;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

    private ApiStandIn(int port, File filesDir) throws IOException {
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static ApiStandIn start(int port, File filesDir) throws IOException {
        ApiStandIn api = new ApiStandIn(port, filesDir);
        api.server.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clear() {
        received.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        String full = ex.getRequestURI().toString();
        received.add(new Received(method, full, body, headers));
        System.out.println(method + " " + full + (body.isEmpty() ? "" : " " + body));

        String path = ex.getRequestURI().getPath();
        boolean get = "GET".equals(method), post = "POST".equals(method);
        if (get && path.startsWith("/v2/appinfo/") && path.length() > "/v2/appinfo/".length()) {
            String id = json(path.substring("/v2/appinfo/".length()));
            send(ex, 200, "application/json", ("{\"bundleId\":\"" + id + "\",\"name\":\"" + id + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (post && (path.equals("/v2/leads") || path.equals("/v2/metrics"))) {
            send(ex, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        } else if (get && path.startsWith("/v2/files/")) {
            String name = path.substring("/v2/files/".length());
            File f = new File(filesDir, name);
            if (name.contains("/") || !f.isFile()) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
            }
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : ".");
        ApiStandIn api = start(port, dir);
        System.out.println("API stand-in on port " + api.getPort() + ", files from " + dir.getAbsolutePath());
    }
}
