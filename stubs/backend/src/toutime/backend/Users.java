// Stands in for the app's server: accounts, sign-in, friends, time points ("时光"), sign-ins,
// messages, addresses, follows, cards, coupons and the points shop.
package toutime.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import toutime.backend.Backend.Api;
import toutime.backend.Backend.Fail;
import toutime.backend.Backend.J;
import toutime.backend.Backend.Req;
import toutime.backend.Backend.Store;

class Users {

	static final Random RND = new Random();

	static void register(Map<String, Api> m) {
		m.put("/user/obtainVerificationCode", Users::obtainCode);
		m.put("/user/registerUser", r -> {
			String phone = r.need("userphone", "请输入手机号");
			code(phone, r.need("code", "请输入验证码"));
			JsonObject u = r.db.one("users", "userAccount", phone);
			if (u == null) {
				u = create(r.db, phone, null, null);
			}
			if (r.s("password") != null) {
				J.put(u, "password", r.s("password"));
			}
			return login(u);
		});
		m.put("/user/loginApp", r -> {
			JsonObject u = r.db.one("users", "userAccount", r.need("account", "请输入手机号"));
			if (u == null) {
				throw new Fail(1, "该手机号尚未注册");
			}
			if (J.s(u, "password") == null || J.s(u, "password").isEmpty()
					|| !J.s(u, "password").equalsIgnoreCase(r.s("password"))) {
				throw new Fail(1, "账号或密码错误");
			}
			return login(u);
		});
		m.put("/user/findUserInfoByThree", r -> {
			JsonObject u = byThree(r.db, r.s("registerType"), r.need("threeId", "缺少第三方账号"));
			if (u == null) {
				throw new Fail(401, "该账号尚未绑定手机号");
			}
			return login(u);
		});
		m.put("/user/loginThree", r -> {
			String phone = r.need("phone", "请输入手机号");
			code(phone, r.need("code", "请输入验证码"));
			JsonObject u = r.db.one("users", "userAccount", phone);
			if (u == null) {
				u = create(r.db, phone, r.s("nickname"), r.s("headimg"));
			}
			J.a(u, "threes").add(J.o("registerType", r.s("registerType"), "threeId", r.need("threeId", "缺少第三方账号")));
			if (r.s("password") != null) {
				J.put(u, "password", r.s("password"));
			}
			return login(u);
		});
		m.put("/user/bangUserPhone", r -> {
			JsonObject u = r.me();
			String phone = r.need("phone", "请输入手机号");
			code(phone, r.need("code", "请输入验证码"));
			JsonObject other = r.db.one("users", "userAccount", phone);
			if (other != null && other != u) {
				throw new Fail(1, "该手机号已绑定其他账号");
			}
			J.put(u, "userAccount", phone);
			J.put(u, "password", r.s("password"));
			return null;
		});
		// Some older screens call these two paths the other way round: a new password by code here,
		// the old password (or a code, with no phone) under forgetUserPassword.
		Api change = r -> {
			JsonObject u = r.s("phone") != null ? registered(r) : r.me();
			if (r.s("oldPassword") == null) {
				if (r.s("phone") == null) {
					code(J.s(u, "userAccount"), r.need("code", "请输入验证码"));
				}
				J.put(u, "password", r.need("password", "请输入密码"));
				return login(u);
			}
			if (!String.valueOf(J.s(u, "password")).equalsIgnoreCase(r.s("oldPassword"))) {
				throw new Fail(1, "原密码错误");
			}
			J.put(u, "password", r.need("newPassword", "请输入新密码"));
			return null;
		};
		m.put("/user/updateUserPasswordNew", change);
		m.put("/user/forgetUserPassword", r -> {
			if (r.s("phone") == null) {
				return change.call(r);
			}
			JsonObject u = registered(r);
			J.put(u, "password", r.need("password", "请输入密码"));
			return null;
		});
		m.put("/user/forgetUserPayPassword", r -> {
			JsonObject u = registered(r);
			J.put(u, "payPassword", r.need("payPassword", "请输入支付密码"));
			J.put(u, "payPasswordFlag", 1);
			return null;
		});
		m.put("/user/ForgetUserPayPassword", m.get("/user/forgetUserPayPassword"));
		m.put("/user/checkPayPassword", r -> {
			JsonObject u = r.me();
			if (J.i(u, "payPasswordFlag") != 1) {
				throw new Fail(1, "请先设置支付密码");
			}
			String p = r.need("payPassword", "请输入支付密码");
			if (!p.equals(J.s(u, "payPassword")) && !md5(p).equalsIgnoreCase(J.s(u, "payPassword"))) {
				throw new Fail(1, "支付密码错误");
			}
			return null;
		});
		m.put("/user/updateUserBaseInfo", r -> {
			JsonObject u = r.me();
			for (String k : new String[] {"userName", "userNickname", "userLogo"}) {
				if (r.s(k) != null) {
					J.put(u, k, r.s(k));
				}
			}
			if (r.s("userSex") != null) {
				J.put(u, "userSex", r.i("userSex", 1));
			}
			return null;
		});
		m.put("/user/findUserInfo", r -> J.pick(r.me(), "userId", "userAccount", "userGrade", "userName", "userNickname",
				"userSex", "userLogo", "invitationCode", "userIntegral", "userCoin", "payPasswordFlag", "isPush"));
		m.put("/common/upload/base64", r -> {
			String img = r.need("image", "请选择图片");
			String type = img.replaceFirst("(?s)^data:image/(\\w+);.*", "$1");
			byte[] bytes = Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1));
			String path = "/upload/" + r.db.id("uploads", "n") + "." + (type.length() < 6 ? type : "png");
			r.db.uploads.put(path, bytes);
			return r.base() + path;
		});
		m.put("/user/configIsPush", r -> {
			J.put(r.me(), "isPush", r.i("isPush", 0));
			return null;
		});
		m.put("/user/findRongyunToken", r -> {
			JsonObject u = r.userOpt();
			return "rong-" + (u == null ? "guest" : J.s(u, "userId")) + "-" + Integer.toHexString(RND.nextInt());
		});
		m.put("/user/findVersionInfo", r -> {
			JsonObject v = r.db.settings.getAsJsonObject("version").deepCopy();
			J.put(v, "needUpdate", newer(J.s(v, "versionNumber"), r.s("versionNumber")) ? 1 : 0);
			return v;
		});
		m.put("/user/findInviteSwitch", r -> {
			JsonObject s = J.pick(r.db.settings, "inviteSwitch", "chargeSwitch", "chargeFifitySwitch", "chargeFifitySwitchMsg",
					"registerCouponSwitch");
			// The first-recharge offer (chargeSwitch) is for the user who has not topped up yet.
			for (JsonObject w : r.db.where("walletOrders", "userId", r.s("userId"))) {
				J.put(s, "chargeSwitch", J.i(w, "payStatus") == 2 ? 0 : J.i(s, "chargeSwitch"));
			}
			return s;
		});
		m.put("/user/inviteFriendShareUrl", r -> r.base() + "/phone/addFriend.jsp?userId=" + J.s(r.me(), "userId"));
		m.put("/user/addFriendShareUrl", m.get("/user/inviteFriendShareUrl"));
		m.put("/user/findUserGradeInfo", r -> {
			JsonObject u = r.me();
			double total = 0;
			for (JsonObject o : r.db.where("orders", "userId", J.s(u, "userId"))) {
				if ("2".equals(J.s(o, "payStatus")) && !"6".equals(J.s(o, "orderStatus"))) {
					total += J.d(o, "payMoney") + J.d(o, "payCoin");
				}
			}
			long days = (System.currentTimeMillis() - time(J.s(u, "createTime"))) / 86400000L;
			return J.o("moneyTotal", (int) total, "nowDayCount", (int) (days % 180), "isApplyCoffee", J.i(u, "isApplyCoffee"));
		});
		m.put("/user/applyCoffeeProduct", r -> {
			JsonObject u = r.me();
			if (J.i(u, "isApplyCoffee") == 1) {
				throw new Fail(1, "您已申领");
			}
			J.put(u, "isApplyCoffee", 1);
			r.db.add("coffeeApplies", J.o("userId", J.l(u, "userId"), "userName", r.need("userName", "请选择收货地址"),
					"userPhone", r.s("userPhone"), "userAddress", r.s("userAddress"), "createTime", Backend.now()));
			return null;
		});
		m.put("/user/findUserIntegral", r -> J.pick(r.me(), "remainMiaosha", "userIntegral"));
		m.put("/user/addUserIntegral", r -> {
			integral(r.db, r.me(), 5, 5, "分享获得");
			return null;
		});
		m.put("/user/userMiaosha", r -> {
			JsonObject u = r.me(), s = r.db.settings.getAsJsonObject("miaosha");
			if (J.i(u, "remainMiaosha") <= 0) {
				throw new Fail(1, "秒杀次数已用完");
			}
			if (J.i(u, "userIntegral") < J.i(s, "needIntegral")) {
				throw new Fail(1, "时光不足，无法秒杀");
			}
			integral(r.db, u, -J.i(s, "needIntegral"), 6, "秒杀优惠券");
			J.put(u, "remainMiaosha", J.i(u, "remainMiaosha") - 1);
			coupon(r.db, u, J.d(s, "couponPrice"), J.i(s, "minMoney"), J.i(s, "days"));
			return null;
		});
		m.put("/user/userSighDayList", r -> {
			JsonObject u = r.me();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject s : r.db.where("signs", "userId", J.s(u, "userId"))) {
				if (J.s(s, "day").startsWith(Backend.day(0).substring(0, 7))) {
					l.add(J.pick(s, "integral", "integralRemark", "createTime"));
				}
			}
			return J.o("userIntegral", J.i(u, "userIntegral"), "currentDaySigned", signed(r.db, u, 0) ? 1 : 0,
					"integralSourceList", J.arr(l));
		});
		m.put("/user/userSign", r -> {
			JsonObject u = r.me();
			if (signed(r.db, u, 0)) {
				throw new Fail(1, "今天已经签到过了");
			}
			int n = streak(r.db, u, -1) + 1, got = 5 + Math.min(n - 1, 6);
			r.db.add("signs", J.o("userId", J.l(u, "userId"), "day", Backend.day(0), "integral", got,
					"integralRemark", "签到获取", "createTime", Backend.now()));
			integral(r.db, u, got, 1, "签到获取");
			return J.o("present", n, "integral", got);
		});
		m.put("/user/findUserIntegralLogList", r -> {
			JsonObject u = r.me();
			List<JsonObject> l = r.db.where("integralLogs", "userId", J.s(u, "userId"));
			Collections.reverse(l);
			if (r.old) {
				r.besides.addProperty("total", String.valueOf(J.i(u, "userIntegral")));
				return J.arr(l);
			}
			return J.o("total", J.i(u, "userIntegral"), "integralList", J.arr(l));
		});
		m.put("/user/findWhenStealingInfo", r -> {
			JsonObject u = r.me();
			List<JsonObject> ranked = ranked(r.db, u);
			return J.o("topCount", String.valueOf(ranked.indexOf(u) + 1), "userSignCount",
					String.valueOf(streak(r.db, u, signed(r.db, u, 0) ? 0 : -1)), "friendsCount",
					String.valueOf(ranked.size() - 1), "toushiCount", String.valueOf(J.i(u, "userIntegral")));
		});
		m.put("/user/getUserTouIntegralList", r -> {
			JsonObject u = r.me();
			List<JsonObject> ranked = ranked(r.db, u), friends = new ArrayList<JsonObject>();
			for (JsonObject f : ranked) {
				if (f != u) {
					friends.add(tou(f, ranked));
				}
			}
			return J.o("userFriendTouIntegralList", J.arr(r.page(friends, 3)), "userTouIntegralMsg", tou(u, ranked));
		});
		m.put("/user/getPossibleFriends", r -> {
			final JsonObject u = r.me();
			final List<String> mine = friendIds(r.db, u);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : r.db.list("users")) {
				if (o != u && !mine.contains(J.s(o, "userId"))) {
					List<String> common = friendIds(r.db, o);
					common.retainAll(mine);
					JsonObject k = J.pick(o, "userId", "userNickname", "userLogo", "userSex");
					J.put(k, "num", String.valueOf(common.size()));
					l.add(k);
				}
			}
			Collections.sort(l, Comparator.comparingInt((JsonObject k) -> -J.i(k, "num")));
			return J.arr(l.subList(0, Math.min(6, l.size())));
		});
		m.put("/user/openPreventTou", r -> {
			JsonObject u = r.me();
			if ("点击启用".equals(r.s("doType")) && J.i(u, "preventFlag") != 1) {
				if (J.i(u, "preventNum") <= 0) {
					throw new Fail(1, "你还没有防偷盾，每周首单可获得一个");
				}
				J.put(u, "preventNum", J.i(u, "preventNum") - 1);
				J.put(u, "preventFlag", 1);
			}
			r.msg = J.i(u, "preventFlag") == 1 ? "防偷盾已启用，可抵挡好友的下一次偷时"
					: "你还有" + J.i(u, "preventNum") + "个防偷盾，每周首单可获得一个";
			return J.i(u, "preventNum");
		});
		m.put("/user/delUserFriend", r -> {
			JsonObject u = r.me();
			String other = r.need("friendsUserId", "请选择好友");
			for (JsonObject f : new ArrayList<JsonObject>(r.db.list("friends"))) {
				if (pair(f, J.s(u, "userId"), other) || pair(f, other, J.s(u, "userId"))) {
					r.db.list("friends").remove(f);
				}
			}
			return null;
		});
		m.put("/user/addUserMsg", r -> {
			JsonObject u = r.me();
			JsonObject to = r.db.must("users", "userId", r.need("friendsUserId", "请选择好友"), "用户不存在");
			if (to == u) {
				throw new Fail(1, "不能添加自己为好友");
			}
			if (friendIds(r.db, u).contains(J.s(to, "userId"))) {
				throw new Fail(1, "你们已经是好友了");
			}
			JsonObject a = apply(r.db, J.s(u, "userId"), J.s(to, "userId"));
			if (a == null || J.i(a, "status") != 0) {
				a = r.db.add("friendApplies", J.o("friendsId", r.db.id("friendApplies", "friendsId"),
						"userId", J.l(u, "userId"), "toUserId", J.l(to, "userId"), "status", 0));
			}
			J.put(a, "applyInfo", r.s("applyInfo") == null ? "" : r.s("applyInfo"));
			J.put(a, "createTime", Backend.now());
			message(r.db, to, "好友申请", J.s(u, "userNickname") + "请求添加你为好友");
			return null;
		});
		m.put("/user/userTouTime", r -> {
			JsonObject u = r.me();
			JsonObject to = r.db.must("users", "userId", r.need("toUserId", "请选择好友"), "用户不存在");
			if (!friendIds(r.db, u).contains(J.s(to, "userId"))) {
				throw new Fail(1, "只能偷好友的时光");
			}
			for (JsonObject s : r.db.where("steals", "userId", J.s(u, "userId"))) {
				if (J.s(to, "userId").equals(J.s(s, "toUserId")) && Backend.day(0).equals(J.s(s, "day"))) {
					throw new Fail(20030, "今天已经偷过TA的时光了，明天再来吧");
				}
			}
			if (J.i(to, "preventFlag") == 1) {
				J.put(to, "preventFlag", 0);
				r.db.add("steals", J.o("userId", J.l(u, "userId"), "toUserId", J.l(to, "userId"), "day", Backend.day(0), "amount", 0));
				throw new Fail(20029, "TA开启了防偷盾，这次没偷到");
			}
			int got = Math.min(10, J.i(to, "userIntegral") / 10);
			if (got <= 0) {
				throw new Fail(1, "TA的时光太少了，手下留情吧");
			}
			integral(r.db, to, -got, 3, "被" + J.s(u, "userNickname") + "偷走");
			integral(r.db, u, got, 2, "偷" + J.s(to, "userNickname") + "的时光");
			r.db.add("steals", J.o("userId", J.l(u, "userId"), "toUserId", J.l(to, "userId"), "day", Backend.day(0), "amount", got));
			return got;
		});
		m.put("/user/findUserApplyFriendList", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject a : r.db.where("friendApplies", "toUserId", J.s(r.me(), "userId"))) {
				JsonObject from = r.db.one("users", "userId", J.s(a, "userId"));
				JsonObject v = J.pick(a, "friendsId", "userId", "applyInfo", "status", "createTime");
				v.add("userNickname", from.get("userNickname"));
				v.add("userLogo", from.get("userLogo"));
				l.add(0, v);
			}
			return J.arr(r.page(l, 10));
		});
		m.put("/user/acceptUserFriend", r -> {
			JsonObject u = r.me();
			JsonObject a = r.db.must("friendApplies", "friendsId", r.need("friendsId", "缺少申请"), "申请不存在");
			if (!J.s(a, "toUserId").equals(J.s(u, "userId")) || J.i(a, "status") != 0) {
				throw new Fail(1, "该申请已处理");
			}
			int status = r.i("status", 2);
			J.put(a, "status", status);
			JsonObject from = r.db.one("users", "userId", J.s(a, "userId"));
			if (status == 1) {
				befriend(r.db, u, from);
				message(r.db, from, "好友申请", J.s(u, "userNickname") + "通过了你的好友申请");
			}
			return null;
		});
		m.put("/user/searchUserByPhoneName", r -> {
			JsonObject u = r.me();
			String k = r.need("keyword", "请输入手机号或昵称");
			List<String> mine = friendIds(r.db, u);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : r.db.list("users")) {
				if (o != u && (k.equals(J.s(o, "userAccount")) || String.valueOf(J.s(o, "userNickname")).contains(k))) {
					JsonObject a = apply(r.db, J.s(u, "userId"), J.s(o, "userId"));
					JsonObject v = J.pick(o, "userId", "userNickname", "userLogo");
					J.put(v, "status", mine.contains(J.s(o, "userId")) ? 1 : a == null ? 3 : J.i(a, "status"));
					l.add(v);
				}
			}
			return J.o("friendList", J.arr(r.page(l, 10)));
		});
		m.put("/user/findUserFriendsRankList", r -> {
			r.me();
			final Store db = r.db;
			List<JsonObject> users = new ArrayList<JsonObject>(db.list("users"));
			Collections.sort(users, Comparator.comparingInt((JsonObject o) -> -friendIds(db, o).size()));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : users) {
				l.add(J.o("userId", J.l(o, "userId"), "userName", J.s(o, "userNickname"), "userLogo", J.s(o, "userLogo"),
						"userFriendsNum", String.valueOf(friendIds(db, o).size()), "userFriendsRank", l.size() + 1));
			}
			return r.old ? J.arr(r.page(l, 20)) : J.o("userFriendsNumList", J.arr(r.page(l, 20)));
		});
		m.put("/user/findUserMsgList", r -> {
			List<JsonObject> l = r.db.where("messages", "userId", J.s(r.me(), "userId"));
			Collections.reverse(l);
			l = r.page(l, 10);
			JsonArray a = new JsonArray();
			for (JsonObject o : l) {
				a.add(o.deepCopy());
				J.put(o, "isRead", 1);
			}
			return J.o("userMsgList", a);
		});
		m.put("/user/findUserReceiveInfoList", r -> {
			List<JsonObject> ok = new ArrayList<JsonObject>(), bad = new ArrayList<JsonObject>();
			for (JsonObject a : r.db.where("addresses", "userId", J.s(r.me(), "userId"))) {
				boolean in = true;
				for (String shopId : r.all("shopIdList")) {
					JsonObject s = r.db.one("shops", "shopId", shopId);
					double km = Shops.km(J.s(a, "lat"), J.s(a, "lng"), s);
					in &= s == null || km < 0 || km <= J.d(r.db.settings, "deliveryKm");
				}
				(in ? ok : bad).add(0, a);
			}
			if (r.old) {
				r.besides.add("other", J.arr(bad));
				return J.arr(ok);
			}
			return J.o("userReceiveInfoList", J.arr(ok), "invaidUserReceiveInfoList", J.arr(bad));
		});
		m.put("/user/addUserReceiveInfo", r -> {
			JsonObject u = r.me();
			JsonObject a = r.s("receiveId") == null ? null : own(r.db, "addresses", "receiveId", r.s("receiveId"), u);
			if (a == null) {
				a = r.db.add("addresses", J.o("receiveId", r.db.id("addresses", "receiveId"), "userId", J.l(u, "userId"),
						"createTime", Backend.now()));
			}
			J.put(a, "receiveMan", r.need("receiveMan", "请填写收货人"));
			J.put(a, "receivePhone", r.need("receivePhone", "请填写联系电话"));
			J.put(a, "receiveAddress", r.need("receiveAddress", "请选择收货地址"));
			J.put(a, "receiveArea", r.s("receiveArea") == null ? "" : r.s("receiveArea"));
			J.put(a, "receivePeopleSex", r.i("receivePeopleSex", 1));
			J.put(a, "lat", r.s("lat") == null ? "" : r.s("lat"));
			J.put(a, "lng", r.s("lng") == null ? "" : r.s("lng"));
			return null;
		});
		m.put("/user/delUserReceiveInfo", r -> {
			// The older address list (ui/mine/ReceiveThingsActivity) sends the address's id alone.
			String id = r.need("receiveId", "请选择地址");
			JsonObject u = r.user();
			JsonObject a = u == null ? r.db.one("addresses", "receiveId", id) : own(r.db, "addresses", "receiveId", id, u);
			if (a == null) {
				throw new Fail(1, "地址不存在");
			}
			r.db.list("addresses").remove(a);
			return null;
		});
		m.put("/user/addCollectionInfo", r -> {
			JsonObject u = r.me();
			String type = r.need("type", "缺少类型"), id = r.need("collectionTypeId", "缺少关注对象");
			if (followed(r.db, u, type, id) == null) {
				r.db.add("collections", J.o("userId", J.l(u, "userId"), "type", type, "collectionTypeId", id,
						"createTime", Backend.now()));
			}
			return null;
		});
		m.put("/user/delCollectionInfo", r -> {
			r.db.list("collections").remove(followed(r.db, r.me(), r.s("type"), r.s("collectionTypeId")));
			return null;
		});
		m.put("/user/myCollectionList", r -> {
			JsonObject u = r.me();
			boolean shop = "2".equals(r.s("type"));
			JsonArray a = new JsonArray();
			for (JsonObject c : r.db.where("collections", "userId", J.s(u, "userId"))) {
				if (J.s(c, "type").equals(shop ? "2" : "1")) {
					JsonObject o = r.db.one(shop ? "shops" : "masters", shop ? "shopId" : "managerId", J.s(c, "collectionTypeId"));
					if (o != null) {
						a.add(shop ? J.pick(o, "shopId", "shopName", "shopLogo") : J.pick(o, "managerId", "userNickname", "userLogo", "userIntroduct"));
					}
				}
			}
			return r.old ? a : J.o("collectionList", a);
		});
		m.put("/user/addZanUserInfo", r -> {
			JsonObject u = r.me();
			String id = r.need("objectId", "缺少点赞对象");
			for (JsonObject z : r.db.where("zans", "userId", J.s(u, "userId"))) {
				if (id.equals(J.s(z, "objectId")) && String.valueOf(r.s("type")).equals(J.s(z, "type"))) {
					throw new Fail(1, "你已经赞过了");
				}
			}
			r.db.add("zans", J.o("userId", J.l(u, "userId"), "objectId", id, "type", r.s("type")));
			JsonObject n = r.db.one("news", "newsId", id);
			if (n != null) {
				J.put(n, "zanCount", J.i(n, "zanCount") + 1);
			}
			return null;
		});
		m.put("/user/addNewsZhuafaCount", r -> {
			JsonObject n = r.db.must("news", "newsId", r.need("newsId", "缺少文章"), "文章不存在");
			J.put(n, "shareCount", J.i(n, "shareCount") + 1);
			return null;
		});
		m.put("/user/myZhekouCardList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : r.db.where("cards", "userId", J.s(r.me(), "userId"))) {
				long left = (time(J.s(c, "endDay") + " 23:59:59") - System.currentTimeMillis()) / 86400000L;
				if (left >= 0) {
					JsonObject v = J.pick(c, "photo", "integralProductId", "kouPer", "endDay");
					J.put(v, "remainDay", String.valueOf(left));
					a.add(v);
				}
			}
			return a;
		});
		m.put("/user/myYouHuiQuanList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : coupons(r.db, r.me())) {
				a.add(J.pick(c, "couponPrice", "validEndDay=endDay"));
			}
			return a;
		});
		m.put("/user/myCouponList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : coupons(r.db, r.me())) {
				a.add(J.pick(c, "couponUserId", "price=couponPrice", "startSay=startDay", "endDay"));
			}
			return a;
		});
		m.put("/user/findIntegralProductList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject p : r.db.where("integralProducts", "integralClassId", r.need("integralClassId", "缺少分类"))) {
				if (J.i(p, "deleteFlag") == 0) {
					a.add(p);
				}
			}
			return a;
		});
		m.put("/product/integralProductExchange", Users::exchange);
		m.put("/product/myExchangeRecords", r -> {
			List<JsonObject> l = r.db.where("exchanges", "userId", J.s(r.me(), "userId"));
			Collections.reverse(l);
			return J.o("exchangeRecordList", J.arr(r.page(l, 5)));
		});
		m.put("/user/userApplyShop", r -> {
			JsonObject u = r.me(), a = J.o("userId", J.l(u, "userId"), "createTime", Backend.now(), "status", 0);
			for (String k : new String[] {"shopName", "shopAddress", "linkPeople", "linkPhone", "linkEmail", "shopType"}) {
				J.put(a, k, r.need(k, "请填写完整的申请信息"));
			}
			r.db.add("shopApplies", a);
			message(r.db, u, "开店申请", "你的开店申请（" + r.s("shopName") + "）已提交，我们会尽快联系你");
			return null;
		});
		m.put("/order/addUserInvoices", r -> {
			JsonObject u = r.me();
			JsonObject i = r.s("invoicesId") == null ? null : own(r.db, "invoices", "invoicesId", r.s("invoicesId"), u);
			if (i == null) {
				i = r.db.add("invoices", J.o("invoicesId", r.db.id("invoices", "invoicesId"), "userId", J.l(u, "userId")));
			}
			J.put(i, "invoicesTitle", r.need("invoicesTilte", "请输入发票抬头"));
			return null;
		});
		m.put("/order/findUserInvoices", r -> J.arr(r.db.where("invoices", "userId", J.s(r.me(), "userId"))));
		m.put("/order/exchUserCoinCoupon", r -> {
			JsonObject u = r.me();
			JsonObject c = r.db.must("coinCoupons", "exchNumber", r.need("exchNumber", "请输入兑换码"), "兑换码不存在");
			if (J.i(c, "used") == 1) {
				throw new Fail(1, "该兑换码已被使用");
			}
			J.put(c, "used", 1);
			J.put(c, "userId", J.l(u, "userId"));
			J.put(u, "userCoin", J.i(u, "userCoin") + J.i(c, "money"));
			r.msg = "兑换成功，" + J.i(c, "money") + "个咖啡豆已到账";
			return String.valueOf(J.i(c, "money"));
		});
	}

	static Object obtainCode(Req r) {
		String phone = r.need("phone", "请输入手机号");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(1, "请输入正确的手机号码");
		}
		JsonObject u = r.db.one("users", "userAccount", phone);
		if ("1".equals(r.s("type")) && u != null) {
			throw new Fail(1, "该手机号已被注册");
		}
		if ("2".equals(r.s("type")) && u == null) {
			throw new Fail(1, "该手机号尚未注册");
		}
		String code = String.valueOf(100000 + RND.nextInt(900000));
		Backend.SMS.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return null;
	}

	static void code(String phone, String code) {
		if (!code.equals(Backend.SMS.get(phone))) {
			throw new Fail(1, "验证码错误");
		}
		Backend.SMS.remove(phone);
	}

	static JsonObject registered(Req r) {
		String phone = r.need("phone", "请输入手机号");
		JsonObject u = r.db.must("users", "userAccount", phone, "该手机号尚未注册");
		code(phone, r.need("code", "请输入验证码"));
		return u;
	}

	static JsonObject create(Store db, String phone, String nick, String logo) {
		JsonObject u = db.add("users", J.o("userId", db.id("users", "userId"), "userAccount", phone, "userGrade", 1,
				"userName", "", "userNickname", nick != null ? nick : "咖啡客" + phone.substring(7), "userSex", 1,
				"userLogo", logo != null ? logo : "http://img.toutime.example/img/avatar_default.png",
				"invitationCode", 100000 + RND.nextInt(900000), "userIntegral", 0, "userCoin", 0, "payPasswordFlag", 0,
				"isPush", 0, "password", "", "preventNum", 0, "preventFlag", 0, "remainMiaosha",
				J.i(db.settings.getAsJsonObject("miaosha"), "perUser"), "createTime", Backend.now()));
		JsonObject c = db.settings.getAsJsonObject("registerCoupon");
		if (J.i(db.settings, "registerCouponSwitch") == 1 && c != null) {
			coupon(db, u, J.d(c, "couponPrice"), J.i(c, "minMoney"), J.i(c, "days"));
		}
		message(db, u, "欢迎", "欢迎加入偷时咖啡，新人优惠券已放入你的卡包");
		return u;
	}

	static JsonObject login(JsonObject u) {
		J.put(u, "uToken", UUID.randomUUID().toString().replace("-", ""));
		return J.pick(u, "userId", "userAccount", "userGrade", "userName", "userNickname", "userSex", "userLogo",
				"invitationCode", "uToken", "userIntegral", "userCoin", "payPasswordFlag", "isPush");
	}

	static JsonObject byThree(Store db, String type, String id) {
		for (JsonObject u : db.list("users")) {
			for (JsonObject t : J.list(J.a(u, "threes"))) {
				if (id.equals(J.s(t, "threeId")) && (type == null || type.equals(J.s(t, "registerType")))) {
					return u;
				}
			}
		}
		return null;
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}

	static boolean newer(String latest, String mine) {
		if (latest == null || mine == null) {
			return false;
		}
		String[] a = latest.split("\\."), b = mine.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	static long time(String s) {
		try {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}

	/** Adds (or takes) time points and logs the change. */
	static void integral(Store db, JsonObject u, int delta, int type, String msg) {
		int total = J.i(u, "userIntegral") + delta;
		J.put(u, "userIntegral", total);
		db.add("integralLogs", J.o("integralSourceId", db.id("integralLogs", "integralSourceId"), "userId", J.l(u, "userId"),
				"type", type, "typeMsg", msg, "integral", delta, "total", total, "createTime", Backend.now()));
	}

	static void coupon(Store db, JsonObject u, double price, int minMoney, int days) {
		db.add("coupons", J.o("couponUserId", db.id("coupons", "couponUserId"), "userId", J.l(u, "userId"),
				"couponPrice", price, "minMoney", minMoney, "startDay", Backend.day(0), "endDay", Backend.day(days), "used", 0));
	}

	/** The user's unused coupons that are still valid. */
	static List<JsonObject> coupons(Store db, JsonObject u) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : db.where("coupons", "userId", J.s(u, "userId"))) {
			if (J.i(c, "used") == 0 && J.s(c, "endDay").compareTo(Backend.day(0)) >= 0) {
				l.add(c);
			}
		}
		return l;
	}

	static void message(Store db, JsonObject u, String title, String content) {
		db.add("messages", J.o("userMsgId", db.id("messages", "userMsgId"), "userId", J.l(u, "userId"), "msgTitle", title,
				"msgContent", content, "createTime", Backend.now(), "type", 1, "status", 0, "isRead", 0));
	}

	static boolean signed(Store db, JsonObject u, int offset) {
		for (JsonObject s : db.where("signs", "userId", J.s(u, "userId"))) {
			if (Backend.day(offset).equals(J.s(s, "day"))) {
				return true;
			}
		}
		return false;
	}

	/** Days signed in a row, counting back from the day at offset. */
	static int streak(Store db, JsonObject u, int offset) {
		int n = 0;
		while (signed(db, u, offset - n)) {
			n++;
		}
		return n;
	}

	static boolean pair(JsonObject f, String a, String b) {
		return a.equals(J.s(f, "userId")) && b.equals(J.s(f, "friendUserId"));
	}

	static List<String> friendIds(Store db, JsonObject u) {
		List<String> l = new ArrayList<String>();
		for (JsonObject f : db.where("friends", "userId", J.s(u, "userId"))) {
			l.add(J.s(f, "friendUserId"));
		}
		return l;
	}

	static void befriend(Store db, JsonObject a, JsonObject b) {
		if (!friendIds(db, a).contains(J.s(b, "userId"))) {
			db.add("friends", J.o("userId", J.l(a, "userId"), "friendUserId", J.l(b, "userId"), "createTime", Backend.now()));
			db.add("friends", J.o("userId", J.l(b, "userId"), "friendUserId", J.l(a, "userId"), "createTime", Backend.now()));
		}
	}

	/** The latest friend request from one user to another. */
	static JsonObject apply(Store db, String from, String to) {
		JsonObject last = null;
		for (JsonObject a : db.where("friendApplies", "userId", from)) {
			if (to.equals(J.s(a, "toUserId"))) {
				last = a;
			}
		}
		return last;
	}

	/** The user and the user's friends, most time points first. */
	static List<JsonObject> ranked(Store db, JsonObject u) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		l.add(u);
		for (String id : friendIds(db, u)) {
			l.add(db.one("users", "userId", id));
		}
		Collections.sort(l, Comparator.comparingInt((JsonObject o) -> -J.i(o, "userIntegral")));
		return l;
	}

	static JsonObject tou(JsonObject u, List<JsonObject> ranked) {
		JsonObject v = J.pick(u, "userId", "userNickname", "userLogo", "preventFlag", "preventNum", "touIntegral=userIntegral");
		J.put(v, "myRank", ranked.indexOf(u) + 1);
		return v;
	}

	static JsonObject own(Store db, String list, String key, String id, JsonObject u) {
		JsonObject o = db.one(list, key, id);
		return o != null && J.s(u, "userId").equals(J.s(o, "userId")) ? o : null;
	}

	static JsonObject followed(Store db, JsonObject u, String type, String id) {
		for (JsonObject c : db.where("collections", "userId", J.s(u, "userId"))) {
			if (J.s(c, "type").equals(type) && J.s(c, "collectionTypeId").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** Points shop: class 1 coffee beans sent home, 2 beans to the balance, 4 other goods, 6 discount cards. */
	static Object exchange(Req r) {
		JsonObject u = r.me();
		JsonObject p = r.db.must("integralProducts", "integralProductId", r.need("integralProductId", "请选择商品"), "商品不存在");
		int cls = J.i(p, "integralClassId"), need = J.i(p, "needIntegral");
		if (J.i(p, "stocks") <= 0) {
			throw new Fail(1, "该商品已兑换完");
		}
		if (J.i(u, "userIntegral") < need) {
			throw new Fail(1, "时光不足，无法兑换");
		}
		if ((cls == 1 || cls == 4) && r.s("address") == null) {
			throw new Fail(1, "请选择收货地址");
		}
		integral(r.db, u, -need, 4, "兑换" + J.s(p, "integralProductName"));
		J.put(p, "stocks", J.i(p, "stocks") - 1);
		JsonObject rec = J.o("exchangeRecordsId", r.db.id("exchanges", "exchangeRecordsId"), "userId", J.l(u, "userId"),
				"integralProductId", J.s(p, "integralProductId"), "price", String.valueOf(need),
				"type", cls == 1 ? 1 : cls == 2 ? 2 : cls == 6 ? 3 : 4, "createTime", Backend.now(), "status", "1",
				"address", r.s("address"), "userName", r.s("userName"), "userPhone", r.s("userPhone"),
				"payMoney", cls == 4 ? J.s(p, "payMoney") : "0");
		if (cls == 2) {
			J.put(u, "userCoin", J.i(u, "userCoin") + J.i(p, "douNumber"));
		} else if (cls == 6) {
			J.put(rec, "kouPer", J.s(p, "kouPer"));
			J.put(rec, "startDay", Backend.day(0));
			J.put(rec, "endDay", Backend.day(J.i(p, "kouSpace")));
			r.db.add("cards", J.o("exchangeRecordsId", J.l(rec, "exchangeRecordsId"), "userId", J.l(u, "userId"),
					"integralProductId", J.s(p, "integralProductId"), "photo", J.s(p, "photo"), "kouPer", J.d(p, "kouPer"),
					"startDay", Backend.day(0), "endDay", Backend.day(J.i(p, "kouSpace"))));
		}
		r.db.add("exchanges", rec);
		return null;
	}
}
