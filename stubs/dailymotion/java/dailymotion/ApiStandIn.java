/*
 * Stand-in for the Dailymotion API, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 that answers GET /videos?search=&sort=&limit=&page=&fields= from a catalogue file and
 * serves the thumbnails that its thumbnail_urls name, from the thumbnails folder beside that file.
 * A video is a hit when its title holds every search word, case ignored; hits keep the
 * catalogue's order (sort is not applied). Each answer is computed from the request and the
 * catalogue.
 */
package dailymotion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiStandIn {

    private final JSONArray catalogue;
    private final File thumbnails;
    private final HttpServer server;

    /**
     * Starts the server on a free port of 127.0.0.1.
     */
    public ApiStandIn(File catalogueFile) throws IOException, JSONException {
        catalogue = new JSONArray(new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8));
        thumbnails = new File(catalogueFile.getParentFile(), "thumbnails");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/videos", this::videos);
        server.createContext("/thumbnails/", this::thumbnail);
        server.start();
    }

    /**
     * The API's base address, for the app's setting.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void videos(HttpExchange exchange) throws IOException {
        try {
            respond(exchange, "application/json", search(exchange).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject search(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
        }
        String[] words = query.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        // No cap on limit here, unlike the Dailymotion API, which refuses a limit above 100.
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        String[] fields = query.getOrDefault("fields", "id,title").split(",");

        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject video = catalogue.getJSONObject(i);
            String title = video.getString("title").toLowerCase(Locale.ROOT);
            boolean hit = true;
            for (String word : words) {
                hit &= title.contains(word);
            }
            if (hit) {
                hits.add(video);
            }
        }

        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) {
            JSONObject video = hits.get(i);
            JSONObject item = new JSONObject();
            for (String field : fields) {
                item.put(field, field.equals("thumbnail_url") ? url() + "thumbnails/" + video.getString("thumbnail") : video.opt(field));
            }
            list.put(item);
        }
        // Only list is returned; the Dailymotion API's answer also carries page, limit, total and
        // has_more.
        return new JSONObject().put("list", list);
    }

    private void thumbnail(HttpExchange exchange) throws IOException {
        File file = new File(thumbnails, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        respond(exchange, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void respond(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
