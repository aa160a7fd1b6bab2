// Stand-in of the app's server: the member's value (points, coupons, partner coupons, stored value,
// recharge orders, level upgrades).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answered from the seed's pointRecords, pointExchanges, pointProducts, coupons, customCoupons,
 * storeRechargeLogs, storeUsedLogs (each keyed by pmsMemberID, except the products) and
 * levelUpdateConfigs. Orders made here go to rechargeOrders and levelOrders (orderID, pmsMemberID,
 * amount, paid=false).
 */
public class ValueMethods {

	private final StubServer server;

	private ValueMethods(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		ValueMethods m = new ValueMethods(server);
		server.register("GetPointRecordList", f -> m.page(f, "pointRecords"));
		server.register("GetPointExchangeList", f -> m.page(f, "pointExchanges"));
		server.register("GetUserStoreAmountRechargeLog", f -> m.page(f, "storeRechargeLogs"));
		server.register("GetUserStoreAmountUsedLog", f -> m.page(f, "storeUsedLogs"));
		server.register("GetPointProductList", m::getPointProductList);
		server.register("PointExchangeProduct", m::pointExchangeProduct);
		server.register("GetCouponListNew", m::getCouponListNew);
		server.register("GetCustomCouponList", m::getCustomCouponList);
		server.register("DeleteCustomCoupon", m::deleteCustomCoupon);
		server.register("GenRechageOrder", m::genRechageOrder);
		server.register("GetLevelUpdateConfigsBySourceType", m::getLevelUpdateConfigs);
		server.register("UpgradeLevelByPoint", f -> m.upgrade(f, "Point", "integral", "积分不足"));
		server.register("UpgradeLevelByValue", f -> m.upgrade(f, "Value", "storeAmount", "储值余额不足"));
		server.register("UpgradeLevelByCashBeforePaid", m::upgradeLevelByCashBeforePaid);
	}

	/** The member's list under the given key as logList, page pageIndex (from 1) of pageSize. */
	JsonObject page(Map<String, String> form, String key) {
		if (state().memberById(form.get("pmsMemberId")) == null) {
			return StubServer.error(1, "会员不存在");
		}
		return page(memberList(key, form.get("pmsMemberId")), form, "logList");
	}

	JsonObject getPointProductList(Map<String, String> form) {
		JsonObject answer = new JsonObject();
		answer.add("productList", state().root.getAsJsonArray("pointProducts").deepCopy());
		return answer;
	}

