// Stand-in for the training server (see TrainingServer): the commands that the app's jobs call,
// computed from the seed data and the request's parameters.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.time.ZoneOffset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Commands {

    private Commands() {
    }

    static void register(TrainingServer s) {
        registerFiles(s);
        // POINT_RANK_INFO_LIST: the users by their total points, the first topCount of them
        s.route("/v5/[^/]+/point/getpointsort", call -> {
            call.user();
            List<JsonObject> rank = new ArrayList<>();
            for (JsonElement u : s.data.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("UserId", user.get("UserId").getAsLong());
                row.addProperty("UserName", user.get("RealName").getAsString());
                row.addProperty("UserLogo", user.get("UserLogo").getAsString());
                row.addProperty("Point", totalPoints(s, user.get("UserId").getAsString()));
                rank.add(row);
            }
            rank.sort((a, b) -> Double.compare(b.get("Point").getAsDouble(), a.get("Point").getAsDouble()));
            JsonArray answer = new JsonArray();
            int top = Integer.parseInt(call.param("topCount"));
            for (int i = 0; i < rank.size() && i < top; i++) {
                rank.get(i).addProperty("Index", i + 1);
                answer.add(rank.get(i));
            }
            return answer;
        });
        // GET_SERVER_TIME, SERVER_TIME
        s.route("/v1(/[^/]+)?/common/servertime", call -> {
            JsonObject time = new JsonObject();
            // Dates that the app reads as java.util.Date go in ISO 8601, which its Gson reads.
            time.addProperty("Now", OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).toString());
            return time;
        });
        // GET_POINT_IS_OPEN
        s.route("/v5/[^/]+/point/pointisopen", call -> {
            JsonObject open = new JsonObject();
            open.add("EnablePoint", new JsonPrimitive(s.data.get("EnablePoint").getAsBoolean()));
            return open;
        });
    }

    /**
     * The files that the app downloads (videos, documents, three-screen packages):
     * /files/SIZE/NAME answers SIZE bytes computed from NAME; a NAME ending in .ths is a zip with
     * an index.html at its root and SIZE filler bytes beside it. A Range request ("bytes=a-" or
     * "bytes=a-b") gets that part (206), or 416 past the end. The bytes go out in 64 KB steps
     * a few milliseconds apart, like over a network, so that a download can be paused.
     */
    static void registerFiles(TrainingServer s) {
        s.fileRoute("/files/(\\d+)/(.+)", (exchange, path) -> {
            String name = path.group(2);
            byte[] file = fileBytes(name, Integer.parseInt(path.group(1)));
            long from = 0;
            long to = file.length - 1;
            int code = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (m != null && m.matches()) {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(m.group(2)));
                }
                if (from >= file.length || from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                    exchange.sendResponseHeaders(416, -1);
                    exchange.close();
                    return;
                }
                code = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".ths") ? "application/zip"
                    : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            long length = to - from + 1;
            exchange.sendResponseHeaders(code, head || length == 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (long at = from; !head && at <= to; at += 65536) {
                    out.write(file, (int) at, (int) Math.min(65536, to - at + 1));
                    out.flush();
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        });
    }

    /** The same bytes for the same name and size. */
    static byte[] fileBytes(String name, int size) throws IOException {
        byte[] filler = new byte[size];
        int seed = name.hashCode();
        for (int i = 0; i < size; i++) {
            filler[i] = (byte) (i * 31 + seed);
        }
        if (!name.endsWith(".ths")) {
            return filler;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write(("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("data.bin"));
            out.write(filler);
        }
        return zip.toByteArray();
    }

    static double totalPoints(TrainingServer s, String userId) {
        double total = 0;
        for (JsonElement p : s.data.getAsJsonArray("points")) {
            if (p.getAsJsonObject().get("UserId").getAsString().equals(userId)) {
                total += p.getAsJsonObject().get("Point").getAsDouble();
            }
        }
        return total;
    }
}
