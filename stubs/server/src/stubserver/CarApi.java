package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.Db.*;

/**
 * Backend stand-in, takeCar paths (port 7145): answers {"reCode","codeTxt","data"}, "201" being success. The token comes
 * after the path (/sales/order/list/TOKEN) or as ?token=. A new booking gets the nearest idle car.
 */
public class CarApi {
	static void init() {
		Map<String, Main.Api> m = Main.CAR;
		m.put("/sales/login", CarApi::login);
		m.put("/user/getUserOrDriverInfo/", r -> drop(me(r), "password"));
		m.put("/user/getDriverInfoBybaseId/", r -> drop(me(r), "password"));
		m.put("/user/updateUserOrDriver/", CarApi::update);
		m.put("/sales/setChannelId/", r -> { me(r).addProperty("channelId", r.s("channelId")); return obj(); });
		m.put("/city/list", r -> all("carCities"));
		m.put("/car/outCarType", r -> all("carTypes"));
		m.put("/sales/order/servicePlace", r -> all("servicePlaces"));
		m.put("/sales/getDriverReviewsType", r -> all("reviewTypes"));
		m.put("/sales/order/getBuildingBase", CarApi::buildings);
		m.put("/user/getDistanceCar", CarApi::nearCars);
		m.put("/sales/order/getDistanceCar", CarApi::nearCars);
		m.put("/driver/order/carList/", CarApi::nearCars);
		m.put("/sales/order/currentCarLocal", r -> {
			JsonObject c = find("cars", "numberPlate", r.need("numberPlate", "车牌号"));
			if (c == null) throw new Main.Fail("404", "车辆不存在");
			return obj("id", s(c, "id"), "numberPlate", s(c, "numberPlate"), "latitude", s(c, "lat"), "longitude", s(c, "lng"), "distance", "0");
		});
		m.put("/sales/order/due/", CarApi::book);
		m.put("/sales/order/list/", r -> orders(r, o -> true));
		m.put("/sales/order/nowList/", r -> orders(r, o -> key(o, "orderStatus") != null && !"cancel".equals(key(o, "orderStatus")))); // sent a car
		m.put("/car/outCarList/", r -> orders(r, o -> !o.has("orderStatus"))); // still waiting for a car
		m.put("/sales/order/orderInfo/", r -> order(r, r.need("orderId", "订单")));
		m.put("/sales/order/cancel/", r -> step(r, "cancel"));
		m.put("/sales/order/closeOutCar/", r -> step(r, "over"));
		m.put("/sales/order/sign/", CarApi::sign);
		m.put("/sales/order/delayed/", CarApi::delay);
		m.put("/sales/order/totalOutCarCost/", r -> {
			double t = 0;
			for (JsonObject o : mine(r)) if (!"cancel".equals(key(o, "orderStatus"))) t += num(o, "orderMoney");
			return new JsonPrimitive(money(t));
		});
		m.put("/sales/info/quota/", CarApi::quota);
		m.put("/notice/list/", r -> { // the notice screen shows createTime as it comes: a readable time, not milliseconds
			String uid = s(me(r), "userId");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject n : where("notices", n -> s(n, "userId", "").isEmpty() || s(n, "userId").equals(uid))) { JsonObject c = n.deepCopy(); c.addProperty("createTime", hm((long) num(n, "createTime"))); l.add(c); }
			return paged(r, l);
		});
		m.put("/sales/order/opinionFeedback/", r -> {
			add("carFeedbacks", obj("userId", s(me(r), "userId"), "content", r.need("content", "内容"), "feedbackObject", r.s("feedbackObject"),
					"nameBeOpinion", r.s("nameBeOpinion"), "createTime", now()));
			return obj();
		});
		m.put("/sales/order/review/", r -> review(r, r.s("content"), r.i("graded", 0), 0, ""));
		m.put("/sales/order/managerReview/", r -> review(r, r.s("reviewItems"), 5, 0, ""));
		m.put("/sales/order/managerReviewNew/", r -> review(r, r.s("content"), r.i("starLevel", 0), r.i("operatorStarLevel", 0), r.s("operatorContent")));
		m.put("/sales/order/getManagerReview/", r -> where("carReviews", x -> r.s("takeCarOrderId").equals(s(x, "takeCarOrderId"))));
		m.put("/carManager/notReviewsInfo", r -> {
			for (JsonObject o : mine(r))
				if ("over".equals(key(o, "orderStatus")) && !o.has("managerReviews")) return obj("notReviews", true, "takeCarOrder", o);
			return obj("notReviews", false);
		});
		m.put("/sales/pay/toPay/", CarApi::pay);
		m.put("/sales/pay/paymentInfo/", r -> {
			JsonObject o = order(r, r.need("id", "订单"));
			boolean paid = "paid".equals(key(o, "payStatus"));
			return obj("orderNo", s(o, "id"), "tradeNo", s(o, "tradeNo", ""), "transactionId", paid ? s(o, "transactionId", "") : "",
					"status", paid ? "SUCCESS" : "NOTPAY", "payDate", s(o, "payDate", ""));
		});
	}

	static String key(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonObject() ? s(o.getAsJsonObject(k), "key") : null;
	}

	/** Trip times as the app reads them. */
	static String hm(long t) { return new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(t)); }

	static JsonObject kv(String k, String v) { return obj("key", k, "value", v); }

	static JsonObject me(Main.Req r) {
		String t = r.s("token");
		JsonObject u = t.isEmpty() ? null : find("carUsers", "token", t);
		if (u == null) throw new Main.Fail("302", "登录已失效，请重新登录");
		return u;
	}

	static Object login(Main.Req r) {
		JsonObject u = find("carUsers", "phone", r.need("username", "账号"));
		if (u == null || !r.s("password").equals(s(u, "password", ""))) throw new Main.Fail("401", "账号或密码错误");
		u.addProperty("channelId", r.s("channelId"));
		return drop(u, "password");
	}

	static Object update(Main.Req r) {
		JsonObject u = me(r);
		if (!r.s("sex").isEmpty()) u.addProperty("sex", r.s("sex"));
		if (!r.s("realName").isEmpty()) u.addProperty("realName", r.s("realName"));
		if (!r.files.isEmpty()) u.addProperty("headPortrait", UserApi.saveUpload("car", r.files.values().iterator().next(), s(u, "userId")));
		return drop(u, "password");
	}

	static Object paged(Main.Req r, List<JsonObject> l) {
		int rows = r.i("rows", 10);
		return obj("data", arr(page(l, r.i("page", 1), rows)), "total", l.size());
	}

	static Object buildings(Main.Req r) {
		String name = r.s("name"); // the app sends the search word here
		return paged(r, where("buildings", b -> name.isEmpty() || s(b, "name", "").contains(name) || s(b, "address", "").contains(name)));
	}

	static double km(double la1, double lo1, double la2, double lo2) {
		double a = Math.toRadians(la1), b = Math.toRadians(la2);
		return 6371 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(lo2 - lo1))));
	}

	static Object nearCars(Main.Req r) {
		double la = r.d("lat", 0), lo = r.d("lng", 0), max = r.d("distance", 20);
		if (!r.s("location").isEmpty()) { String[] p = r.s("location").split(","); try { lo = Double.parseDouble(p[0]); la = Double.parseDouble(p[1]); } catch (Exception e) { } }
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : where("cars", c -> "idle".equals(s(c, "state")))) {
			double d = km(la, lo, num(c, "lat"), num(c, "lng"));
			if (d <= max) l.add(obj("id", s(c, "id"), "numberPlate", s(c, "numberPlate"), "latitude", s(c, "lat"), "longitude", s(c, "lng"),
					"lat", s(c, "lat"), "lng", s(c, "lng"), "carType", s(c, "carType"), "seatNum", s(c, "seatNum"), "driverBaseId", s(c, "driverId"), "distance", money(d)));
		}
		l.sort(Comparator.comparingDouble(c -> num(c, "distance")));
		return l;
	}

	static List<JsonObject> mine(Main.Req r) {
		String uid = s(me(r), "userId");
		List<JsonObject> l = where("carOrders", o -> uid.equals(s(o, "salesId")));
		l.sort(Comparator.comparingDouble(o -> -num(o, "createTime")));
		return l;
	}

	static Object orders(Main.Req r, java.util.function.Predicate<JsonObject> f) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : mine(r)) if (f.test(o)) l.add(o);
		return paged(r, l);
	}

	static JsonObject order(Main.Req r, String id) {
		String uid = s(me(r), "userId");
		JsonObject o = find("carOrders", "id", id);
		if (o == null) o = find("carOrders", "outCarId", id);
		if (o == null || !uid.equals(s(o, "salesId"))) throw new Main.Fail("404", "订单不存在");
		return o;
	}

	static Object book(Main.Req r) {
		JsonObject u = me(r);
		double sla = r.d("startLat", 0), slo = r.d("startLng", 0);
		if (sla == 0 || slo == 0) throw new Main.Fail("400", "请选择上车地点");
		JsonObject b = find("buildings", "id", r.need("buildingBase.id", "楼盘"));
		if (b == null) throw new Main.Fail("400", "楼盘不存在");
		if (!r.s("tel").matches("\\d{3,11}")) throw new Main.Fail("400", "请输入客户电话或编号");
		if (r.i("customerNum", 0) < 1) throw new Main.Fail("400", "请输入人数");
		long when;
		try { when = TIME.parse(r.need("bookingTime", "出车时间")).getTime(); } catch (java.text.ParseException e) {
			try { when = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(r.s("bookingTime")).getTime(); } catch (java.text.ParseException e2) { throw new Main.Fail("400", "出车时间格式不正确"); }
		}
		if (when <= System.currentTimeMillis()) throw new Main.Fail("400", "出车时间必须大于当前时间");
		JsonObject city = find("carCities", "name", r.s("cityName"));
		double perKm = city == null ? 3 : num(city, "numPrice"), dist = r.d("salesMileage", 0);
		double money = Math.max(perKm * dist, city == null ? 10 : num(city, "timePrice"));
		double quota = num(u, "quota"), used = 0;
		for (JsonObject o : mine(r)) if (!"cancel".equals(key(o, "orderStatus"))) used += num(o, "orderMoney");
		if (used + money > quota) throw new Main.Fail("403", "用车额度不足");
		String id = nextId("carOrders", "id");
		JsonObject o = obj("id", id, "outCarId", id, "salesId", s(u, "userId"), "startLat", sla, "startLng", slo, "startAddress", r.s("startAddress"),
				"endLat", r.s("endLat"), "endLng", r.s("endLng"), "endAddress", r.s("endAddress"), "bookingTime", hm(when),
				"salesMileage", r.s("salesMileage"), "driverMileage", "0", "cityName", r.s("cityName"), "customerNum", r.s("customerNum"),
				"customerPhone", r.s("tel"), "customerTel", r.s("tel"), "outCarTime", hm(when), "outCarType", s(find("carTypes", "key", r.s("seeStatus")), "value", r.s("seeStatus")), "servicePlace", r.s("servicePlace"), "orderMoney", money(money),
				"paidMoney", "0.00", "arrearageMoney", money(money), "creditMoney", "0.00", "createTime", now());
		o.add("orderType", kv("come".equals(r.s("orderType")) ? "come" : "go", "come".equals(r.s("orderType")) ? "接客户" : "送客户"));
		o.add("payStatus", kv("unpaid", "未支付"));
		o.add("department", obj("name", s(u, "department", "")));
		o.add("build", b.deepCopy());
		if (b.has("city")) o.add("endCity", b.get("city").deepCopy());
		JsonObject car = null; double best = 20; // cars farther than 20 km are not sent: the order waits
		for (JsonObject c : where("cars", c -> "idle".equals(s(c, "state")))) { double d = km(sla, slo, num(c, "lat"), num(c, "lng")); if (d < best) { best = d; car = c; } }
		if (car != null) assign(o, car); // else no orderStatus: waiting for a car
		o.addProperty("operatorName", "调度中心");
		o.addProperty("operatorPhone", "4000000000");
		o.addProperty("operatorDept", "车管部");
		add("carOrders", o);
		return o;
	}

	static void assign(JsonObject o, JsonObject car) {
		car.addProperty("state", "busy");
		JsonObject d = find("carUsers", "userId", s(car, "driverId"));
		JsonObject dr = d == null ? obj() : drop(d, "password", "token");
		dr.add("department", obj("name", s(dr, "department", "")));
		o.add("car", pick(car, "id", "numberPlate", "carType", "seatNum"));
		o.add("driver", dr);
		o.addProperty("driverPhone", d == null ? "" : s(d, "phone", ""));
		o.add("orderStatus", kv("ordered", "已派车"));
	}

	/** Called only by tests through /_stub/drive?carOrderId=: the driver's side moves the order on (waiting, ordered, drivering, over). */
	static String drive(String id) {
		JsonObject o = find("carOrders", "id", id);
		if (o == null) throw new Main.Fail("404", "no car order " + id);
		String st = key(o, "orderStatus");
		if (st == null) {
			JsonObject car = null;
			for (JsonObject c : where("cars", c -> true)) if (car == null || "idle".equals(s(c, "state"))) car = c;
			assign(o, car);
		} else if ("ordered".equals(st)) { o.add("orderStatus", kv("drivering", "行程中")); o.addProperty("startTime", hm(System.currentTimeMillis())); }
		else if ("drivering".equals(st)) { o.add("orderStatus", kv("over", "已完成")); o.addProperty("endTime", hm(System.currentTimeMillis())); freeCar(o); }
		else throw new Main.Fail("409", "car order " + id + " is " + st);
		return "car order " + id + " " + key(o, "orderStatus");
	}

	static void freeCar(JsonObject o) {
		if (o.has("car")) { JsonObject c = find("cars", "id", s(o.getAsJsonObject("car"), "id")); if (c != null) c.addProperty("state", "idle"); }
	}

	static Object step(Main.Req r, String to) {
		JsonObject o = order(r, r.need("orderId", "订单"));
		String st = key(o, "orderStatus");
		if (!o.has("car")) to = "cancel"; // no car was sent: closing the request cancels it
		if ("cancel".equals(st) || "over".equals(st)) throw new Main.Fail("409", "订单已结束");
		if ("cancel".equals(to) && "drivering".equals(st)) throw new Main.Fail("409", "行程中的订单不能取消");
		o.add("orderStatus", kv(to, "cancel".equals(to) ? "已取消" : "已完成"));
		if ("cancel".equals(to)) { o.addProperty("orderMoney", "0.00"); o.addProperty("arrearageMoney", "0.00"); }
		o.addProperty("endTime", hm(System.currentTimeMillis()));
		freeCar(o);
		return obj();
	}

	/** Clock-in by the sales user: 1 start, 2 on the way (during or after the trip), 3 the whole trip (after it, once reviewed, once). */
	static Object sign(Main.Req r) {
		JsonObject o = order(r, r.need("id", "订单"));
		String st = key(o, "orderStatus"), type = r.s("clockInType");
		if (r.s("address").isEmpty()) throw new Main.Fail("400", "获取位置信息失败");
		if (!"drivering".equals(st) && !"over".equals(st)) throw new Main.Fail("409", "当前订单不能打卡");
		if (!type.matches("[123]")) throw new Main.Fail("400", "打卡类型错误");
		if ("3".equals(type) && !"over".equals(st)) throw new Main.Fail("409", "行程结束后才能整车打卡");
		if ("3".equals(type) && !o.has("managerReviews")) throw new Main.Fail("409", "请先完成订单评价，才能操作打卡成功");
		if (!o.has("clockIns")) o.add("clockIns", new JsonArray());
		for (JsonElement e : o.getAsJsonArray("clockIns"))
			if ("3".equals(type) && type.equals(s(e.getAsJsonObject(), "clockInType"))) throw new Main.Fail("409", "已整车打卡");
		o.getAsJsonArray("clockIns").add(obj("clockInType", type, "lat", r.s("lat"), "lng", r.s("lng"), "address", r.s("address"), "createTime", now()));
		return new JsonPrimitive("打卡成功");
	}

	static Object delay(Main.Req r) {
		JsonObject o = order(r, r.need("id", "订单"));
		if (!"drivering".equals(key(o, "orderStatus"))) throw new Main.Fail("409", "当前订单不能延时");
		o.addProperty("delayed", String.valueOf((int) num(o, "delayed") + 1));
		return new JsonPrimitive("已延时15分钟");
	}

	static Object quota(Main.Req r) {
		JsonObject u = me(r);
		double used = 0, paid = 0;
		for (JsonObject o : mine(r)) {
			if ("cancel".equals(key(o, "orderStatus"))) continue;
			used += num(o, "orderMoney");
			if ("paid".equals(key(o, "payStatus"))) paid += num(o, "orderMoney");
		}
		return obj("total", money(num(u, "quota")), "used", money(used), "unUsed", money(num(u, "quota") - used), "payed", money(paid));
	}

	static Object review(Main.Req r, String content, int star, int opStar, String opContent) {
		JsonObject o = order(r, r.need("takeCarOrderId", "订单"));
		if (!"over".equals(key(o, "orderStatus"))) throw new Main.Fail("409", "行程结束后才能评价");
		if (o.has("managerReviews")) throw new Main.Fail("409", "该订单已评价");
		if (star < 1 || star > 5) throw new Main.Fail("400", "请选择评分");
		JsonObject d = o.has("driver") ? o.getAsJsonObject("driver") : obj();
		JsonObject v = obj("takeCarOrderId", s(o, "id"), "content", content, "graded", star, "operatorGraded", opStar, "operatorContent", opContent,
				"driver", obj("realName", s(d, "realName", "")), "operator", obj("realName", s(o, "operatorName", "")), "remark", "", "types", r.s("reviewItems"), "reviewsTime", hm(System.currentTimeMillis()));
		add("carReviews", v);
		o.add("managerReviews", v);
		return obj();
	}

	static Object pay(Main.Req r) {
		JsonObject o = order(r, r.need("id", "订单"));
		if (!"over".equals(key(o, "orderStatus"))) throw new Main.Fail("409", "订单未完成");
		if ("paid".equals(key(o, "payStatus"))) throw new Main.Fail("409", "订单已支付");
		String trade = "TC" + System.currentTimeMillis() + s(o, "id");
		o.addProperty("tradeNo", trade);
		String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
		String prepay = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
		// The prepay id is a random string rather than one issued by WeChat Pay's order API, and
		// the app id and partner id are fixed. The sign is an uppercased MD5 of the prepay id,
		// nonce and timestamp alone, whereas WeChat Pay signs all the payment fields together with
		// the merchant key, so WeChat would not accept these parameters as a real payment.
		return obj("tradeNo", trade, "appid", "YOUR_WECHAT_APP_ID", "extend", "Sign=WXPay", "partnerid", "1900000109", "prepayid", prepay,
				"timestamp", ts, "noncestr", nonce, "sign", UserApi.md5(prepay + nonce + ts).toUpperCase());
	}

	/** Called only by tests through /_stub/pay?carOrderId=. */
	static String markPaid(String id) {
		// In the code shown, only this test hook sets payStatus to paid. A WeChat Pay backend does
		// that when WeChat's payment notification arrives, and nothing here receives one.
		JsonObject o = find("carOrders", "id", id);
		if (o == null) throw new Main.Fail("404", "no car order " + id);
		if (!"over".equals(key(o, "orderStatus")) || "paid".equals(key(o, "payStatus"))) throw new Main.Fail("409", "car order " + id + " not payable");
		o.add("payStatus", kv("paid", "已支付"));
		o.addProperty("paidMoney", s(o, "orderMoney"));
		o.addProperty("arrearageMoney", "0.00");
		o.addProperty("transactionId", "42" + System.currentTimeMillis());
		o.addProperty("payDate", now());
		return "paid car order " + id;
	}
}
