package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.Db.*;

/** Backend stand-in, the other app paths: system, common lists, ads, discover articles, matching, messages, invites, withdrawals, sign-in. */
public class MiscApi {
	static final long ACCEPT_WINDOW = 20_000L;
	static final double MONTH_WITHDRAW_MAX = 5000, MONTH_TAX_FREE = 800, TAX_RATE = 0.2;

	static void init() {
		Map<String, Main.Api> m = Main.APP;
		m.put("/system/appBottomMenus", r -> list("list", where("menus", x -> r.s("status").isEmpty() || r.s("status").equals(s(x, "status", "1")))));
		m.put("/system/lastVersion", r -> {
			String type = r.s("type").isEmpty() ? "0" : r.s("type");
			JsonObject v = null;
			for (JsonObject x : where("versions", x -> type.equals(s(x, "type")))) if (v == null || newer(s(x, "lastVersion"), s(v, "lastVersion"))) v = x;
			if (v == null) throw new Main.Fail("20001", "暂无版本信息");
			return v;
		});
		m.put("/common/queryArea", r -> list("list", all("areas")));
		m.put("/common/getTagList", r -> {
			String t = r.need("codeType", "codeType");
			List<JsonObject> l = where("tags", x -> t.equals(s(x, "codeType")));
			if (l.isEmpty()) throw new Main.Fail("10006", "暂无数据");
			return list("list", l);
		});
		m.put("/common/getRepositorByUniqueKey", r -> get("texts", "uniqueKey", r.need("uniqueKey", "uniqueKey"), "内容"));
		m.put("/advertisement/getADList", MiscApi::ads);
		m.put("/advertisement/getMarking", MiscApi::marking);
		m.put("/activity/getActivityList", MiscApi::articles);
		m.put("/activity/getActivityById", MiscApi::article);
		m.put("/activity/setSatisficing", MiscApi::praise);
		m.put("/region/getRegionCityList", r -> list("regionList", all("regions")));
		m.put("/region/playerMatching", MiscApi::match);
		m.put("/region/cancelMatching", MiscApi::cancelMatch);
		m.put("/region/dispachList", MiscApi::dispatchList);
		m.put("/region/acceptOrder", r -> answer(r, true));
		m.put("/region/RejectOrder", r -> answer(r, false));
		m.put("/message/messSendRecordList", MiscApi::messages);
		m.put("/messagerecord/queryMessageRecord", MiscApi::chatRecords);
		m.put("/recommend/directorBinding", MiscApi::bindDirector);
		m.put("/recommend/getRecommendList", MiscApi::recommendList);
		m.put("/recommend/shareInstallPlaybill", r -> {
			String uid = s(UserApi.user(r.s("userId")), "userId");
			add("shares", obj("userId", uid, "uniqueKey", r.s("uniqueKey"), "parentId", r.s("parentId"), "createDate", System.currentTimeMillis()));
			return obj();
		});
		m.put("/withdrawCash/checkWithdrawCash", MiscApi::checkWithdraw);
		m.put("/withdrawCash/getWithdrawCash", MiscApi::withdraw);
		m.put("/withdrawCash/withdrawRecordList", MiscApi::withdrawList);
		m.put("/userIntegral/queryUserCheckinInfo", MiscApi::checkinInfo);
		m.put("/userIntegral/userCheckin", MiscApi::checkin);
		m.put("/userIntegral/getEarningDetailsList", MiscApi::earnings);
		m.put("/userIntegral/getDetailInfo", MiscApi::subordinate);
	}

	/** Dotted versions: a is newer than b. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p > q;
		}
		return false;
	}

	/** Called only by tests through /_stub/release: publishes a release of the type, or withdraws it (withdraw=1). */
	static String release(Main.Req r) {
		String type = r.s("type"), v = r.s("lastVersion");
		if (!v.matches("\\d+(\\.\\d+)*")) throw new Main.Fail("404", "bad version " + v);
		for (JsonObject x : where("versions", x -> type.equals(s(x, "type")) && v.equals(s(x, "lastVersion")))) t("versions").remove(x);
		if (!"1".equals(r.s("withdraw"))) add("versions", obj("type", type, "lastVersion", v, "lastVersionUrl", "http://img.cdn.example/app/naliwan.apk", "desc", r.s("desc"), "isForce", r.s("isForce")));
		return "ok";
	}

	static List<JsonObject> pageOr(List<JsonObject> l, Main.Req r, int size) {
		l = page(l, r.i("pageIndex", 1), r.i("pageSize", size));
		if (l.isEmpty()) throw new Main.Fail("10006", "暂无数据");
		return l;
	}

