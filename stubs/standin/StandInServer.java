// Stand-in for the YouTube Data API v3 and for the makers' other-apps service, which cannot be
// reached here: one small HTTP server on 127.0.0.1 that computes every answer from a plain text
// data file (format: stubs/standin-data.txt). A key may be given a request quota when the server
// starts, past which the answer is the Data API's 403 error.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class StandInServer {
    private static class Video {
        String id, title, published;
        long views;
        List<String> playlists;
    }

    private final List<Video> videos = new ArrayList<>();
    private final List<Map<String, Object>> apps = new ArrayList<>();
    private final Map<String, Integer> quota;
    private final Map<String, Integer> used = new HashMap<>();
    private final HttpServer server;

    /** Port 0 takes a free port; quota maps a key to the number of requests it may make. */
    public StandInServer(Path dataFile, int port, Map<String, Integer> quota) throws IOException {
        this.quota = quota;
        for (String line : Files.readAllLines(dataFile)) {
            String[] f = line.split("\\s*\\|\\s*");
            if (f[0].equals("video")) {
                Video v = new Video();
                v.id = f[1];
                v.views = Long.parseLong(f[2]);
                v.published = f[3];
                v.playlists = Arrays.asList(f[4].split(","));
                v.title = f[5];
                videos.add(v);
            } else if (f[0].equals("app")) {
                apps.add(map("packageName", f[1], "name", f[2]));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String key = q.get("key");
        Object body;
        int status = 200;
        if (path.startsWith("/thumbnails/")) {
            // A solid colour per video.
            BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 32 * 24; x++) image.setRGB(x % 32, x / 32, path.hashCode());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        } else if (path.equals("/otherapp/apps")) {
            body = map("listApp", apps.stream().filter(a -> !a.get("packageName").equals(q.get("package"))).collect(Collectors.toList()));
        } else if (used.merge(key, 1, Integer::sum) > quota.getOrDefault(key, Integer.MAX_VALUE)) {
            status = 403;
            body = error(status, "quotaExceeded", "The request cannot be completed because you have exceeded your quota.");
        } else if (path.endsWith("/playlistItems")) {
            List<Video> list = videos.stream().filter(v -> v.playlists.contains(q.get("playlistId"))).collect(Collectors.toList());
            body = page(list, q, v -> map("contentDetails", map("videoId", v.id)));
        } else if (path.endsWith("/videos")) {
            List<Object> items = new ArrayList<>();
            for (String id : q.getOrDefault("id", "").split(",")) for (Video v : videos) if (v.id.equals(id)) {
                items.add(map("id", v.id,
                        "snippet", map("title", v.title, "thumbnails", map("medium", map("url", url() + "/thumbnails/" + v.id + ".png"))),
                        "statistics", map("viewCount", String.valueOf(v.views))));
            }
            body = map("items", items);
        } else {
            List<Video> list;
            String related = q.get("relatedToVideoId");
            if (related != null) {
                // The other videos that share a playlist with it.
                Set<String> playlists = videos.stream().filter(v -> v.id.equals(related))
                        .flatMap(v -> v.playlists.stream()).collect(Collectors.toSet());
                list = videos.stream().filter(v -> !v.id.equals(related)
                        && v.playlists.stream().anyMatch(playlists::contains)).collect(Collectors.toList());
            } else {
                // Titles that hold every word, newest first.
                List<String> words = Arrays.asList(q.getOrDefault("q", "").toLowerCase().split("\\s+"));
                // Any order parameter is ignored and results are always sorted newest first,
                // whereas the real search honours the order it is given.
                list = videos.stream().filter(v -> words.stream().allMatch(v.title.toLowerCase()::contains))
                        .sorted(Comparator.comparing((Video v) -> v.published).reversed()).collect(Collectors.toList());
            }
            body = page(list, q, v -> map("id", map("videoId", v.id)));
        }
        send(exchange, status, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** One page of items, from the offset in pageToken; nextPageToken while more remain. */
    private static Map<String, Object> page(List<Video> list, Map<String, String> q, Function<Video, Object> item) {
        // The page token is a plain item offset, for example "50" for the second page of 50,
        // whereas the real API's tokens are opaque.
        int from = Math.min(Integer.parseInt(q.getOrDefault("pageToken", "0")), list.size());
        int to = Math.min(from + Integer.parseInt(q.getOrDefault("maxResults", "5")), list.size());
        Map<String, Object> page = map("items", list.subList(from, to).stream().map(item).collect(Collectors.toList()));
        if (to < list.size()) page.put("nextPageToken", String.valueOf(to));
        return page;
    }

    private static Map<String, Object> error(int code, String reason, String message) {
        return map("error", map("code", code, "message", message,
                "errors", Collections.singletonList(map("domain", "youtube", "reason", reason, "message", message))));
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
