// Stand-in for the training server that the app reads through AppClient (which can't be had):
// HTTP on 127.0.0.1, answers in the {"Code","Message","Data"} envelope from the seed data file
// seed.json beside this file, and keeps the writes in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TrainingServer {

    /** The seed data, relative to the project's root. */
    public static final String SEED = "stubs/stubserver/seed.json";
    /** The parameter that carries a request's body when it is not a form. */
    static final String BODY = "@body";
    /** The API config asset whose RAW_API gives the port. */
    public static final String API_CONFIG = "src/main/assets/config/api_config.json";
    /** The start of a date in the seed. */
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}($|[T ])");

    /** A command's answer: the Data of the envelope, or a BizError for a non-zero Code. */
    interface Handler {
        JsonElement handle(Call call);
    }

    /** A refusal that the envelope carries as Code and Message. */
    static class BizError extends RuntimeException {
        final int code;

        BizError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: the path's groups and the query and form parameters. */
    final class Call {
        final Matcher path;
        final Map<String, String> params;

        Call(Matcher path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        String param(String name) {
            return params.get(name);
        }

        /** The signed-in user of the request's access token. */
        JsonObject user() {
            String userId = tokens.get(param("accessToken"));
            if (userId == null) {
                throw new BizError(401, "未登录或登录已过期");
            }
            return find(data.getAsJsonArray("users"), "UserId", userId);
        }
    }

    /** A route that answers with its own status, headers and bytes instead of the envelope. */
    interface FileHandler {
        void handle(HttpExchange exchange, Matcher path) throws IOException;
    }

    private final Map<Pattern, Handler> routes = new LinkedHashMap<>();
    private final Map<Pattern, FileHandler> fileRoutes = new LinkedHashMap<>();
    /** access token → user id */
    final Map<String, String> tokens = new LinkedHashMap<>();
    final JsonObject data;
    private HttpServer server;

    public TrainingServer(File seed) throws IOException {
        data = JsonParser.parseString(Files.readString(seed.toPath())).getAsJsonObject();
        // The seed's dates keep their distance to today: each moves by the days since the seed's
        // reference day.
        moveDates(data, ChronoUnit.DAYS.between(LocalDate.parse(data.get("ReferenceDay").getAsString()), LocalDate.now()));
        Commands.register(this);
        EnrolCommands.register(this);
        StudyCommands.register(this);
        VideoCommands.register(this);
        DocumentCommands.register(this);
        QuizCommands.register(this);
        MineCommands.register(this);
        ExerciseCommands.register(this);
        SignIn.register(this);
    }

    /** The element with each date in it (a text that begins yyyy-MM-dd) moved by these days. */
    private static JsonElement moveDates(JsonElement element, long days) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(moveDates(entry.getValue(), days));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, moveDates(array.get(i), days));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && DATE.matcher(element.getAsString()).lookingAt()) {
            String text = element.getAsString();
            return new JsonPrimitive(LocalDate.parse(text.substring(0, 10)).plusDays(days) + text.substring(10));
        }
        return element;
    }

    /** A UTF-8 HTML page with this title and body. */
    static byte[] html(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    void route(String regex, Handler handler) {
        routes.put(Pattern.compile(regex), handler);
    }

    void fileRoute(String regex, FileHandler handler) {
        fileRoutes.put(Pattern.compile(regex), handler);
    }

    static JsonObject find(Iterable<JsonElement> items, String key, String value) {
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The port that the API config asset's RAW_API names. */
    public static int configuredPort(File root) throws IOException {
        String json = Files.readString(new File(root, API_CONFIG).toPath());
        String rawApi = JsonParser.parseString(json).getAsJsonObject().get("RAW_API").getAsString();
        return java.net.URI.create(rawApi).getPort();
    }

    /** Starts the server on the port of the API config asset, with the seed data of root. */
    public static TrainingServer start(File root) throws IOException {
        TrainingServer s = new TrainingServer(new File(root, SEED));
        s.listen(configuredPort(root));
        return s;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        // A file that is being downloaded must not hold up the commands.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "TrainingServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The scheme, host and port the server answers on, e.g. for the media files it names. */
    String origin() {
        return server == null ? "" : "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        for (Map.Entry<Pattern, FileHandler> route : fileRoutes.entrySet()) {
            Matcher m = route.getKey().matcher(exchange.getRequestURI().getPath());
            if (m.matches()) {
                route.getValue().handle(exchange, m);
                return;
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else {
            // Any other body (a JSON one) is handed on whole.
            params.put(BODY, new String(body, StandardCharsets.UTF_8));
        }
        byte[] answer = answer(exchange.getRequestURI().getPath(), params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The envelope that answers a command's path with these parameters. */
    synchronized String answer(String path, Map<String, String> params) {
        JsonObject envelope = new JsonObject();
        try {
            JsonElement result = null;
            boolean found = false;
            for (Map.Entry<Pattern, Handler> route : routes.entrySet()) {
                Matcher m = route.getKey().matcher(path);
                if (m.matches()) {
                    result = route.getValue().handle(new Call(m, params));
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new BizError(404, "未知的接口 " + path);
            }
            envelope.addProperty("Code", 0);
            envelope.addProperty("Message", "");
            envelope.add("Data", result);
        } catch (BizError e) {
            envelope.addProperty("Code", e.code);
            envelope.addProperty("Message", e.getMessage());
            if (e instanceof SignIn.CaptchaError) {
                envelope.add("Data", ((SignIn.CaptchaError) e).captcha);
            }
        }
        return new Gson().toJson(envelope);
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the server by itself: java stubserver.TrainingServer [project root]. */
    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : ".");
        start(root);
        System.out.println("training server stand-in on 127.0.0.1:" + configuredPort(root));
    }
}
