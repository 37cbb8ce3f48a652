package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's cloud storage: a small HTTP server on 127.0.0.1, started on first
 * use. It keeps what is POSTed to a URL that the Platform stand-in handed out and answers 200 with
 * a short JSON; any other path or method answers 404.
 */
public final class CloudStorage {
    private static HttpServer server;
    /** Handed-out path to the body POSTed there, or null before an upload. */
    private static final Map<String, byte[]> files = new HashMap<>();

    private CloudStorage() {
    }

    static synchronized String handOut(String key, String extension) {
        if (null == server) {
            try {
                server = HttpServer.create(new InetSocketAddress(Platform.HOST, 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", CloudStorage::handle);
            server.start();
        }
        String path = "/cloud/" + URLEncoder.encode(key + "." + extension, StandardCharsets.UTF_8);
        files.put(path, null);
        return "http://" + Platform.HOST + ":" + server.getAddress().getPort() + path;
    }

    /** The body last POSTed to url, or null. */
    public static synchronized byte[] stored(String url) {
        return files.get(url.substring(url.indexOf("/cloud/")));
    }

    static synchronized void reset() {
        files.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer = "{\"ret\":0,\"msg\":\"stored\"}".getBytes(StandardCharsets.UTF_8);
        int status = 200;
        synchronized (CloudStorage.class) {
            if ("POST".equals(exchange.getRequestMethod()) && files.containsKey(path)) {
                files.put(path, body);
            } else {
                status = 404;
                answer = "{\"ret\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        }
        Platform.note("cloud " + exchange.getRequestMethod() + " " + path + ": " + body.length + " bytes -> " + status);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
