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
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's cloud storage: a small HTTP server on 127.0.0.1, started on first
 * use. It keeps the part named "file" of a multipart/form-data body POSTed to a URL that the
 * Platform stand-in handed out and answers 200 with a short JSON; a body without that part, or not
 * declared multipart with its boundary, answers 400; any other path or method answers 404.
 */
public final class CloudStorage {
    private static HttpServer server;
    /** Handed-out path to the file POSTed there, or null before an upload. */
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

    /** The file last POSTed to url, or null. */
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
        byte[] file = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        synchronized (CloudStorage.class) {
            if (!"POST".equals(exchange.getRequestMethod()) || !files.containsKey(path)) {
                status = 404;
                answer = "{\"ret\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (null == file) {
                status = 400;
                answer = "{\"ret\":400,\"msg\":\"no file part\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                files.put(path, file);
            }
        }
        Platform.note("cloud " + exchange.getRequestMethod() + " " + path + ": " + body.length + " bytes -> " + status);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The content of the part named "file" in a multipart/form-data body, or null. */
    private static byte[] filePart(String contentType, byte[] body) {
        String marker = "boundary=";
        if (null == contentType || !contentType.startsWith("multipart/form-data") || !contentType.contains(marker)) {
            return null;
        }
        String delimiter = "--" + contentType.substring(contentType.indexOf(marker) + marker.length());
        // ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"file\"") && part.endsWith("\r\n")) {
                return part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
