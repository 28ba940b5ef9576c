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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        // GET_ACCOUNT_INFO: the account settings
        s.route("/v5/[^/]+/user/getaccountinfo", call -> s.data.get("account"));
        // GET_USER_INFO: the signed-in user
        s.route("/v1/[^/]+/user/getuserinfo", call -> {
            JsonObject user = call.user();
            JsonObject info = new JsonObject();
            info.addProperty("UserId", user.get("UserId").getAsLong());
            for (String key : new String[]{"Email", "IdCard", "RealName", "UserLogo"}) {
                info.add(key, user.get(key));
            }
            return info;
        });
        // ADD_USER_LOGIN_LOG: a sign-in is logged with the device's system and app version
        s.route("/v1/[^/]+/[^/]+/target/AddUserLoginLog", call -> {
            call.user();
            JsonObject result = new JsonObject();
            result.addProperty("Result", call.param("systemInfo") != null && call.param("appInfo") != null);
            return result;
        });
        registerCourse(s);
    }

    /** The trainings, their courses and catalogs, and the questions and notes of a course. */
    static void registerCourse(TrainingServer s) {
        // TRAIN_MYLIST: the trainings the user is enrolled in, with their hours from the courses
        s.route("/v5/[^/]+/target/getmyalltargets", call -> {
            String userId = call.user().get("UserId").getAsString();
            JsonArray answer = new JsonArray();
            for (JsonElement t : s.data.getAsJsonArray("trainings")) {
                JsonObject training = t.getAsJsonObject();
                if (training.getAsJsonArray("UserIds").contains(new JsonPrimitive(userId))) {
                    answer.add(trainingOf(s, training, userId));
                }
            }
            return answer;
        });
        // COURSE_PROGRESS_V5: the training's courses in groups, one for each course catalog
        s.route("/v5/[^/]+/([^/]+)/target/courselearninglist", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            Map<Integer, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject course : EnrolCommands.studiedCourses(s, targetId, userId)) {
                int catalogId = course.get("CatalogId").getAsInt();
                JsonObject group = groups.get(catalogId);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("CatalogId", catalogId);
                    group.addProperty("CatalogName", course.get("CatalogName").getAsString());
                    group.add("Courses", new JsonArray());
                    groups.put(catalogId, group);
                }
                group.getAsJsonArray("Courses").add(courseOf(s, course, userId, targetId));
            }
            JsonArray answer = new JsonArray();
            groups.values().forEach(answer::add);
            return answer;
        });
        // COURSE_PROGRESS: the training's courses with the user's hours
        s.route("/v\\d+/[^/]+/([^/]+)/train/courselearninglist", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            JsonArray answer = new JsonArray();
            for (JsonObject course : EnrolCommands.studiedCourses(s, targetId, userId)) {
                answer.add(courseOf(s, course, userId, targetId));
            }
            return answer;
        });
        // CATALOG_ALL: the chapters of a course of the training
        s.route("/v\\d+/[^/]+/([^/]+)/([^/]+)/catalog/catalogall", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String courseId = courseInTraining(s, targetId, call.path.group(2)).get("Id").getAsString();
            JsonObject catalog = TrainingServer.find(s.data.getAsJsonArray("catalogs"), "CourseId", courseId);
            return catalog == null ? new JsonArray() : catalog.getAsJsonArray("Chapters");
        });
        // DISABUSE_LIST_V3: a page of the questions of the training (of one course unless courseId
        // is "0"): the user's own and the common ones, newest first
        s.route("/v\\d+/[^/]+/([^/]+)/quiz/quizlist", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String courseId = call.param("courseId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement q : s.data.getAsJsonArray("quizzes")) {
                JsonObject quiz = q.getAsJsonObject();
                boolean visible = quiz.get("UserId").getAsString().equals(userId) || quiz.get("IsCommon").getAsBoolean();
                if (visible && inTrainingAndCourse(quiz, targetId, courseId)) {
                    JsonObject row = quiz.deepCopy();
                    JsonObject author = TrainingServer.find(s.data.getAsJsonArray("users"), "UserId", quiz.get("UserId").getAsString());
                    row.addProperty("RealName", author.get("RealName").getAsString());
                    row.addProperty("TraineeLogo", author.get("UserLogo").getAsString());
                    row.addProperty("CourseTitle", courseTitle(s, quiz.get("CourseId").getAsString()));
                    row.addProperty("CreateTimeForNative", quiz.get("CreateTime").getAsString());
                    row.remove("TargetId");
                    found.add(row);
                }
            }
            found.sort((a, b) -> b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString()));
            return page(found, call);
        });
        // NOTE_LIST: a page of the user's notes in the training (on one course unless courseId is
        // "0"), newest first
        s.route("/v\\d+/[^/]+/([^/]+)/note/list", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            String courseId = call.param("courseId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement n : s.data.getAsJsonArray("notes")) {
                JsonObject note = n.getAsJsonObject();
                if (note.get("UserId").getAsString().equals(userId) && inTrainingAndCourse(note, targetId, courseId)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("NoteId", note.get("NoteId").getAsInt());
                    row.addProperty("CourseId", Integer.parseInt(note.get("CourseId").getAsString()));
                    row.addProperty("CourseTitle", courseTitle(s, note.get("CourseId").getAsString()));
                    row.addProperty("CatalogName", note.get("CatalogName").getAsString());
                    row.addProperty("Content", note.get("Content").getAsString());
                    row.addProperty("PubTime", note.get("PubTime").getAsString());
                    found.add(row);
                }
            }
            found.sort((a, b) -> b.get("PubTime").getAsString().compareTo(a.get("PubTime").getAsString()));
            return page(found, call);
        });
    }

    /** The training with this target id if the user is enrolled in it. */
    static JsonObject enrolledTraining(TrainingServer s, String targetId, String userId) {
        JsonObject training = TrainingServer.find(s.data.getAsJsonArray("trainings"), "TargetId", targetId);
        if (training == null || !training.getAsJsonArray("UserIds").contains(new JsonPrimitive(userId))) {
            throw new TrainingServer.BizError(404, "未报名该培训");
        }
        return training;
    }

    static JsonObject courseInTraining(TrainingServer s, String targetId, String courseId) {
        for (JsonObject course : coursesOf(s, targetId)) {
            if (course.get("Id").getAsString().equals(courseId)) {
                return course;
            }
        }
        throw new TrainingServer.BizError(404, "培训中没有该课程");
    }

    static List<JsonObject> coursesOf(TrainingServer s, String targetId) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement c : s.data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (course.getAsJsonArray("TargetIds").contains(new JsonPrimitive(targetId))) {
                courses.add(course);
            }
        }
        return courses;
    }

    static String courseTitle(TrainingServer s, String courseId) {
        JsonObject course = TrainingServer.find(s.data.getAsJsonArray("courses"), "Id", courseId);
        return course == null ? "" : course.get("Name").getAsString();
    }

    /** The user's row in the training, in the data's list, whose key has this value, or null. */
    static JsonObject row(TrainingServer s, String list, String userId, String targetId, String key, String value) {
        for (JsonElement e : s.data.getAsJsonArray(list)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("UserId").getAsString().equals(userId) && row.get("TargetId").getAsString().equals(targetId)
                    && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The user's row as row() finds it; one with the count at 0 is added when there is none. */
    static JsonObject userRow(TrainingServer s, String list, String userId, String targetId, String key, String value, String count) {
        JsonObject row = row(s, list, userId, targetId, key, value);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("UserId", userId);
            row.addProperty("TargetId", targetId);
            row.addProperty(key, value);
            row.addProperty(count, 0);
            s.data.getAsJsonArray(list).add(row);
        }
        return row;
    }

    static double userHour(TrainingServer s, String userId, String targetId, String courseId) {
        double hours = 0;
        for (JsonElement h : s.data.getAsJsonArray("studyHours")) {
            JsonObject row = h.getAsJsonObject();
            if (row.get("UserId").getAsString().equals(userId) && row.get("TargetId").getAsString().equals(targetId)
                    && row.get("CourseId").getAsString().equals(courseId)) {
                hours += row.get("UserHour").getAsDouble();
            }
        }
        return hours;
    }

    /** A course as the app reads it, with the user's hours in the training. */
    static JsonObject courseOf(TrainingServer s, JsonObject course, String userId, String targetId) {
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"Id", "CatalogId", "Name", "CourseHour", "UnitId", "CourseType", "LogoUrl", "Summary"}) {
            answer.add(key, course.get(key));
        }
        answer.addProperty("UserHour", userHour(s, userId, targetId, course.get("Id").getAsString()));
        return answer;
    }

    /** A training as the app reads it: its hours are the sums over the user's courses. */
    static JsonObject trainingOf(TrainingServer s, JsonObject training, String userId) {
        JsonObject answer = training.deepCopy();
        answer.remove("UserIds");
        EnrolCommands.forUser(s, answer, userId);
        String targetId = training.get("TargetId").getAsString();
        double trainHour = 0;
        double userHour = 0;
        for (JsonObject course : EnrolCommands.studiedCourses(s, targetId, userId)) {
            trainHour += course.get("CourseHour").getAsDouble();
            userHour += userHour(s, userId, targetId, course.get("Id").getAsString());
        }
        answer.addProperty("TrainHour", trainHour);
        answer.addProperty("UserHour", userHour);
        return answer;
    }

    static boolean inTrainingAndCourse(JsonObject item, String targetId, String courseId) {
        return item.get("TargetId").getAsString().equals(targetId)
                && (courseId == null || "0".equals(courseId) || item.get("CourseId").getAsString().equals(courseId));
    }

    /** The page of pageIndex (from 0) and pageSize as {"Items","TotalCount"}. */
    static JsonObject page(List<JsonObject> items, TrainingServer.Call call) {
        int pageIndex = Integer.parseInt(call.param("pageIndex"));
        int pageSize = Integer.parseInt(call.param("pageSize"));
        JsonArray rows = new JsonArray();
        for (int i = pageIndex * pageSize; i < items.size() && i < (pageIndex + 1) * pageSize; i++) {
            rows.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("Items", rows);
        answer.addProperty("TotalCount", items.size());
        return answer;
    }

    /**
     * The files that the app downloads (videos, documents, three-screen packages):
     * /files/SIZE/NAME answers SIZE bytes computed from NAME; a NAME ending in .ths is a zip with
     * an index.html at its root and SIZE filler bytes beside it; one ending in .pdf is a PDF of
     * about SIZE bytes (DocumentCommands.pdf); one ending in .srt is a subtitle of one cue, the
     * name. A Range request ("bytes=a-" or "bytes=a-b") gets that part (206), or 416 past the end.
     * The bytes go out in 64 KB steps a few milliseconds apart, like over a network, so that a
     * download can be paused.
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
        if (name.endsWith(".pdf")) {
            return DocumentCommands.pdf(name, size);
        }
        if (name.endsWith(".srt")) {
            return ("1\n00:00:00,000 --> 00:00:05,000\n" + name + "\n").getBytes(StandardCharsets.UTF_8);
        }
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
            out.write(TrainingServer.html(name, "<h1>" + name + "</h1>"));
            out.putNextEntry(new ZipEntry("data.bin"));
            out.write(filler);
        }
        return zip.toByteArray();
    }
}
