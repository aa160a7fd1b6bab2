// Stand-in of the app's server: the web methods for finding hotels (a city's areas, hotel lists).
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** GetCityAreaDetails and GetHotelList, answered from the State as it is at each call. */
public class BookingMethods {

	private static final String[] AREA_KEYS = { "county", "business", "subway", "brands" };
	/** The HotelInfoModel fields a list entry carries (besides the computed price). */
	private static final String[] LIST_KEYS = { "id", "name", "address", "score", "hotelImg", "latitude", "longitude", "services" };

	private final StubServer server;

	private BookingMethods(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		BookingMethods m = new BookingMethods(server);
		server.register("GetCityAreaDetails", m::getCityAreaDetails);
		server.register("GetHotelList", m::getHotelList);
	}

	/**
	 * The districts, business circles, subway lines and brands of cityID (empty lists for a city
	 * without areas). As with GetCityList, a cacheMD equal to the MD5 of the full answer text as it
	 * is now gives only useCache=1.
	 */
	JsonObject getCityAreaDetails(Map<String, String> form) {
		JsonObject areas = member(server.state().root.getAsJsonObject("cityAreas"), form.get("cityID"));
		JsonObject lists = new JsonObject();
		for (String key : AREA_KEYS) {
			lists.add(key, areas != null && areas.has(key) ? areas.get(key).deepCopy() : new JsonArray());
		}
		return StubServer.unlessCached(lists, form.get("cacheMD"));
	}

	/**
	 * The hotels of cityID for a stay from arriveDate to leaveDate (yyyy-MM-dd, leave after arrive)
	 * that match every filter given: countyID, businessID, subwayID (0 or empty = any), brandIds
	 * (comma list, empty = any), keyword (part of the name or address), and the box limitRangeLT
	 * (left,top) to limitRangeRD (right,bottom), both "lng,lat". Hotels without rooms are left out;
	 * price is the lowest showPrice of the hotel's rooms. orderBy: recommend (the server's own order,
	 * or nearest first to curPosition "lng,lat" when given), price (lowest first) or comment (best
	 * score first). One page of pageSize hotels, pageIndex from 1, and pageCount.
	 */
	JsonObject getHotelList(Map<String, String> form) {
		LocalDate arrive;
		LocalDate leave;
		try {
			arrive = LocalDate.parse(form.get("arriveDate"));
			leave = LocalDate.parse(form.get("leaveDate"));
		} catch (DateTimeParseException | NullPointerException e) {
			return StubServer.error(1, "日期格式有误");
		}
		if (!leave.isAfter(arrive)) {
			return StubServer.error(1, "离店日期须晚于入住日期");
		}
		int pageSize = number(form.get("pageSize"), 10);
		int pageIndex = number(form.get("pageIndex"), 1);
		if (pageSize < 1 || pageIndex < 1) {
			return StubServer.error(1, "分页参数有误");
		}
		String orderBy = form.get("orderBy") == null ? "recommend" : form.get("orderBy");
		if (!Arrays.asList("recommend", "price", "comment").contains(orderBy)) {
			return StubServer.error(1, "排序方式有误");
		}
		double[] leftTop = point(form.get("limitRangeLT"));
		double[] rightBottom = point(form.get("limitRangeRD"));
		final double[] me = point(form.get("curPosition"));
		String keyword = form.get("keyword") == null ? "" : form.get("keyword").trim();

		JsonObject root = server.state().root;
		JsonArray cityHotels = root.getAsJsonObject("hotels").getAsJsonArray(String.valueOf(form.get("cityID")));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : cityHotels == null ? new JsonArray() : cityHotels) {
			JsonObject hotel = e.getAsJsonObject();
			if (!isArea(hotel, "countyID", form.get("countyID")) || !isArea(hotel, "businessID", form.get("businessID"))
					|| !isArea(hotel, "subwayID", form.get("subwayID")) || !isBrand(hotel, form.get("brandIds"))) {
				continue;
			}
			if (!keyword.isEmpty() && !hotel.get("name").getAsString().contains(keyword)
					&& !hotel.get("address").getAsString().contains(keyword)) {
				continue;
			}
			double lat = hotel.get("latitude").getAsDouble();
			double lng = hotel.get("longitude").getAsDouble();
			if (leftTop != null && rightBottom != null
					&& (lng < leftTop[0] || lng > rightBottom[0] || lat > leftTop[1] || lat < rightBottom[1])) {
				continue;
			}
			Integer price = fromPrice(root.getAsJsonObject("rooms").get(hotel.get("id").getAsString()));
			if (price == null) {
				continue;
			}
			JsonObject entry = new JsonObject();
			for (String key : LIST_KEYS) {
				if (hotel.has(key)) {
					entry.add(key, hotel.get(key).deepCopy());
				}
			}
			entry.addProperty("price", String.valueOf(price));
			found.add(entry);
		}
		if ("price".equals(orderBy)) {
			found.sort(Comparator.comparingInt(h -> h.get("price").getAsInt()));
		} else if ("comment".equals(orderBy)) {
			found.sort(Comparator.comparingDouble((JsonObject h) -> h.get("score").getAsDouble()).reversed());
		} else if (me != null) {
			found.sort(Comparator.comparingDouble(h -> distance(me, h)));
		}

		JsonArray page = new JsonArray();
		for (int i = (pageIndex - 1) * pageSize; i < found.size() && i < pageIndex * pageSize; i++) {
			page.add(found.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add("hotelList", page);
		answer.addProperty("pageCount", (found.size() + pageSize - 1) / pageSize);
		return answer;
	}

	/** True when no area is asked for ("", "0" or none) or the hotel lies in the one asked for. */
	private static boolean isArea(JsonObject hotel, String key, String id) {
		if (id == null || id.trim().isEmpty() || "0".equals(id.trim())) {
			return true;
		}
		return hotel.has(key) && String.valueOf(hotel.get(key).getAsInt()).equals(id.trim());
	}

	private static boolean isBrand(JsonObject hotel, String brandIds) {
		if (brandIds == null || brandIds.trim().isEmpty()) {
			return true;
		}
		String brand = hotel.has("brandID") ? String.valueOf(hotel.get("brandID").getAsInt()) : "";
		for (String id : brandIds.split(",")) {
			if (id.trim().equals(brand)) {
				return true;
			}
		}
		return false;
	}

	/** The lowest showPrice of the rooms, or null when there are none. */
	private static Integer fromPrice(JsonElement rooms) {
		Integer lowest = null;
		if (rooms != null && rooms.isJsonArray()) {
			for (JsonElement room : rooms.getAsJsonArray()) {
				int price = room.getAsJsonObject().get("showPrice").getAsInt();
				lowest = lowest == null ? price : Math.min(lowest, price);
			}
		}
		return lowest;
	}

	/** Kilometres from the point (lng, lat) to the hotel, on a flat map around the point. */
	private static double distance(double[] from, JsonObject hotel) {
		double kmPerDegree = 111.32;
		double dLat = (hotel.get("latitude").getAsDouble() - from[1]) * kmPerDegree;
		double dLng = (hotel.get("longitude").getAsDouble() - from[0]) * kmPerDegree * Math.cos(Math.toRadians(from[1]));
		return Math.sqrt(dLat * dLat + dLng * dLng);
	}

	/** "lng,lat" as {lng, lat}; null when empty or not two numbers. */
	private static double[] point(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String[] parts = text.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int number(String text, int missing) {
		try {
			return text == null || text.trim().isEmpty() ? missing : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static JsonObject member(JsonObject parent, String key) {
		JsonElement e = parent == null || key == null ? null : parent.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}
}
