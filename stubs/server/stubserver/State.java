// Stand-in of the app's server: its data, kept in memory.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The server's data, read from seed.json. Keys are the field names of the app's models, so
 * objects go out as they are. "{http}" in the seed becomes the plain http base of the running
 * server (image and file URLs). A test may read and change everything here, e.g.
 * state.member("13800000000").addProperty("passwd", "x") or
 * state.sysConfig().getAsJsonArray("appVerisons").add(version).
 */
public class State {

	/** The whole data: cities, cityAreas, hotels, rooms, members, sysConfig, activities, introduction. */
	public final JsonObject root;

	State(Path seed, String httpBase) throws IOException {
		String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
		root = JsonParser.parseString(text.replace("{http}", httpBase)).getAsJsonObject();
	}

	/** City2Model objects. */
	public JsonArray cities() {
		return root.getAsJsonArray("cities");
	}

	/** GetSysConfigResponseModel fields (appVerisons, memLevels, payments, scoreItems, ...). */
	public JsonObject sysConfig() {
		return root.getAsJsonObject("sysConfig");
	}

	/** ActivityModel objects, each with the campaign's own content / linkURL too. */
	public JsonArray activities() {
		return root.getAsJsonArray("activities");
	}

	/** UserLoginResponseModel objects, each with its password under "passwd". */
	public JsonArray members() {
		return root.getAsJsonArray("members");
	}

	/** The member whose mobile is the given one, or null. */
	public JsonObject member(String mobile) {
		for (JsonElement e : members()) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("mobile").getAsString().equals(mobile)) {
				return m;
			}
		}
		return null;
	}

	/** Rooms of the type that orders (not cancelled ones) hold on the given night. */
	public int booked(String hotelId, String roomTypeId, LocalDate night) {
		int sum = 0;
		JsonArray orders = root.getAsJsonArray("orders");
		for (JsonElement e : orders == null ? new JsonArray() : orders) {
			JsonObject o = e.getAsJsonObject();
			if (hotelId.equals(o.get("hotelID").getAsString()) && roomTypeId.equals(o.get("roomTypeID").getAsString())
					&& !(o.has("orderStatusName") && "已取消".equals(o.get("orderStatusName").getAsString()))
					&& !night.isBefore(LocalDate.parse(o.get("arriveDate").getAsString()))
					&& night.isBefore(LocalDate.parse(o.get("leaveDate").getAsString()))) {
				sum += o.get("roomNum").getAsInt();
			}
		}
		return sum;
	}

	/** The hotel of the given id, in any city, or null. */
	public JsonObject hotel(String id) {
		for (Map.Entry<String, JsonElement> city : root.getAsJsonObject("hotels").entrySet()) {
			for (JsonElement e : city.getValue().getAsJsonArray()) {
				if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The member whose pmsMemberID is the given one, or null. */
	public JsonObject memberById(String pmsMemberId) {
		for (JsonElement e : members()) {
			if (e.getAsJsonObject().get("pmsMemberID").getAsString().equals(pmsMemberId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
