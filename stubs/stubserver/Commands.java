// Stand-in for the training server (see TrainingServer): the commands that the app's jobs call,
// computed from the seed data and the request's parameters.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

final class Commands {

    private Commands() {
    }

    static void register(TrainingServer s) {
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
}
