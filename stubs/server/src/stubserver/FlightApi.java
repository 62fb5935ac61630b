package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.Db.*;

/** Backend stand-in, flight paths: search by cities and date, passengers (contacts) per user, flight orders (unpaid until /_stub/pay). */
public class FlightApi {
	static void init() {
		Map<String, Main.Api> m = Main.APP;
		m.put("/flight/flightSearch", FlightApi::search);
		m.put("/flight/getDiscount", r -> {
			String uid = s(UserApi.user(r.s("userId")), "userId");
			double total = r.d("totalprice", 0);
			int pts = ShopApi.points(uid, r.s("integralNum"), total);
			return obj("discount", pts, "discTotalprice", money(Math.max(0.01, total - pts)), "errMsg", "");
		});
		m.put("/flight/createFlightOrder", FlightApi::book);
		m.put("/flight/flightOrderInfoSearch", r -> {
			String no = r.s("itinNo").isEmpty() ? r.need("orderNo", "订单号") : r.s("itinNo");
			JsonObject o = find("flightOrders", "itinNo", no);
			if (o == null) throw new Main.Fail("30014", "订单不存在");
			return o;
		});
		m.put("/flightCustom/getCustomsList", r -> {
			String uid = s(UserApi.user(r.s("userId")), "userId");
			List<JsonObject> l = where("contacts", c -> uid.equals(s(c, "ctUserId")) && !"0".equals(s(c, "ctStatus")));
			int size = r.i("pageSize", 20);
			JsonObject o = Db.list("list", MiscApi.pageOr(l, r, size));
			o.addProperty("pageIndex", String.valueOf(r.i("pageIndex", 1)));
			o.addProperty("pageSize", String.valueOf(size));
			o.addProperty("rowCount", String.valueOf(l.size()));
			o.addProperty("pageCount", String.valueOf((l.size() + size - 1) / size));
			return o;
		});
		m.put("/flightCustom/addCustom", r -> saveContact(r, false));
		m.put("/flightCustom/modifyCustom", r -> saveContact(r, true));
		m.put("/flightCustom/delCustom", r -> {
			for (String id : r.need("customId", "乘机人").split(",")) get("contacts", "ctId", id.trim(), "乘机人").addProperty("ctStatus", "0");
			return obj();
		});
	}

	static JsonObject json(Main.Req r, String k) {
		String v = r.s(k);
		return v.isEmpty() ? null : ShopApi.parseJson(v, "查询条件");
	}

	/** The day searched: a return leg's own date (returnSDate) when given. */
	static String date(JsonObject q) {
		String d = s(q, "returnSDate", "");
		return d.isEmpty() ? s(q, "date", "") : d;
	}

	/** Flights from scity to ecity (city codes) that fly on the date (weekdays "1".."7", Monday 1; none = daily). */
	static List<JsonObject> flights(JsonObject q) {
		String sc = s(q, "scity", ""), ec = s(q, "ecity", "");
		if (sc.isEmpty() || ec.isEmpty()) throw new Main.Fail("10001", "请选择出发和到达城市");
		if (sc.equals(ec)) throw new Main.Fail("10016", "出发城市和到达城市不能相同");
		long day = HotelApi.day(date(q));
		if (day < HotelApi.day(today())) throw new Main.Fail("10015", "出发日期不能早于今天");
		Calendar c = Calendar.getInstance(); c.setTimeInMillis(day);
		String wd = String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		return where("flights", f -> sc.equals(s(f, "scity")) && ec.equals(s(f, "ecity")) && s(f, "weekdays", "1234567").contains(wd));
	}

