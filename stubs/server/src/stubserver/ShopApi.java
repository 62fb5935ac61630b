package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.Db.*;

/**
 * Backend stand-in, shop paths: products and items, stock checks, points (玩币) ledger, orders of every kind (typeKey 30
 * 爆款, 31 points shop, 2 hotel, 32 itinerary), payment. Orders stay unpaid (status 1) until
 * /_stub/pay marks one paid.
 */
public class ShopApi {
	static final long PAY_WINDOW = 30 * 60 * 1000L;

	static void init() {
		Map<String, Main.Api> m = Main.APP;
		m.put("/product/getSnappingBusinesstypeList", r -> {
			JsonObject o = list("businessList", all("businessTypes"));
			o.add("list", o.get("businessList"));
			return o;
		});
		m.put("/product/productPage", ShopApi::productPage);
		m.put("/index/searchIndex", ShopApi::search);
		m.put("/product/productInfo", ShopApi::productInfo);
		m.put("/product/newTokenId", r -> { // the app keeps this token as its login token too
			JsonObject t = newToken();
			String uid = r.sid == null ? null : UserApi.SESSIONS.get(r.sid);
			if (uid != null) UserApi.user(uid).addProperty("tokenId", s(t, "tokenId"));
			return t;
		});
		m.put("/product/getMeonyWithItem", ShopApi::commission);
		m.put("/product/recommendBinding", r -> { // the inviter's code (user id) or phone
			JsonObject u = UserApi.user(r.s("userId")), p = find("users", "userId", r.need("parentId", "邀请码"));
			if (p == null) p = UserApi.byMobile(r.s("parentId"));
			if (p == null) throw new Main.Fail("10003", "邀请码不存在");
			if (s(p, "userId").equals(s(u, "userId"))) throw new Main.Fail("20016", "不能绑定自己");
			if (!s(u, "parentId", "").isEmpty()) throw new Main.Fail("20015", "您已绑定过推荐人");
			UserApi.setParent(u, s(p, "userId"));
			u.addProperty("binding", "1");
			return obj();
		});
		m.put("/check/checkNumAndPriceAndPolicy", ShopApi::checkStock);
		m.put("/check/checkDiscount", ShopApi::checkDiscount);
		m.put("/check/checkOrderPreferential", ShopApi::checkPreferential);
		m.put("/order/createSNAOrder", ShopApi::createOrder);
		m.put("/order/redemption", ShopApi::redeem);
		m.put("/order/queryOrderById", r -> detail(anyOrder(first(r, "orderNo", "itinNo")))); // flight orders too: PayMethActivity reads them here
		m.put("/order/showOrderList", ShopApi::orderList);
		m.put("/order/showCustomizedOrderList", ShopApi::orderList);
		m.put("/order/cancelOrder", ShopApi::cancel);
		m.put("/order/queryCouponByOrderNo", ShopApi::coupons);
		m.put("/buyPay/topay", ShopApi::toPay);
		m.put("/buyPay/orderCheck", r -> {
			JsonObject o = anyOrder(first(r, "orderNo", "itinNo"));
			if (!paid(o)) throw new Main.Fail("30001", "订单未支付");
			return pick(o, "itinNo", "status");
		});
		m.put("/userIntegral/getUserIntegral", ShopApi::integral);
		m.put("/userIntegral/getUserIntegralList", ShopApi::ledgerList);
		m.put("/userIntegral/shareIntegral", ShopApi::shareIntegral);
	}

	static String first(Main.Req r, String... keys) {
		for (String k : keys) if (!r.s(k).isEmpty()) return r.s(k);
		throw new Main.Fail("10001", "订单号不能为空");
	}

	// ---------- tokens (one per order form, used up by the order it creates) ----------
	static final Set<String> TOKENS = new HashSet<>();

	static JsonObject newToken() {
		String t = UUID.randomUUID().toString().replace("-", "");
		TOKENS.add(t);
		return obj("tokenId", t);
	}

	static void useToken(String t) {
		if (t.isEmpty() || !TOKENS.remove(t)) throw new Main.Fail("30002", "请勿重复提交订单");
	}

