/*
 * Registers path handlers in Main.APP that read a Main.Req, change in-memory JSON records of
 * users, follows, uploads and feedback through the Db helpers, and signal errors by throwing
 * Main.Fail with a code and message. SMS codes live in memory until useCode consumes a matching
 * one, which gates code login, phone binding, openId changes and password resets. session() sets a
 * new token, a JSESSIONID cookie and a fresh IM sig on login. Follower counts are recounted from
 * the follows records rather than kept as running totals.
 */
package stubserver;

import com.google.gson.*;

import java.security.MessageDigest;
import java.util.*;

import static stubserver.Db.*;

/** Backend stand-in, account paths: SMS codes, login, tokens, profiles, passwords, follows, feedback, uploads. */
public class UserApi {
	/** The SMS code waiting to be used, per phone; the last one sent (the SMS inbox, /_stub/sms). */
	static final Map<String, String> SMS = new HashMap<>(), INBOX = new HashMap<>();
	static final Random RND = new Random();
	/** Fields never sent back. */
	static final String[] SECRET = {"password", "tokenId", "userSig", "manageToken", "certPics", "lastMatched"};

	static void init() {
		Map<String, Main.Api> m = Main.APP;
		m.put("/userlogin/sendDps", UserApi::sendDps);
		m.put("/userlogin/login", UserApi::login);
		m.put("/userlogin/wechatLogin", UserApi::wechatLogin);
		m.put("/userlogin/userBuildMoblie", UserApi::buildMobile);
		m.put("/userlogin/checkToken", r -> { checkToken(r); return obj("userId", r.s("userId")); });
		m.put("/userlogin/logout", UserApi::logout);
		m.put("/userlogin/getManageToken", r -> obj("manageToken", s(user(r.s("userId")), "manageToken", "")));
		m.put("/userlogin/importAccounts", r -> { JsonObject u = user(r.s("userId")); return obj("tlsUser", s(u, "userId"), "userSig", sig(u)); });
		m.put("/userlogin/changeStatus", UserApi::changeStatus);
		m.put("/userlogin/modefyOpenId", UserApi::modifyOpenId);
		m.put("/userpwd/setUserPwd", UserApi::setPwd);
		m.put("/userpwd/modifyUserPwd", UserApi::modifyPwd);
		m.put("/user/findUserData", UserApi::findUserData);
		m.put("/user/findUserGradeId", r -> pick(user(r.s("userId")), "gradeId"));
		m.put("/recommend/commonToDirector", r -> { JsonObject u = user(r.s("userId")); if ("1".equals(s(u, "gradeId", "1"))) u.addProperty("gradeId", "2"); return pick(u, "gradeId"); }); // 1 ordinary, 2 distributor
		m.put("/user/updateUserInformation", UserApi::updateInfo);
		m.put("/user/uploadUserPhoto", UserApi::uploadPhoto);
		m.put("/user/opinionFeedBack", UserApi::feedback);
		m.put("/user/addCerUser", UserApi::addCerUser);
		m.put("/user/updateCerShowFlag", r -> { JsonObject u = user(r.s("userId")); u.addProperty("messageFlag", r.s("messageFlag")); return pick(u, "messageFlag"); });
		m.put("/userfriendship/concernFriendship", r -> follow(r, true));
		m.put("/userfriendship/cancelFriendship", r -> follow(r, false));
		m.put("/userfriendship/findFriendsAndIdolList", UserApi::friends);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte x : d) b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e) { throw new RuntimeException(e); }
	}

	/** The user with this id (or IM identifier); a Fail when unknown. */
	static JsonObject user(String id) {
		if (id == null || id.isEmpty()) throw new Main.Fail("10002", "请先登录");
		JsonObject u = find("users", "userId", id);
		if (u == null) u = find("users", "tlsUser", id);
		if (u == null) throw new Main.Fail("10003", "用户不存在");
		return u;
	}

	static JsonObject byMobile(String m) { return find("users", "mobile", m); }

	/** A fresh IM sig each time one is issued (an expired one is refused by the IM). */
	static String sig(JsonObject u) { return md5("sig:" + s(u, "userId") + ":" + System.nanoTime()); }

	/** The profile as the app sees it: everything but the secrets. */
	static JsonObject profile(JsonObject u) { return drop(u, SECRET); }

	static void checkToken(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		String t = s(u, "tokenId", "");
		if (t.isEmpty() || !t.equals(r.s("tokenId"))) throw new Main.Fail("10004", "登录已失效，请重新登录");
	}

	static Object sendDps(Main.Req r) {
		String m = r.need("mobileNo", "手机号");
		if (!m.matches("1\\d{10}")) throw new Main.Fail("10005", "手机号格式不正确");
		String type = r.s("remarkInfo");
		if ("3".equals(type) && byMobile(m) == null) throw new Main.Fail("10019", "该手机号未注册");
		if ("5".equals(type) && byMobile(m) != null && !s(byMobile(m), "unionId", "").isEmpty()) throw new Main.Fail("10007", "该手机号已绑定其他微信");
		String code = String.format("%06d", RND.nextInt(1000000));
		SMS.put(m, code);
		INBOX.put(m, code);
		System.out.println("SMS to " + m + ": " + code);
		// The app compares the typed code with msgInfo before binding a phone (LoginBindingPhoneActivity).
		return obj("mobileNo", m, "msgInfo", code);
	}

	/** Checks and uses up the SMS code for a phone. */
	static void useCode(String mobile, String code) {
		String c = SMS.get(mobile);
		if (code == null || code.isEmpty()) throw new Main.Fail("10008", "请输入验证码");
		if (c == null || !c.equals(code)) throw new Main.Fail("10009", "验证码错误");
		SMS.remove(mobile);
	}

	static JsonObject newUser(String mobile, String nick) {
		String id = nextId("users", "userId");
		JsonObject u = obj("userId", id, "tlsUser", id, "loginName", mobile.isEmpty() ? "nlw" + id : mobile, "mobile", mobile,
				"password", "", "nickName", nick, "realName", nick, "photo", "", "sex", "", "birthDay", "", "idCard", "", "email", "",
				"distId", "", "address", "", "createDate", now(), "endTime", "", "status", "1", "unionId", "", "openId", "",
				"profitType", "0", "matchStatus", "0", "playerType", "0", "fansNum", "0", "occupation", "", "intro", "", "lang", "",
				"playerLevel", "", "regionCity", "", "levelUrl", "", "gradeId", "1", "employeeId", "", "binding", "0", "count", "0",
				"parentLoginName", "", "parentId", "", "newUser", "1", "manageToken", "");
		return add("users", u);
	}

	/** A login answer: the profile plus a fresh token and IM signature. */
	/** Login sessions by the cookie the app keeps: newTokenId hands the session's user a new token. */
	static final Map<String, String> SESSIONS = new HashMap<>();

	static JsonObject session(JsonObject u, boolean isNew, Main.Req r) {
		u.addProperty("tokenId", UUID.randomUUID().toString().replace("-", ""));
		String sid = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(sid, s(u, "userId"));
		r.setCookie = "JSESSIONID=" + sid + "; Path=/";
		if (!r.s("channelID").isEmpty()) u.addProperty("channelID", r.s("channelID"));
		if (!r.s("jiGuangAlias").isEmpty()) u.addProperty("jiGuangAlias", r.s("jiGuangAlias"));
		JsonObject o = profile(u);
		o.addProperty("tokenId", s(u, "tokenId"));
		o.addProperty("identifier", s(u, "userId"));
		o.addProperty("userSig", sig(u));
		o.addProperty("is_new_user", isNew ? "1" : "0");
		return o;
	}

	static void setParent(JsonObject u, String parentId) {
		if (parentId.isEmpty() || parentId.equals(s(u, "userId"))) return;
		JsonObject p = find("users", "userId", parentId);
		if (p == null) return;
		u.addProperty("parentId", parentId);
		u.addProperty("parentLoginName", s(p, "loginName"));
		p.addProperty("count", String.valueOf((int) num(p, "count") + 1));
		ShopApi.ledger(parentId, true, 10, "2", "2", "邀请新用户", s(u, "nickName", "")).addProperty("fromUserId", s(u, "userId"));
	}

	static Object login(Main.Req r) {
		String m = r.need("mobileNo", "账号");
		if ("1".equals(r.s("loginFlag"))) { // phone + SMS code; an unknown phone registers
			useCode(m, r.s("msgInfo"));
			JsonObject u = byMobile(m);
			boolean isNew = u == null;
			if (isNew) { u = newUser(m, "用户" + m.substring(m.length() - 4)); setParent(u, r.s("parentId")); }
			return session(u, isNew, r);
		}
		String pw = r.need("password", "密码");
		JsonObject u = byMobile(m);
		if (u == null) u = find("users", "loginName", m);
		if (u == null) throw new Main.Fail("10010", "账号不存在");
		if (s(u, "password", "").isEmpty()) throw new Main.Fail("10011", "尚未设置密码，请使用验证码登录");
		if (!pw.equalsIgnoreCase(s(u, "password"))) throw new Main.Fail("10012", "账号或密码错误");
		if ("2".equals(s(u, "status"))) throw new Main.Fail("10013", "账号已冻结");
		return session(u, false, r);
	}

	static Object wechatLogin(Main.Req r) {
		String union = r.need("unionId", "unionId");
		JsonObject u = find("users", "unionId", union);
		boolean isNew = u == null;
		if (isNew) {
			u = newUser("", r.s("nickName").isEmpty() ? "微信用户" : r.s("nickName"));
			u.addProperty("unionId", union);
			setParent(u, r.s("parentId"));
		}
		return session(u, isNew, r);
	}

	static Object buildMobile(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		String m = r.need("mobileNo", "手机号"), token = s(u, "tokenId", "");
		useCode(m, r.s("msgInfo"));
		JsonObject other = byMobile(m);
		if (other != null && other != u) { // the phone's account takes over this WeChat login
			if (!s(other, "unionId", "").isEmpty()) throw new Main.Fail("10007", "该手机号已绑定其他微信");
			other.addProperty("unionId", s(u, "unionId"));
			other.addProperty("binding", "1");
			t("users").remove(u);
			u = other;
		} else {
			u.addProperty("mobile", m);
			u.addProperty("binding", "1");
			if (s(u, "loginName", "").startsWith("nlw")) u.addProperty("loginName", m);
		}
		// The app keeps the token it has (LoginBindingPhoneActivity stores none from this answer).
		JsonObject o = session(u, false, r);
		u.addProperty("tokenId", token);
		o.addProperty("tokenId", token);
		return obj("userInfo", o);
	}

	static Object logout(Main.Req r) {
		JsonObject u = find("users", "userId", r.s("userId"));
		if (u != null && (r.s("tokenId").isEmpty() || r.s("tokenId").equals(s(u, "tokenId")))) u.addProperty("tokenId", "");
		return obj();
	}

	static Object changeStatus(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		String st = r.s("status");
		if (!st.equals("0") && !st.equals("1")) throw new Main.Fail("10014", "状态不正确");
		u.addProperty("matchStatus", st);
		return pick(u, "matchStatus");
	}

	static Object modifyOpenId(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		useCode(s(u, "mobile", ""), r.s("msgInfo"));
		u.addProperty("openId", r.need("openId", "openId"));
		if (!r.s("nickName").isEmpty()) u.addProperty("nickName", r.s("nickName"));
		return pick(u, "openId", "nickName");
	}

	static Object setPwd(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		u.addProperty("password", r.need("password", "密码"));
		u.addProperty("newUser", "0");
		return obj();
	}

	static Object modifyPwd(Main.Req r) {
		String m = r.need("mobileNo", "手机号");
		JsonObject u = byMobile(m);
		if (u == null) throw new Main.Fail("10019", "该手机号未注册");
		useCode(m, r.s("msgInfo"));
		u.addProperty("password", r.need("password", "密码"));
		u.addProperty("tokenId", "");
		return obj();
	}

	static boolean follows(String me, String other) {
		return !where("follows", f -> me.equals(s(f, "userId")) && other.equals(s(f, "friendId"))).isEmpty();
	}

	static Object findUserData(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		JsonObject o = profile(u);
		String viewer = r.s("friendId");
		String id = s(u, "userId");
		o.addProperty("isConcern", follows(viewer, id) ? "1" : "0");
		o.addProperty("fansNum", String.valueOf(where("follows", f -> id.equals(s(f, "friendId"))).size()));
		o.addProperty("concernsNum", String.valueOf(where("follows", f -> id.equals(s(f, "userId"))).size()));
		return o;
	}

	static Object updateInfo(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		JsonObject j;
		try { j = JsonParser.parseString(r.need("json", "json")).getAsJsonObject(); } catch (RuntimeException e) { throw new Main.Fail("10015", "参数格式错误"); }
		for (Map.Entry<String, JsonElement> e : j.entrySet()) {
			String k = e.getKey();
			if (k.equals("userName")) { u.add("realName", e.getValue()); continue; }
			if (Arrays.asList("userId", "password", "tokenId", "mobile", "gradeId", "playerType", "profitType").contains(k)) continue;
			u.add(k, e.getValue());
		}
		return profile(u);
	}

	/** Uploaded files by path; served back on the image hosts. */
	static final Map<String, byte[]> FILES = new HashMap<>();

	static String saveUpload(String kind, byte[] b, String owner) {
		String id = nextId("uploads", "id");
		String path = "upload/" + kind + "/" + id + ".png";
		FILES.put(path, b);
		add("uploads", obj("id", id, "path", path, "size", b.length, "owner", owner, "createDate", now()));
		return path;
	}

	static Object uploadPhoto(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		if (r.files.isEmpty()) throw new Main.Fail("10016", "请选择图片");
		String p = saveUpload("photo", r.files.values().iterator().next(), s(u, "userId"));
		u.addProperty("photo", p);
		return obj("photo", p);
	}

	static Object feedback(Main.Req r) {
		user(r.s("feedBackUserId"));
		String d = r.need("problemDescribe", "问题描述");
		List<String> pics = new ArrayList<>();
		for (byte[] b : r.files.values()) pics.add(saveUpload("feedback", b, r.s("feedBackUserId")));
		JsonObject f = obj("id", nextId("feedbacks", "id"), "feedBackUserId", r.s("feedBackUserId"), "problemType", r.s("problemType"),
				"complaintUserId", r.s("complaintUserId"), "problemDescribe", d, "pics", String.join(",", pics), "createDate", now());
		add("feedbacks", f);
		return pick(f, "id");
	}

	static Object addCerUser(Main.Req r) {
		JsonObject u = user(r.s("userId"));
		String name = r.need("realName", "真实姓名"), card = r.s("iDCard").isEmpty() ? r.need("idCard", "身份证号") : r.s("iDCard");
		if (!card.matches("\\d{17}[\\dXx]")) throw new Main.Fail("10017", "身份证号格式不正确");
		if (r.files.size() < 2) throw new Main.Fail("10016", "请上传身份证正反面照片");
		List<String> pics = new ArrayList<>();
		for (byte[] b : r.files.values()) pics.add(saveUpload("cert", b, s(u, "userId")));
		u.addProperty("realName", name);
		u.addProperty("idCard", card);
		u.addProperty("certificationStatus", "2"); // "1" under review, "2" certified: the stand-in reviews a well-formed card at once
		u.addProperty("certPics", String.join(",", pics));
		return pick(u, "realName", "idCard", "certificationStatus");
	}

	/** "0" not following, "1" following, "2" following each other. */
	static String concern(String me, String other) {
		return follows(me, other) ? (follows(other, me) ? "2" : "1") : "0";
	}

	/** friendId (the viewer) follows or unfollows userId (the profile shown). */
	static Object follow(Main.Req r, boolean on) {
		String me = s(user(r.s("friendId")), "userId");
		JsonObject f = user(r.s("userId"));
		String other = s(f, "userId");
		if (me.equals(other)) throw new Main.Fail("10018", "不能关注自己");
		boolean was = follows(me, other);
		if (on && !was) add("follows", obj("userId", me, "friendId", other, "createDate", now()));
		if (!on && was) t("follows").remove(where("follows", x -> me.equals(s(x, "userId")) && other.equals(s(x, "friendId"))).get(0));
		f.addProperty("fansNum", String.valueOf(where("follows", x -> other.equals(s(x, "friendId"))).size()));
		JsonObject o = obj("isConcern", concern(me, other));
		o.add("info", profile(f));
		return o;
	}

	/** flag 1: friends (who follow me); 2: whom I follow. */
	static Object friends(Main.Req r) {
		String me = s(user(r.s("userId")), "userId");
		boolean fans = !"2".equals(r.s("flag"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject u : all("users")) {
			String id = s(u, "userId");
			if (id.equals(me) || !(fans ? follows(id, me) : follows(me, id))) continue;
			JsonObject o = profile(u);
			o.addProperty("isConcern", concern(me, id));
			o.addProperty("introduction", s(u, "intro", ""));
			l.add(o);
		}
		l = page(l, r.i("pageIndex", 1), r.i("pageSize", 10));
		if (l.isEmpty()) throw new Main.Fail("10006", "暂无数据");
		return list("list", l);
	}
}
