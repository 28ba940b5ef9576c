// Stand-in for the training server (see TrainingServer): the answers of a question and the
// asker's writes on it (follow-up, edit, delete of the question or of their own answers), kept
// in the seed's "quizzes" (each question's "Replies").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

final class QuizCommands {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int TEACHER = 1;

    private QuizCommands() {
    }

    static void register(TrainingServer s) {
        // DISABUSE_REPLY_LIST: the answers to a question that the user may see, oldest first
        s.route("/v\\d+/[^/]+/quiz/replylist", call -> {
            String userId = call.user().get("UserId").getAsString();
            JsonObject quiz = quiz(s, call.param("quizId"), userId);
            if (!quiz.get("UserId").getAsString().equals(userId) && !quiz.get("IsCommon").getAsBoolean()) {
                throw new TrainingServer.BizError(403, "无权查看该问题");
            }
            JsonArray answer = new JsonArray();
            for (JsonElement r : replies(quiz)) {
                JsonObject reply = r.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("ReplyId", reply.get("ReplyId"));
                row.add("QuizId", quiz.get("Id"));
                row.add("Content", reply.get("Content"));
                row.add("ReplyTime", reply.get("ReplyTime"));
                row.add("ReplyType", reply.get("ReplyType"));
                row.add("ReplyUserId", reply.get("UserId"));
                JsonObject author = TrainingServer.find(s.data.getAsJsonArray("users"), "UserId", reply.get("UserId").getAsString());
                row.addProperty("RealName", author != null ? author.get("RealName").getAsString() : reply.get("RealName").getAsString());
                row.addProperty("TraineeLogo", author != null ? author.get("UserLogo").getAsString() : "");
                answer.add(row);
            }
            return answer;
        });
        // DISABUSE_PURSUE_CREATE: the asker's follow-up, added to the question's answers
        s.route("/v\\d+/[^/]+/quiz/pursuecreate", call -> {
            String userId = call.user().get("UserId").getAsString();
            JsonObject quiz = ownQuiz(s, call.param("quizId"), userId);
            JsonObject reply = new JsonObject();
            reply.addProperty("ReplyId", nextReplyId(s));
            reply.addProperty("UserId", userId);
            reply.addProperty("ReplyType", 0);
            reply.addProperty("Content", content(call));
            reply.addProperty("ReplyTime", LocalDateTime.now(ZoneOffset.ofHours(8)).format(TIME));
            replies(quiz).add(reply);
            countReplies(quiz);
            return reply;
        });
        // DISABUSE_UPDATE: the new text of the user's question, or (isReply) of their answer "id"
        s.route("/v\\d+/[^/]+/quiz/update", call -> {
            String userId = call.user().get("UserId").getAsString();
            String content = content(call);
            if (Boolean.parseBoolean(call.param("isReply"))) {
                JsonObject reply = ownReply(quiz(s, call.param("quizId"), userId), call.param("id"), userId);
                reply.addProperty("Content", content);
                return reply;
            }
            JsonObject quiz = ownQuiz(s, call.param("quizId"), userId);
            quiz.addProperty("Content", content);
            return null;
        });
        // DISABUSE_DELETE: deletes the user's question while it has no answers, or (isReply) their
        // answer "id"
        s.route("/v\\d+/[^/]+/quiz/delete", call -> {
            String userId = call.user().get("UserId").getAsString();
            if (Boolean.parseBoolean(call.param("isReply"))) {
                JsonObject quiz = quiz(s, call.param("quizId"), userId);
                replies(quiz).remove(ownReply(quiz, call.param("id"), userId));
                countReplies(quiz);
                return null;
            }
            JsonObject quiz = ownQuiz(s, call.param("quizId"), userId);
            if (replies(quiz).size() > 0) {
                throw new TrainingServer.BizError(400, "已有回答的问题不能删除");
            }
            s.data.getAsJsonArray("quizzes").remove(quiz);
            return null;
        });
    }

    /** The question of a training that the user is enrolled in. */
    private static JsonObject quiz(TrainingServer s, String quizId, String userId) {
        JsonObject quiz = quizId == null ? null : TrainingServer.find(s.data.getAsJsonArray("quizzes"), "Id", quizId);
        if (quiz == null) {
            throw new TrainingServer.BizError(404, "问题不存在");
        }
        Commands.enrolledTraining(s, quiz.get("TargetId").getAsString(), userId);
        return quiz;
    }

    private static JsonObject ownQuiz(TrainingServer s, String quizId, String userId) {
        JsonObject quiz = quiz(s, quizId, userId);
        if (!quiz.get("UserId").getAsString().equals(userId)) {
            throw new TrainingServer.BizError(403, "只能修改自己的问题");
        }
        return quiz;
    }

    private static JsonObject ownReply(JsonObject quiz, String replyId, String userId) {
        JsonObject reply = replyId == null ? null : TrainingServer.find(replies(quiz), "ReplyId", replyId);
        if (reply == null || !reply.get("UserId").getAsString().equals(userId)) {
            throw new TrainingServer.BizError(404, "回答不存在");
        }
        return reply;
    }

    private static JsonArray replies(JsonObject quiz) {
        if (!quiz.has("Replies")) {
            quiz.add("Replies", new JsonArray());
        }
        return quiz.getAsJsonArray("Replies");
    }

    /** The count and the answered state of the question follow its answers; a teacher's answers it. */
    private static void countReplies(JsonObject quiz) {
        JsonArray replies = replies(quiz);
        boolean answered = false;
        for (JsonElement r : replies) {
            answered |= r.getAsJsonObject().get("ReplyType").getAsInt() == TEACHER;
        }
        quiz.addProperty("ReplyCount", replies.size());
        quiz.addProperty("ReplyStatus", answered ? 1 : 0);
    }

    private static int nextReplyId(TrainingServer s) {
        int max = 0;
        for (JsonElement q : s.data.getAsJsonArray("quizzes")) {
            for (JsonElement r : replies(q.getAsJsonObject())) {
                max = Math.max(max, r.getAsJsonObject().get("ReplyId").getAsInt());
            }
        }
        return max + 1;
    }

    private static String content(TrainingServer.Call call) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new TrainingServer.BizError(400, "内容不能为空");
        }
        return content.trim();
    }
}