	// ---------- products ----------
	static double dist(Main.Req r, JsonObject p) {
		double la = r.d("latitude", Double.NaN), lo = r.d("longitude", Double.NaN);
		if (Double.isNaN(la) || Double.isNaN(lo) || !p.has("latitude")) return -1;
		double a = Math.toRadians(la), b = Math.toRadians(num(p, "latitude"));
		double d = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(lo - num(p, "longitude")));
		return 6371 * Math.acos(Math.min(1, d));
	}

	/** A product as a list row, with its distance from the caller when both are known. */
	static JsonObject row(Main.Req r, JsonObject p) {
		JsonObject o = drop(p, "itemList", "content");
		double d = dist(r, p);
		o.addProperty("distance", d < 0 ? "" : money(d));
		return o;
	}

	static List<JsonObject> filterProducts(Main.Req r) {
		String at = r.s("activityType"), bt = r.s("businessType"), city = r.s("cityCode"), kw = r.s("keywords");
		// distance in metres; positionValue "areaCode_areaName" (a region of /common/queryArea)
		double maxM = r.d("distance", 0);
		String[] area = r.s("positionValue").split("_", 2);
		List<String> types = Arrays.asList(bt.split(","));
		List<JsonObject> l = where("products", p -> "3".equals(s(p, "status"))
				&& (at.isEmpty() || at.equals(s(p, "activityType", "0")))
				&& (bt.isEmpty() || types.contains(s(p, "businessType")))
				&& (city.isEmpty() || city.equals(s(p, "cityCode")))
				&& (area.length < 2 || p.has("district") && area[1].equals(s(p.getAsJsonObject("district"), "distName")))
				&& (kw.isEmpty() || s(p, "name", "").contains(kw) || s(p, "district", "").contains(kw))
				&& (maxM <= 0 || dist(r, p) >= 0 && dist(r, p) * 1000 <= maxM));
		switch (r.s("sortFlag")) { // 2 nearest, 3 cheapest, 6 dearest, 7 best-selling, else (5, 8) recommended
			case "3": l.sort(Comparator.comparingDouble(p -> num(p, "sellPrice"))); break;
			case "6": l.sort(Comparator.comparingDouble(p -> -num(p, "sellPrice"))); break;
			case "2": case "4": l.sort(Comparator.comparingDouble(p -> dist(r, p))); break;
			case "7": l.sort(Comparator.comparingDouble(p -> -num(p, "numed"))); break;
			default: l.sort(Comparator.comparingDouble(p -> -num(p, "sort")));
		}
		return l;
	}

	static Object productPage(Main.Req r) {
		List<JsonObject> l = page(filterProducts(r), r.i("pageIndex", 1), r.i("pageSize", 10));
		if (l.isEmpty()) throw new Main.Fail("10006", "已经没有更多产品了");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : l) rows.add(row(r, p));
		JsonObject o = list("list", rows);
		o.addProperty("serviceDate", String.valueOf(System.currentTimeMillis()));
		return o;
	}

	/** Home search: type 2 hotels, 52 articles, else (30) products. */
	static Object search(Main.Req r) {
		String kw = r.s("keywords");
		String type = r.s("type");
		List<JsonObject> l;
		if ("2".equals(type)) {
			l = new ArrayList<>();
			for (JsonObject h : where("hotels", h -> kw.isEmpty() || s(h, "name", "").contains(kw) || s(h, "address", "").contains(kw))) {
				JsonObject o = pick(h, "hotelId", "name", "introduction", "minPrice", "origPrice", "productImage", "star", "theme");
				double d = dist(r, h);
				o.addProperty("distance", d < 0 ? "" : money(d));
				l.add(o);
			}
		}
		else if ("52".equals(type)) { l = new ArrayList<>(); for (JsonObject a : where("articles", a -> kw.isEmpty() || s(a, "title", "").contains(kw))) l.add(MiscApi.articleRow(a, r.s("userId"))); }
		else { l = new ArrayList<>(); for (JsonObject p : filterProducts(r)) l.add(row(r, p)); }
		l = page(l, r.i("pageIndex", 1), r.i("pageSize", 10));
		if (l.isEmpty()) throw new Main.Fail("10006", "暂无数据");
		JsonObject o = list("list", l);
		o.addProperty("serviceDate", String.valueOf(System.currentTimeMillis()));
		return o;
	}

	static JsonObject product(String id) {
		JsonObject p = find("products", "id", id);
		if (p == null) throw new Main.Fail("20001", "商品不存在或已下架");
		return p;
	}

	static Object productInfo(Main.Req r) {
		JsonObject p = product(r.need("productId", "商品"));
		JsonObject o = p.deepCopy();
		o.addProperty("tokenId", s(newToken(), "tokenId"));
		return o;
	}

	static JsonObject item(JsonObject p, String itemId) {
		JsonArray items = p.has("itemList") ? p.getAsJsonArray("itemList") : new JsonArray();
		for (JsonElement e : items) if (s(e.getAsJsonObject(), "id", "").equals(itemId)) return e.getAsJsonObject();
		if (itemId.isEmpty() || itemId.equals(s(p, "id"))) return items.size() > 0 ? items.get(0).getAsJsonObject() : null;
		throw new Main.Fail("20002", "套餐不存在");
	}

	/** The commission a seller earns per sale: the item's share rate times its price. */
	static Object commission(Main.Req r) {
		JsonObject p = product(r.need("productId", "商品"));
		JsonObject it = item(p, r.s("itemId"));
		JsonObject src = it == null ? p : it;
		double rate = num(p, "commissionRate");
		JsonObject u = find("users", "userId", r.s("userId"));
		if (u != null && "1".equals(s(u, "gradeId"))) rate = 0;
		return obj("money", money(num(src, "sellPrice") * rate));
	}

	/** Stock left for a product (or one of its items). */
	static int left(JsonObject src) { return (int) (num(src, "num") - num(src, "numed")); }

	static Object checkStock(Main.Req r) {
		if ("2".equals(r.s("typeKey"))) return HotelApi.check(r);
		JsonObject p = product(r.need("identify", "商品"));
		JsonObject it = item(p, r.s("type"));
		JsonObject src = it == null ? p : it;
		int n = r.i("orderNum", 1);
		if (!"3".equals(s(p, "status"))) throw new Main.Fail("30003", "商品已下架");
		long now = System.currentTimeMillis();
		if (p.has("beginDate") && now < (long) num(p, "beginDate")) throw new Main.Fail("30004", "抢购尚未开始");
		if (p.has("endDate") && now > (long) num(p, "endDate")) throw new Main.Fail("30005", "抢购已结束");
		if (n < 1) throw new Main.Fail("30006", "购买数量不正确");
		if (p.has("numMax") && n > num(p, "numMax")) throw new Main.Fail("30007", "每人限购" + s(p, "numMax") + "份");
		if (n > left(src)) throw new Main.Fail("30008", "库存不足，剩余" + Math.max(0, left(src)) + "份");
		return obj("num", left(src));
	}

	// ---------- points ledger ----------
	static int balance(String userId) {
		int b = 0;
		for (JsonObject e : where("integrals", e -> userId.equals(s(e, "userId")))) {
			String st = s(e, "integral_Status", "");
			int v = (int) num(e, "integral");
			if ("1".equals(s(e, "detailType")) && (st.equals("2") || st.equals("10"))) b += v;
			if (!"1".equals(s(e, "detailType")) && (st.equals("7") || st.equals("8"))) b -= v;
		}
		return b;
	}

	static JsonObject ledger(String userId, boolean income, int amount, String type, String status, String source, String remark) {
		String t = String.valueOf(System.currentTimeMillis());
		return add("integrals", obj("id", nextId("integrals", "id"), "userId", userId, "detailType", income ? "1" : "2", "integral", amount,
				"integral_InCome_Type", type, "integral_Status", status, "sourceUsed", source, "remark", remark, "createDate", t, "updateDate", t));
	}

	/** Points asked to be used: checked against balance and price. */
	static int points(String userId, String asked, double price) {
		if (asked.isEmpty()) return 0;
		int n;
		try { n = Integer.parseInt(asked); } catch (NumberFormatException e) { throw new Main.Fail("30009", "玩币数量不正确"); }
		if (n < 0) throw new Main.Fail("30009", "玩币数量不正确");
		if (n > balance(userId)) throw new Main.Fail("30010", "玩币不足");
		if (n > Math.floor(price)) throw new Main.Fail("30011", "抵扣玩币不能超过订单金额");
		return n;
	}

	/** Points as money off: key 30 a product item, 2 a hotel room item over the dates, 32 a trip. */
	static Object checkDiscount(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		int n = Math.max(1, r.i("order_num", 1));
		double price;
		switch (r.s("key")) {
			case "2": {
				JsonObject[] x = HotelApi.item(r.need("type", "房型"));
				price = 0;
				for (long night : HotelApi.nights(r.s("startTime"), r.s("endTime"))) price += HotelApi.price(x[2], night) * n;
				break;
			}
			case "32": price = num(TravelApi.trip(r.need("id", "行程")), "customizedPrice"); break;
			default: {
				JsonObject p = product(r.s("id").isEmpty() ? r.need("type", "商品") : r.s("id"));
				JsonObject it = item(p, r.s("identify"));
				price = num(it == null ? p : it, "sellPrice") * n;
			}
		}
		return obj("discount", points(uid, r.s("integralNum"), price));
	}

	/** An order of the shop, hotel or trip kind, or else a flight order. */
	static JsonObject anyOrder(String no) {
		JsonObject o = find("orders", "itinNo", no);
		if (o == null) o = find("flightOrders", "itinNo", no);
		if (o == null) throw new Main.Fail("30014", "订单不存在");
		return o;
	}

	static Object checkPreferential(Main.Req r) {
		JsonObject o = anyOrder(first(r, "itinNo", "orderNo"));
		if (!"1".equals(s(o, "status"))) throw new Main.Fail("30012", "订单状态已变更，无法支付");
		if (remaining(o) <= 0) throw new Main.Fail("30013", "订单已超过支付时间");
		return obj();
	}

	static Object integral(Main.Req r) {
		JsonObject u = UserApi.user(r.s("userId"));
		String uid = s(u, "userId");
		int pending = 0, income = 0, used = 0;
		for (JsonObject e : where("integrals", e -> uid.equals(s(e, "userId")))) {
			int v = (int) num(e, "integral");
			String st = s(e, "integral_Status", "");
			if ("1".equals(s(e, "detailType"))) { if (st.equals("1") || st.equals("3")) pending += v; else income += v; }
			else if (st.equals("7") || st.equals("8")) used += v;
		}
		long monthStart = monthStart();
		double monthOut = 0;
		for (JsonObject w : where("withdrawals", w -> uid.equals(s(w, "userId")) && num(w, "createDate") >= monthStart)) monthOut += num(w, "extractPrice");
		List<JsonObject> kids = where("users", k -> uid.equals(s(k, "parentId")));
		List<JsonObject> sold = where("orders", o -> uid.equals(s(o, "sellerId")) && paid(o));
		double turnover = 0; for (JsonObject o : sold) turnover += num(o, "payPrice");
		int b = balance(uid);
		JsonObject o = obj("consumeTotalIntegral", b, "exchangeTotalIntegral", b, "userdIntegral", used, "unauditeInterest", pending,
				"totalPrice", money(turnover), "orderNum", sold.size(), "userCount", kids.size(), "orderIncome", income,
				"collegeIncome", 0, "monthNewIncome", monthIncome(uid, monthStart),
				"monthUserCount", where("users", k -> uid.equals(s(k, "parentId")) && num(k, "createDate") >= monthStart).size(),
				"sumOfMonthExtractPrice", money(monthOut));
		o.add("messageFlag", obj("certificationStatus", s(u, "certificationStatus", "0"), "messageFlag", s(u, "messageFlag", "0")));
		o.add("user", obj("nickName", s(u, "nickName", ""), "userId", uid, "realName", s(u, "realName", "")));
		return o;
	}

	static long monthStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1); c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static int monthIncome(String uid, long since) {
		int n = 0;
		for (JsonObject e : where("integrals", e -> uid.equals(s(e, "userId")) && "1".equals(s(e, "detailType")) && num(e, "updateDate") >= since)) n += (int) num(e, "integral");
		return n;
	}

	/** flag 1: income; 3: every entry; 4: spending; 2: the rebates parentId earned from userId (a downline). */
	static Object ledgerList(Main.Req r) {
		String flag = r.s("flag");
		String uid = s(UserApi.user(r.s("userId")), "userId");
		String owner = "2".equals(flag) ? s(UserApi.user(r.s("parentId")), "userId") : uid;
		List<JsonObject> l = where("integrals", e -> owner.equals(s(e, "userId"))
				&& ("1".equals(flag) ? "1".equals(s(e, "detailType")) : "4".equals(flag) ? !"1".equals(s(e, "detailType"))
				: !"2".equals(flag) || uid.equals(s(e, "fromUserId"))));
		l.sort(Comparator.comparingDouble(e -> -num(e, "updateDate")));
		l = page(l, r.i("pageIndex", 1), r.i("pageSize", 10));
		if (l.isEmpty()) throw new Main.Fail("10006", "暂无数据");
		return list("list", l);
	}

	/** Sharing a product pays its snappingIntegral (5 for other shares), once per product and day. */
	static Object shareIntegral(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		String pid = r.s("productId"), day = today();
		String src = "分享" + (pid.isEmpty() ? "" : ":" + pid) + ":" + day;
		if (!where("integrals", e -> uid.equals(s(e, "userId")) && src.equals(s(e, "shareKey"))).isEmpty()) return obj("integral", 0);
		int n = pid.isEmpty() ? 5 : (int) num(product(pid), "snappingIntegral");
		if (n <= 0) return obj("integral", 0);
		ledger(uid, true, n, "5", "2", "分享商品", "分享获得玩币").addProperty("shareKey", src);
		return obj("integral", n);
	}

	// ---------- orders ----------
	static String newOrderNo() {
		return "NLW" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId("orders", "seq");
	}

	static JsonObject order(String no) {
		JsonObject o = find("orders", "itinNo", no);
		if (o == null) throw new Main.Fail("30014", "订单不存在");
		return o;
	}

	static boolean paid(JsonObject o) { String st = s(o, "status", ""); return st.equals("3") || st.equals("7") || st.equals("10"); }

	static long remaining(JsonObject o) {
		if (!"1".equals(s(o, "status"))) return 0;
		return Math.max(0, (long) num(o, "createDate") + PAY_WINDOW - System.currentTimeMillis());
	}

	/** Unpaid orders past the pay window become cancelled and give their stock back. */
	static void expire() {
		for (JsonObject o : all("orders")) {
			if (!"1".equals(s(o, "status")) || remaining(o) > 0) continue;
			if ("32".equals(s(o, "typeKey"))) { o.addProperty("status", "12"); o.addProperty("userId", ""); track(o, "12", "订单超时未支付"); }
			else release(o, "13", "订单超时未支付，已关闭");
		}
	}

	static void release(JsonObject o, String status, String why) {
		o.addProperty("status", status);
		track(o, status, why);
		JsonObject p = "30".equals(s(o, "typeKey")) || "31".equals(s(o, "typeKey")) ? find("products", "id", s(o, "productId")) : null;
		if (p != null) {
			int n = (int) num(o, "num");
			JsonObject it = o.has("itemId") ? item(p, s(o, "itemId")) : null;
			if (it != null) it.addProperty("numed", String.valueOf((int) num(it, "numed") - n));
			p.addProperty("numed", String.valueOf((int) num(p, "numed") - n));
		}
		for (JsonObject e : where("integrals", e -> s(o, "itinNo").equals(s(e, "orderNo")) && "8".equals(s(e, "integral_Status"))))
			e.addProperty("integral_Status", "9");
	}

	static void track(JsonObject o, String status, String remark) {
		if (!o.has("orderTrackList")) o.add("orderTrackList", new JsonArray());
		o.getAsJsonArray("orderTrackList").add(obj("status", status, "remark", remark, "createDate", System.currentTimeMillis()));
	}

	static JsonObject parseJson(String s, String what) {
		try { return JsonParser.parseString(s).getAsJsonObject(); } catch (RuntimeException e) { throw new Main.Fail("10015", what + "格式错误"); }
	}

	/** A 爆款 order (typeKey 30), paid in money less the points used. */
	static Object createOrder(Main.Req r) {
		JsonObject j = parseJson(r.need("orderJson", "订单"), "订单");
		String uid = s(UserApi.user(s(j, "userId", r.s("userId"))), "userId");
		useToken(r.s("tokenId"));
		JsonObject p = product(s(j, "productId", ""));
		JsonObject it = item(p, s(j, "identify", ""));
		JsonObject src = it == null ? p : it;
		int n = (int) num(j, "num");
		if (n < 1) throw new Main.Fail("30006", "购买数量不正确");
		if (!"3".equals(s(p, "status"))) throw new Main.Fail("30003", "商品已下架");
		if (n > left(src)) throw new Main.Fail("30008", "库存不足");
		if (p.has("numMax") && n > num(p, "numMax")) throw new Main.Fail("30007", "每人限购" + s(p, "numMax") + "份");
		String linkman = s(j, "linkman", ""), mobile = s(j, "mobile", "");
		if (linkman.isEmpty()) throw new Main.Fail("10001", "联系人不能为空");
		if (!mobile.matches("1\\d{10}")) throw new Main.Fail("10005", "手机号格式不正确");
		double total = num(src, "sellPrice") * n;
		String no = newOrderNo();
		JsonObject o = obj("itinNo", no, "orderNo", no, "userId", uid, "typeKey", "30", "status", "1",
				"productId", s(p, "id"), "productName", s(p, "name"), "name", it == null ? "" : s(it, "itemName", s(it, "name", "")),
				"itemId", it == null ? "" : s(it, "id"), "num", n, "linkman", linkman, "mobile", mobile, "remark", s(j, "remark", ""),
				"createDate", System.currentTimeMillis(), "origPrice", money(num(src, "origPrice") * n), "comboPrice", money(num(src, "sellPrice")),
				"payTotalPrice", money(total), "imgUrl", s(p, "imgUrl", "").split(",")[0], "address", s(p, "address", ""),
				"latitude", s(p, "latitude", ""), "longitude", s(p, "longitude", ""), "gdLatitude", s(p, "gdLatitude", ""),
				"gdLongitude", s(p, "gdLongitude", ""), "businessTelephone", s(p, "businessTelephone", ""), "desc", s(src, "bookingNotice", ""),
				"content", s(p, "remark", ""), "otherStartTime", s(p, "validBegDate", s(p, "beginDate", "")),
				"otherEndTime", s(p, "validEndDate", s(p, "endDate", "")), "isShowSellPrice", s(p, "isShowSellPrice", "1"),
				"sellerId", UserApi.user(uid).has("parentId") ? s(UserApi.user(uid), "parentId") : "");
		o.addProperty("beginTime", s(o, "otherStartTime")); // the period the codes can be used in
		o.addProperty("endTime", s(o, "otherEndTime"));
		o.addProperty("day", (long) ((num(o, "otherEndTime") - num(o, "otherStartTime")) / 86400000L));
		String inv = r.s("invoiceJson");
		if (!inv.isEmpty()) { o.add("invoice", parseJson(inv, "发票")); o.addProperty("isInvoice", "1"); } else o.addProperty("isInvoice", "0");
		int pts = points(uid, s(j, "integralNum", ""), total);
		o.addProperty("integralcountRAM", pts);
		o.addProperty("integralFlag", pts > 0 ? "1" : "0");
		o.add("opList", new JsonArray());
		if (pts > 0) {
			o.getAsJsonArray("opList").add(obj("preferentialType", "2", "preferentialPrice", pts));
			ledger(uid, false, pts, "10", "8", s(p, "name"), "玩币抵扣现金").addProperty("orderNo", no);
		}
		o.addProperty("payPrice", money(Math.max(0.01, total - pts)));
		track(o, "1", "订单已提交，等待支付");
		if (it != null) it.addProperty("numed", String.valueOf((int) num(it, "numed") + n));
		p.addProperty("numed", String.valueOf((int) num(p, "numed") + n));
		add("orders", o);
		return obj("orderNo", no, "itinNo", no);
	}

	/** A points-shop redemption (typeKey 31): paid in points at once; goods are shipped to the address given, others get codes. */
	static Object redeem(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		useToken(r.s("tokenId"));
		JsonObject p = product(r.need("productId", "商品"));
		if (!"1".equals(s(p, "activityType"))) throw new Main.Fail("30018", "该商品不能用积分兑换");
		int n = r.i("num", 0);
		if (n < 1) throw new Main.Fail("30006", "兑换数量不正确");
		if (!"3".equals(s(p, "status"))) throw new Main.Fail("30003", "商品已下架");
		if (n > left(p)) throw new Main.Fail("30008", "库存不足");
		String name = r.need("name", "收货人"), mobile = r.s("mobileNo");
		if (!mobile.matches("1\\d{10}")) throw new Main.Fail("10005", "手机号格式不正确");
		boolean ship = "1".equals(s(p, "isDispatch"));
		String addr = ship ? r.need("address", "收货地址") : r.s("address");
		int cost = (int) num(p, "integral") * n;
		if (cost > balance(uid)) throw new Main.Fail("30010", "积分不足");
		String no = newOrderNo();
		JsonObject o = obj("itinNo", no, "orderNo", no, "userId", uid, "typeKey", "31", "status", "10", "productId", s(p, "id"),
				"productName", s(p, "name"), "name", s(p, "name"), "num", n, "linkman", name, "mobile", mobile, "remark", r.s("remark"),
				"createDate", System.currentTimeMillis(), "imgUrl", s(p, "imgUrl", ""), "content", s(p, "content", ""),
				"integralcountRAM", cost, "payPrice", "0.00", "payTotalPrice", "0.00", "isShowSellPrice", s(p, "isShowSellPrice", "0"), "isInvoice", ship ? "1" : "0");
		// goods shipped: the address rides in the invoice block, where the detail screen reads it; others get codes
		if (ship) o.add("invoice", obj("receiver", name, "mobile", mobile, "address", addr, "postalcode", r.s("postalcode"), "remark", r.s("district"), "title", ""));
		else coupon(o, p);
		ledger(uid, false, cost, "3", "8", s(p, "name"), "积分兑换").addProperty("orderNo", no);
		track(o, "10", "兑换成功，等待发货");
		p.addProperty("numed", String.valueOf((int) num(p, "numed") + n));
		add("orders", o);
		return obj("orderNo", no);
	}

	/** Verification codes handed out once an order is paid. */
	static void coupon(JsonObject o, JsonObject p) {
		JsonArray l = new JsonArray();
		for (int i = 0; i < Math.max(1, (int) num(o, "num")); i++)
			l.add(obj("couponNo", String.format("%012d", Math.abs((s(o, "itinNo") + i).hashCode()) % 1000000000000L), "couponStatus", "0",
					"couponDesc", s(p, "name", ""), "couponStartTime", s(o, "otherStartTime", String.valueOf(System.currentTimeMillis())),
					"couponEndTime", s(o, "otherEndTime", String.valueOf(System.currentTimeMillis() + 30L * 86400000))));
		o.add("couponList", l);
	}

	/** Called only by tests through /_stub/pay. */
	static String markPaid(String no) {
		JsonObject o = find("orders", "itinNo", no);
		JsonObject fo = find("flightOrders", "itinNo", no);
		if (o == null && fo != null) { // a flight order: tickets are issued
			if (!"1".equals(s(fo, "status"))) throw new Main.Fail("30012", "order " + no + " has status " + s(fo, "status"));
			fo.addProperty("status", "3");
			fo.addProperty("ticketNos", "880-" + String.format("%010d", Math.abs(no.hashCode()) % 10000000000L));
			track(fo, "3", "支付成功，已出票");
			return "paid " + no;
		}
		if (o == null) throw new Main.Fail("30014", "no order " + no);
		if (!"1".equals(s(o, "status"))) throw new Main.Fail("30012", "order " + no + " has status " + s(o, "status"));
		o.addProperty("status", "3");
		o.addProperty("payMethod", "wechat");
		o.addProperty("payDate", String.valueOf(System.currentTimeMillis()));
		track(o, "3", "支付成功");
		JsonObject p = "30".equals(s(o, "typeKey")) ? find("products", "id", s(o, "productId")) : null;
		coupon(o, p == null ? obj("name", s(o, "productName", "")) : p);
		String seller = s(o, "sellerId", "");
		double rate = p == null ? 0 : num(p, "commissionRate");
		int earn = (int) Math.floor(num(o, "payPrice") * rate);
		if (!seller.isEmpty() && earn > 0) ledger(seller, true, earn, "7", "1", s(o, "productName"), "订单返利").addProperty("fromUserId", s(o, "userId"));
		return "paid " + no;
	}

	static JsonObject detail(JsonObject o) {
		expire();
		JsonObject d = o.deepCopy();
		d.addProperty("orderExistTime", String.valueOf(remaining(o)));
		d.addProperty("timeRemainingTime", String.valueOf(remaining(o)));
		if (!d.has("opList")) d.add("opList", new JsonArray());
		if (!d.has("couponList")) d.add("couponList", new JsonArray());
		if (!d.has("orderTrackList")) d.add("orderTrackList", new JsonArray());
		if (!d.has("invoice") || d.get("invoice").isJsonNull()) d.add("invoice", new JsonObject());
		d.addProperty("currentServiceDate", String.valueOf(System.currentTimeMillis()));
		return d;
	}

	/** type: "" all, or a typeKey ("2", "30", "31", "32"); orderStruts: "" or a comma list of statuses. */
	static Object orderList(Main.Req r) {
		expire();
		String uid = s(UserApi.user(r.s("userId")), "userId");
		String type = r.s("type");
		List<String> st = r.s("orderStruts").isEmpty() ? null : Arrays.asList(r.s("orderStruts").split(","));
		List<JsonObject> l = where("orders", o -> (uid.equals(s(o, "userId")) || ("32".equals(type) && uid.equals(s(o, "playerId"))))
				&& (type.isEmpty() ? !"31".equals(s(o, "typeKey")) : type.equals(s(o, "typeKey")))
				&& (st == null || st.contains(s(o, "status"))));
		l.sort(Comparator.comparingDouble(o -> -num(o, "createDate")));
		l = page(l, r.i("pageIndex", 1), r.i("pageSize", 10));
		if (l.isEmpty()) throw new Main.Fail("10006", "暂无订单");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : l) {
			JsonObject d = detail(o);
			if ("31".equals(type)) { // the redemption list reads the price flag and the pictures under these names
				d.addProperty("payPriceDiffPolicyRAM", s(o, "isShowSellPrice", "0"));
				d.addProperty("remark", s(o, "imgUrl", ""));
			}
			rows.add(d);
		}
		return list("list", rows);
	}

	static Object cancel(Main.Req r) {
		JsonObject o = anyOrder(first(r, "orderNo", "itinNo"));
		if (!"1".equals(s(o, "status")) && !"9".equals(s(o, "status")) && !"12".equals(s(o, "status")))
			throw new Main.Fail("30015", "当前订单状态不能取消");
		if ("32".equals(s(o, "typeKey")) && "1".equals(s(o, "status"))) { // the trip goes back to "待下单"
			o.addProperty("status", "12"); o.addProperty("userId", "");
			for (JsonObject e : where("integrals", e -> s(o, "itinNo").equals(s(e, "orderNo")) && "8".equals(s(e, "integral_Status")))) e.addProperty("integral_Status", "9");
			track(o, "12", "用户取消订单");
		} else release(o, o.has("flightNo") ? "8" : "2", "用户取消订单"); // flight orders: 8 is cancelled
		return pick(o, "itinNo", "status");
	}

	static Object coupons(Main.Req r) {
		String code = r.s("couponNo");
		JsonObject o = r.s("orderNo").isEmpty() ? null : order(r.s("orderNo"));
		if (o == null) for (JsonObject x : all("orders")) if (x.has("couponList") && x.get("couponList").toString().contains("\"" + code + "\"")) o = x;
		if (o == null) throw new Main.Fail("30014", "订单不存在");
		JsonObject d = detail(o);
		return pick(d, "opList", "couponList", "itinNo", "productName", "num", "payPrice", "status");
	}

	static Object toPay(Main.Req r) {
		JsonObject o = anyOrder(first(r, "orderNo", "itinNo"));
		expire();
		if (!"1".equals(s(o, "status"))) throw new Main.Fail("30012", "订单状态已变更，无法支付");
		if (!"wechat".equals(r.s("payBankcode"))) throw new Main.Fail("30016", "不支持的支付方式");
		String prepay = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
		String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		add("payments", obj("orderNo", s(o, "itinNo"), "prepayid", prepay, "amount", s(o, "payPrice", s(o, "price", "")), "createDate", System.currentTimeMillis()));
		// partnerid is a fixed value, and the prepayid, noncestr and sign are all made locally
		// without creating any order at WeChat Pay, so the WeChat SDK cannot complete a real
		// payment with them. The order is paid only through markPaid.
		return obj("partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay",
				"sign", UserApi.md5(prepay + nonce + ts).toUpperCase());
	}
}
