package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.Db.*;

/**
 * Backend stand-in, customised-trip paths (typeKey 32): an expert writes a trip, which stands as an order "待下单"
 * (status 12) in the expert's list; a traveller orders it (status 1, to pay), and pays.
 */
public class TravelApi {
	static void init() {
		Map<String, Main.Api> m = Main.APP;
		m.put("/customized/addOrModifyCustomized", TravelApi::save);
		m.put("/customized/customizedOrderDetail", r -> {
			JsonObject o = trip(r.need("customizedId", "行程"));
			return obj("id", s(o, "customizedId"), "name", s(o, "customizedName"), "price", s(o, "customizedPrice"), "num", s(o, "customizedNum"),
					"days", s(o, "days"), "validBegDate", s(o, "validBegDate"), "validEndDate", s(o, "validEndDate"),
					"bookingNotice", s(o, "customizedBookingNotice"), "introduction", s(o, "customizedIntroduction"));
		});
		m.put("/order/createCustomizedOrder", TravelApi::order);
	}

	/** The trip's order, found by trip id or order number. */
	static JsonObject trip(String id) {
		for (JsonObject o : where("orders", o -> "32".equals(s(o, "typeKey"))))
			if (id.equals(s(o, "customizedId")) || id.equals(s(o, "itinNo"))) return o;
		throw new Main.Fail("20001", "行程不存在");
	}

	static String date(String d) {
		if (d.isEmpty() || d.matches("\\d+")) return d;
		return String.valueOf(HotelApi.day(d));
	}

	static Object save(Main.Req r) {
		JsonObject p = UserApi.user(r.s("playerUserId"));
		if (!"1".equals(s(p, "playerType"))) throw new Main.Fail("20018", "只有匠人可以制定行程");
		String js = r.s("CustomizedProductJson").isEmpty() ? r.s("customizedProductJson") : r.s("CustomizedProductJson");
		if (js.isEmpty()) throw new Main.Fail("10001", "行程不能为空");
		JsonObject j = ShopApi.parseJson(js, "行程");
		ShopApi.useToken(r.s("tokenId"));
		String name = s(j, "name", "").trim();
		if (name.isEmpty()) throw new Main.Fail("10001", "行程名称不能为空");
		double price;
		try { price = Double.parseDouble(s(j, "price", "")); } catch (NumberFormatException e) { throw new Main.Fail("10015", "价格不正确"); }
		if (price <= 0) throw new Main.Fail("10015", "价格不正确");
		int num = (int) num(j, "num");
		if (num < 1) throw new Main.Fail("10015", "出行人数不正确");
		String beg = date(s(j, "validBegDate", "")), end = date(s(j, "validEndDate", beg));
		if (beg.isEmpty()) throw new Main.Fail("10001", "请选择出行日期");
		if (Long.parseLong(end) < Long.parseLong(beg)) throw new Main.Fail("10015", "结束日期不能早于开始日期");
		String id = s(j, "id", "0");
		JsonObject o;
		if (id.isEmpty() || "0".equals(id)) {
			String no = ShopApi.newOrderNo();
			o = obj("itinNo", no, "orderNo", no, "typeKey", "32", "status", "12", "customizedId", nextId("orders", "customizedId"),
					"playerId", s(p, "userId"), "userId", "", "customizedCreateDate", System.currentTimeMillis(), "createDate", System.currentTimeMillis());
			add("orders", o);
			ShopApi.track(o, "12", "行程已制定，等待下单");
		} else {
			o = trip(id);
			if (!s(p, "userId").equals(s(o, "playerId"))) throw new Main.Fail("20019", "不能修改他人的行程");
			if (!"12".equals(s(o, "status"))) throw new Main.Fail("20020", "行程已下单，不能修改");
		}
		long days = (Long.parseLong(end) - Long.parseLong(beg)) / HotelApi.DAY + 1;
		for (String[] kv : new String[][]{{"customizedName", name}, {"productName", name}, {"name", name}, {"customizedPrice", money(price)},
				{"payTotalPrice", money(price)}, {"payPrice", money(price)}, {"customizedNum", String.valueOf(num)}, {"num", "1"},
				{"customizedBookingNotice", s(j, "bookingNotice", "")}, {"customizedIntroduction", s(j, "introduction", "")},
				{"validBegDate", beg}, {"validEndDate", end}, {"beginTime", beg}, {"endTime", end}, {"customizedValidBegDate", beg}, {"customizedValidEndDate", end},
				{"days", String.valueOf(days)}, {"day", String.valueOf(days)}, {"photo", s(p, "photo", "")},
				{"playCurryName", s(p, "realName", "")}, {"attestationInfo", s(p, "playerLevel", "")}})
			o.addProperty(kv[0], kv[1]);
		return obj("customizedId", s(o, "customizedId"), "orderNo", s(o, "itinNo"));
	}

	static Object order(Main.Req r) {
		JsonObject j = ShopApi.parseJson(r.need("orderJson", "订单"), "订单");
		String uid = s(UserApi.user(s(j, "userId", r.s("userId"))), "userId");
		ShopApi.useToken(r.s("tokenId"));
		JsonObject o = trip(s(j, "productId", s(j, "identify", "")));
		if (!"12".equals(s(o, "status"))) throw new Main.Fail("20021", "该行程已被预订");
		if (uid.equals(s(o, "playerId"))) throw new Main.Fail("20022", "不能预订自己制定的行程");
		String linkman = s(j, "linkman", ""), mobile = s(j, "mobile", "");
		if (linkman.isEmpty()) throw new Main.Fail("10001", "联系人不能为空");
		if (!mobile.matches("1\\d{10}")) throw new Main.Fail("10005", "手机号格式不正确");
		double total = num(o, "customizedPrice");
		int pts = ShopApi.points(uid, s(j, "integralNum", ""), total);
		o.addProperty("userId", uid);
		o.addProperty("linkman", linkman);
		o.addProperty("mobile", mobile);
		o.addProperty("remark", s(j, "remark", ""));
		o.addProperty("status", "1");
		o.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
		o.addProperty("integralcountRAM", String.valueOf(pts));
		o.addProperty("integralFlag", pts > 0 ? "1" : "0");
		JsonArray op = new JsonArray();
		if (pts > 0) {
			op.add(obj("preferentialType", "2", "preferentialPrice", pts));
			ShopApi.ledger(uid, false, pts, "10", "8", s(o, "customizedName"), "玩币抵扣现金").addProperty("orderNo", s(o, "itinNo"));
		}
		o.add("opList", op);
		o.addProperty("payPrice", money(Math.max(0.01, total - pts)));
		String inv = r.s("invoiceJson");
		if (!inv.isEmpty()) { o.add("invoice", ShopApi.parseJson(inv, "发票")); o.addProperty("isInvoice", "1"); } else o.addProperty("isInvoice", "0");
		ShopApi.track(o, "1", "行程已下单，等待支付");
		return obj("orderNo", s(o, "itinNo"));
	}
}
