// Stand-in for the app's content server (an S3-style store, DigitalOcean Spaces, not reachable here): a small
// HTTP server on 127.0.0.1 that serves the catalogue (catalogue.json) and its images from a folder of sample
// data, to requests with the right Basic credentials; others get 401. In the catalogue, ${base} becomes
// the server's own address.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public final class ContentServer implements AutoCloseable {
    /** The sample data that ships with it. */
    public static final File SAMPLE_DATA = new File("stubs/server/data");

    private final HttpServer http;

    /** Starts serving dir on a free port of 127.0.0.1. */
    public ContentServer(File dir, String user, String password) throws IOException {
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(dir, path);
            byte[] body = new byte[0];
            int code = 200;
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                code = 401;
            } else if (path.contains("..") || !file.isFile()) {
                code = 404;
            } else {
                body = Files.readAllBytes(file.toPath());
                if (path.endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${base}", url()).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