	static Object ads(Main.Req r) {
		String type = r.s("type"), bt = r.s("businessType");
		long now = System.currentTimeMillis();
		List<JsonObject> l = where("ads", a -> (type.isEmpty() || type.equals(s(a, "type")))
				&& (bt.isEmpty() || s(a, "businessType", "").isEmpty() || bt.equals(s(a, "businessType")))
				&& (!a.has("endDate") || num(a, "endDate") > now));
		l.sort(Comparator.comparingDouble(a -> -num(a, "sort")));
		return list("list", page(l, r.i("pageIndex", 1), r.i("pageSize", 10)));
	}

	/**
	 * Recommendations beside a page: shareList (products and hotels a seller can promote, with earnings; paged,
	 * shareType 1), listHotel (other hotels) and listActivity (other articles). productId is the
	 * page's own item, left out.
	 */
	static Object marking(Main.Req r) {
		String self = r.s("productId");
		List<JsonObject> share = new ArrayList<>(), hotels = new ArrayList<>(), acts = new ArrayList<>();
		for (JsonObject p : where("products", p -> "3".equals(s(p, "status")) && "0".equals(s(p, "activityType", "0"))))
			share.add(obj("productId", s(p, "id"), "productName", s(p, "name"), "productImage", s(p, "imgUrl", "").split(",")[0],
					"image", s(p, "imgUrl", "").split(",")[0], "payPrice", s(p, "sellPrice"), "typeKey", "30",
					"earnings", money(num(p, "sellPrice") * num(p, "commissionRate"))));
		for (JsonObject h : all("hotels"))
			share.add(obj("productId", s(h, "hotelId"), "productName", s(h, "name"), "productImage", s(h, "productImage", ""),
					"image", s(h, "productImage", ""), "payPrice", s(h, "minPrice", ""), "typeKey", "2", "earnings", s(h, "hotelEarning", "0")));
		for (JsonObject h : where("hotels", h -> !s(h, "hotelId", "").equals(self)))
			hotels.add(obj("productId", s(h, "hotelId"), "advertisementid", s(h, "hotelId"), "advertisementType", "2", "title", s(h, "name"),
					"image", s(h, "productImage", ""), "nlwMoney", s(h, "minPrice", ""), "shareType", "2"));
		for (JsonObject a : where("articles", a -> !s(a, "id", "").equals(self)))
			acts.add(obj("productId", s(a, "id"), "advertisementid", s(a, "id"), "advertisementType", "52", "title", s(a, "title"),
					"image", s(a, "image", "").split(",")[0], "shareType", "4"));
		List<JsonObject> sp = page(share, r.i("pageIndex", 1), r.i("pageSize", 10));
		if (sp.isEmpty() && "1".equals(r.s("shareType"))) throw new Main.Fail("10006", "暂无数据");
		JsonObject o = list("shareList", sp);
		o.add("listHotel", arr(page(hotels, 1, 6)));
		o.add("listActivity", arr(page(acts, 1, 6)));
		return o;
	}

	static JsonObject articleRow(JsonObject a, String userId) {
		JsonObject o = drop(a, "praisedBy");
		o.addProperty("isPraise", praised(a, userId) ? "1" : "0");
		return o;
	}

	static boolean praised(JsonObject a, String uid) {
		return uid != null && !uid.isEmpty() && a.has("praisedBy") && a.getAsJsonArray("praisedBy").contains(new JsonPrimitive(uid));
	}

