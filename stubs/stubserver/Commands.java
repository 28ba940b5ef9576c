// Stand-in for the training server (see TrainingServer): the commands that the app's jobs call,
// computed from the seed data and the request's parameters.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.time.ZoneOffset;

final class Commands {

    private Commands() {
    }

    static void register(TrainingServer s) {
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
