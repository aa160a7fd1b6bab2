// Stand-in of the app's server: the web methods of booking and paying a room order.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetHotelRoomPriceDetail, GetUserAvriableCouponsNew, GetCouponCodeInfoNew, AddOrder,
 * PayByStoreAcount, PayByWX and GetPayStatus, answered from the State: rooms{hotelId},
 * coupons{pmsMemberID: [CouponModel + used]}, couponCodes[CouponModel + used] (codes typed on the
 * order form), keepTime, wxPartnerId, and orders: one OrderInfoModel object per order (id,
 * orderNo, orderStatusName, ..., coupon) plus the owner pmsMemberID, hotelID and roomTypeID. The
 * rooms an order holds are its roomNum on each night from arriveDate to leaveDate. An order is
 * paid when its orderStatusName is 已支付 (or 已离店); nothing here but PayByStoreAcount pays it.
 */
public class OrderMethods {

	private final StubServer server;

	private OrderMethods(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		OrderMethods m = new OrderMethods(server);
		server.register("GetHotelRoomPriceDetail", m::getHotelRoomPriceDetail);
		server.register("GetUserAvriableCouponsNew", m::getUserAvriableCoupons);
		server.register("GetCouponCodeInfoNew", m::getCouponCodeInfo);
		server.register("AddOrder", m::addOrder);
		server.register("PayByStoreAcount", m::payByStoreAcount);
		server.register("PayByWX", m::payByWX);
		server.register("GetPayStatus", m::getPayStatus);
	}

	private State state() {
		return server.state();
	}

