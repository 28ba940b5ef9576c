// Stand-in for the training server (see TrainingServer): the commands that the app's jobs call,
// computed from the seed data and the request's parameters.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
        registerExercise(s);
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
            for (JsonObject course : coursesOf(s, targetId)) {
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
            for (JsonObject course : coursesOf(s, targetId)) {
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

    /** A training as the app reads it: its hours are the sums over its courses. */
    static JsonObject trainingOf(TrainingServer s, JsonObject training, String userId) {
        JsonObject answer = training.deepCopy();
        answer.remove("UserIds");
        String targetId = training.get("TargetId").getAsString();
        double trainHour = 0;
        double userHour = 0;
        for (JsonObject course : coursesOf(s, targetId)) {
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
            out.write(("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("data.bin"));
            out.write(filler);
        }
        return zip.toByteArray();
    }

    /**
     * The exercise module's routes: practice papers (v3 exercise and video questions) and online
     * exams (v5), answered from the seed's "papers". Attempts live in memory: each has its serial
     * (or paper) id, its user, its paper, the answers saved so far and whether it is finished.
     */
    static void registerExercise(TrainingServer s) {
        Map<String, JsonObject> attempts = new LinkedHashMap<>();
        String v3 = "/v3/[^/]+/([^/]+)/([^/]+)";
        String v5 = "/v5/[^/]+/([^/]+)/exam";
        // status of the user's latest attempt at a paper
        s.route(v3 + "/exercise/status", call -> {
            JsonObject paper = practicePaper(s, call);
            JsonObject latest = latest(attempts, call.user(), exerciseKey(call), false);
            return latest != null ? status(s, latest) : emptyStatus(paper);
        });
        // the user's best finished attempt
        s.route(v3 + "/exercise/getbestresult", call -> {
            JsonObject paper = practicePaper(s, call);
            JsonObject best = null;
            String userId = call.user().get("UserId").getAsString();
            for (JsonObject a : attempts.values()) {
                if (a.get("UserId").getAsString().equals(userId) && a.get("Key").getAsString().equals(exerciseKey(call))
                        && a.get("IsFinished").getAsBoolean()
                        && (best == null || score(s, a) > score(s, best))) {
                    best = a;
                }
            }
            return best != null ? status(s, best) : emptyStatus(paper);
        });
        // a new attempt when isStart=true, else the unfinished one (with its answers) or a new one
        s.route(v3 + "/exercise/start", call -> {
            JsonObject paper = practicePaper(s, call);
            JsonObject user = call.user();
            JsonObject attempt = "true".equals(call.param("isStart")) ? null : latest(attempts, user, exerciseKey(call), true);
            boolean reopened = attempt != null;
            if (attempt == null) {
                attempt = newAttempt(attempts, user, exerciseKey(call), paper, "S");
            }
            JsonObject start = new JsonObject();
            start.addProperty("SerialId", attempt.get("SerialId").getAsString());
            start.add("QuestionIds", attempt.get("QuestionIds"));
            JsonArray answers = new JsonArray();
            if (reopened) {
                for (Map.Entry<String, JsonElement> e : attempt.getAsJsonObject("Answers").entrySet()) {
                    answers.add(e.getValue());
                }
            }
            start.add("Answers", answers);
            return start;
        });
        s.route(v3 + "/exercise/questionlist", call -> {
            call.user();
            return questions(s, call, true);
        });
        s.route(v3 + "/serial/videoquestionlist", call -> {
            call.user();
            return questions(s, call, true);
        });
        // answers of an open attempt, from a JSON body or (sent later from the offline queue) the
        // form parameter "answers"; each answer gets its verdict
        s.route(v3 + "/exercise/savebatch", call -> {
            JsonObject attempt = openAttempt(attempts, call, call.param("serialId"));
            JsonArray verdicts = new JsonArray();
            for (JsonElement e : saveAnswers(attempt, call)) {
                JsonObject answer = e.getAsJsonObject();
                JsonObject verdict = new JsonObject();
                verdict.addProperty("QuestionId", answer.get("QuestionId").getAsInt());
                verdict.addProperty("Result", isRight(question(s, answer.get("QuestionId").getAsInt()), answer) ? 1 : 0);
                verdicts.add(verdict);
            }
            return verdicts;
        });
        s.route(v3 + "/exercise/finish", call -> {
            JsonObject attempt = openAttempt(attempts, call, call.param("serialId"));
            attempt.addProperty("IsFinished", true);
            return status(s, attempt);
        });
        // an online exam: the user's unfinished paper again, or a new one, with the seconds left
        s.route(v5 + "/start", call -> {
            JsonObject paper = examPaper(s, call);
            JsonObject user = call.user();
            JsonObject attempt = latest(attempts, user, examKey(call), true);
            if (attempt == null) {
                attempt = newAttempt(attempts, user, examKey(call), paper, "P");
            }
            long elapsed = (System.currentTimeMillis() - attempt.get("StartTime").getAsLong()) / 1000;
            JsonObject start = new JsonObject();
            start.addProperty("PaperId", attempt.get("SerialId").getAsString());
            start.add("QuestionIds", attempt.get("QuestionIds"));
            start.addProperty("RemainSeconds", Math.max(0, paper.get("LimitSeconds").getAsLong() - elapsed));
            return start;
        });
        s.route(v5 + "/getquestions", call -> {
            call.user();
            examPaper(s, call);
            return questions(s, call, false);
        });
        s.route(v5 + "/saveanswers", call -> {
            saveAnswers(openAttempt(attempts, call, call.param("paperId")), call);
            return new JsonPrimitive(true);
        });
        s.route(v5 + "/end", call -> {
            JsonObject paper = examPaper(s, call);
            JsonObject attempt = latest(attempts, call.user(), examKey(call), true);
            if (attempt == null) {
                throw new TrainingServer.BizError(1, "没有进行中的考试");
            }
            attempt.addProperty("IsFinished", true);
            JsonObject end = new JsonObject();
            double score = score(s, attempt);
            end.addProperty("Score", score);
            end.addProperty("IsPassed", score >= paper.get("PassScore").getAsDouble());
            return end;
        });
    }

    private static String exerciseKey(TrainingServer.Call call) {
        return call.path.group(1) + "|" + call.path.group(2) + "|" + call.param("unitResourceId") + "|" + call.param("exerciseType");
    }

    private static String examKey(TrainingServer.Call call) {
        return call.path.group(1) + "|exam|" + call.param("unitId") + "|" + call.param("examId");
    }

    /** The practice paper of the request's unitResourceId and exerciseType. */
    private static JsonObject practicePaper(TrainingServer s, TrainingServer.Call call) {
        for (JsonElement e : s.data.getAsJsonArray("papers")) {
            JsonObject paper = e.getAsJsonObject();
            if (paper.has("UnitResourceId") && paper.get("UnitResourceId").getAsString().equals(call.param("unitResourceId"))
                    && paper.get("ExerciseType").getAsString().equals(call.param("exerciseType"))) {
                return paper;
            }
        }
        throw new TrainingServer.BizError(404, "练习不存在");
    }

    private static JsonObject examPaper(TrainingServer s, TrainingServer.Call call) {
        JsonObject paper = TrainingServer.find(s.data.getAsJsonArray("papers"), "ExamId", call.param("examId"));
        if (paper == null) {
            throw new TrainingServer.BizError(404, "考试不存在");
        }
        return paper;
    }

    private static JsonObject question(TrainingServer s, int id) {
        for (JsonElement p : s.data.getAsJsonArray("papers")) {
            JsonObject q = TrainingServer.find(p.getAsJsonObject().getAsJsonArray("Questions"), "QuestionId", String.valueOf(id));
            if (q != null) {
                return q;
            }
        }
        return null;
    }

    /** The questions of the ids in the JSON body, in that order; an exam's come without answers. */
    private static JsonArray questions(TrainingServer s, TrainingServer.Call call, boolean withAnswers) {
        JsonArray found = new JsonArray();
        for (JsonElement id : JsonParser.parseString(call.param(TrainingServer.BODY)).getAsJsonArray()) {
            JsonObject q = question(s, id.getAsInt());
            if (q == null) {
                throw new TrainingServer.BizError(404, "题目不存在 " + id);
            }
            q = q.deepCopy();
            if (!withAnswers) {
                for (JsonElement item : q.getAsJsonArray("Items")) {
                    item.getAsJsonObject().remove("Answer");
                    item.getAsJsonObject().remove("Explanation");
                }
            }
            found.add(q);
        }
        return found;
    }

    /** The user's latest attempt of the key (only an unfinished one if asked), or null. */
    private static JsonObject latest(Map<String, JsonObject> attempts, JsonObject user, String key, boolean unfinished) {
        JsonObject latest = null;
        for (JsonObject a : attempts.values()) {
            if (a.get("UserId").getAsString().equals(user.get("UserId").getAsString()) && a.get("Key").getAsString().equals(key)) {
                latest = a;
            }
        }
        return latest != null && unfinished && latest.get("IsFinished").getAsBoolean() ? null : latest;
    }

    private static JsonObject newAttempt(Map<String, JsonObject> attempts, JsonObject user, String key, JsonObject paper, String prefix) {
        JsonObject attempt = new JsonObject();
        String id = prefix + (attempts.size() + 1);
        attempt.addProperty("SerialId", id);
        attempt.addProperty("UserId", user.get("UserId").getAsString());
        attempt.addProperty("Key", key);
        JsonArray ids = new JsonArray();
        for (JsonElement q : paper.getAsJsonArray("Questions")) {
            ids.add(q.getAsJsonObject().get("QuestionId"));
        }
        attempt.add("QuestionIds", ids);
        attempt.add("Answers", new JsonObject());
        attempt.addProperty("IsFinished", false);
        attempt.addProperty("StartTime", System.currentTimeMillis());
        attempts.put(id, attempt);
        return attempt;
    }

    /** The request user's unfinished attempt of that id. */
    private static JsonObject openAttempt(Map<String, JsonObject> attempts, TrainingServer.Call call, String id) {
        JsonObject attempt = id == null ? null : attempts.get(id);
        if (attempt == null || !attempt.get("UserId").getAsString().equals(call.user().get("UserId").getAsString())) {
            throw new TrainingServer.BizError(404, "答题记录不存在");
        }
        if (attempt.get("IsFinished").getAsBoolean()) {
            throw new TrainingServer.BizError(1, "已交卷");
        }
        return attempt;
    }

    /** Keeps each answer of the request on the attempt, replacing an earlier one to the same question. */
    private static JsonArray saveAnswers(JsonObject attempt, TrainingServer.Call call) {
        String json = call.param(TrainingServer.BODY) != null ? call.param(TrainingServer.BODY) : call.param("answers");
        JsonArray answers = json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : answers) {
            attempt.getAsJsonObject("Answers").add(e.getAsJsonObject().get("QuestionId").getAsString(), e);
        }
        return answers;
    }

    private static boolean isAnswered(JsonObject answer) {
        for (JsonElement a : answer.getAsJsonArray("Answers")) {
            if (!a.isJsonNull() && !a.getAsString().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Right when each item's answer equals the item's, spaces and case aside. */
    private static boolean isRight(JsonObject question, JsonObject answer) {
        JsonArray items = question.getAsJsonArray("Items");
        JsonArray given = answer.getAsJsonArray("Answers");
        if (given == null || given.size() != items.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            JsonElement g = given.get(i);
            if (g.isJsonNull() || !normalize(g.getAsString()).equals(normalize(items.get(i).getAsJsonObject().get("Answer").getAsString()))) {
                return false;
            }
        }
        return true;
    }

    private static String normalize(String s) {
        return s.replaceAll("\\s", "").toUpperCase();
    }

    private static int[] counts(TrainingServer s, JsonObject attempt) {
        int done = 0;
        int right = 0;
        for (Map.Entry<String, JsonElement> e : attempt.getAsJsonObject("Answers").entrySet()) {
            JsonObject answer = e.getValue().getAsJsonObject();
            if (isAnswered(answer)) {
                done++;
                if (isRight(question(s, Integer.parseInt(e.getKey())), answer)) {
                    right++;
                }
            }
        }
        return new int[]{done, right, attempt.getAsJsonArray("QuestionIds").size()};
    }

    /** The share of right questions, out of 100. */
    private static double score(TrainingServer s, JsonObject attempt) {
        int[] c = counts(s, attempt);
        return c[2] == 0 ? 0 : Math.round(c[1] * 100.0 / c[2]);
    }

    private static JsonObject status(TrainingServer s, JsonObject attempt) {
        int[] c = counts(s, attempt);
        JsonObject status = new JsonObject();
        status.addProperty("SerialId", attempt.get("SerialId").getAsString());
        status.addProperty("IsFinished", attempt.get("IsFinished").getAsBoolean());
        status.addProperty("DoneCount", c[0]);
        status.addProperty("TotalCount", c[2]);
        status.addProperty("RightCount", c[1]);
        status.addProperty("Score", score(s, attempt));
        return status;
    }

    private static JsonObject emptyStatus(JsonObject paper) {
        JsonObject status = new JsonObject();
        status.add("SerialId", JsonNull.INSTANCE);
        status.addProperty("IsFinished", false);
        status.addProperty("DoneCount", 0);
        status.addProperty("TotalCount", paper.getAsJsonArray("Questions").size());
        status.addProperty("RightCount", 0);
        status.addProperty("Score", 0);
        return status;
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
