package stubserver;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.Db.*;

/**
 * Backend stand-in, hotel paths: list, detail, pictures, room types with prices and rooms left per night, booking
 * (typeKey 2 orders; the room nights are held until the order is cancelled or expires).
 */
public class HotelApi {
	static final long DAY = 86400000L;

	static void init() {
		Map<String, Main.Api> m = Main.APP;
		m.put("/product/hotel/getHotelList", HotelApi::list);
		m.put("/product/hotel/getHotelById", r -> {
			JsonObject h = drop(hotel(r.need("hotelId", "酒店")), "roomTypes");
			h.addProperty("id", s(h, "hotelId"));
			return h;
		});
		m.put("/product/hotel/getHotelImageById", r -> pick(hotel(r.need("hotelId", "酒店")), "cover", "facade"));
		m.put("/product/hotel/queryRoomTypeAndItemList", HotelApi::rooms);
		m.put("/product/hotel/queryRoomItemPrice", HotelApi::prices);
		m.put("/order/createOrder", HotelApi::book);
	}

	static JsonObject hotel(String id) {
		JsonObject h = find("hotels", "hotelId", id);
		if (h == null) throw new Main.Fail("20001", "酒店不存在");
		return h;
	}

	/** sortFlag 5 recommended, 2 nearest, 3 cheapest, 6 dearest; distance in metres; positionValue "name_areaId". */
	static Object list(Main.Req r) {
		String type = r.s("ptype");
		List<String> area = Arrays.asList(r.s("positionValue").split("_"));
		double max = r.d("distance", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject h : where("hotels", h -> "3".equals(s(h, "status")) && (type.isEmpty() || type.equals(s(h, "theme")) || s(h, "themeKey", "").equals(type))
				&& (r.s("positionValue").isEmpty() || area.contains(s(h, "areaId")) || area.contains(s(h, "cityCode"))))) {
			double d = ShopApi.dist(r, h);
			if (max > 0 && (d < 0 || d * 1000 > max)) continue;
			JsonObject o = pick(h, "hotelId", "name", "introduction", "minPrice", "origPrice", "productImage", "star", "theme");
			o.addProperty("distance", d < 0 ? "" : money(d));
			rows.add(o);
		}
		switch (r.s("sortFlag")) {
			case "2": rows.sort(Comparator.comparingDouble(o -> s(o, "distance").isEmpty() ? 1e9 : num(o, "distance"))); break;
			case "3": rows.sort(Comparator.comparingDouble(o -> num(o, "minPrice"))); break;
			case "6": rows.sort(Comparator.comparingDouble(o -> -num(o, "minPrice"))); break;
			default:
		}
		return Db.list("list", MiscApi.pageOr(rows, r, 10));
	}

	static long day(String s) {
		try { return new SimpleDateFormat("yyyy-MM-dd").parse(s.length() > 10 ? s.substring(0, 10) : s).getTime(); }
		catch (java.text.ParseException e) {
			try { return Long.parseLong(s); } catch (NumberFormatException x) { throw new Main.Fail("10015", "日期格式不正确"); }
		}
	}

	/** Nights from start up to (not including) end; at least one. */
	static List<Long> nights(String start, String end) {
		long a = start.isEmpty() ? day(today()) : day(start), b = end.isEmpty() ? a + DAY : day(end);
		if (b <= a) b = a + DAY;
		if ((b - a) / DAY > 120) throw new Main.Fail("10015", "入住天数过长"); // the price calendar asks for about 90 days
		List<Long> l = new ArrayList<>();
		for (long t = a; t < b; t += DAY) l.add(t);
		return l;
	}

	/** Room nights booked for a room type on a day by unpaid or paid orders. */
	static int booked(String typeId, long night) {
		ShopApi.expire();
		int n = 0;
		for (JsonObject o : where("orders", o -> "2".equals(s(o, "typeKey")) && typeId.equals(s(o, "identify"))
				&& Arrays.asList("1", "3", "7", "9").contains(s(o, "status"))))
			if (num(o, "beginTime") <= night && night < num(o, "endTime")) n += (int) num(o, "num");
		return n;
	}