	/** memLevel, keepTime and prices: one RoomPriceDetailModel per night at the member's level. */
	JsonObject getHotelRoomPriceDetail(Map<String, String> form) {
		JsonObject room = room(form.get("hotelID"), form.get("roomTypeID"));
		if (room == null) {
			return StubServer.error(1, "房型不存在");
		}
		LocalDate[] stay = stay(form);
		if (stay == null) {
			return StubServer.error(1, "日期有误");
		}
		int level = memLevel(state().memberById(form.get("pmsMemberId")));
		JsonArray prices = new JsonArray();
		for (LocalDate night = stay[0]; night.isBefore(stay[1]); night = night.plusDays(1)) {
			JsonObject p = new JsonObject();
			p.addProperty("date", night.toString());
			p.addProperty("basePrice", room.get("showPrice").getAsInt());
			p.addProperty("price", nightPrice(room, level));
			prices.add(p);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("memLevel", level);
		answer.addProperty("keepTime", state().root.get("keepTime").getAsString());
		answer.add("prices", prices);
		return answer;
	}

	/** The member's unused coupons valid on the arrival day; alertMessage when there is none. */
	JsonObject getUserAvriableCoupons(Map<String, String> form) {
		JsonObject member = state().memberById(form.get("pmsMemberId"));
		LocalDate[] stay = stay(form);
		if (member == null || stay == null) {
			return StubServer.error(1, member == null ? "请先登录" : "日期有误");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : coupons(form.get("pmsMemberId"))) {
			if (usable(e.getAsJsonObject(), stay[0])) {
				list.add(couponModel(e.getAsJsonObject()));
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("couponList", list);
		answer.addProperty("alertMessage", list.size() == 0 ? "您暂无可用于此订单的优惠券" : "");
		return answer;
	}

	/** code, amount and typeID of a typed code (any letter case) that this stay may use. */
	JsonObject getCouponCodeInfo(Map<String, String> form) {
		LocalDate[] stay = stay(form);
		if (state().memberById(form.get("pmsMemberId")) == null || stay == null) {
			return StubServer.error(1, "订单信息有误");
		}
		JsonObject code = couponCode(form.get("couponCode"));
		if (code == null) {
			return StubServer.error(1, "优惠码无效");
		}
		if (!usable(code, stay[0])) {
			return StubServer.error(1, "优惠码已使用或不在有效期内");
		}
		JsonObject answer = new JsonObject();
		answer.add("code", code.get("code"));
		answer.add("amount", code.get("amount"));
		answer.add("typeID", code.get("typeID"));
		return answer;
	}

	/**
	 * A new unpaid order: rooms x the nightly prices of the member's level, less the coupon
	 * (couponType 1: one of the member's coupons, 2: a typed code; typeID 2 counts once per room),
	 * not below 0. The rooms must still be free on every night; the coupon becomes used.
	 */
	JsonObject addOrder(Map<String, String> form) {
		JsonObject member = state().memberById(form.get("pmsMemberId"));
		JsonObject hotel = state().hotel(form.get("hotelID"));
		JsonObject room = room(form.get("hotelID"), form.get("roomTypeID"));
		LocalDate[] stay = stay(form);
		int roomNum = parseInt(form.get("roomNum"), 0);
		if (member == null || hotel == null || room == null || stay == null || roomNum < 1) {
			return StubServer.error(1, "订单信息有误");
		}
		for (LocalDate night = stay[0]; night.isBefore(stay[1]); night = night.plusDays(1)) {
			if (room.get("num").getAsInt() - state().booked(form.get("hotelID"), form.get("roomTypeID"), night) < roomNum) {
				return StubServer.error(1, "房间不足，请重新选择");
			}
		}
		JsonObject coupon = null;
		String couponType = form.get("couponType");
		if ("1".equals(couponType) || "2".equals(couponType)) {
			coupon = "1".equals(couponType) ? memberCoupon(form.get("pmsMemberId"), form.get("couponCode"))
					: couponCode(form.get("couponCode"));
			if (coupon == null || !usable(coupon, stay[0])) {
				return StubServer.error(1, "优惠券不可用");
			}
		}
		int nights = 0;
		int amount = 0;
		for (LocalDate night = stay[0]; night.isBefore(stay[1]); night = night.plusDays(1)) {
			nights++;
			amount += roomNum * nightPrice(room, memLevel(member));
		}
		if (coupon != null) {
			int discount = coupon.get("amount").getAsInt();
			amount -= coupon.get("typeID").getAsInt() == 2 ? discount * roomNum : discount;
			amount = Math.max(0, amount);
			coupon.addProperty("used", true);
		}

		JsonArray orders = orders();
		int id = 1;
		for (JsonElement e : orders) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
		}
		JsonObject hotelInfo = new JsonObject();
		hotelInfo.add("id", hotel.get("id"));
		hotelInfo.addProperty("hotelId", hotel.get("id").getAsString());
		hotelInfo.add("name", hotel.get("name"));
		hotelInfo.add("address", hotel.get("address"));
		hotelInfo.add("phone", hotel.get("phone"));
		hotelInfo.add("longitude", hotel.get("longitude"));
		hotelInfo.add("latitude", hotel.get("latitude"));
		String keepTime = state().root.get("keepTime").getAsString();
		JsonObject order = new JsonObject();
		order.addProperty("id", id);
		order.addProperty("orderNo", "DD" + stay[0].toString().replace("-", "") + String.format("%04d", id));
		order.addProperty("orderStatusName", "未支付");
		order.addProperty("canDelete", false);
		order.addProperty("canCancel", true);
		order.addProperty("arriveDate", stay[0].toString());
		order.addProperty("leaveDate", stay[1].toString());
		order.add("hotelInfo", hotelInfo);
		order.addProperty("roomNum", roomNum);
		order.add("roomTypeName", room.get("name"));
		order.addProperty("retentionTime", stay[0] + " " + keepTime);
		order.addProperty("orderAmount", amount);
		order.addProperty("payType", "");
		order.addProperty("contacts", form.get("contactName"));
		order.addProperty("contactMobiles", form.get("contactMobile"));
		if (coupon != null) {
			order.add("coupon", couponModel(coupon));
		}
		order.addProperty("pmsMemberID", form.get("pmsMemberId"));
		order.addProperty("hotelID", form.get("hotelID"));
		order.addProperty("roomTypeID", form.get("roomTypeID"));
		orders.add(order);

		JsonObject answer = new JsonObject();
		answer.addProperty("orderID", id);
		answer.addProperty("message", "订单" + order.get("orderNo").getAsString() + "已提交：" + hotel.get("name").getAsString()
				+ " " + room.get("name").getAsString() + " " + roomNum + "间" + nights + "晚，应付￥" + amount
				+ "，房间保留至" + stay[0] + " " + keepTime + "。");
		answer.addProperty("restAmount", amount);
		return answer;
	}

	/** Pays the member's own unpaid order from the stored value when that covers it. */
	JsonObject payByStoreAcount(Map<String, String> form) {
		JsonObject member = state().memberById(form.get("pmsMemberId"));
		JsonObject order = order(form.get("orderID"));
		if (member == null || order == null || !order.get("pmsMemberID").getAsString().equals(form.get("pmsMemberId"))) {
			return StubServer.error(1, "订单不存在");
		}
		if (!"未支付".equals(order.get("orderStatusName").getAsString())) {
			return StubServer.error(1, "该订单不能支付");
		}
		double balance = member.get("storeAmount").getAsDouble();
		int amount = order.get("orderAmount").getAsInt();
		if (balance < amount) {
			return StubServer.error(1, "储值余额不足");
		}
		member.addProperty("storeAmount", balance - amount);
		order.addProperty("payType", "储值支付");
		order.addProperty("orderStatusName", "已支付");
		JsonObject answer = new JsonObject();
		answer.addProperty("message", "已用储值支付￥" + amount + "，储值余额￥" + (balance - amount));
		return answer;
	}

	/**
	 * The arguments of a WeChat pay request for the member's unpaid order (a room order, or a
	 * recharge or level order of ValueMethods): a new prepay id and nonce, the time, and an MD5
	 * sign over them. WeChat never pays here.
	 */
	JsonObject payByWX(Map<String, String> form) {
		JsonObject order = anyOrder(form.get("orderID"));
		if (order == null || !order.get("pmsMemberID").getAsString().equals(form.get("pmsMemberId"))) {
			return StubServer.error(1, "订单不存在");
		}
		if (paid(order) || order.has("orderStatusName") && !"未支付".equals(order.get("orderStatusName").getAsString())) {
			return StubServer.error(1, "该订单不能支付");
		}
		String partnerId = state().root.get("wxPartnerId").getAsString();
		String prePayId = "wx" + number(order) + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
		String nonceStr = UUID.randomUUID().toString().replace("-", "");
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		String packageValue = "Sign=WXPay";
		JsonObject answer = new JsonObject();
		answer.addProperty("partnerId", partnerId);
		answer.addProperty("prePayId", prePayId);
		answer.addProperty("nonceStr", nonceStr);
		answer.addProperty("timeStamp", timeStamp);
		answer.addProperty("packageValue", packageValue);
		answer.addProperty("sign", StubServer.md5("noncestr=" + nonceStr + "&package=" + packageValue + "&partnerid="
				+ partnerId + "&prepayid=" + prePayId + "&timestamp=" + timeStamp).toUpperCase());
		return answer;
	}

	/** paySuccess only for an order that was really paid. */
	JsonObject getPayStatus(Map<String, String> form) {
		JsonObject order = anyOrder(form.get("orderID"));
		if (order == null) {
			return StubServer.error(1, "订单不存在");
		}
		boolean paid = paid(order);
		JsonObject answer = new JsonObject();
		answer.addProperty("paySuccess", paid);
		answer.addProperty("message", "订单" + number(order) + (paid ? "已支付" : "尚未支付，请稍后在订单中查看或重新支付"));
		return answer;
	}

	/** A room order (orders, by id) or a recharge or level order (by orderID), or null. */
	private JsonObject anyOrder(String id) {
		JsonObject order = order(id);
		for (String list : new String[] {"rechargeOrders", "levelOrders"}) {
			for (JsonElement e : state().root.has(list) ? state().root.getAsJsonArray(list) : new JsonArray()) {
				if (order == null && e.getAsJsonObject().get("orderID").getAsString().equals(id)) {
					order = e.getAsJsonObject();
				}
			}
		}
		return order;
	}

	/** A room order is paid once 已支付 (or 已离店); a recharge or level order by its paid flag. */
	private static boolean paid(JsonObject order) {
		if (order.has("paid")) {
			return order.get("paid").getAsBoolean();
		}
		String status = order.get("orderStatusName").getAsString();
		return "已支付".equals(status) || "已离店".equals(status);
	}

	private static String number(JsonObject order) {
		return (order.has("orderNo") ? order.get("orderNo") : order.get("orderID")).getAsString();
	}

	/** arriveDate and leaveDate, leave after arrive; null when not so. */
	private static LocalDate[] stay(Map<String, String> form) {
		try {
			LocalDate arrive = LocalDate.parse(form.get("arriveDate"));
			LocalDate leave = LocalDate.parse(form.get("leaveDate"));
			return leave.isAfter(arrive) ? new LocalDate[] { arrive, leave } : null;
		} catch (DateTimeParseException | NullPointerException e) {
			return null;
		}
	}

	/** Not used, and the day lies within dateFrom..dateTo. */
	private static boolean usable(JsonObject coupon, LocalDate day) {
		return !(coupon.has("used") && coupon.get("used").getAsBoolean())
				&& !day.isBefore(LocalDate.parse(coupon.get("dateFrom").getAsString()))
				&& !day.isAfter(LocalDate.parse(coupon.get("dateTo").getAsString()));
	}

	/** The coupon as CouponModel has it (without the server's used flag). */
	private static JsonObject couponModel(JsonObject coupon) {
		JsonObject c = coupon.deepCopy();
		c.remove("used");
		return c;
	}

	private JsonArray coupons(String pmsMemberId) {
		JsonObject all = state().root.getAsJsonObject("coupons");
		JsonArray list = pmsMemberId == null ? null : all.getAsJsonArray(pmsMemberId);
		return list == null ? new JsonArray() : list;
	}

	private JsonObject memberCoupon(String pmsMemberId, String code) {
		for (JsonElement e : coupons(pmsMemberId)) {
			if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject couponCode(String code) {
		for (JsonElement e : state().root.getAsJsonArray("couponCodes")) {
			if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonArray orders() {
		return state().root.getAsJsonArray("orders");
	}

	private JsonObject order(String id) {
		for (JsonElement e : orders()) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject room(String hotelId, String roomTypeId) {
		JsonArray rooms = hotelId == null ? null : state().root.getAsJsonObject("rooms").getAsJsonArray(hotelId);
		for (JsonElement e : rooms == null ? new JsonArray() : rooms) {
			if (e.getAsJsonObject().get("id").getAsString().equals(roomTypeId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The room's price for the level (index into sysConfig.memLevels); its showPrice otherwise. */
	private static int nightPrice(JsonObject room, int level) {
		for (JsonElement p : room.getAsJsonArray("prices")) {
			if (p.getAsJsonObject().get("memLevel").getAsInt() == level) {
				return p.getAsJsonObject().get("price").getAsInt();
			}
		}
		return room.get("showPrice").getAsInt();
	}

	/** Index of the member's level code in sysConfig.memLevels; 0 for no member. */
	private int memLevel(JsonObject member) {
		JsonArray levels = state().sysConfig().getAsJsonArray("memLevels");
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
