// Stand-in (stubs/) for the app's content server, which can't be had here.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the app's content server, which can't be had here: on a free loopback port it
 * serves GET /files/Selfie/hollywood/celebrity.json, whose celebrityPhotoLinks list the PNG files
 * of a folder as absolute URLs under its own address, and those files under the same path.
 */
public final class ContentServer {
    private static final String PATH = "/files/Selfie/hollywood/";

    private final HttpServer server;
    private final File folder;

    private ContentServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static ContentServer start(File folder) throws IOException {
        return new ContentServer(folder);
    }

    /** The address to set as RetrofitClient.BASE_URL. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        File file = new File(folder, name);
        if (name.equals("celebrity.json")) {
            JsonArray links = new JsonArray();
            String[] pngs = folder.list((dir, fileName) -> fileName.endsWith(".png"));
            Arrays.sort(pngs);
            for (String png : pngs) {
                links.add(baseUrl() + PATH.substring(1) + png);
            }
            JsonObject body = new JsonObject();
            body.add("celebrityPhotoLinks", links);
            send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".png") && !name.contains("/") && file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
