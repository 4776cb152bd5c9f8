// Stand-in for the app's content and promo server (not available): a static file server on this
// machine's loopback address for the folder stubs/content/. In .json files the text ${base} becomes
// this server's own base URL, so image URLs point back at it.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {
    private final HttpServer server;

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    public static ContentServer start(int port, File root) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${base}", base).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else if (file.getName().endsWith(".png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new ContentServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8089, new File("stubs/content"));
        System.out.println("Serving stubs/content on port 8089");
    }
}