	/** Price of an item on a night: weekend price on Fri/Sat when given. */
	static double price(JsonObject item, long night) {
		Calendar c = Calendar.getInstance(); c.setTimeInMillis(night);
		int wd = c.get(Calendar.DAY_OF_WEEK);
		return (wd == Calendar.FRIDAY || wd == Calendar.SATURDAY) && item.has("weekendPrice") ? num(item, "weekendPrice") : num(item, "sellPrice");
	}

	static Object rooms(Main.Req r) {
		JsonObject h = hotel(r.need("hotelId", "酒店"));
		List<Long> ns = nights(r.s("startTime"), r.s("endTime"));
		JsonArray out = new JsonArray();
		for (JsonElement te : h.getAsJsonArray("roomTypes")) {
			JsonObject t = te.getAsJsonObject();
			JsonObject o = pick(t, "identify", "name", "referencePrice", "pictures");
			JsonArray trends = new JsonArray(), items = new JsonArray();
			for (long n : ns) {
				JsonObject tr = new JsonObject();
				tr.addProperty("availableNum", (int) num(t, "rooms"));
				tr.addProperty("bookedNum", booked(s(t, "identify"), n));
				trends.add(tr);
			}
			for (JsonElement ie : t.getAsJsonArray("roomItems")) {
				JsonObject it = ie.getAsJsonObject();
				JsonObject io = pick(it, "name", "roomName", "description", "itemType", "clearingForm");
				JsonArray ps = new JsonArray();
				for (long n : ns) {
					JsonObject p = new JsonObject();
					p.addProperty("roomItemId", s(it, "roomItemId"));
					p.addProperty("sellPrice", price(it, n));
					p.addProperty("onOff", booked(s(t, "identify"), n) < num(t, "rooms") ? "1" : "0");
					ps.add(p);
				}
				io.add("roomItemPrices", ps);
				items.add(io);
			}
			o.add("roomItems", items);
			o.add("roomTypeTrends", trends);
			out.add(o);
		}
		return obj("list", out);
	}

	/** The room type and item holding a room item id. */
	static JsonObject[] item(String roomItemId) {
		for (JsonObject h : all("hotels"))
			for (JsonElement te : h.getAsJsonArray("roomTypes"))
				for (JsonElement ie : te.getAsJsonObject().getAsJsonArray("roomItems"))
					if (roomItemId.equals(s(ie.getAsJsonObject(), "roomItemId"))) return new JsonObject[]{h, te.getAsJsonObject(), ie.getAsJsonObject()};
		throw new Main.Fail("20002", "房型不存在");
	}

	static JsonArray priceList(JsonObject[] x, List<Long> ns) {
		JsonArray l = new JsonArray();
		for (long n : ns) {
			JsonObject p = new JsonObject();
			p.addProperty("roomItemId", Integer.parseInt(s(x[2], "roomItemId")));
			p.addProperty("sellPrice", money(price(x[2], n)));
			p.addProperty("marketPrice", num(x[2], "marketPrice"));
			p.addProperty("frontPrice", num(x[2], "marketPrice"));
			p.addProperty("contractPrice", price(x[2], n));
			p.addProperty("profitPrice", 0);
			p.addProperty("isAddBed", "0");
			p.addProperty("addBedPrice", 0);
			p.addProperty("bookingDate", n);
			p.addProperty("createDate", n);
			p.addProperty("updateDate", n);
			p.addProperty("clearingForm", s(x[2], "clearingForm", "1"));
			p.addProperty("imConfirm", "1");
			p.addProperty("onOff", booked(s(x[1], "identify"), n) < num(x[1], "rooms") ? "1" : "0");
			l.add(p);
		}
		return l;
	}

	/** Rooms left for every night and the nightly prices (checkNumAndPriceAndPolicy, typeKey 2). */
	static Object check(Main.Req r) {
		JsonObject[] x = item(r.need("identify", "房型"));
		int n = r.i("orderNum", 1);
		if (n < 1) throw new Main.Fail("30006", "房间数量不正确");
		List<Long> ns = nights(r.s("startTime"), r.s("endTime"));
		if (ns.get(0) < day(today())) throw new Main.Fail("30017", "入住日期不能早于今天");
		for (long night : ns) if (booked(s(x[1], "identify"), night) + n > num(x[1], "rooms")) throw new Main.Fail("30008", "所选日期房间已满");
		JsonObject o = obj("ordeNum", n);
		o.add("priceList", priceList(x, ns));
		return o;
	}

