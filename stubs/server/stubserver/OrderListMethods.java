// Stand-in of the app's server: the member's orders, reviews, favourite hotels and frequent
// contacts (passengers).
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetOrderList, GetOrderInfo, CancelOrder, DelOrder, CommentHotel, GetUserCommentList,
 * GetUserFavoriteHotelList, DelFavoriteHotel, GetUserPassengerList, AddPassenger and DelPassenger,
 * answered from the State:
 * <ul>
 * <li>orders: OrderInfoModel objects plus the owner pmsMemberID, hotelID and roomTypeID (the room
 * in rooms{hotelID}) and, once reviewed, comment {commentText, recommend, date, scoreList}. The
 * state of an order is its orderStatusName: 未支付, 已支付, 已取消 or 已离店; canPay, canCancel
 * and canDelete follow from it. Current orders (type 0) are those not checked out whose leaveDate
 * has not passed, history (type 1) the others, type 2 the checked-out ones without a review.</li>
 * <li>favorites{pmsMemberID: [hotel id]}, hotels{cityId}, rooms{hotelId};</li>
 * <li>passengers{pmsMemberID: [ContactPersonModel {id, name, cellPhoneNum}]};</li>
 * <li>comments{hotelId} (the hotel's reviews) gets a member's new review too; coupons{pmsMemberID},
 * when present, is where a cancelled order's coupon stays spent.</li>
 * </ul>
 */
public class OrderListMethods {

	static final String UNPAID = "未支付";
	static final String PAID = "已支付";
	static final String CANCELLED = "已取消";
	static final String CHECKED_OUT = "已离店";

	private final State state;

	private OrderListMethods(State state) {
		this.state = state;
	}

	static void register(StubServer server) {
		OrderListMethods m = new OrderListMethods(server.state());
		server.register("GetOrderList", m::getOrderList);
		server.register("GetOrderInfo", m::getOrderInfo);
		server.register("CancelOrder", m::cancelOrder);
		server.register("DelOrder", m::delOrder);
		server.register("CommentHotel", m::commentHotel);
		server.register("GetUserCommentList", m::getUserCommentList);
		server.register("GetUserFavoriteHotelList", m::getUserFavoriteHotelList);
		server.register("DelFavoriteHotel", m::delFavoriteHotel);
		server.register("GetUserPassengerList", m::getUserPassengerList);
		server.register("AddPassenger", m::addPassenger);
		server.register("DelPassenger", m::delPassenger);
	}

	/** type 0 current, 1 history, 2 waiting for a review; newest first, pageSize per page. */
	JsonObject getOrderList(Map<String, String> form) {
		String type = form.get("type");
		String today = LocalDate.now().toString();
		Predicate<JsonObject> inList;
		if ("0".equals(type)) {
			inList = o -> !CHECKED_OUT.equals(status(o)) && o.get("leaveDate").getAsString().compareTo(today) >= 0;
		} else if ("1".equals(type)) {
			inList = o -> CHECKED_OUT.equals(status(o)) || o.get("leaveDate").getAsString().compareTo(today) < 0;
		} else if ("2".equals(type)) {
			inList = o -> CHECKED_OUT.equals(status(o)) && !o.has("comment");
		} else {
			return StubServer.error(1, "订单类型有误");
		}
		JsonArray list = new JsonArray();
		for (JsonObject o : orders(form.get("pmsMemberId"))) {
			if (inList.test(o)) {
				list.add(answer(o));
			}
		}
		return page(list, form, "orderList");
	}

	JsonObject getOrderInfo(Map<String, String> form) {
		JsonObject order = order(form);
		return order == null ? StubServer.error(1, "订单不存在") : answer(order);
	}

	/**
	 * An unpaid or paid order becomes 已取消 (a cancelled order books no rooms), and its coupon is
	 * not handed back (it stays spent).
	 */
	JsonObject cancelOrder(Map<String, String> form) {
		JsonObject order = order(form);
		if (order == null) {
			return StubServer.error(1, "订单不存在");
		}
		if (!answer(order).get("canCancel").getAsBoolean()) {
			return StubServer.error(1, "该订单不能取消");
		}
		order.addProperty("orderStatusName", CANCELLED);
		JsonObject coupons = state.root.getAsJsonObject("coupons");
		JsonArray own = coupons == null ? null : coupons.getAsJsonArray(form.get("pmsMemberId"));
		if (order.has("coupon") && own != null) {
			for (JsonElement e : own) {
				if (e.getAsJsonObject().get("code").getAsString().equals(order.getAsJsonObject("coupon").get("code").getAsString())) {
					e.getAsJsonObject().addProperty("used", true);
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("message", "订单" + order.get("orderNo").getAsString() + "已取消");
		return answer;
	}

	/** Only a cancelled or checked-out order may be deleted. */
	JsonObject delOrder(Map<String, String> form) {
		JsonObject order = order(form);
		if (order == null) {
			return StubServer.error(1, "订单不存在");
		}
		if (!answer(order).get("canDelete").getAsBoolean()) {
			return StubServer.error(1, "该订单不能删除");
		}
		state.root.getAsJsonArray("orders").remove(order);
		return new JsonObject();
	}

	/**
	 * scores = "scoreItemId,rating|..." (ids of sysConfig.scoreItems). The review is kept on the
	 * order, which so leaves the waiting list, and among the hotel's comments.
	 */
	JsonObject commentHotel(Map<String, String> form) {
		JsonObject order = order(form);
		if (order == null) {
			return StubServer.error(1, "订单不存在");
		}
		if (!CHECKED_OUT.equals(status(order)) || order.has("comment")) {
			return StubServer.error(1, "该订单不能点评");
		}
		JsonArray scoreList = new JsonArray();
		double sum = 0;
		for (String pair : form.getOrDefault("scores", "").split("\\|")) {
			String[] idScore = pair.split(",");
			String name = scoreItemName(idScore[0]);
			if (idScore.length != 2 || name == null) {
				return StubServer.error(1, "评分有误");
			}
			JsonObject score = new JsonObject();
			score.addProperty("name", name);
			score.addProperty("score", Double.parseDouble(idScore[1]));
			scoreList.add(score);
			sum += Double.parseDouble(idScore[1]);
		}
		String today = LocalDate.now().toString();
		JsonObject comment = new JsonObject();
		comment.addProperty("commentText", form.get("comment"));
		comment.addProperty("recommend", Integer.parseInt(form.get("recommend")));
		comment.addProperty("date", today);
		comment.add("scoreList", scoreList);
		order.add("comment", comment);

		if (!state.root.has("comments")) {
			state.root.add("comments", new JsonObject());
		}
		JsonObject all = state.root.getAsJsonObject("comments");
		String hotelId = order.get("hotelID").getAsString();
		if (!all.has(hotelId)) {
			all.add(hotelId, new JsonArray());
		}
		String mobile = state.memberById(form.get("pmsMemberId")).get("mobile").getAsString();
		JsonObject hotelComment = new JsonObject();
		hotelComment.addProperty("content", form.get("comment"));
		hotelComment.addProperty("rate", Math.round(sum / scoreList.size() * 10) / 10.0);
		hotelComment.addProperty("date", today);
		hotelComment.addProperty("userPhone", mobile.substring(0, 3) + "****" + mobile.substring(7));
		hotelComment.add("items", scoreList.deepCopy());
		all.getAsJsonArray(hotelId).add(hotelComment);
		return new JsonObject();
	}

	/** The member's reviews (CommentAlreadyModel), newest first. */
	JsonObject getUserCommentList(Map<String, String> form) {
		List<JsonObject> reviewed = new ArrayList<JsonObject>();
		for (JsonObject o : orders(form.get("pmsMemberId"))) {
			if (o.has("comment")) {
				reviewed.add(o);
			}
		}
		reviewed.sort(Comparator.comparing((JsonObject o) -> o.getAsJsonObject("comment").get("date").getAsString()).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject o : reviewed) {
			JsonObject comment = o.getAsJsonObject("comment");
			JsonObject entry = new JsonObject();
			entry.add("hotelName", o.getAsJsonObject("hotelInfo").get("name"));
			entry.add("roomTypeName", o.get("roomTypeName"));
			entry.add("commentText", comment.get("commentText"));
			entry.add("orderStatus", o.get("orderStatusName"));
			entry.add("scoreList", comment.get("scoreList").deepCopy());
			list.add(entry);
		}
		return page(list, form, "commentList");
	}

	/** HotelInfoModel entries of the member's favourites; price = the lowest showPrice. */
	JsonObject getUserFavoriteHotelList(Map<String, String> form) {
		JsonArray list = new JsonArray();
		for (JsonElement id : favorites(form.get("pmsMemberId"))) {
			JsonObject hotel = state.hotel(id.getAsString());
			if (hotel == null) {
				continue;
			}
			JsonObject entry = new JsonObject();
			for (String key : new String[] {"id", "name", "address", "score", "hotelImg", "latitude", "longitude", "services"}) {
				entry.add(key, hotel.get(key));
			}
			Integer lowest = null;
			JsonArray rooms = state.root.getAsJsonObject("rooms").getAsJsonArray(id.getAsString());
			for (JsonElement room : rooms == null ? new JsonArray() : rooms) {
				int price = room.getAsJsonObject().get("showPrice").getAsInt();
				lowest = lowest == null ? price : Math.min(lowest, price);
			}
			entry.addProperty("price", lowest == null ? "" : String.valueOf(lowest));
			list.add(entry);
		}
		JsonObject answer = new JsonObject();
		answer.add("hotelList", list);
		answer.addProperty("pageCount", 1);
		return answer;
	}

	JsonObject delFavoriteHotel(Map<String, String> form) {
		JsonArray favorites = favorites(form.get("pmsMemberId"));
		for (int i = 0; i < favorites.size(); i++) {
			if (favorites.get(i).getAsString().equals(form.get("hotelID"))) {
				favorites.remove(i);
				return new JsonObject();
			}
		}
		return StubServer.error(1, "该酒店不在收藏中");
	}

	JsonObject getUserPassengerList(Map<String, String> form) {
		JsonObject answer = new JsonObject();
		answer.add("passengerList", passengers(form.get("pmsMemberId")).deepCopy());
		return answer;
	}

	/** name and an 11-digit mobile; the new id is one past the highest of all passengers. */
	JsonObject addPassenger(Map<String, String> form) {
		String name = form.getOrDefault("name", "").trim();
		String mobile = form.getOrDefault("mobile", "").trim();
		if (state.memberById(form.get("pmsMemberId")) == null) {
			return StubServer.error(1, "会员不存在");
		}
		if (name.isEmpty() || !mobile.matches("1\\d{10}")) {
			return StubServer.error(1, "姓名或手机号有误");
		}
		int id = 0;
		for (Map.Entry<String, JsonElement> each : passengersByMember().entrySet()) {
			for (JsonElement p : each.getValue().getAsJsonArray()) {
				id = Math.max(id, p.getAsJsonObject().get("id").getAsInt());
			}
		}
		JsonObject passenger = new JsonObject();
		passenger.addProperty("id", id + 1);
		passenger.addProperty("name", name);
		passenger.addProperty("cellPhoneNum", mobile);
		passengers(form.get("pmsMemberId")).add(passenger);
		return new JsonObject();
	}

	JsonObject delPassenger(Map<String, String> form) {
		JsonArray list = passengers(form.get("pmsMemberId"));
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAsJsonObject().get("id").getAsString().equals(form.get("passengerID"))) {
				list.remove(i);
				return new JsonObject();
			}
		}
		return StubServer.error(1, "联系人不存在");
	}

	/** The order as the app reads it: without the server's own keys, with the flags of its state. */
	private static JsonObject answer(JsonObject order) {
		JsonObject o = order.deepCopy();
		for (String key : new String[] {"pmsMemberID", "hotelID", "roomTypeID", "comment"}) {
			o.remove(key);
		}
		String status = status(order);
		o.addProperty("canPay", UNPAID.equals(status));
		o.addProperty("canCancel", UNPAID.equals(status) || PAID.equals(status));
		o.addProperty("canDelete", CANCELLED.equals(status) || CHECKED_OUT.equals(status));
		return o;
	}

	/** One page (pageIndex from 1) of the list under the given key, with the pageCount. */
	private static JsonObject page(JsonArray list, Map<String, String> form, String key) {
		int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
		int index = Integer.parseInt(form.getOrDefault("pageIndex", "1"));
		JsonArray page = new JsonArray();
		for (int i = (index - 1) * size; i >= 0 && i < Math.min(list.size(), index * size); i++) {
			page.add(list.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add(key, page);
		answer.addProperty("pageCount", (list.size() + size - 1) / size);
		return answer;
	}

	private static String status(JsonObject order) {
		return order.get("orderStatusName").getAsString();
	}

	/** The member's orders, highest id (newest) first. */
	private List<JsonObject> orders(String pmsMemberId) {
		List<JsonObject> own = new ArrayList<JsonObject>();
		JsonArray orders = state.root.getAsJsonArray("orders");
		for (JsonElement e : orders == null ? new JsonArray() : orders) {
			if (e.getAsJsonObject().get("pmsMemberID").getAsString().equals(pmsMemberId)) {
				own.add(e.getAsJsonObject());
			}
		}
		own.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
		return own;
	}

	/** The member's order of the form's orderID, or null. */
	private JsonObject order(Map<String, String> form) {
		for (JsonObject o : orders(form.get("pmsMemberId"))) {
			if (o.get("id").getAsString().equals(form.get("orderID"))) {
				return o;
			}
		}
		return null;
	}

	private String scoreItemName(String id) {
		for (JsonElement e : state.sysConfig().getAsJsonArray("scoreItems")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject().get("name").getAsString();
			}
		}
		return null;
	}

	/** The member's favourite hotel ids (kept in the state once asked for), or an empty list. */
	private JsonArray favorites(String pmsMemberId) {
		if (state.memberById(pmsMemberId) == null) {
			return new JsonArray();
		}
		if (!state.root.has("favorites")) {
			state.root.add("favorites", new JsonObject());
		}
		JsonObject all = state.root.getAsJsonObject("favorites");
		if (!all.has(pmsMemberId)) {
			all.add(pmsMemberId, new JsonArray());
		}
		return all.getAsJsonArray(pmsMemberId);
	}

	private JsonObject passengersByMember() {
		if (!state.root.has("passengers")) {
			state.root.add("passengers", new JsonObject());
		}
		return state.root.getAsJsonObject("passengers");
	}

	/** The member's passengers (kept in the state once asked for), or an empty list. */
	private JsonArray passengers(String pmsMemberId) {
		if (state.memberById(pmsMemberId) == null) {
			return new JsonArray();
		}
		JsonObject all = passengersByMember();
		if (!all.has(pmsMemberId)) {
			all.add(pmsMemberId, new JsonArray());
		}
		return all.getAsJsonArray(pmsMemberId);
	}
}
