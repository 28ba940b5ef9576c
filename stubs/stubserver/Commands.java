// Stand-in for the training server (see TrainingServer): the commands that the app's jobs call,
// computed from the seed data and the request's parameters.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Commands {

    private Commands() {
    }

    static void register(TrainingServer s) {
        // GET_SERVER_TIME, SERVER_TIME
        s.route("/v1(/[^/]+)?/common/servertime", call -> {
            JsonObject time = new JsonObject();
            time.addProperty("Now", "/Date(" + System.currentTimeMillis() + "+0800)/");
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
