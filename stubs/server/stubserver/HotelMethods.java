// Stand-in of the app's server: the web methods of the hotel page (detail, rooms, comments,
// favourites).
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetHotelDetailInfo, GetHotelRoomInfo, GetHotelComments and AddFavoriteHotel, answered from the
 * State as it is at each call: hotels{cityId}, rooms{hotelId}, comments{hotelId}, favorites{pmsMemberID: [hotelId]} and,
 * when present, orders[{hotelID, roomTypeID, arriveDate, leaveDate, roomNum}], which take rooms.
 */
public class HotelMethods {

	private final StubServer server;

	private HotelMethods(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		HotelMethods m = new HotelMethods(server);
		server.register("GetHotelDetailInfo", m::getHotelDetailInfo);
		server.register("GetHotelRoomInfo", m::getHotelRoomInfo);
		server.register("GetHotelComments", m::getHotelComments);
		server.register("AddFavoriteHotel", m::addFavoriteHotel);
	}

	/**
	 * hotelInfo (commentCount = the hotel's stored comments; favorited for this member), memLevel
	 * (index of the member's level in sysConfig.memLevels, 0 without a member) and the roomList.
	 */
	JsonObject getHotelDetailInfo(Map<String, String> form) {
		JsonObject hotel = server.state().hotel(form.get("hotelID"));
		if (hotel == null) {
			return StubServer.error(1, "酒店不存在");
		}
		JsonObject answer = rooms(form);
		if (!answer.has("roomList")) {
			return answer;
		}
		JsonObject info = hotel.deepCopy();
		info.addProperty("commentCount", comments(form.get("hotelID")).size());
		info.addProperty("favorited", favorites(form.get("pmsMemberId")).contains(hotel.get("id")));
		answer.add("hotelInfo", info);
		return answer;
	}

	JsonObject getHotelRoomInfo(Map<String, String> form) {
		if (server.state().hotel(form.get("hotelID")) == null) {
			return StubServer.error(1, "酒店不存在");
		}
		return rooms(form);
	}

	/**
	 * hotelScore: the hotel's score and, per sysConfig.scoreItems, the mean of the comments' item
	 * scores (one decimal); commentList: one page, newest first; pageCount.
	 */
	JsonObject getHotelComments(Map<String, String> form) {
		JsonObject hotel = server.state().hotel(form.get("hotelID"));
		if (hotel == null) {
			return StubServer.error(1, "酒店不存在");
		}
		JsonArray all = comments(form.get("hotelID"));
		JsonArray items = new JsonArray();
		for (JsonElement e : server.state().sysConfig().getAsJsonArray("scoreItems")) {
			String name = e.getAsJsonObject().get("name").getAsString();
			double sum = 0;
			int n = 0;
			for (JsonElement c : all) {
				for (JsonElement s : c.getAsJsonObject().getAsJsonArray("items")) {
					if (name.equals(s.getAsJsonObject().get("name").getAsString())) {
						sum += s.getAsJsonObject().get("score").getAsDouble();
						n++;
					}
				}
			}
			JsonObject item = new JsonObject();
			item.addProperty("name", name);
			item.addProperty("score", n == 0 ? 0 : Math.round(sum * 10 / n) / 10.0);
			items.add(item);
		}
		JsonObject score = new JsonObject();
		score.addProperty("score", hotel.get("score").getAsDouble());
		score.add("items", items);

		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonElement c : all) {
			sorted.add(c.getAsJsonObject());
		}
		sorted.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
		int size = Math.max(1, parseInt(form.get("pageSize"), 10));
		int index = Math.max(1, parseInt(form.get("pageIndex"), 1));
		JsonArray page = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(sorted.size(), index * size); i++) {
			JsonObject c = sorted.get(i).deepCopy();
			c.remove("items");
			page.add(c);
		}
		JsonObject answer = new JsonObject();
		answer.add("hotelScore", score);
		answer.add("commentList", page);
		answer.addProperty("pageCount", (sorted.size() + size - 1) / size);
		return answer;
	}

	/** Needs a known member and hotel; a hotel already in the favourites stays there once. */
	JsonObject addFavoriteHotel(Map<String, String> form) {
		if (server.state().memberById(form.get("pmsMemberId")) == null) {
			return StubServer.error(1, "请先登录");
		}
		JsonObject hotel = server.state().hotel(form.get("hotelID"));
		if (hotel == null) {
			return StubServer.error(1, "酒店不存在");
		}
		JsonArray favorites = favorites(form.get("pmsMemberId"));
		if (!favorites.contains(hotel.get("id"))) {
			favorites.add(hotel.get("id"));
		}
		return new JsonObject();
	}

	/**
	 * The hotel's rooms for arriveDate..leaveDate: showPrice = the price of the member's level, num
	 * = the rooms of the type less the most any night of the stay has booked in orders.
	 */
	private JsonObject rooms(Map<String, String> form) {
		LocalDate arrive;
		LocalDate leave;
		try {
			arrive = LocalDate.parse(form.get("arriveDate"));
			leave = LocalDate.parse(form.get("leaveDate"));
		} catch (DateTimeParseException | NullPointerException e) {
			return StubServer.error(1, "日期有误");
		}
		if (!leave.isAfter(arrive)) {
			return StubServer.error(1, "离店日期须晚于入住日期");
		}
		int level = memLevel(server.state().memberById(form.get("pmsMemberId")));
		JsonArray list = new JsonArray();
		JsonArray rooms = server.state().root.getAsJsonObject("rooms").getAsJsonArray(form.get("hotelID"));
		for (JsonElement e : rooms == null ? new JsonArray() : rooms) {
			JsonObject room = e.getAsJsonObject().deepCopy();
			for (JsonElement p : room.getAsJsonArray("prices")) {
				if (p.getAsJsonObject().get("memLevel").getAsInt() == level) {
					room.add("showPrice", p.getAsJsonObject().get("price"));
				}
			}
			int booked = 0;
			for (LocalDate night = arrive; night.isBefore(leave); night = night.plusDays(1)) {
				booked = Math.max(booked, server.state().booked(form.get("hotelID"), room.get("id").getAsString(), night));
			}
			room.addProperty("num", Math.max(0, room.get("num").getAsInt() - booked));
			list.add(room);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("memLevel", level);
		answer.add("roomList", list);
		return answer;
	}

	private JsonArray comments(String hotelId) {
		JsonArray list = server.state().root.getAsJsonObject("comments").getAsJsonArray(hotelId);
		return list == null ? new JsonArray() : list;
	}

	/** The member's favourite hotel ids (kept in the state once asked for), or an empty list. */
	private JsonArray favorites(String pmsMemberId) {
		if (server.state().memberById(pmsMemberId) == null) {
			return new JsonArray();
		}
		JsonObject all = server.state().root.getAsJsonObject("favorites");
		if (!all.has(pmsMemberId)) {
			all.add(pmsMemberId, new JsonArray());
		}
		return all.getAsJsonArray(pmsMemberId);
	}

	/** Index of the member's level code in sysConfig.memLevels; 0 for no member. */
	private int memLevel(JsonObject member) {
		JsonArray levels = server.state().sysConfig().getAsJsonArray("memLevels");
		for (int i = 0; member != null && i < levels.size(); i++) {
			if (levels.get(i).getAsJsonObject().get("pmsLevelCode").getAsString().equals(member.get("memberLevel").getAsString())) {
				return i;
			}
		}
		return 0;
	}

	private static int parseInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