	/** titleName: a city tab (the article's city) or a search word (in the title). */
	static Object articles(Main.Req r) {
		String t = r.s("titleName");
		List<JsonObject> l = where("articles", a -> t.isEmpty() || t.equals(s(a, "city")) || s(a, "title", "").contains(t));
		l.sort(Comparator.comparingDouble(a -> -num(a, "createDate")));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject a : pageOr(l, r, 10)) { JsonObject o = articleRow(a, r.s("userId")); o.remove("content"); rows.add(o); }
		return list("list", rows);
	}

	static Object article(Main.Req r) {
		JsonObject a = get("articles", "id", r.need("id", "文章"), "文章");
		a.addProperty("pViews", String.valueOf((int) num(a, "pViews") + 1));
		return articleRow(a, r.s("userId"));
	}

	static Object praise(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		JsonObject a = get("articles", "id", r.need("id", "文章"), "文章");
		if (praised(a, uid)) throw new Main.Fail("10025", "您已经点过赞了");
		if (!a.has("praisedBy")) a.add("praisedBy", new JsonArray());
		a.getAsJsonArray("praisedBy").add(uid);
		a.addProperty("satisficing", String.valueOf((int) num(a, "satisficing") + 1));
		return pick(a, "id", "satisficing");
	}

	// ---------- matching: a request goes to every online expert of the city; one is matched at once ----------
	static void expireDispatch() {
		long now = System.currentTimeMillis();
		for (JsonObject d : where("dispatches", d -> "1".equals(s(d, "status")) && num(d, "createDate") + ACCEPT_WINDOW < now)) d.addProperty("status", "4");
	}

	static Object match(Main.Req r) {
		JsonObject me = UserApi.user(r.s("userId"));
		String uid = s(me, "userId"), city = r.s("cityId"), region = r.s("regionId");
		if (city.isEmpty() && region.isEmpty()) throw new Main.Fail("10001", "请选择城市");
		List<JsonObject> experts = where("users", u -> "1".equals(s(u, "playerType")) && "1".equals(s(u, "matchStatus"))
				&& !uid.equals(s(u, "userId")) && (city.isEmpty() ? region.equals(s(u, "regionId")) : city.equals(s(u, "cityId"))));
		if (experts.isEmpty()) throw new Main.Fail("20010", "当前城市暂无在线匠人，请稍后再试");
		// least recently matched first
		experts.sort(Comparator.comparingDouble(u -> num(u, "lastMatched")));
		JsonObject e = experts.get(0);
		e.addProperty("lastMatched", String.valueOf(System.currentTimeMillis()));
		String no = "M" + System.currentTimeMillis() + nextId("dispatches", "id");
		for (JsonObject x : experts)
			add("dispatches", obj("id", nextId("dispatches", "id"), "itinNo", no, "userId", s(x, "userId"), "customerId", uid,
					"cityId", city, "regionId", region, "status", x == e ? "7" : "1", "tag", x == e ? "1" : "0", "createDate", System.currentTimeMillis()));
		JsonObject o = obj("isConcern", UserApi.follows(uid, s(e, "userId")) ? "1" : "0", "itinNo", no);
		o.add("info", UserApi.profile(e));
		return o;
	}

	static Object cancelMatch(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		int n = 0;
		for (JsonObject d : where("dispatches", d -> uid.equals(s(d, "customerId")) && "1".equals(s(d, "status")))) { d.addProperty("status", "3"); n++; }
		return obj("count", n);
	}

	static Object dispatchList(Main.Req r) {
		expireDispatch();
		String uid = s(UserApi.user(r.s("userId")), "userId");
		List<JsonObject> l = where("dispatches", d -> uid.equals(s(d, "userId")));
		l.sort(Comparator.comparingDouble(d -> -num(d, "createDate")));
		List<JsonObject> rows = new ArrayList<>();
		long now = System.currentTimeMillis();
		for (JsonObject d : pageOr(l, r, 10)) {
			JsonObject o = d.deepCopy();
			long left = "1".equals(s(d, "status")) ? Math.max(0, (long) num(d, "createDate") + ACCEPT_WINDOW - now) / 1000 : 0;
			o.addProperty("timeRemaining", String.valueOf(left));
			rows.add(o);
		}
		return list("list", rows);
	}

	static Object answer(Main.Req r, boolean accept) {
		expireDispatch();
		String uid = s(UserApi.user(r.s("userId")), "userId"), no = r.need("itinNo", "派单号");
		List<JsonObject> mine = where("dispatches", d -> no.equals(s(d, "itinNo")) && uid.equals(s(d, "userId")));
		if (mine.isEmpty()) throw new Main.Fail("20011", "派单不存在");
		JsonObject d = mine.get(0);
		String st = s(d, "status");
		if ("4".equals(st)) throw new Main.Fail("20012", "已超过接单时间");
		if ("3".equals(st)) throw new Main.Fail("20013", "客户已取消");
		if (!"1".equals(st)) throw new Main.Fail("20014", "该派单已处理");
		d.addProperty("status", accept ? "6" : "2");
		JsonObject o = obj();
		o.add("info", UserApi.profile(UserApi.user(s(d, "customerId"))));
		return o;
	}

	static Object messages(Main.Req r) {
		String uid = r.s("userId");
		// userId: the one user a message is for (none: everybody); useId is the target it opens
		List<JsonObject> l = where("messages", x -> s(x, "userId", "").isEmpty() || s(x, "userId").equals(uid));
		l.sort(Comparator.comparingDouble(x -> -num(x, "createDate")));
		return list("list", pageOr(l, r, 10));
	}

	/** Chat history between two users (kept when the server is told of messages; none are by default). */
	static Object chatRecords(Main.Req r) {
		String a = r.s("sendId"), b = r.s("receiveId");
		List<JsonObject> l = where("chatRecords", x -> (a.equals(s(x, "sendId")) && b.equals(s(x, "receiveId"))) || (b.equals(s(x, "sendId")) && a.equals(s(x, "receiveId"))));
		JsonObject o = list("list", page(l, r.i("pageIndex", 1), r.i("pageSize", 20)));
		JsonObject other = find("users", "userId", r.s("friendId").isEmpty() ? b : r.s("friendId"));
		if (other != null) {
			o.add("info", UserApi.profile(other));
			o.addProperty("isConcern", UserApi.follows(r.s("userId"), s(other, "userId")) ? "1" : "0");
		}
		return o;
	}

	/** Scanning a director's QR code: friendId (or parentId) becomes the user's parent. */
	static Object bindDirector(Main.Req r) {
		JsonObject u = UserApi.user(r.s("userId"));
		String p = r.s("parentId").isEmpty() ? r.s("friendId") : r.s("parentId");
		if (p.isEmpty()) throw new Main.Fail("10001", "推荐人不能为空");
		if (!s(u, "parentId", "").isEmpty()) throw new Main.Fail("20015", "您已绑定过推荐人");
		if (find("users", "userId", p) == null) throw new Main.Fail("10003", "推荐人不存在");
		if (p.equals(s(u, "userId"))) throw new Main.Fail("20016", "不能绑定自己");
		UserApi.setParent(u, p);
		return pick(u, "parentId", "parentLoginName");
	}

	static Object recommendList(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject k : where("users", k -> uid.equals(s(k, "parentId")))) {
			String m = s(k, "mobile", "");
			l.add(obj("userId", s(k, "userId"), "createDate", s(k, "createDate"),
					"mobileOrName", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : s(k, "nickName", "")));
		}
		l.sort(Comparator.comparingDouble(x -> -num(x, "createDate")));
		return list("list", pageOr(l, r, 10));
	}

	static double monthOut(String uid) {
		double s = 0;
		long from = ShopApi.monthStart();
		for (JsonObject w : where("withdrawals", w -> uid.equals(s(w, "userId")) && num(w, "createDate") >= from)) s += num(w, "extractPrice");
		return s;
	}

	static double amount(Main.Req r) {
		try { return Double.parseDouble(r.need("integralNum", "提现金额")); } catch (NumberFormatException e) { throw new Main.Fail("40001", "提现金额不正确"); }
	}

	static Object checkWithdraw(Main.Req r) {
		JsonObject u = UserApi.user(r.s("userId"));
		String uid = s(u, "userId");
		double a = amount(r), left = Math.max(0, MONTH_WITHDRAW_MAX - monthOut(uid));
		if (a <= 0) throw new Main.Fail("40001", "提现金额不正确");
		if (a > ShopApi.balance(uid)) throw new Main.Fail("40002", "可提现玩币不足");
		double out = monthOut(uid), tax = TAX_RATE * Math.max(0, out + a - Math.max(out, MONTH_TAX_FREE)); // on the part above the month's tax-free sum
		return obj("isMaxFlag", a > left ? "1" : "0", "maxMoney", money(MONTH_WITHDRAW_MAX), "nowDeductionPrice", tax == 0 ? "0" : money(tax), "realName", s(u, "realName", ""));
	}

	static Object withdraw(Main.Req r) {
		JsonObject u = UserApi.user(r.s("userId"));
		String uid = s(u, "userId");
		double a = amount(r);
		if (a <= 0 || a != Math.floor(a)) throw new Main.Fail("40001", "提现金额须为整数");
		if (!"2".equals(s(u, "certificationStatus", "0"))) throw new Main.Fail("40003", "请先完成实名认证");
		if (s(u, "openId", "").isEmpty()) throw new Main.Fail("40004", "请先绑定微信");
		if (a > ShopApi.balance(uid)) throw new Main.Fail("40002", "可提现玩币不足");
		if (a + monthOut(uid) > MONTH_WITHDRAW_MAX) throw new Main.Fail("40005", "超过本月提现额度");
		UserApi.useCode(s(u, "mobile", ""), r.s("msgInfo"));
		JsonObject w = obj("id", nextId("withdrawals", "id"), "userId", uid, "extractPrice", money(a), "nickName", s(u, "nickName", ""),
				"openId", s(u, "openId"), "status", "1", "createDate", System.currentTimeMillis());
		add("withdrawals", w);
		ShopApi.ledger(uid, false, (int) a, "6", "7", "玩币提现", "提现到微信");
		return pick(w, "id", "extractPrice");
	}

	static Object withdrawList(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId"), st = r.s("status");
		List<JsonObject> l = where("withdrawals", w -> uid.equals(s(w, "userId")) && (st.isEmpty() || st.equals(s(w, "status"))));
		l.sort(Comparator.comparingDouble(w -> -num(w, "createDate")));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject w : pageOr(l, r, 10)) { // the record list reads the amount in fen
			JsonObject x = w.deepCopy();
			x.addProperty("extractPrice", String.valueOf(Math.round(num(w, "extractPrice") * 100)));
			rows.add(x);
		}
		return list("list", rows);
	}

	/** Consecutive check-in days ending today (or yesterday when not checked in yet). */
	static int streak(String uid) {
		Set<String> days = new HashSet<>();
		for (JsonObject c : where("checkins", c -> uid.equals(s(c, "userId")))) days.add(s(c, "day"));
		Calendar c = Calendar.getInstance();
		if (!days.contains(day(c))) c.add(Calendar.DAY_OF_MONTH, -1);
		int n = 0;
		while (days.contains(day(c))) { n++; c.add(Calendar.DAY_OF_MONTH, -1); }
		return n;
	}

	static String day(Calendar c) { return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()); }

	static Object checkinInfo(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		JsonObject o = list("list", all("checkinRewards"));
		o.addProperty("maxCout", String.valueOf(streak(uid)));
		o.addProperty("todayCheckinFlag", where("checkins", c -> uid.equals(s(c, "userId")) && today().equals(s(c, "day"))).isEmpty() ? "0" : "1");
		return o;
	}

	static Object checkin(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		if (!where("checkins", c -> uid.equals(s(c, "userId")) && today().equals(s(c, "day"))).isEmpty()) throw new Main.Fail("50001", "今天已经签到过了");
		add("checkins", obj("userId", uid, "day", today(), "createDate", System.currentTimeMillis()));
		int n = streak(uid);
		List<JsonObject> rw = all("checkinRewards");
		int pts = 0;
		for (JsonObject x : rw) if (num(x, "key") <= n) pts = (int) num(x, "value");
		if (pts == 0 && !rw.isEmpty()) pts = (int) num(rw.get(0), "value");
		ShopApi.ledger(uid, true, pts, "8", "2", "每日签到", "连续签到" + n + "天");
		return obj("integral", pts, "maxCout", n);
	}

	/** The partner statistics tab: each downline of userId with its paid orders and the rebates it brought, newest first. */
	static Object earnings(Main.Req r) {
		String uid = s(UserApi.user(r.s("userId")), "userId");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject k : where("users", k -> uid.equals(s(k, "parentId")))) {
			String kid = s(k, "userId");
			int rebate = 0;
			for (JsonObject e : where("integrals", e -> uid.equals(s(e, "userId")) && kid.equals(s(e, "fromUserId")))) rebate += (int) num(e, "integral");
			l.add(obj("userId", kid, "nickName", s(k, "nickName", ""), "mobile", s(k, "mobile", ""), "createDate", s(k, "createDate", ""),
					"orderNum", where("orders", o -> kid.equals(s(o, "userId")) && ShopApi.paid(o)).size(), "collegeInterest", rebate));
		}
		l.sort(Comparator.comparingDouble(x -> -num(x, "createDate")));
		return list("list", pageOr(l, r, 10));
	}

	/** A downline's (userId) totals as seen by its parent (parentid), with the parent's rebates from it. */
	static Object subordinate(Main.Req r) {
		String me = s(UserApi.user(r.s("parentid").isEmpty() ? r.s("parentId") : r.s("parentid")), "userId");
		String kid = r.s("userId");
		JsonObject k = UserApi.user(kid);
		if (!me.equals(s(k, "parentId"))) throw new Main.Fail("20017", "该用户不是您的下级");
		List<JsonObject> orders = where("orders", o -> kid.equals(s(o, "userId")) && ShopApi.paid(o));
		double total = 0; for (JsonObject o : orders) total += num(o, "payPrice");
		int rebate = 0;
		for (JsonObject e : where("integrals", e -> me.equals(s(e, "userId")) && kid.equals(s(e, "fromUserId")))) rebate += (int) num(e, "integral");
		JsonObject o = obj("orderNum", orders.size(), "totalPrice", money(total), "collegeInterest", rebate,
				"userCount", where("users", u -> kid.equals(s(u, "parentId"))).size());
		o.add("list", new JsonArray());
		return o;
	}
}
