// Stand-in of the app's server: the web methods the app calls while it starts, and the login.
package stubserver;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** GetCityList, GetSysConfigs, GetActivitieList and UserLogin, answered from the State. */
public class StartMethods {

	private final StubServer server;

	private StartMethods(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		StartMethods m = new StartMethods(server);
		server.register("GetCityList", m::getCityList);
		server.register("GetSysConfigs", m::getSysConfigs);
		server.register("GetActivitieList", m::getActivitieList);
		server.register("UserLogin", m::userLogin);
	}

	/**
	 * The app keeps the MD5 of the whole answer text that carried the list and sends it back as
	 * cacheMD; when it matches the list as it is now, the answer only says useCache=1.
	 */
	JsonObject getCityList(Map<String, String> form) {
		JsonObject lists = new JsonObject();
		lists.add("cityList", server.state().cities().deepCopy());
		return StubServer.unlessCached(lists, form.get("cacheMD"));
	}

	JsonObject getSysConfigs(Map<String, String> form) {
		return server.state().sysConfig().deepCopy();
	}

	/** The campaign list, without each campaign's own page (content / linkURL). */
	JsonObject getActivitieList(Map<String, String> form) {
		JsonArray list = new JsonArray();
		for (JsonElement e : server.state().activities()) {
			JsonObject activity = e.getAsJsonObject().deepCopy();
			activity.remove("content");
			activity.remove("linkURL");
			list.add(activity);
		}
		JsonObject answer = new JsonObject();
		answer.add("activityList", list);
		return answer;
	}

	/** loginType 0 (typed in), 1 (auto) and 2 (refresh) all check the mobile and password. */
	JsonObject userLogin(Map<String, String> form) {
		JsonObject member = server.state().member(form.get("loginName"));
		if (member == null || !member.get("passwd").getAsString().equals(form.get("passwd"))) {
			return StubServer.error(1, "用户名或密码错误");
		}
		JsonObject answer = member.deepCopy();
		answer.remove("passwd");
		return answer;
	}
}
