// Stands in for the app's server: shops, products, shop comments, the cart, orders, course
// orders, top-ups and the parameters for the pay apps (orders stay unpaid: no pay app answers).
package toutime.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import toutime.backend.Backend.Api;
import toutime.backend.Backend.Fail;
import toutime.backend.Backend.J;
import toutime.backend.Backend.Req;
import toutime.backend.Backend.Store;

/**
 * Registers handlers in the given map, keyed by request path, that read and change the in-memory
 * Store tables for shops, products, shopComments, carts, orders, walletOrders and courseOrders,
 * answering with Gson trees or plain strings and refusing a request by throwing Fail with a
 * message. Lists are filtered and sorted in memory and then cut into pages by Req.page, and shops
 * also get a haversine distance from the caller's lat and lng. addOrder prices each product from
 * the store, makes one order per shop entry sent under a shared serial number, removes those cart
 * rows and marks a coupon used on the first order it fits. view cancels an unpaid order once 15
 * minutes have passed since it was made, and it is called when orders are listed, cancelled or
 * priced. payable adds up what is still due under a serial number and feeds both pay-app parameter
 * handlers.
 */
class Shops {

	static void register(Map<String, Api> m) {
		m.put("/shop/findShopList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject s : r.page(shops(r, null), 6)) {
				a.add(J.pick(s, "shopId", "shopName", "shopLogo", "sendMsg", "commentAverage", "shipmentWay", "switchStatus",
						"milkName", "payType", "lat", "lng", "actImgList", "distance"));
			}
			return J.o("shopList", a);
		});
		m.put("/shop/findShopByProduct", r -> {
			JsonArray a = new JsonArray();
			JsonObject u = r.userOpt();
			for (JsonObject s : r.page(shops(r, r.s("productName")), 10)) {
				JsonObject v = J.pick(s, "shopId", "shopName", "shopLogo", "commentAverage", "isVerification", "createTime",
						"distance", "sendMsg", "shipmentWay", "milkName", "totalSales", "lng", "lat", "payType");
				JsonArray ps = new JsonArray();
				for (JsonObject p : products(r.db, J.s(s, "shopId"), r.s("productName"))) {
					ps.add(J.o("shopId", J.l(s, "shopId"), "shopName", J.s(s, "shopName"), "productId", J.s(p, "productId"),
							"productName", J.s(p, "productName"), "productPrice", J.d(p, "productPrice"),
							"cartProductCount", cart(r.db, u, J.s(p, "productId"))));
				}
				v.add("products", ps);
				a.add(v);
			}
			// Search (no city filter) takes later pages as a bare list; the shop screen takes the wrapper.
			return r.i("page", 1) > 1 && r.s("cityHotId") == null ? a : J.o("shopList", a);
		});
		m.put("/shop/findShopMsg", r -> {
			JsonObject s = shop(r.db, r.s("shopId")), u = r.userOpt();
			JsonObject v = J.pick(s, "shopId", "shopName", "shopLogo", "shopNotice", "preferentialContent", "contactNumber",
					"shipment", "lat", "lng", "shopWorkTime", "shopDescription", "showSendTimeFlag", "shopPhotoList",
					"shopAdress", "shopAddres=shopAdress", "switchStatus", "milkName", "isVerification", "sendMsg",
					"sendTimeStart", "sendTimeEnd", "shipmentWay", "commentAverage", "kouweiAvg", "serviceAvg", "huanjAvg");
			List<JsonObject> cs = r.db.where("shopComments", "shopId", J.s(s, "shopId"));
			if (!cs.isEmpty()) {
				J.put(v, "commentAverage", avg(cs, "averageScore"));
				J.put(v, "kouweiAvg", avg(cs, "kouweiScore"));
				J.put(v, "serviceAvg", avg(cs, "serviceScore"));
				J.put(v, "huanjAvg", avg(cs, "huanjScore"));
			}
			J.put(v, "commentUserTotal", cs.size());
			J.put(v, "isCollection", u != null && Users.followed(r.db, u, "2", J.s(s, "shopId")) != null ? "1" : "0");
			J.put(v, "distance", distance(km(r.s("lat"), r.s("lng"), s)));
			return v;
		});
		m.put("/product/findProductList", r -> {
			JsonObject s = shop(r.db, r.s("shopId")), u = r.userOpt();
			JsonArray a = new JsonArray();
			JsonObject group = null;
			for (JsonObject p : products(r.db, J.s(s, "shopId"), null)) {
				if (group == null || !J.s(group, "productClassName").equals(J.s(p, "productClassName"))) {
					a.add(group = J.o("shopId", J.s(s, "shopId"), "productClassName", J.s(p, "productClassName"),
							"productlist", new JsonArray()));
				}
				JsonObject v = J.pick(p, "productId", "shopId", "productName", "productLogo", "productPrice", "productDescription");
				JsonObject c = cartRow(r.db, u, J.s(p, "productId"));
				J.put(v, "choose", 0);
				J.put(v, "goodsNum", c == null ? 0 : J.i(c, "goodsNum"));
				J.put(v, "cartProductCount", c == null ? 0 : J.i(c, "goodsNum"));
				J.put(v, "shoppingCartId", c == null ? null : J.s(c, "shoppingCartId"));
				J.a(group, "productlist").add(v);
			}
			return a;
		});
		// The older "choose one coffee" screen: the names on sale, one list (type1..type3) per product class.
		m.put("/product/findProductNameList", r -> {
			List<String> classes = new ArrayList<String>(), names = new ArrayList<String>();
			JsonObject v = J.o("type1", new JsonArray(), "type2", new JsonArray(), "type3", new JsonArray());
			for (JsonObject p : r.db.list("products")) {
				if (J.i(p, "status") != 1 || names.contains(J.s(p, "productName"))) {
					continue;
				}
				if (!classes.contains(J.s(p, "productClassName"))) {
					classes.add(J.s(p, "productClassName"));
				}
				int type = classes.indexOf(J.s(p, "productClassName")) + 1;
				if (type <= 3) {
					names.add(J.s(p, "productName"));
					J.a(v, "type" + type).add(J.o("name", J.s(p, "productName"), "type", type, "productNameId", J.l(p, "productId")));
				}
			}
			return v;
		});
		m.put("/product/findClientShopCommentList", r -> {
			JsonObject s = shop(r.db, r.s("shopId"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : r.db.where("shopComments", "shopId", J.s(s, "shopId"))) {
				int type = r.i("type", 1);
				if (type == 1 || type == 2 && J.s(c, "commentTime").compareTo(Backend.day(-30)) >= 0
						|| type == 3 && J.a(c, "imgList").size() > 0) {
					l.add(0, comment(r.db, c));
				}
			}
			JsonObject v = J.pick(s, "shopId", "shopName", "shopLogo", "commentAverage");
			v.add("commentList", J.arr(r.page(l, 8)));
			return v;
		});
		m.put("/product/findClientUserCommentList", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : r.db.where("shopComments", "userId", J.s(r.me(), "userId"))) {
				JsonObject v = comment(r.db, c), s = r.db.one("shops", "shopId", J.s(c, "shopId"));
				v.add("shopId", c.get("shopId"));
				J.put(v, "shopName", J.s(s, "shopName"));
				J.put(v, "shopLogo", J.s(s, "shopLogo"));
				J.put(v, "commentAverage", J.d(s, "commentAverage"));
				l.add(0, v);
			}
			return J.o("commentList", J.arr(r.page(l, 4)));
		});
		m.put("/activity/addCommentMsg", r -> {
			JsonObject u = r.me(), o = ownOrder(r, r.s("orderId"));
			if (!"4".equals(J.s(o, "orderStatus"))) {
				throw new Fail(1, "该订单暂不能评价");
			}
			double kouwei = 0, n = 0;
			StringBuilder text = new StringBuilder();
			for (JsonElement e : JsonParser.parseString(r.need("productCommentList", "请填写评价")).getAsJsonArray()) {
				JsonObject pc = e.getAsJsonObject();
				kouwei += J.d(pc, "kouweiScore");
				n++;
				if (J.s(pc, "commentContent") != null && !J.s(pc, "commentContent").isEmpty()) {
					text.append(text.length() > 0 ? "；" : "").append(J.s(pc, "commentContent"));
				}
			}
			kouwei = n > 0 ? kouwei / n : 5;
			double service = r.d("serviceScore", 5), third = r.d("huanjScore", -1) >= 0 ? r.d("huanjScore", 5) : r.d("speedScore", 5);
			JsonArray imgs = new JsonArray();
			for (String p : r.all("imgList")) {
				imgs.add(J.o("commentPhotoId", r.db.id("commentPhotos", "id"), "photo", p));
			}
			r.db.add("shopComments", J.o("commentId", r.db.id("shopComments", "commentId"), "shopId", J.l(o, "shopId"),
					"userId", J.l(u, "userId"), "orderId", J.l(o, "orderId"), "commentContent", text.toString(),
					"commentTime", Backend.now(), "averageScore", Math.round((kouwei + service + third) / 3 * 10) / 10.0,
					"kouweiScore", kouwei, "serviceScore", service, "huanjScore", r.d("huanjScore", -1) >= 0 ? third : 5,
					"speedScore", r.d("speedScore", -1) >= 0 ? third : 5, "imgList", imgs));
			J.put(o, "orderStatus", "5");
			log(o, "订单已评价");
			Users.integral(r.db, u, 2, 5, "评价订单");
			return "2";
		});
		m.put("/order/addShoppingCartInfo", r -> {
			JsonObject u = r.me();
			JsonObject p = r.db.must("products", "productId", r.need("productId", "请选择商品"), "商品不存在");
			if (J.i(p, "status") != 1 || J.i(shop(r.db, J.s(p, "shopId")), "switchStatus") != 1) {
				throw new Fail(1, "该商品暂不可购买");
			}
			JsonObject c = cartRow(r.db, u, J.s(p, "productId"));
			if ("-1".equals(r.s("type"))) {
				if (c != null) {
					J.put(c, "goodsNum", J.i(c, "goodsNum") - 1);
					if (J.i(c, "goodsNum") <= 0) {
						r.db.list("carts").remove(c);
					}
				}
			} else if (c == null) {
				r.db.add("carts", J.o("shoppingCartId", r.db.id("carts", "shoppingCartId"), "userId", J.l(u, "userId"),
						"shopId", J.l(p, "shopId"), "productId", J.l(p, "productId"), "goodsNum", 1, "createTime", Backend.now()));
			} else {
				J.put(c, "goodsNum", J.i(c, "goodsNum") + 1);
			}
			return null;
		});
		m.put("/order/findShoppingCartList", r -> {
			JsonObject u = r.me();
			JsonArray valid = new JsonArray(), invalid = new JsonArray();
			for (JsonObject c : r.db.where("carts", "userId", J.s(u, "userId"))) {
				JsonObject p = r.db.one("products", "productId", J.s(c, "productId")), s = shop(r.db, J.s(c, "shopId"));
				JsonObject v = item(p, c);
				if (J.i(p, "status") != 1 || J.i(s, "switchStatus") != 1) {
					invalid.add(v);
					continue;
				}
				JsonObject g = null;
				for (JsonElement e : valid) {
					g = J.s(e.getAsJsonObject(), "shopId").equals(J.s(s, "shopId")) ? e.getAsJsonObject() : g;
				}
				if (g == null) {
					valid.add(g = J.pick(s, "shopId", "shopName", "shopLogo", "shipmentWay"));
				}
				J.a(g, "productList").add(v);
			}
			return J.o("validList", valid, "invalidProductList", invalid);
		});
		m.put("/order/deleteShoppingCart", r -> {
			JsonObject c = Users.own(r.db, "carts", "shoppingCartId", r.need("shoppingCartId", "请选择商品"), r.me());
			r.db.list("carts").remove(c);
			return null;
		});
		m.put("/order/deleteShoppingCartAllNoValid", r -> {
			for (JsonObject c : r.db.where("carts", "userId", J.s(r.me(), "userId"))) {
				JsonObject p = r.db.one("products", "productId", J.s(c, "productId"));
				if (J.i(p, "status") != 1 || J.i(shop(r.db, J.s(c, "shopId")), "switchStatus") != 1) {
					r.db.list("carts").remove(c);
				}
			}
			return null;
		});
		m.put("/order/findShopCartPayProductList", Shops::settle);
		m.put("/order/addOrder", Shops::addOrder);
		m.put("/order/findOrderList", r -> {
			JsonObject u = r.me();
			String k = r.s("keyword");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : r.db.where("orders", "userId", J.s(u, "userId"))) {
				if (k == null || (J.s(o, "shopName") + J.s(o, "orderSerialNumber") + J.s(o, "orderItemList")).contains(k)) {
					l.add(0, view(r.db, o));
				}
			}
			return J.o("orderList", J.arr(r.page(l, 10)));
		});
		m.put("/order/cancelOrder", r -> {
			JsonObject o = ownOrder(r, r.s("orderId"));
			view(r.db, o);
			if (!"1".equals(J.s(o, "orderStatus"))) {
				throw new Fail(1, "订单当前状态不能取消");
			}
			cancel(r.db, o, "订单已取消");
			return null;
		});
		m.put("/order/confirmOrderReceived", r -> {
			JsonObject o = ownOrder(r, r.s("orderId"));
			if (!"2".equals(J.s(o, "orderStatus")) && !"3".equals(J.s(o, "orderStatus"))) {
				throw new Fail(1, "订单当前状态不能确认收货");
			}
			J.put(o, "orderStatus", "4");
			log(o, "已确认收货");
			return null;
		});
		m.put("/order/deleteOrder", r -> {
			JsonObject o = ownOrder(r, r.s("orderId"));
			if (!"5,6,7".contains(J.s(o, "orderStatus"))) {
				throw new Fail(1, "进行中的订单不能删除");
			}
			r.db.list("orders").remove(o);
			return null;
		});
		m.put("/order/saveCancelOrderReason", r -> {
			for (JsonObject o : serial(r, "orders")) {
				J.put(o, "cancelReason", r.need("reasonMsg", "请选择取消原因"));
			}
			return null;
		});
		m.put("/order/findOrderLogsList", r -> J.a(serial(r, "orders").get(0), "logs"));
		m.put("/order/findOrderSenderPosition", r -> {
			JsonObject o = serial(r, "orders").get(0);
			if (!o.has("sender")) {
				throw new Fail(1, "骑手尚未接单");
			}
			return o.get("sender");
		});
		m.put("/order/createOrderWallet", r -> {
			JsonObject u = r.me();
			int money = r.i("payMoney", 0), zeng = 0;
			if (money <= 0) {
				throw new Fail(1, "请选择充值金额");
			}
			for (JsonElement e : r.db.settings.getAsJsonArray("chargeActs")) {
				zeng = J.i(e.getAsJsonObject(), "money") == money ? J.i(e.getAsJsonObject(), "moneyZeng") : zeng;
			}
			long n = r.db.id("walletOrders", "n");
			JsonObject w = r.db.add("walletOrders", J.o("orderNumber", String.valueOf(6000000 + n), "n", n, "userId", J.l(u, "userId"), "payType", r.s("payType"),
					"payMoney", money, "chargeType", r.s("chargeType"), "zeng", zeng, "payStatus", 1, "createTime", Backend.now()));
			if (r.old) {
				r.besides.addProperty("total", zeng);
				return J.s(w, "orderNumber");
			}
			return J.pick(w, "orderNumber", "zeng");
		});
		m.put("/order/findWXPayAppParam", r -> {
			JsonObject s = r.db.settings;
			String nonce = Long.toHexString(Double.doubleToLongBits(Math.random())), ts = String.valueOf(System.currentTimeMillis() / 1000);
			String prepay = "wx" + ts + Math.abs(payable(r).hashCode());
			// The prepayid is built here from the time and a hash of the amount due, and the sign
			// covers only these six fields with no merchant key added. WeChat Pay's app flow works
			// differently: the prepay id comes from its unified-order call, and the string that is
			// hashed ends with &key= and the merchant API key.
			String sign = Users.md5("appid=" + J.s(s, "wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
					+ J.s(s, "wxPartnerId") + "&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase(Locale.ROOT);
			return J.o("appid", J.s(s, "wxAppId"), "partnerid", J.s(s, "wxPartnerId"), "prepayid", prepay, "noncestr", nonce,
					"timestamp", ts, "sign", sign);
		});
		m.put("/order/findAlipayParam", r -> {
			String biz = "{\"out_trade_no\":\"" + r.s("orderNumber") + "\",\"total_amount\":\"" + payable(r)
					+ "\",\"subject\":\"偷时咖啡订单\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
			String q = "app_id=" + J.s(r.db.settings, "alipayAppId") + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
					+ "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
					+ URLEncoder.encode(Backend.now(), "UTF-8") + "&version=1.0";
			// sign_type says RSA2, which Alipay defines as an RSA signature over SHA-256,
			// base64-encoded. This stub instead appends Users.md5 of the query string.
			return q + "&sign=" + Users.md5(q);
		});
		m.put("/order/addOrderCourse", r -> {
			JsonObject u = r.me();
			JsonObject c = r.db.must("courses", "courseId", r.need("courseId", "请选择课程"), "课程不存在");
			int num = r.i("personNum", 0);
			if (num < 1) {
				throw new Fail(1, "请输入报名人数");
			}
			String showTime = r.s("courseTime");
			for (JsonObject t : J.list(J.a(c, "timeList"))) {
				showTime = J.s(t, "courseTime").equals(r.s("courseTime")) ? J.s(t, "showTime") : showTime;
			}
			long id = r.db.id("courseOrders", "orderCourseId");
			String sn = "C" + System.currentTimeMillis() % 100000000L + id;
			r.db.add("courseOrders", J.o("orderCourseId", id, "orderSerialNumber", sn,
					"userId", J.l(u, "userId"), "courseId", J.s(c, "courseId"), "courseName", J.s(c, "courseName"),
					"courseLogo", J.s(c, "courseLogo"), "minMoney", J.i(c, "minMoney"), "maxMoney", J.i(c, "maxMoney"),
					"showTime", showTime == null ? "待定" : showTime, "courseAddress", r.s("courseAddress") == null ? "待定" : r.s("courseAddress"),
					"courseTimeAddressId", r.s("courseTimeAddressId"), "personNum", String.valueOf(num), "payType", r.i("payType", 1),
					"orderType", r.i("orderType", 1), "payStatus", 1, "courseCode", String.valueOf(10000000 + Users.RND.nextInt(90000000)),
					"createTime", Backend.now()));
			return sn;
		});
		m.put("/order/findOrderCourseCode", r -> J.s(serial(r, "courseOrders").get(0), "courseCode"));
		m.put("/order/findOrderCourseList", r -> {
			String k = r.s("keyword");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : r.db.where("courseOrders", "userId", J.s(r.me(), "userId"))) {
				// Reservations with a paid deposit (2), paid in full (3) or checked (4): the list shows those.
				if (J.i(o, "payStatus") > 1 && (k == null || J.s(o, "courseName").contains(k))) {
					l.add(0, o);
				}
			}
			return J.o("orderCourseList", J.arr(r.page(l, 5)));
		});
	}

	static JsonObject shop(Store db, String id) {
		return db.must("shops", "shopId", id, "门店不存在");
	}

	/** Shops after the caller's filters, with distance, in the asked order. */
	static List<JsonObject> shops(Req r, String productName) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String key = r.s("keyName"), two = r.s("cityHotTwoId"), three = r.s("cityHotThreeId");
		for (JsonObject s : r.db.list("shops")) {
			if (key != null && !J.s(s, "shopName").contains(key) || productName != null && products(r.db, J.s(s, "shopId"), productName).isEmpty()
					|| two != null && !"0".equals(two) && !two.equals(J.s(s, "cityHotTwoId"))
					|| three != null && !"0".equals(three) && !three.equals(two) && !three.equals(J.s(s, "cityHotThreeId"))) {
				continue;
			}
			JsonObject v = s.deepCopy();
			double km = km(r.s("lat"), r.s("lng"), s);
			J.put(v, "km", km < 0 ? 9999 : km);
			J.put(v, "distance", distance(km));
			l.add(v);
		}
		final int order = r.i("orderLine", 1);
		Collections.sort(l, Comparator.comparingDouble((JsonObject s) -> order == 2 ? J.d(s, "km")
				: order == 3 ? -J.d(s, "totalSales") : -J.d(s, "commentAverage") * 1000 + J.d(s, "km")));
		return l;
	}

	static List<JsonObject> products(Store db, String shopId, String name) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : db.where("products", "shopId", shopId)) {
			if (J.i(p, "status") == 1 && (name == null || J.s(p, "productName").contains(name))) {
				l.add(p);
			}
		}
		return l;
	}

	/** Kilometres from the caller's place to a shop, or -1 when either is unknown. */
	static double km(String lat, String lng, JsonObject s) {
		try {
			double a = Double.parseDouble(lat), b = Double.parseDouble(lng), c = J.d(s, "lat"), d = J.d(s, "lng");
			if (a == 0 && b == 0 || c == 0 && d == 0) {
				return -1;
			}
			double x = Math.toRadians(c - a), y = Math.toRadians(d - b);
			double h = Math.sin(x / 2) * Math.sin(x / 2) + Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(c)) * Math.sin(y / 2) * Math.sin(y / 2);
			return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String distance(double km) {
		return km < 0 ? "" : km < 1 ? (int) (km * 1000) + "m" : String.format(Locale.ROOT, "%.2fkm", km);
	}

	static double avg(List<JsonObject> l, String k) {
		double t = 0;
		for (JsonObject o : l) {
			t += J.d(o, k);
		}
		return Math.round(t / l.size() * 10) / 10.0;
	}

	static JsonObject comment(Store db, JsonObject c) {
		JsonObject v = J.pick(c, "commentId", "userId", "commentContent", "commentTime", "averageScore", "shopReback", "imgList");
		JsonObject u = db.one("users", "userId", J.s(c, "userId"));
		J.put(v, "userNickname", J.s(u, "userNickname"));
		J.put(v, "userLogo", J.s(u, "userLogo"));
		return v;
	}

	static JsonObject cartRow(Store db, JsonObject u, String productId) {
		if (u != null) {
			for (JsonObject c : db.where("carts", "userId", J.s(u, "userId"))) {
				if (productId.equals(J.s(c, "productId"))) {
					return c;
				}
			}
		}
		return null;
	}

	static int cart(Store db, JsonObject u, String productId) {
		JsonObject c = cartRow(db, u, productId);
		return c == null ? 0 : J.i(c, "goodsNum");
	}

	static JsonObject item(JsonObject p, JsonObject c) {
		JsonObject v = J.pick(p, "productId", "shopId", "productName", "productLogo", "productPrice", "productDescription");
		J.put(v, "goodsNum", J.i(c, "goodsNum"));
		J.put(v, "cartProductCount", J.i(c, "goodsNum"));
		J.put(v, "shoppingCartId", J.s(c, "shoppingCartId"));
		J.put(v, "choose", 0);
		return v;
	}

	/** Checkout: the chosen cart products (type 1) or an old order's (type 2), with what can be used. */
	static Object settle(Req r) {
		JsonObject u = r.me();
		JsonArray shops = new JsonArray();
		if ("2".equals(r.s("type"))) {
			for (JsonObject o : serial(r, "orders")) {
				JsonObject g = group(r.db, J.s(o, "shopId"));
				for (JsonObject i : J.list(J.a(o, "orderItemList"))) {
					JsonObject p = r.db.one("products", "productId", J.s(i, "productId"));
					if (p != null && J.i(p, "status") == 1) {
						J.a(g, "productList").add(item(p, J.o("goodsNum", J.i(i, "productNum"))));
					}
				}
				shops.add(g);
			}
		} else {
			for (JsonElement e : JsonParser.parseString(r.need("shopListStr", "请选择商品")).getAsJsonArray()) {
				JsonObject sel = e.getAsJsonObject(), g = group(r.db, J.s(sel, "shopId"));
				for (JsonObject x : J.list(J.a(sel, "productList"))) {
					JsonObject p = r.db.must("products", "productId", J.s(x, "productId"), "商品不存在");
					JsonObject c = cartRow(r.db, u, J.s(p, "productId"));
					J.a(g, "productList").add(item(p, c != null ? c : J.o("goodsNum", 1)));
				}
				shops.add(g);
			}
		}
		if (shops.size() == 0) {
			throw new Fail(1, "没有可结算的商品");
		}
		JsonArray coupons = new JsonArray(), cards = new JsonArray(), times = new JsonArray();
		for (JsonObject c : Users.coupons(r.db, u)) {
			JsonObject v = J.pick(c, "couponUserId", "couponPrice", "minMoney", "startDay", "endDay");
			J.put(v, "num", 1);
			coupons.add(v);
		}
		for (JsonObject c : r.db.where("cards", "userId", J.s(u, "userId"))) {
			if (J.s(c, "endDay").compareTo(Backend.day(0)) >= 0) {
				cards.add(J.pick(c, "kouPer", "exchangeRecordsId", "photo"));
			}
		}
		Calendar t = Calendar.getInstance();
		t.add(Calendar.MINUTE, 30 - t.get(Calendar.MINUTE) % 30 + 30);
		for (int i = 0; i < 6; i++, t.add(Calendar.MINUTE, 30)) {
			times.add(String.format(Locale.ROOT, "%02d:%02d", t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE)));
		}
		List<JsonObject> addr = r.db.where("addresses", "userId", J.s(u, "userId"));
		return J.o("shopList", shops, "userCouponList", coupons, "zhekoucardList", cards, "sendTimeList", times,
				"gradeZhekou", grade(r.db, u), "userCoin", J.i(u, "userCoin"),
				"buyOneFlag", J.i(shop(r.db, J.s(shops.get(0).getAsJsonObject(), "shopId")), "buyOneFlag"),
				"userAddress", addr.isEmpty() ? null : J.pick(addr.get(addr.size() - 1), "receiveId", "receiveAddress", "receiveMan",
						"lat", "lng", "receivePhone", "receivePeopleSex"));
	}

	static JsonObject group(Store db, String shopId) {
		JsonObject s = shop(db, shopId), g = J.pick(s, "shopId", "shopName", "shipment", "isInvoices");
		g.add("shopDiscount", s.has("shopDiscount") ? s.get("shopDiscount").deepCopy() : new JsonArray());
		g.add("productList", new JsonArray());
		return g;
	}

	/** The member discount of the user's grade (9.8 means 98%), 0 for none. */
	static double grade(Store db, JsonObject u) {
		JsonArray g = db.settings.getAsJsonArray("gradeZhekou");
		return g.get(Math.min(g.size() - 1, Math.max(0, J.i(u, "userGrade")))).getAsDouble();
	}

	/** Places one order per shop under one serial number, priced from the store. */
	static Object addOrder(Req r) {
		JsonObject u = r.me();
		JsonArray sel = JsonParser.parseString(r.need("shopListStr", "请选择商品")).getAsJsonArray();
		if (sel.size() == 0) {
			throw new Fail(1, "请选择商品");
		}
		String sn = String.valueOf(System.currentTimeMillis() % 10000000000L) + r.db.id("orders", "serial");
		String sendType = r.s("sendType") == null ? "1" : r.s("sendType");
		boolean firstThisWeek = true;
		for (JsonObject o : r.db.where("orders", "userId", J.s(u, "userId"))) {
			firstThisWeek &= Users.time(J.s(o, "createTime")) < weekStart();
		}
		double coin = Math.max(0, r.d("payCoin", 0)), coinLeft = coin;
		if (coin > J.i(u, "userCoin")) {
			throw new Fail(1, "咖啡豆余额不足");
		}
		JsonObject coupon = null;
		if (r.i("couponUserId", 0) > 0) {
			coupon = Users.own(r.db, "coupons", "couponUserId", r.s("couponUserId"), u);
			if (coupon == null || J.i(coupon, "used") == 1) {
				throw new Fail(1, "优惠券不可用");
			}
		}
		List<JsonObject> made = new ArrayList<JsonObject>();
		for (JsonElement e : sel) {
			JsonObject x = e.getAsJsonObject(), s = shop(r.db, J.s(x, "shopId"));
			if (J.i(s, "switchStatus") != 1) {
				throw new Fail(1, J.s(s, "shopName") + "休息中，暂不接单");
			}
			JsonArray items = new JsonArray();
			double sum = 0, cheapest = Double.MAX_VALUE;
			for (JsonObject pl : J.list(J.a(x, "plist"))) {
				JsonObject p = r.db.must("products", "productId", J.s(pl, "productId"), "商品不存在");
				int num = Math.max(1, first(pl, "goodsNum", "num", "productNum", "count"));
				sum += J.d(p, "productPrice") * num;
				cheapest = Math.min(cheapest, J.d(p, "productPrice"));
				items.add(J.o("orderItemId", r.db.id("orderItems", "id"), "productId", J.s(p, "productId"),
						"productName", J.s(p, "productName"), "productNum", String.valueOf(num),
						"payPrice", J.s(p, "productPrice"), "prodcutLog", J.s(p, "productLogo")));
				JsonObject c = cartRow(r.db, u, J.s(p, "productId"));
				r.db.list("carts").remove(c);
			}
			if (items.size() == 0) {
				throw new Fail(1, "请选择商品");
			}
			double off = 0;
			if (made.isEmpty()) {
				if (coupon != null && sum >= J.d(coupon, "minMoney")) {
					off = J.d(coupon, "couponPrice");
				} else if (r.d("zhekouCard", 0) > 0) {
					off = sum * (1 - r.d("zhekouCard", 10) / 10);
				} else if (r.d("zhekouGrade", 0) > 0 && grade(r.db, u) > 0) {
					off = sum * (1 - grade(r.db, u) / 10);
				} else if (r.d("buyOneMoney", 0) > 0 && J.i(s, "buyOneFlag") == 1 && items.size() > 1) {
					off = cheapest;
				}
			}
			double freight = "1".equals(sendType) ? J.d(s, "shipment") : 0;
			double total = Math.round((Math.max(0, sum - off) + freight) * 100) / 100.0;
			double useCoin = Math.min(coinLeft, total);
			coinLeft -= useCoin;
			JsonObject o = r.db.add("orders", J.o("orderId", r.db.id("orders", "orderId"), "orderSerialNumber", sn,
					"userId", J.l(u, "userId"), "shopId", J.s(s, "shopId"), "shopName", J.s(s, "shopName"),
					"shopLogo", J.s(s, "shopLogo"), "contactNumber", J.s(s, "contactNumber"), "shipmentWay", J.i(s, "shipmentWay"),
					"orderItemList", items, "totalMoney", total, "payCoin", useCoin,
					"payMoney", String.format(Locale.ROOT, "%.2f", total - useCoin), "payType", r.s("payType"), "payStatus", "1",
					"orderStatus", "1", "sendType", sendType, "sendTime", r.s("sendTime"), "orderFreight", String.valueOf(freight),
					"orderAddress", r.s("address"), "userName", r.s("userName"), "userPhone", r.s("userPhone"),
					"receiverLat", r.s("receiverLat"), "receiverLng", r.s("receiverLng"), "couponMoney", off,
					"orderInvoices", r.s("orderInvoices"), "invoicesinfo", r.s("invoicesinfo"), "orderRemarks", J.s(x, "beizhu"),
					"createTime", Backend.now(), "orderTime", Backend.now()));
			if (off > 0 && coupon != null) {
				J.put(o, "couponUserId", J.l(coupon, "couponUserId"));
				J.put(coupon, "used", 1);
				coupon = null;
			}
			log(o, "订单已提交");
			made.add(o);
		}
		// Paid in full from the coffee-bean balance: settled here, no pay app involved.
		for (JsonObject o : made) {
			if (J.d(o, "payMoney") < 0.005 && J.d(o, "payCoin") > 0) {
				J.put(u, "userCoin", J.i(u, "userCoin") - (int) Math.ceil(J.d(o, "payCoin")));
				J.put(o, "payStatus", "2");
				log(o, "已用咖啡豆支付，等待商家接单");
			}
		}
		if (firstThisWeek) {
			J.put(u, "preventNum", J.i(u, "preventNum") + 1);
			Users.message(r.db, u, "防偷盾", "本周首单送你一个防偷盾，去时光排行启用吧");
		}
		Users.message(r.db, u, "订单", "订单" + sn + "已提交");
		return sn;
	}

	static int first(JsonObject o, String... keys) {
		for (String k : keys) {
			if (o.has(k)) {
				return J.i(o, k);
			}
		}
		return 0;
	}

	static long weekStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis() > System.currentTimeMillis() ? c.getTimeInMillis() - 7 * 86400000L : c.getTimeInMillis();
	}

	static void log(JsonObject o, String text) {
		J.a(o, "logs").add(J.o("doContent", text, "createTime", Backend.now()));
	}

	static void cancel(Store db, JsonObject o, String why) {
		J.put(o, "orderStatus", "6");
		log(o, why);
		if (o.has("couponUserId")) {
			J.put(db.one("coupons", "couponUserId", J.s(o, "couponUserId")), "used", 0);
		}
		if ("2".equals(J.s(o, "payStatus")) && J.d(o, "payCoin") > 0) {
			JsonObject u = db.one("users", "userId", J.s(o, "userId"));
			J.put(u, "userCoin", J.i(u, "userCoin") + (int) Math.ceil(J.d(o, "payCoin")));
			log(o, "咖啡豆已退回");
		}
	}

	/** An order as the list shows it: unpaid orders have 15 minutes, then they are cancelled. */
	static JsonObject view(Store db, JsonObject o) {
		if ("1".equals(J.s(o, "payStatus")) && "1".equals(J.s(o, "orderStatus"))) {
			long left = 15 - (System.currentTimeMillis() - Users.time(J.s(o, "createTime"))) / 60000L;
			J.put(o, "remainMinute", (int) Math.max(0, left));
			if (left <= 0) {
				cancel(db, o, "超时未支付，订单已取消");
			}
		} else {
			J.put(o, "remainMinute", 0);
		}
		JsonObject v = o.deepCopy();
		v.remove("logs");
		v.remove("sender");
		if (o.has("sender")) {
			v.add("sendPersonInfo", J.pick(o.getAsJsonObject("sender"), "sendPersonName=carrierName", "sendPersonPhone=carrierPhone"));
		}
		return v;
	}

	static JsonObject ownOrder(Req r, String orderId) {
		JsonObject o = Users.own(r.db, "orders", "orderId", orderId, r.me());
		if (o == null) {
			throw new Fail(1, "订单不存在");
		}
		return o;
	}

	/** The caller's orders (or course orders) under the serial number sent; the older screens send the number alone. */
	static List<JsonObject> serial(Req r, String list) {
		String sn = r.s("orderSerialNumber") != null ? r.s("orderSerialNumber") : r.s("orderNumber");
		List<JsonObject> l = new ArrayList<JsonObject>();
		JsonObject u = r.user();
		for (JsonObject o : r.db.where(list, "orderSerialNumber", sn)) {
			if (u == null || J.s(u, "userId").equals(J.s(o, "userId"))) {
				l.add(o);
			}
		}
		if (l.isEmpty()) {
			throw new Fail(1, "订单不存在");
		}
		return l;
	}

	/** The amount still to pay for a top-up (type 1), an order (2) or a course order (3). */
	static String payable(Req r) {
		double due = 0;
		String type = r.s("type");
		if ("1".equals(type)) {
			JsonObject w = r.db.must("walletOrders", "orderNumber", r.s("orderNumber"), "订单不存在");
			due = J.i(w, "payStatus") == 1 ? J.d(w, "payMoney") : 0;
		} else if ("3".equals(type)) {
			JsonObject c = serial(r, "courseOrders").get(0);
			if (r.s("courseTime") != null) {
				J.put(c, "showTime", r.s("courseTime"));
				J.put(c, "courseAddress", r.s("address"));
				J.put(c, "courseTimeAddressId", r.s("courseTimeAddressId"));
			}
			int st = J.i(c, "payStatus"), n = J.i(c, "personNum");
			due = st == 1 ? (J.i(c, "orderType") == 1 ? J.i(c, "minMoney") : J.i(c, "maxMoney")) * n
					: st == 2 ? (J.i(c, "maxMoney") - J.i(c, "minMoney")) * n : 0;
		} else {
			for (JsonObject o : serial(r, "orders")) {
				view(r.db, o);
				if ("6".equals(J.s(o, "orderStatus"))) {
					throw new Fail(1, "订单已取消");
				}
				due += "1".equals(J.s(o, "payStatus")) ? J.d(o, "payMoney") : 0;
			}
		}
		if (due <= 0) {
			throw new Fail(1, "订单已支付");
		}
		return String.format(Locale.ROOT, "%.2f", due);
	}
}
