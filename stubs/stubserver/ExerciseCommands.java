// Stand-in for the training server (see TrainingServer): the exercise module's routes (practice
// papers and online exams) and the exam commands (my exams, online and offline exam info),
// computed from the seed's "papers" and "exams" and the attempts made.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.Map;

final class ExerciseCommands {

    private ExerciseCommands() {
    }

    /**
     * The exercise module's routes: practice papers (v3 exercise and video questions) and online
     * exams (v5), answered from the seed's "papers". Attempts live in memory: each has its serial
     * (or paper) id, its user, its paper, the answers saved so far and whether it is finished.
     */
    static void register(TrainingServer s) {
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
            start.add("Answers", reopened ? answersOf(attempt) : new JsonArray());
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
            learnt(s, attempt);
            return status(s, attempt);
        });
        // an online exam: the user's unfinished paper again (with its answers), or a new one, with
        // the seconds left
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
            start.add("Answers", answersOf(attempt));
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
        // EXAM_INFO_LIST: the training's exams, each with the user's status and hours
        s.route(v5 + "/getuserexamlist", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("exams")) {
                JsonObject exam = e.getAsJsonObject();
                if (!exam.get("TargetId").getAsString().equals(targetId)) {
                    continue;
                }
                JsonObject info = examInfo(s, exam, userId, targetId);
                for (String key : new String[]{"ExamId", "TargetExamId", "UnitId", "ExamType"}) {
                    info.add(key, exam.get(key));
                }
                info.addProperty("IsCourseExam", false);
                info.addProperty("UserStatus", listStatus(s, attempts, exam, userId, targetId));
                list.add(info);
            }
            return list;
        });
        // ONLINE_EXAM_INFO: the exam's rules and the user's attempts at it (status 1: one is open)
        s.route(v5 + "/getonlineexaminfo", call -> {
            JsonObject user = call.user();
            String userId = user.get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            JsonObject exam = exam(s, call);
            JsonObject paper = examPaper(s, call);
            double[] scores = examScores(s, attempts, userId, examKey(call));
            JsonObject info = examInfo(s, exam, userId, targetId);
            info.addProperty("CanResitTimes", Math.max(0, exam.get("ResitTimes").getAsInt() - (int) scores[0]));
            info.addProperty("LastScore", scores[1]);
            info.addProperty("CurrnetScore", -1);
            info.addProperty("BestScore", Math.max(0, scores[2]));
            info.add("LimitSeconds", paper.get("LimitSeconds"));
            info.add("PassScore", paper.get("PassScore"));
            info.add("Mode", exam.get("Mode"));
            info.addProperty("UserStatus", latest(attempts, user, examKey(call), true) != null ? 1 : 0);
            return info;
        });
        // OFFLINE_EXAM_INFO: the exam's times, and the user's marked result (status 3) if any
        s.route(v5 + "/getofflineexaminfo", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.path.group(1), userId).get("TargetId").getAsString();
            JsonObject exam = exam(s, call);
            JsonObject info = examInfo(s, exam, userId, targetId);
            JsonObject result = TrainingServer.find(exam.getAsJsonArray("Results"), "UserId", userId);
            for (String key : new String[]{"PassScore", "ScoreType", "SubmitType"}) {
                info.add(key, exam.get(key));
            }
            info.addProperty("ServerTime", OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).toString());
            info.addProperty("UserStatus", result != null ? 3 : 0);
            if (result != null) {
                info.add("Score", result.get("Score"));
                info.add("TotalComment", result.get("TotalComment"));
                info.add("SubSubjectScoreList", result.get("SubSubjectScoreList"));
                info.addProperty("PassStatus", passed(exam, result));
            }
            return info;
        });
    }

    /** The exam of the request's examId, unitId and targetExamId. */
    private static JsonObject exam(TrainingServer s, TrainingServer.Call call) {
        for (JsonElement e : s.data.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.get("ExamId").getAsString().equals(call.param("examId")) && exam.get("UnitId").getAsString().equals(call.param("unitId"))
                    && exam.get("TargetExamId").getAsString().equals(call.param("targetExamId"))) {
                return exam;
            }
        }
        throw new TrainingServer.BizError(404, "考试不存在");
    }

    /**
     * Title, times and the hours rule of an exam: the user's hours in the training's required and
     * optional courses (each course's counted up to its own hours) against the hours the exam asks.
     */
    private static JsonObject examInfo(TrainingServer s, JsonObject exam, String userId, String targetId) {
        JsonObject info = new JsonObject();
        info.add("Title", exam.get("Title"));
        info.add("BeginTime", exam.get("BeginTime"));
        info.add("EndTime", exam.get("EndTime"));
        double[] learn = new double[2];
        JsonArray hours = new JsonArray();
        for (JsonObject course : Commands.coursesOf(s, targetId)) {
            int type = course.get("CourseType").getAsInt() == 0 ? 0 : 1;
            double courseHours = course.get("CourseHour").getAsDouble();
            double learnt = Math.min(courseHours, Commands.userHour(s, userId, targetId, course.get("Id").getAsString()));
            learn[type] += learnt;
            JsonObject h = new JsonObject();
            h.add("UseTitle", course.get("Name"));
            h.add("CourseId", course.get("Id"));
            h.addProperty("CourseHours", courseHours);
            h.addProperty("LearnHours", learnt);
            h.addProperty("CourseType", type);
            hours.add(h);
        }
        double require = exam.get("RequireHour").getAsDouble();
        double optional = exam.get("OptionalHour").getAsDouble();
        info.addProperty("HasCourseHours", require > 0 || optional > 0);
        info.addProperty("IsEnoughHours", learn[0] >= require && learn[1] >= optional);
        info.add("Hours", hours);
        info.addProperty("RequireLearn", Math.min(learn[0], require));
        info.addProperty("RequireTotal", require);
        info.addProperty("OptionalLearn", Math.min(learn[1], optional));
        info.addProperty("OptionalTotal", optional);
        return info;
    }

    /** Finished attempts, the last one's score (-1 if none) and the best score (-1 if none). */
    private static double[] examScores(TrainingServer s, Map<String, JsonObject> attempts, String userId, String key) {
        double[] scores = {0, -1, -1};
        for (JsonObject a : attempts.values()) {
            if (a.get("UserId").getAsString().equals(userId) && a.get("Key").getAsString().equals(key) && a.get("IsFinished").getAsBoolean()) {
                scores[0]++;
                scores[1] = score(s, a);
                scores[2] = Math.max(scores[2], scores[1]);
            }
        }
        return scores;
    }

    /** My exams' status: 0 not taken, 1 not passed, 2 passed. */
    private static int listStatus(TrainingServer s, Map<String, JsonObject> attempts, JsonObject exam, String userId, String targetId) {
        if (exam.get("ExamType").getAsInt() == 1) {
            JsonObject result = TrainingServer.find(exam.getAsJsonArray("Results"), "UserId", userId);
            return result == null ? 0 : passed(exam, result) ? 2 : 1;
        }
        JsonObject paper = TrainingServer.find(s.data.getAsJsonArray("papers"), "ExamId", exam.get("ExamId").getAsString());
        double best = examScores(s, attempts, userId, examKey(targetId, exam.get("UnitId").getAsString(), exam.get("ExamId").getAsString()))[2];
        return best < 0 ? 0 : best >= paper.get("PassScore").getAsDouble() ? 2 : 1;
    }

    private static boolean passed(JsonObject exam, JsonObject result) {
        return Double.parseDouble(result.get("Score").getAsString()) >= Double.parseDouble(exam.get("PassScore").getAsString());
    }

    private static String exerciseKey(TrainingServer.Call call) {
        return call.path.group(1) + "|" + call.path.group(2) + "|" + call.param("unitResourceId") + "|" + call.param("exerciseType");
    }

    private static String examKey(TrainingServer.Call call) {
        return examKey(call.path.group(1), call.param("unitId"), call.param("examId"));
    }

    private static String examKey(String targetId, String unitId, String examId) {
        return targetId + "|exam|" + unitId + "|" + examId;
    }

    /**
     * A finished paper counts as learnt in the catalog: the user's progress on it (see
     * StudyCommands' CATALOG_USER_STATUS) becomes its whole length.
     */
    private static void learnt(TrainingServer s, JsonObject attempt) {
        String[] key = attempt.get("Key").getAsString().split("\\|");
        String userId = attempt.get("UserId").getAsString();
        for (JsonObject resource : StudyCommands.resourcesOf(s, key[1])) {
            if (!resource.get("Id").getAsString().equals(key[2])) {
                continue;
            }
            Commands.userRow(s, "resourceProgress", userId, key[0], "ResourceId", key[2], "HasLearn")
                    .add("HasLearn", resource.get("TotalLength"));
        }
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

    /** The answers saved on the attempt. */
    private static JsonArray answersOf(JsonObject attempt) {
        JsonArray answers = new JsonArray();
        for (Map.Entry<String, JsonElement> e : attempt.getAsJsonObject("Answers").entrySet()) {
            answers.add(e.getValue());
        }
        return answers;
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
}
