// Stand-in for the AMap search SDK: route planning computed from the two points given. Streets are
// modelled as an L: along the meridian, then along the parallel (a second bus plan takes the other
// corner). Leg lengths are haversine distances. Drive and walk give one path with a step per leg
// (drive passes through the given waypoints); bus gives, per corner, a walk to a stop, one bus line
// with a stop about every 800 m (named after the nearest POI in the stand-in data) and a walk to
// the end; a trip under 1 km gets one plan of a single walk step. A line is named after its end
// stops, "N路(first--last)", or "N路" when one of them has no place name. Strategy modes, the bus
// city and night flag and the drive avoid-areas are kept but do not change the result. Results
// arrive on the main looper with code 0, or code 1 when a point is missing.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

	private static final int CODE_NO_POINT = 1;
	private static final float BUS_MIN_METRES = 1000f;
	private static final float STOP_SPACING_METRES = 800f;
	private static final float MAX_WALK_METRES = 300f;
	private static final float STOP_NAME_RADIUS_METRES = 600f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	/**
	 * The context is ignored here; the SDK's RouteSearch uses it to make its network requests.
	 */
	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		final OnRouteSearchListener l = listener;
		// The route is computed inside this posted Runnable on the main thread, as are the drive
		// and bus routes below, whereas the SDK queries its server off the main thread and only
		// delivers the callback there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l == null)
					return;
				FromAndTo ft = query.fromAndTo;
				if (!ft.isComplete()) {
					l.onWalkRouteSearched(null, CODE_NO_POINT);
					return;
				}
				List<LatLonPoint> line = lShape(ft.stops(null), true);
				List<WalkStep> steps = new ArrayList<WalkStep>();
				for (String instruction : instructions(line, "步行"))
					steps.add(new WalkStep(instruction));
				List<WalkPath> paths = new ArrayList<WalkPath>();
				paths.add(new WalkPath(steps, length(line)));
				l.onWalkRouteSearched(new WalkRouteResult(ft.from, ft.to, paths), 0);
			}
		});
	}

	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		final OnRouteSearchListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l == null)
					return;
				FromAndTo ft = query.fromAndTo;
				if (!ft.isComplete()) {
					l.onDriveRouteSearched(null, CODE_NO_POINT);
					return;
				}
				List<LatLonPoint> line = lShape(ft.stops(query.passedBy), true);
				List<DriveStep> steps = new ArrayList<DriveStep>();
				for (String instruction : instructions(line, "行驶"))
					steps.add(new DriveStep(instruction));
				List<DrivePath> paths = new ArrayList<DrivePath>();
				paths.add(new DrivePath(steps, length(line)));
				l.onDriveRouteSearched(new DriveRouteResult(ft.from, ft.to, paths), 0);
			}
		});
	}

	public void calculateBusRouteAsyn(final BusRouteQuery query) {
		final OnRouteSearchListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l == null)
					return;
				FromAndTo ft = query.fromAndTo;
				if (!ft.isComplete()) {
					l.onBusRouteSearched(null, CODE_NO_POINT);
					return;
				}
				List<BusPath> paths = new ArrayList<BusPath>();
				List<LatLonPoint> first = lShape(ft.stops(null), true);
				List<LatLonPoint> second = lShape(ft.stops(null), false);
				if (length(first) >= BUS_MIN_METRES) {
					paths.add(busPath(first, 0));
					// With both legs present the other corner is a different street route.
					if (first.size() == 3)
						paths.add(busPath(second, 1));
				} else {
					ArrayList<WalkStep> walk = new ArrayList<WalkStep>();
					for (String instruction : instructions(first, "步行"))
						walk.add(new WalkStep(instruction));
					ArrayList<BusStep> steps = new ArrayList<BusStep>();
					steps.add(new BusStep(new RouteBusWalkItem(walk), null));
					paths.add(new BusPath(steps, length(first)));
				}
				l.onBusRouteSearched(new BusRouteResult(ft.from, ft.to, paths), 0);
			}
		});
	}

	/** Walk to the first stop, ride to the last stop, walk to the end. */
	private static BusPath busPath(List<LatLonPoint> line, int variant) {
		float total = length(line);
		float walkIn = Math.min(MAX_WALK_METRES, total * 0.1f);
		float walkOut = walkIn;
		float ride = total - walkIn - walkOut;
		int intervals = Math.max(1, Math.round(ride / STOP_SPACING_METRES));
		LatLonPoint a = line.get(0);
		LatLonPoint b = line.get(line.size() - 1);
		int lineNo = 1 + (int) (Math.abs(Math.round(a.getLatitude() * 1000) * 31 + Math.round(b.getLongitude() * 1000) * 17
				+ variant * 13) % 99);

		ArrayList<BusStationItem> stations = new ArrayList<BusStationItem>();
		String previous = null;
		boolean endsNamed = true;
		for (int i = 0; i <= intervals; i++) {
			String name = stopName(pointAt(line, walkIn + ride * i / intervals));
			if (name == null || name.equals(previous)) {
				name = lineNo + "路第" + (i + 1) + "站";
				endsNamed &= i > 0 && i < intervals;
			} else
				previous = name;
			stations.add(new BusStationItem(name));
		}
		String firstStop = stations.get(0).getBusStationName();
		String lastStop = stations.get(stations.size() - 1).getBusStationName();

		ArrayList<WalkStep> in = new ArrayList<WalkStep>();
		in.add(new WalkStep("步行" + Math.round(walkIn) + "米，到" + firstStop + "乘坐" + lineNo + "路"));
		ArrayList<WalkStep> out = new ArrayList<WalkStep>();
		out.add(new WalkStep("在" + lastStop + "下车，步行" + Math.round(walkOut) + "米到达终点"));

		ArrayList<BusStep> steps = new ArrayList<BusStep>();
		steps.add(new BusStep(new RouteBusWalkItem(in),
				new RouteBusLineItem(lineNo + "路" + (endsNamed ? "(" + firstStop + "--" + lastStop + ")" : ""), stations)));
		steps.add(new BusStep(new RouteBusWalkItem(out), null));
		return new BusPath(steps, total);
	}

	/** Nearest POI name (without its branch in brackets) plus "站", or null when none is near. */
	private static String stopName(LatLonPoint p) {
		String name;
		try {
			name = PoiData.nearestName(p, STOP_NAME_RADIUS_METRES);
		} catch (Exception e) {
			return null;
		}
		if (name == null)
			return null;
		int bracket = name.indexOf('(');
		return (bracket > 0 ? name.substring(0, bracket) : name) + "站";
	}

	/** The stops joined by L-shaped legs (meridian first when latFirst); points under 1 m apart merge. */
	private static List<LatLonPoint> lShape(List<LatLonPoint> stops, boolean latFirst) {
		List<LatLonPoint> line = new ArrayList<LatLonPoint>();
		line.add(stops.get(0));
		for (int i = 1; i < stops.size(); i++) {
			LatLonPoint a = stops.get(i - 1);
			LatLonPoint b = stops.get(i);
			addPoint(line, latFirst ? new LatLonPoint(b.getLatitude(), a.getLongitude())
					: new LatLonPoint(a.getLatitude(), b.getLongitude()));
			addPoint(line, b);
		}
		if (line.size() == 1)
			line.add(stops.get(stops.size() - 1));
		return line;
	}

	private static void addPoint(List<LatLonPoint> line, LatLonPoint p) {
		if (PoiData.distance(line.get(line.size() - 1), p) >= 1)
			line.add(p);
	}

	/** One instruction per leg: heading, turn from the previous leg, metres; the last one arrives. */
	private static List<String> instructions(List<LatLonPoint> line, String verb) {
		List<String> out = new ArrayList<String>();
		double prevDx = 0, prevDy = 0;
		for (int i = 1; i < line.size(); i++) {
			LatLonPoint a = line.get(i - 1);
			LatLonPoint b = line.get(i);
			double dy = b.getLatitude() - a.getLatitude();
			double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
			String heading = Math.abs(dy) >= Math.abs(dx) ? (dy > 0 ? "北" : "南") : (dx > 0 ? "东" : "西");
			StringBuilder sb = new StringBuilder();
			if (i > 1) {
				double cross = prevDx * dy - prevDy * dx;
				sb.append(cross > 0 ? "左转，" : cross < 0 ? "右转，" : "直行，");
			}
			sb.append("向").append(heading).append(verb).append(Math.round(PoiData.distance(a, b))).append("米");
			if (i == line.size() - 1)
				sb.append("，到达终点");
			out.add(sb.toString());
			prevDx = dx;
			prevDy = dy;
		}
		return out;
	}

	private static float length(List<LatLonPoint> line) {
		float sum = 0;
		for (int i = 1; i < line.size(); i++)
			sum += PoiData.distance(line.get(i - 1), line.get(i));
		return sum;
	}

	/** The point d metres along the line. */
	private static LatLonPoint pointAt(List<LatLonPoint> line, float d) {
		for (int i = 1; i < line.size(); i++) {
			LatLonPoint a = line.get(i - 1);
			LatLonPoint b = line.get(i);
			float seg = PoiData.distance(a, b);
			if (d <= seg && seg > 0) {
				double f = d / seg;
				return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
						a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
			}
			d -= seg;
		}
		return line.get(line.size() - 1);
	}

	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		boolean isComplete() {
			return from != null && to != null;
		}

		List<LatLonPoint> stops(List<LatLonPoint> via) {
			List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
			stops.add(from);
			if (via != null)
				stops.addAll(via);
			stops.add(to);
			return stops;
		}
	}

	public static class BusRouteQuery {
		final FromAndTo fromAndTo;
		final int mode;
		final String city;
		final int nightFlag;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.city = city;
			this.nightFlag = nightFlag;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;
		final int mode;
		final List<LatLonPoint> passedBy;
		final List<List<LatLonPoint>> avoidPolygons;
		final String avoidRoad;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedBy = passedBy;
			this.avoidPolygons = avoidPolygons;
			this.avoidRoad = avoidRoad;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;
		final int mode;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}
}
