// Stand-in of the app's server: the web methods of the home screen (campaign detail, about page).
package stubserver;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** GetActivityInfo and Get99Introduction, answered from the State. */
public class HomeMethods {

	private final State state;

	private HomeMethods(State state) {
		this.state = state;
	}

	static void register(StubServer server) {
		HomeMethods m = new HomeMethods(server.state());
		server.register("GetActivityInfo", m::getActivityInfo);
		server.register("Get99Introduction", m::get99Introduction);
	}

	/** The campaign's own page: its linkURL, or its HTML content when it has no link. */
	JsonObject getActivityInfo(Map<String, String> form) {
		for (JsonElement e : state.activities()) {
			JsonObject activity = e.getAsJsonObject();
			if (activity.get("id").getAsString().equals(form.get("activityID"))) {
				JsonObject answer = new JsonObject();
				answer.add("content", activity.get("content"));
				answer.add("linkURL", activity.get("linkURL"));
				return answer;
			}
		}
		return StubServer.error(1, "活动不存在");
	}

	/** The about page's HTML. */
	JsonObject get99Introduction(Map<String, String> form) {
		JsonObject answer = new JsonObject();
		answer.add("content", state.root.get("introduction"));
		return answer;
	}
}