	/**
	 * Costs the product's points times the discount of the member's level (cut to a whole number,
	 * as the app shows it); refused when the member has fewer points. Adds the exchange record and
	 * the point record.
	 */
	JsonObject pointExchangeProduct(Map<String, String> form) {
		JsonObject member = state().memberById(form.get("pmsMemberId"));
		if (member == null) {
			return StubServer.error(1, "会员不存在");
		}
		JsonObject product = null;
		for (JsonElement e : state().root.getAsJsonArray("pointProducts")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(form.get("productID"))) {
				product = e.getAsJsonObject();
			}
		}
		if (product == null) {
			return StubServer.error(1, "兑换的商品不存在");
		}
		double discount = 1.0;
		for (JsonElement e : state().sysConfig().getAsJsonArray("memLevels")) {
			if (e.getAsJsonObject().get("pmsLevelCode").getAsString().equals(member.get("memberLevel").getAsString())) {
				discount = e.getAsJsonObject().get("discount").getAsDouble();
			}
		}
		int cost = (int) (product.get("point").getAsInt() * discount);
		int points = member.get("integral").getAsInt();
		if (points < cost) {
			return StubServer.error(1, "积分不足，兑换" + product.get("name").getAsString() + "需要" + cost + "积分");
		}
		member.addProperty("integral", points - cost);
		String name = product.get("name").getAsString();
		JsonObject log = new JsonObject();
		log.addProperty("date", today());
		log.addProperty("productName", name);
		log.addProperty("point", cost);
		log.addProperty("num", 1);
		log.addProperty("status", "待发货");
		log.addProperty("image", product.get("img").getAsString());
		insertFirst(memberList("pointExchanges", form.get("pmsMemberId")), log);
		JsonObject record = new JsonObject();
		record.addProperty("type", "消费");
		record.addProperty("date", today());
		record.addProperty("memo", "兑换" + name);
		record.addProperty("point", -cost);
		insertFirst(memberList("pointRecords", form.get("pmsMemberId")), record);
		JsonObject answer = new JsonObject();
		answer.addProperty("message", "兑换成功，" + name + "将寄往：" + form.get("address"));
		return answer;
	}

	/** status 0: not used and not past dateTo; 1: used; 2: not used and past dateTo. */
	JsonObject getCouponListNew(Map<String, String> form) {
		if (state().memberById(form.get("pmsMemberId")) == null) {
			return StubServer.error(1, "会员不存在");
		}
		String today = today();
		JsonArray list = new JsonArray();
		for (JsonElement e : memberList("coupons", form.get("pmsMemberId"))) {
			JsonObject coupon = e.getAsJsonObject().deepCopy();
			boolean used = coupon.remove("used").getAsBoolean();
			int status = used ? 1 : coupon.get("dateTo").getAsString().compareTo(today) < 0 ? 2 : 0;
			if (String.valueOf(status).equals(form.get("status"))) {
				list.add(coupon);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("couponList", list);
		return answer;
	}

	/** status 1: endDate not past (valid); 2: past endDate (history). Paged. */
	JsonObject getCustomCouponList(Map<String, String> form) {
		if (state().memberById(form.get("pmsMemberId")) == null) {
			return StubServer.error(1, "会员不存在");
		}
		String today = today();
		JsonArray list = new JsonArray();
		for (JsonElement e : memberList("customCoupons", form.get("pmsMemberId"))) {
			boolean past = e.getAsJsonObject().get("endDate").getAsString().compareTo(today) < 0;
			if ((past ? "2" : "1").equals(form.get("status"))) {
				list.add(e.deepCopy());
			}
		}
		return page(list, form, "customCouponList");
	}

	JsonObject deleteCustomCoupon(Map<String, String> form) {
		if (state().memberById(form.get("pmsMemberId")) == null) {
			return StubServer.error(1, "会员不存在");
		}
		JsonArray list = memberList("customCoupons", form.get("pmsMemberId"));
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAsJsonObject().get("relateID").getAsString().equals(form.get("couponRID"))) {
				list.remove(i);
				return new JsonObject();
			}
		}
		return StubServer.error(1, "代金券不存在");
	}

	/** An unpaid recharge order of the amount, with the invoice fields as sent. */
	JsonObject genRechageOrder(Map<String, String> form) {
		if (state().memberById(form.get("pmsMemberId")) == null) {
			return StubServer.error(1, "会员不存在");
		}
		int amount;
		try {
			amount = Integer.parseInt(form.get("amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return StubServer.error(1, "充值金额不正确");
		}
		JsonObject order = newOrder("rechargeOrders", "R", form.get("pmsMemberId"), amount);
		for (String key : new String[] {"invoiceType", "invoiceTitle", "attnUsername", "telphone", "address", "postCode"}) {
			order.addProperty(key, form.containsKey(key) ? form.get(key) : "");
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("orderID", order.get("orderID").getAsString());
		return answer;
	}

	JsonObject getLevelUpdateConfigs(Map<String, String> form) {
		JsonArray list = new JsonArray();
		for (JsonElement e : state().root.getAsJsonArray("levelUpdateConfigs")) {
			if (e.getAsJsonObject().get("SourceType").getAsString().equals(form.get("sourceType"))) {
				list.add(e.deepCopy());
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("levelUpdateConfigList", list);
		return answer;
	}

	/**
	 * Pays the config's price (its Point or Value) from the member's field of the same worth, then
	 * raises the member to the config's target level.
	 */
	JsonObject upgrade(Map<String, String> form, String price, String field, String shortMessage) {
		JsonObject member = state().memberById(form.get("pmsMemberId"));
		JsonObject config = config(form, member);
		if (config == null) {
			return StubServer.error(1, "无法升级到该等级");
		}
		double balance = member.get(field).getAsDouble();
		int cost = config.get(price).getAsInt();
		if (balance < cost) {
			return StubServer.error(1, shortMessage);
		}
		if ("integral".equals(field)) {
			member.addProperty(field, (int) balance - cost);
		} else {
			member.addProperty(field, balance - cost);
		}
		member.addProperty("memberLevel", config.get("TargetType").getAsString());
		member.addProperty("memberLevelName", config.get("TargetTypeName").getAsString());
		return new JsonObject();
	}

	/** An unpaid level order of the config's Value; its orderID is the answer's message. */
	JsonObject upgradeLevelByCashBeforePaid(Map<String, String> form) {
		JsonObject config = config(form, state().memberById(form.get("pmsMemberId")));
		if (config == null) {
			return StubServer.error(1, "无法升级到该等级");
		}
		JsonObject order = newOrder("levelOrders", "L", form.get("pmsMemberId"), config.get("Value").getAsInt());
		order.addProperty("levelUpdateConfigId", config.get("Id").getAsInt());
		JsonObject answer = new JsonObject();
		answer.addProperty("message", order.get("orderID").getAsString());
		return answer;
	}

	/** The enabled config of levelUpdateConfigId that starts from the member's level, or null. */
	private JsonObject config(Map<String, String> form, JsonObject member) {
		if (member == null) {
			return null;
		}
		for (JsonElement e : state().root.getAsJsonArray("levelUpdateConfigs")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("Id").getAsString().equals(form.get("levelUpdateConfigId")) && c.get("IsEnabled").getAsBoolean()
					&& c.get("SourceType").getAsString().equals(member.get("memberLevel").getAsString())) {
				return c;
			}
		}
		return null;
	}

	/** The server's data as it is now (a reset may put new data in place). */
	private State state() {
		return server.state();
	}

	/** The member's list under the top-level key, made empty when the member has none yet. */
	private JsonArray memberList(String key, String pmsMemberId) {
		JsonObject byMember = state().root.getAsJsonObject(key);
		if (!byMember.has(pmsMemberId)) {
			byMember.add(pmsMemberId, new JsonArray());
		}
		return byMember.getAsJsonArray(pmsMemberId);
	}

	/** A new unpaid order in the top-level list of the key, numbered after the ones there. */
	private JsonObject newOrder(String key, String prefix, String pmsMemberId, int amount) {
		if (!state().root.has(key)) {
			state().root.add(key, new JsonArray());
		}
		JsonArray orders = state().root.getAsJsonArray(key);
		JsonObject order = new JsonObject();
		order.addProperty("orderID", prefix + (1001 + orders.size()));
		order.addProperty("pmsMemberID", pmsMemberId);
		order.addProperty("amount", amount);
		order.addProperty("paid", false);
		orders.add(order);
		return order;
	}

	/** Page pageIndex (from 1) of pageSize items under listKey, with pageCount. */
	private static JsonObject page(JsonArray all, Map<String, String> form, String listKey) {
		int size = Math.max(1, Integer.parseInt(form.get("pageSize")));
		int index = Math.max(1, Integer.parseInt(form.get("pageIndex")));
		JsonArray list = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
			list.add(all.get(i).deepCopy());
		}
		JsonObject answer = new JsonObject();
		answer.add(listKey, list);
		answer.addProperty("pageCount", (all.size() + size - 1) / size);
		return answer;
	}

	private static void insertFirst(JsonArray list, JsonElement item) {
		JsonArray copy = list.deepCopy();
		while (list.size() > 0) {
			list.remove(0);
		}
		list.add(item);
		list.addAll(copy);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
