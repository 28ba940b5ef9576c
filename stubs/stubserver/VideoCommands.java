// Stand-in for the training server (see TrainingServer): video study, i.e. the watched segments of
// a video (STAT_VIDEO), which add to what the user has learnt of it and to the user's study hours
// in the course, and the multi-request
// (MULTI_REQUEST) that packs several commands into one.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VideoCommands {

    /** The check value of a segment: v<video>u<unit>i<start>c<pause> and the last digit of their sum. */
    private static final Pattern CHECK = Pattern.compile("v(\\d+)u(\\d+)i(\\d+)c(\\d+)(\\d)");

    private VideoCommands() {
    }

    static void register(TrainingServer s) {
        // STAT_VIDEO: a watched segment (seconds start to pause) of a video of the course; the
        // seconds that the user had not seen yet count as learnt
        s.route("/v\\d+/[^/]+/course/videostat", call -> {
            String userId = call.user().get("UserId").getAsString();
            String targetId = Commands.enrolledTraining(s, call.param("targetId"), userId).get("TargetId").getAsString();
            JsonObject course = Commands.courseInTraining(s, targetId, call.param("courseId"));
            String videoId = call.param("videoId");
            JsonObject video = null;
            for (JsonObject resource : StudyCommands.resourcesOf(s, course.get("Id").getAsString())) {
                if (resource.get("Id").getAsString().equals(videoId) && resource.get("Type").getAsInt() == 1) {
                    video = resource;
                }
            }
            if (video == null) {
                throw new TrainingServer.BizError(404, "视频不存在");
            }
            Matcher vs = CHECK.matcher(call.param("vs") == null ? "" : call.param("vs"));
            if (!vs.matches() || !vs.group(1).equals(videoId) || Long.parseLong(vs.group(2)) != course.get("UnitId").getAsLong()
                    || !checkDigit(vs).equals(vs.group(5))) {
                throw new TrainingServer.BizError(400, "观看记录校验失败");
            }
            long total = video.get("TotalLength").getAsLong();
            long start = Math.min(Long.parseLong(vs.group(3)), total);
            long pause = Math.min(Long.parseLong(vs.group(4)), total);
            if (pause < start) {
                throw new TrainingServer.BizError(400, "观看记录校验失败");
            }
            JsonObject progress = Commands.userRow(s, "resourceProgress", userId, targetId, "ResourceId", videoId, "HasLearn");
            if (!progress.has("Watched")) {
                progress.add("Watched", new JsonArray());
            }
            JsonArray watched = progress.getAsJsonArray("Watched");
            long added = pause - start - covered(watched, start, pause);
            JsonArray segment = new JsonArray();
            segment.add(start);
            segment.add(pause);
            watched.add(segment);
            progress.addProperty("HasLearn", progress.get("HasLearn").getAsLong() + added);
            addStudyTime(s, userId, targetId, course, added);
            JsonObject result = new JsonObject();
            result.addProperty("Result", true);
            return result;
        });
        // MULTI_REQUEST: "Requests" is a JSON array of {"Url" (the path after RAW_API), "Method",
        // "Params" (a URL-encoded form)}; each is answered through the server's own routes, with the
        // multi-request's token when it names none, and Data holds their envelopes in order
        s.route("/v\\d+/[^/]+/multi/index", call -> {
            if (call.param("Requests") == null) {
                throw new TrainingServer.BizError(400, "缺少请求");
            }
            JsonArray answers = new JsonArray();
            for (JsonElement e : JsonParser.parseString(call.param("Requests")).getAsJsonArray()) {
                JsonObject packed = e.getAsJsonObject();
                String url = packed.get("Url").getAsString();
                Map<String, String> params = new LinkedHashMap<>();
                int query = url.indexOf('?');
                if (query >= 0) {
                    TrainingServer.parse(url.substring(query + 1), params);
                    url = url.substring(0, query);
                }
                if (packed.has("Params") && !packed.get("Params").isJsonNull()) {
                    TrainingServer.parse(packed.get("Params").getAsString(), params);
                }
                if (!params.containsKey("accessToken") && call.param("accessToken") != null) {
                    params.put("accessToken", call.param("accessToken"));
                }
                answers.add(JsonParser.parseString(s.answer(url, params)));
            }
            return answers;
        });
    }

    /**
     * Adds these newly learnt seconds to the user's study hours in the course (the course hours the
     * app shows), up to the course's own hours.
     */
    static void addStudyTime(TrainingServer s, String userId, String targetId, JsonObject course, long seconds) {
        JsonObject row = Commands.userRow(s, "studyHours", userId, targetId, "CourseId", course.get("Id").getAsString(), "UserHour");
        row.addProperty("UserHour", Math.min(course.get("CourseHour").getAsDouble(), row.get("UserHour").getAsDouble() + seconds / 3600.0));
    }

    private static String checkDigit(Matcher vs) {
        String sum = String.valueOf(Long.parseLong(vs.group(1)) + Long.parseLong(vs.group(2)) + Long.parseLong(vs.group(3))
                + Long.parseLong(vs.group(4)));
        return sum.substring(sum.length() - 1);
    }

    /** How many seconds of start to pause the watched segments already cover. */
    private static long covered(JsonArray watched, long start, long pause) {
        List<long[]> parts = new ArrayList<>();
        for (JsonElement w : watched) {
            long from = Math.max(start, w.getAsJsonArray().get(0).getAsLong());
            long to = Math.min(pause, w.getAsJsonArray().get(1).getAsLong());
            if (from < to) {
                parts.add(new long[]{from, to});
            }
        }
        parts.sort((a, b) -> Long.compare(a[0], b[0]));
        long covered = 0;
        long end = start;
        for (long[] part : parts) {
            if (part[1] > end) {
                covered += part[1] - Math.max(part[0], end);
                end = part[1];
            }
        }
        return covered;
    }
}
