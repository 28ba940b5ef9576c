// Stand-in for the training server (see TrainingServer): the "mine" page's commands (a user's
// figures, avatar upload, password change) and the points and flowers, computed from the seed's
// "points", "flowers", "remainFlowers" and "learnDays" and kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MineCommands {

    /** The points one flower costs. */
    static final int POINTS_A_FLOWER = 2;
    /** The refusal of a gift when the giver has no flower left. */
    static final int NO_FLOWER_LEFT = 80000201;
    /** The bytes of an RSA block of the app's 512-bit key. */
    private static final int RSA_BLOCK = 64;

    private MineCommands() {
    }

    static void register(TrainingServer s) {
        registerAvatar(s);
        registerRules(s);
        // pages that the app links to: the account info's PassWordUrl, and ABOUT_BOTTOM_TIP
        page(s, "/pages/forgetpwd", "忘记密码", "请联系培训管理员重置密码。");
        page(s, "/about", "关于", "行业培训客户端，在手机上学习培训课程。");
        // GET_USER_HOME_INFO: a user's figures
        s.route("/v5/[^/]+/user/homepage", call -> {
            call.user();
            return home(s, user(s, call.param("queryUserID")));
        });
        // POST_MODIFY_PWD: the passwords come RSA-encrypted with the app's public key, which this
        // stand-in cannot decrypt: it checks their form, and as for a registered account the next
        // sign-in's password becomes the account's (SignIn)
        s.route("/v5/[^/]+/user/modifypassword", call -> {
            JsonObject user = call.user();
            String refusal = !user.get("CanModifyPwd").getAsBoolean() ? "该账号不能在此修改密码"
                    : !isRsaBlock(call.param("oldPassword")) || !isRsaBlock(call.param("newPassword")) ? "密码格式错误" : null;
            if (refusal == null) {
                user.remove("Password");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Result", refusal == null);
            answer.addProperty("Code", refusal == null ? 0 : 1);
            answer.addProperty("Message", refusal == null ? "密码修改成功" : refusal);
            return answer;
        });
        // POINT_INFO_LIST: a page of the user's points gained and spent, newest first
        s.route("/v5/[^/]+/point/getuserpointhistory", call -> {
            String userId = call.user().get("UserId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement p : s.data.getAsJsonArray("points")) {
                if (p.getAsJsonObject().get("UserId").getAsString().equals(userId)) {
                    JsonObject row = p.getAsJsonObject().deepCopy();
                    row.remove("UserId");
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> OffsetDateTime.parse(b.get("AddTime").getAsString())
                    .compareTo(OffsetDateTime.parse(a.get("AddTime").getAsString())));
            return Commands.page(rows, call);
        });
        // POINT_RANK_INFO_LIST: the first topCount users by the points they gained
        s.route("/v5/[^/]+/point/getpointsort", call -> {
            call.user();
            return top(rank(s, "Point"), call.param("topCount"));
        });
        // FLOWER_TOTAL_RANK_INFO_LIST: the first topCount users by the flowers they received
        s.route("/v5/[^/]+/flower/getflowerrank", call -> {
            call.user();
            return top(rank(s, "FlowerCount"), call.param("topCount"));
        });
        // FLOWER_INFO_LIST: a page of the users who gave the user flowers (rankType 1) or whom the
        // user gave flowers (0), each with the count, most first
        s.route("/v5/[^/]+/flower/getreceiverank", call -> {
            String userId = call.user().get("UserId").getAsString();
            boolean received = "1".equals(call.param("rankType"));
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement f : s.data.getAsJsonArray("flowers")) {
                JsonObject gift = f.getAsJsonObject();
                String self = gift.get(received ? "ToUserId" : "FromUserId").getAsString();
                if (self.equals(userId)) {
                    counts.merge(gift.get(received ? "FromUserId" : "ToUserId").getAsString(), gift.get("Count").getAsInt(), Integer::sum);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject row = person(user(s, e.getKey()));
                row.addProperty("FlowerCount", e.getValue());
                rows.add(row);
            }
            rows.sort((a, b) -> b.get("FlowerCount").getAsInt() - a.get("FlowerCount").getAsInt());
            return Commands.page(rows, call);
        });
        // FLOWER_EXCHANGE: flowerCount flowers for two points each
        s.route("/v5/[^/]+/flower/changeflower", call -> {
            String userId = call.user().get("UserId").getAsString();
            int count = Integer.parseInt(call.param("flowerCount"));
            if (count <= 0) {
                throw new TrainingServer.BizError(1, "兑换数量必须大于0");
            }
            if (points(s, userId, false) < count * POINTS_A_FLOWER) {
                throw new TrainingServer.BizError(1, "积分不足");
            }
            JsonObject spent = new JsonObject();
            spent.addProperty("UserId", userId);
            spent.addProperty("Point", -count * POINTS_A_FLOWER);
            spent.addProperty("Remark", "兑换鲜花" + count + "朵");
            spent.addProperty("AddTime", OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).toString());
            s.data.getAsJsonArray("points").add(spent);
            remain(s).addProperty(userId, remain(s, userId) + count);
            JsonObject answer = flowerCounts(s, userId, "");
            answer.addProperty("AvailabilityPoint", (int) points(s, userId, false));
            return answer;
        });
        // FLOWER_SEND_FLOWER: flowerCount of the user's flowers left go to toUserId
        s.route("/v5/[^/]+/flower/sendflower", call -> {
            String userId = call.user().get("UserId").getAsString();
            String toUserId = user(s, call.param("toUserId")).get("UserId").getAsString();
            int count = Integer.parseInt(call.param("flowerCount"));
            if (toUserId.equals(userId) || count <= 0) {
                throw new TrainingServer.BizError(1, "不能给自己送花");
            }
            if (remain(s, userId) < count) {
                throw new TrainingServer.BizError(NO_FLOWER_LEFT, "你的鲜花已送完，可用积分兑换鲜花");
            }
            remain(s).addProperty(userId, remain(s, userId) - count);
            JsonObject gift = new JsonObject();
            gift.addProperty("FromUserId", userId);
            gift.addProperty("ToUserId", toUserId);
            gift.addProperty("Count", count);
            gift.addProperty("SendTime", OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).toString());
            s.data.getAsJsonArray("flowers").add(gift);
            JsonObject answer = flowerCounts(s, userId, "FromUser");
            flowerCounts(s, toUserId, "ToUser").entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            return answer;
        });
    }

    /**
     * POINT_RULE_URL: the rules page, the points each kind of record gives, and the price of a
     * flower.
     */
    private static void registerRules(TrainingServer s) {
        s.fileRoute("/point/home", (exchange, path) -> {
            Map<String, Integer> gains = new LinkedHashMap<>();
            synchronized (s) {
                for (JsonElement p : s.data.getAsJsonArray("points")) {
                    int point = p.getAsJsonObject().get("Point").getAsInt();
                    if (point > 0) {
                        gains.putIfAbsent(p.getAsJsonObject().get("Remark").getAsString(), point);
                    }
                }
            }
            StringBuilder rules = new StringBuilder("<ul>");
            gains.forEach((remark, point) -> rules.append("<li>").append(remark).append("：+").append(point).append("积分</li>"));
            rules.append("<li>").append(POINTS_A_FLOWER).append("积分兑换1朵鲜花</li></ul>");
            send(exchange, "text/html; charset=utf-8", TrainingServer.html("积分规则", rules.toString()));
        });
    }

    /** A plain page at this path: its title and a line of text. */
    private static void page(TrainingServer s, String path, String title, String line) {
        s.fileRoute(path, (exchange, m) -> send(exchange, "text/html; charset=utf-8",
                TrainingServer.html(title, "<h1>" + title + "</h1><p>" + line + "</p>")));
    }

    /**
     * POST_MODIFY_USER_IMG: a multipart form with "accessToken" and the picture "logo" (a JPEG,
     * PNG or GIF); the picture is kept and served at /avatars/NAME, and becomes the user's logo.
     * Data.Status: 0 done, 1 no file part, 2 an empty file, 3 not a picture. The form's parts go
     * to the command as parameters, a byte a character.
     */
    private static void registerAvatar(TrainingServer s) {
        Map<String, byte[]> avatars = new LinkedHashMap<>();
        String upload = "/v5/[^/]+/user/uploaduserimg";
        s.fileRoute(upload, (exchange, path) -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> parts = multipart(exchange.getRequestBody().readAllBytes(),
                    type == null ? "" : type.replaceAll(".*boundary=", ""));
            send(exchange, "application/json; charset=utf-8",
                    s.answer(exchange.getRequestURI().getPath(), parts).getBytes(StandardCharsets.UTF_8));
        });
        s.route(upload, call -> {
            String userId = call.user().get("UserId").getAsString();
            byte[] logo = call.param("logo") == null ? null : call.param("logo").getBytes(StandardCharsets.ISO_8859_1);
            int status = logo == null ? 1 : logo.length == 0 ? 2 : isPicture(logo) ? 0 : 3;
            JsonObject result = new JsonObject();
            result.addProperty("Status", status);
            result.addProperty("Message", new String[]{"头像上传成功", "请选择文件", "文件为空", "文件格式错误"}[status]);
            if (status == 0) {
                String name = userId + "-" + (avatars.size() + 1) + ".jpg";
                avatars.put(name, logo);
                JsonObject user = user(s, userId);
                user.addProperty("UserLogo", s.origin() + "/avatars/" + name);
                result.add("UserLogo", user.get("UserLogo"));
            }
            return result;
        });
        s.fileRoute("/avatars/(.+)", (exchange, path) -> {
            byte[] picture;
            synchronized (s) {
                picture = avatars.get(path.group(1));
            }
            if (picture == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            send(exchange, "image/jpeg", picture);
        });
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart/form-data body by their field name, a byte a character. */
    static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && !boundary.isEmpty()) {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new String(body, headersEnd + 4, next - headersEnd - 4, StandardCharsets.ISO_8859_1));
            }
            at = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A JPEG, PNG or GIF by its first bytes. */
    private static boolean isPicture(byte[] b) {
        return b.length > 3 && ((b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)
                || (b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
                || (b[0] == 'G' && b[1] == 'I' && b[2] == 'F'));
    }

    private static boolean isRsaBlock(String base64) {
        try {
            return base64 != null && Base64.getMimeDecoder().decode(base64).length == RSA_BLOCK;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static JsonObject user(TrainingServer s, String userId) {
        JsonObject user = userId == null ? null : TrainingServer.find(s.data.getAsJsonArray("users"), "UserId", userId);
        if (user == null) {
            throw new TrainingServer.BizError(404, "用户不存在");
        }
        return user;
    }

    /** A user's id, name and logo as the lists show them. */
    private static JsonObject person(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("UserId", user.get("UserId").getAsLong());
        row.addProperty("UserName", user.get("RealName").getAsString());
        row.addProperty("UserLogo", user.get("UserLogo").getAsString());
        return row;
    }

    /** The points a user gained (gained) or has left to spend. */
    static double points(TrainingServer s, String userId, boolean gained) {
        double total = 0;
        for (JsonElement p : s.data.getAsJsonArray("points")) {
            double point = p.getAsJsonObject().get("Point").getAsDouble();
            if (p.getAsJsonObject().get("UserId").getAsString().equals(userId) && (!gained || point > 0)) {
                total += point;
            }
        }
        return total;
    }

    /** The flowers a user received (to) or gave. */
    private static int flowers(TrainingServer s, String userId, boolean to) {
        int total = 0;
        for (JsonElement f : s.data.getAsJsonArray("flowers")) {
            if (f.getAsJsonObject().get(to ? "ToUserId" : "FromUserId").getAsString().equals(userId)) {
                total += f.getAsJsonObject().get("Count").getAsInt();
            }
        }
        return total;
    }

    private static JsonObject remain(TrainingServer s) {
        return s.data.getAsJsonObject("remainFlowers");
    }

    private static int remain(TrainingServer s, String userId) {
        return remain(s).has(userId) ? remain(s).get(userId).getAsInt() : 0;
    }

    /** The user's flowers left, received and given, under the names with this prefix. */
    private static JsonObject flowerCounts(TrainingServer s, String userId, String prefix) {
        JsonObject counts = new JsonObject();
        counts.addProperty(prefix + "RemainFlowerCount", remain(s, userId));
        counts.addProperty(prefix + "ReceiveFlowerCount", flowers(s, userId, true));
        counts.addProperty(prefix + "SendFlowerCount", flowers(s, userId, false));
        return counts;
    }

    /** The users by points gained ("Point") or flowers received ("FlowerCount"), most first. */
    private static List<JsonObject> rank(TrainingServer s, String by) {
        List<JsonObject> rank = new ArrayList<>();
        for (JsonElement u : s.data.getAsJsonArray("users")) {
            JsonObject row = person(u.getAsJsonObject());
            String userId = row.get("UserId").getAsString();
            row.addProperty(by, by.equals("Point") ? (int) points(s, userId, true) : flowers(s, userId, true));
            rank.add(row);
        }
        rank.sort((a, b) -> b.get(by).getAsInt() - a.get(by).getAsInt());
        for (int i = 0; i < rank.size(); i++) {
            rank.get(i).addProperty("Index", i + 1);
        }
        return rank;
    }

    private static JsonArray top(List<JsonObject> rank, String topCount) {
        JsonArray answer = new JsonArray();
        for (int i = 0; i < rank.size() && i < Integer.parseInt(topCount); i++) {
            answer.add(rank.get(i));
        }
        return answer;
    }

    /** The position of the user in the rank. */
    private static int indexOf(List<JsonObject> rank, String userId) {
        for (int i = 0; i < rank.size(); i++) {
            if (rank.get(i).get("UserId").getAsString().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /** A user's figures: points and rank, flowers, and what they studied and wrote. */
    private static JsonObject home(TrainingServer s, JsonObject user) {
        String userId = user.get("UserId").getAsString();
        JsonObject home = new JsonObject();
        home.addProperty("UserLogo", user.get("UserLogo").getAsString());
        home.addProperty("RealName", user.get("RealName").getAsString());
        home.addProperty("Point", (int) points(s, userId, false));
        List<JsonObject> pointRank = rank(s, "Point");
        int at = indexOf(pointRank, userId);
        home.addProperty("PointAll", pointRank.get(at).get("Point").getAsInt());
        home.addProperty("Index", at + 1);
        home.addProperty("Gap", at == 0 ? 0 : pointRank.get(at - 1).get("Point").getAsInt() - pointRank.get(at).get("Point").getAsInt());
        home.addProperty("FlowerIndex", indexOf(rank(s, "FlowerCount"), userId) + 1);
        flowerCounts(s, userId, "").entrySet().forEach(e -> home.add(e.getKey(), e.getValue()));
        JsonObject days = s.data.getAsJsonObject("learnDays");
        home.addProperty("LearnDayCount", days.has(userId) ? days.get(userId).getAsInt() : 0);
        double hours = 0;
        Set<String> courses = new HashSet<>();
        for (JsonElement h : s.data.getAsJsonArray("studyHours")) {
            if (h.getAsJsonObject().get("UserId").getAsString().equals(userId)) {
                hours += h.getAsJsonObject().get("UserHour").getAsDouble();
                courses.add(h.getAsJsonObject().get("CourseId").getAsString());
            }
        }
        home.addProperty("LearnHourCount", hours);
        home.addProperty("LearnCourseCount", courses.size());
        home.addProperty("LearnTargetCount", count(s, "trainings", "UserIds", userId));
        home.addProperty("QuizCount", count(s, "quizzes", "UserId", userId));
        home.addProperty("NoteCount", count(s, "notes", "UserId", userId));
        return home;
    }

    /** The items of the list whose key is the user, or (an array) holds the user. */
    private static int count(TrainingServer s, String list, String key, String userId) {
        int count = 0;
        for (JsonElement item : s.data.getAsJsonArray(list)) {
            JsonElement value = item.getAsJsonObject().get(key);
            if (value.isJsonArray() ? value.getAsJsonArray().contains(new JsonPrimitive(userId))
                    : value.getAsString().equals(userId)) {
                count++;
            }
        }
        return count;
    }
}