	static Object prices(Main.Req r) {
		JsonObject[] x = item(r.need("roomItemId", "房型"));
		JsonObject o = obj("ordeNum", 1);
		o.add("priceList", priceList(x, nights(r.s("startTime"), r.s("endTime"))));
		o.addProperty("tokenId", s(ShopApi.newToken(), "tokenId"));
		return o;
	}

	static Object book(Main.Req r) {
		JsonObject j = ShopApi.parseJson(r.need("orderJson", "订单"), "订单");
		String uid = s(UserApi.user(s(j, "userId", r.s("userId"))), "userId");
		ShopApi.useToken(r.s("tokenId"));
		JsonObject[] x = item(s(j, "idType", ""));
		JsonObject h = x[0], t = x[1];
		if (!s(h, "hotelId").equals(s(j, "productId", s(h, "hotelId")))) throw new Main.Fail("20002", "房型与酒店不符");
		String linkman = s(j, "linkman", ""), mobile = s(j, "mobile", "");
		if (linkman.isEmpty()) throw new Main.Fail("10001", "入住人不能为空");
		if (!mobile.matches("1\\d{10}")) throw new Main.Fail("10005", "手机号格式不正确");
		int n = (int) num(j, "num");
		if (n < 1) throw new Main.Fail("30006", "房间数量不正确");
		long b = (long) num(j, "beginTime"), e = (long) num(j, "endTime");
		List<Long> ns = nights(String.valueOf(b), String.valueOf(e));
		if (ns.get(0) < day(today())) throw new Main.Fail("30017", "入住日期不能早于今天");
		double total = 0;
		for (long night : ns) {
			if (booked(s(t, "identify"), night) + n > num(t, "rooms")) throw new Main.Fail("30008", "所选日期房间已满");
			total += price(x[2], night) * n;
		}
		int pts = ShopApi.points(uid, s(j, "integralNum", ""), total);
		String no = ShopApi.newOrderNo();
		JsonObject o = obj("itinNo", no, "orderNo", no, "userId", uid, "typeKey", "2", "status", "1", "productId", s(h, "hotelId"),
				"productName", s(h, "name"), "name", s(t, "name") + " " + s(x[2], "name", ""), "identify", s(t, "identify"), "roomItemId", s(x[2], "roomItemId"),
				"num", n, "linkman", linkman, "mobile", mobile, "remark", s(j, "remark", ""), "createDate", System.currentTimeMillis(),
				"beginTime", ns.get(0), "endTime", ns.get(ns.size() - 1) + DAY, "day", ns.size(), "days", ns.size(),
				"payTotalPrice", money(total), "payPrice", money(Math.max(0.01, total - pts)), "origPrice", money(num(x[2], "marketPrice") * n * ns.size()),
				"comboPrice", money(num(x[2], "sellPrice")), "address", s(h, "address"), "latitude", s(h, "latitude"), "longitude", s(h, "longitude"),
				"businessTelephone", s(h, "phone"), "imgUrl", s(h, "productImage"), "integralFlag", pts > 0 ? "1" : "0", "integralcountRAM", pts);
		o.add("priceList", priceList(x, ns));
		o.add("model", drop(h, "roomTypes"));
		o.getAsJsonObject("model").addProperty("id", s(h, "hotelId"));
		o.add("opList", new JsonArray());
		if (pts > 0) {
			o.getAsJsonArray("opList").add(obj("preferentialType", "2", "preferentialPrice", pts));
			ShopApi.ledger(uid, false, pts, "10", "8", s(h, "name"), "玩币抵扣现金").addProperty("orderNo", no);
		}
		String inv = r.s("invoiceJson");
		if (!inv.isEmpty()) { o.add("invoice", ShopApi.parseJson(inv, "发票")); o.addProperty("isInvoice", "1"); } else o.addProperty("isInvoice", "0");
		ShopApi.track(o, "1", "订单已提交，等待支付");
		add("orders", o);
		return obj("status", "1", "itinNo", no, "orderNo", no);
	}
}
