/*
 * Stand-in for the ringtone feed server, which can't be had here. It answers the app's three
 * requests from stubs/feed/feed.json and the audio files in stubs/feed/upload/, on a loopback port.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FeedServer {
    static final File FOLDER = new File("stubs/feed");

    private final HttpServer server;

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port. */
    public static FeedServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/bycatid", exchange -> list(exchange, "categories", "categoryid"));
        server.createContext("/bysubcatid", exchange -> list(exchange, "ringtones", "subcategory_id"));
        server.createContext("/upload/", FeedServer::file);
        server.start();
        return new FeedServer(server);
    }

    /** The address of a path on this server, such as "bycatid" or "upload/". */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    // The rows of the data file's array whose field equals the query parameter of the same name.
    private static void list(HttpExchange exchange, String array, String field) throws IOException {
        String wanted = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(field)) {
                wanted = URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(new File(FOLDER, "feed.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(array)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(wanted)) {
                rows.add(row);
            }
        }
        send(exchange, 200, rows.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/upload/".length());
        File file = new File(new File(FOLDER, "upload"), name);
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