	/** The list for a day (go or return); with goStartTime, only the cabins of the go flight leaving then (cabinMapList). */
	static Object search(Main.Req r) {
		JsonObject go = json(r, "goFlightSearchJson"), back = json(r, "backFlightSearchJson");
		JsonObject q = go != null ? go : back;
		if (q == null) throw new Main.Fail("10001", "请选择出发和到达城市");
		String date = date(q), cabin = s(q, "cabin", "A"), slot[] = r.s("timeQun").split("-");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject f : flights(q)) {
			if (slot.length == 3 && (s(f, "stime").compareTo(slot[1]) < 0 || s(f, "stime").compareTo(slot[2]) >= 0)) continue;
			JsonObject o = f.deepCopy();
			JsonArray cs = new JsonArray();
			for (JsonElement c : f.getAsJsonArray("cabinList")) if ("A".equals(cabin) || cabin.isEmpty() || cabin.equals(s(c.getAsJsonObject(), "c"))) cs.add(c);
			if (cs.size() == 0) continue;
			o.add("cabinList", cs);
			o.add("cabin", cs.get(0));
			o.addProperty("sdate", date);
			rows.add(o);
		}
		Comparator<JsonObject> price = Comparator.comparingDouble(f -> num(f.getAsJsonObject("cabin"), "p")), time = Comparator.comparing(f -> s(f, "stime", ""));
		rows.sort("1".equals(r.s("priceKey")) ? price.reversed() : "2".equals(r.s("priceKey")) ? price : "4".equals(r.s("timeKey")) ? time.reversed() : time);
		String only = r.s("goStartTime");
		if (go != null && !only.isEmpty()) { // the cabins of the chosen flight (TicketComboListActivity)
			for (JsonObject f : rows) if (only.equals(s(f, "stime"))) return obj("cabinMapList", f.getAsJsonArray("cabinList"), "list", new JsonArray());
			throw new Main.Fail("10006", "暂无舱位");
		}
		if (rows.isEmpty()) throw new Main.Fail("10006", "暂无航班");
		JsonObject o = Db.list("list", rows);
		o.add("cabinMapList", new JsonArray());
		return o;
	}

	static Object saveContact(Main.Req r, boolean modify) {
		JsonObject j = ShopApi.parseJson(r.need("cusomJson", "乘机人"), "乘机人");
		String uid = s(UserApi.user(s(j, "ctUserId", s(j, "cUserId", r.s("userId")))), "userId");
		String name = s(j, "ctName", "").trim(), card = s(j, "ctIDCard", "").trim();
		if (name.isEmpty()) throw new Main.Fail("10001", "姓名不能为空");
		if (card.isEmpty()) throw new Main.Fail("10001", "证件号不能为空");
		if ("1".equals(s(j, "ctIDType", "1")) && !card.matches("\\d{17}[\\dXx]")) throw new Main.Fail("10017", "身份证号格式不正确");
		JsonObject c;
		if (modify) {
			c = get("contacts", "ctId", s(j, "ctId", ""), "乘机人");
			if (!uid.equals(s(c, "ctUserId"))) throw new Main.Fail("20019", "不能修改他人的乘机人");
		} else {
			for (JsonObject x : where("contacts", x -> uid.equals(s(x, "ctUserId")) && card.equalsIgnoreCase(s(x, "ctIDCard")) && !"0".equals(s(x, "ctStatus"))))
				throw new Main.Fail("20023", "该乘机人已存在");
			c = add("contacts", obj("ctId", nextId("contacts", "ctId"), "ctUserId", uid, "ctStatus", "1", "cCreateDate", System.currentTimeMillis()));
		}
		for (String k : new String[]{"ctBuyType", "ctName", "ctIDType", "ctIDCard", "ctSex", "ctBirthDay", "ctMobile", "ctRemark"}) c.addProperty(k, s(j, k, ""));
		return pick(c, "ctId");
	}

	static Object book(Main.Req r) {
		JsonObject t = ShopApi.parseJson(r.need("flightOrderJson", "订单"), "订单");
		String uid = s(UserApi.user(s(t, "userId", r.s("userId"))), "userId");
		ShopApi.useToken(r.s("tokenId"));
		JsonObject f = find("flights", "flightNo", s(t, "flightNo", ""));
		if (f == null) throw new Main.Fail("20001", "航班不存在");
		JsonObject cabin = null;
		for (JsonElement e : f.getAsJsonArray("cabinList"))
			if (s(e.getAsJsonObject(), "c", "").equals(s(t, "seatClass", "")) || s(e.getAsJsonObject(), "n", "").equals(s(t, "seatClass", ""))) cabin = e.getAsJsonObject();
		if (cabin == null) cabin = f.getAsJsonArray("cabinList").get(0).getAsJsonObject();
		if (!s(t, "linkPhone", "").matches("1\\d{10}")) throw new Main.Fail("10005", "联系电话格式不正确");
		JsonArray pass = new JsonArray();
		for (String id : r.s("custom").split(",")) {
			JsonObject c = find("contacts", "ctId", id.trim());
			if (c != null && uid.equals(s(c, "ctUserId"))) pass.add(obj("buyType", s(c, "ctBuyType"), "name", s(c, "ctName"), "idType", s(c, "ctIDType"), "idCard", s(c, "ctIDCard")));
		}
		int n = Math.max(1, pass.size());
		// priced as TicketOrderActivity shows it: (cabin + fees) x passengers, a return leg's (its cabin returnCabin) added
		double total = (num(cabin, "p") + num(f, "fees")) * n;
		JsonObject back = json(r, "returnFlightJson");
		JsonObject bf = back == null ? null : find("flights", "flightNo", s(back, "returnFlightNo", ""));
		if (bf != null) for (JsonElement e : bf.getAsJsonArray("cabinList"))
			if (s(e.getAsJsonObject(), "c", "").equals(s(back, "returnCabin", ""))) { total += (num(e.getAsJsonObject(), "p") + num(bf, "fees")) * n; break; }
		int pts = ShopApi.points(uid, s(t, "integralNum", ""), total);
		String no = ShopApi.newOrderNo();
		JsonObject o = obj("itinNo", no, "userId", Integer.parseInt(uid), "status", "1", "createDate", System.currentTimeMillis(), "flightNo", s(f, "flightNo"),
				"airlineCode", s(f, "flightNo").substring(0, 2), "beginCity", s(t, "beginCity", s(f, "scity")), "endCity", s(t, "endCity", s(f, "ecity")),
				"stopCity", s(f, "stop", ""), "seatClass", s(cabin, "n"), "seatDiscount", s(cabin, "d"), "depDate", s(t, "depDate", ""), "depTime", s(f, "stime"),
				"arrTime", s(f, "etime"), "planeModel", s(f, "flightType"), "eat", "1", "linkMan", s(t, "linkMan", ""), "linkPhone", s(t, "linkPhone", ""),
				"price", money(Math.max(0.01, total - pts)), "payPrice", money(Math.max(0.01, total - pts)), "remark", "", "ticketNos", "");
		long dep = HotelApi.day(s(t, "depDate", today()));
		for (Object[] kv : new Object[][]{{"typeKey", "40"}, {"name", s(f, "flightNo") + " " + s(cabin, "n")}, {"productName", s(f, "flightNo")}, {"payTotalPrice", money(total)}, {"integralFlag", pts > 0 ? "1" : "0"}, {"integralcountRAM", pts},
				{"comboPrice", money(num(cabin, "p"))}, {"linkman", s(t, "linkMan", "")}, {"mobile", s(t, "linkPhone", "")}, {"num", n}, {"day", 1}, {"beginTime", dep}, {"endTime", dep + HotelApi.DAY}})
			o.addProperty((String) kv[0], String.valueOf(kv[1])); // the fields PayMethActivity's order summary reads
		o.add("passengers", pass);
		o.add("children", new JsonArray());
		String inv = r.s("invoiceJson");
		if (!inv.isEmpty()) { o.add("invoice", ShopApi.parseJson(inv, "发票")); o.addProperty("isInvoice", "1"); } else { o.add("invoice", new JsonObject()); o.addProperty("isInvoice", "0"); }
		if (back != null) o.add("returnFlight", back);
		o.add("opList", new JsonArray());
		if (pts > 0) {
			o.getAsJsonArray("opList").add(obj("preferentialType", "2", "preferentialPrice", pts));
			ShopApi.ledger(uid, false, pts, "10", "8", "机票 " + s(f, "flightNo"), "玩币抵扣现金").addProperty("orderNo", no);
		}
		ShopApi.track(o, "1", "订单已提交，等待支付");
		add("flightOrders", o);
		return obj("status", "1", "itinNo", no, "discount", pts, "tokenId", s(ShopApi.newToken(), "tokenId"));
	}
}
