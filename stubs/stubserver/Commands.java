// Stand-in for the training server (see TrainingServer): the commands that the app's jobs call,
// computed from the seed data and the request's parameters.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.time.ZoneOffset;

final class Commands {

    private Commands() {
    }

    static void register(TrainingServer s) {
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
