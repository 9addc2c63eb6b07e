// Stands in for the app's server: banners, city filters, articles, videos, masters, user posts,
// comments, courses, top-up offers and the web pages (/phone/*) that the app's web views open.
package toutime.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import toutime.backend.Backend.Api;
import toutime.backend.Backend.J;
import toutime.backend.Backend.Req;
import toutime.backend.Backend.Store;

/**
 * Registers the content routes into the shared route map; each handler reads its parameters from
 * Req and its lists from the Store. Article lists take the articles of one newsType, newest first
 * by their createTime text, filter them by managerId and instrumentType, and page them six at a
 * time. The reply is shaped by caller: a bare array for later pages of types 1 and 3; for older
 * callers, an array with the videos or the asked master under "other"; otherwise an object with
 * newsList and videoList. Comments are listed in reverse of their stored order and joined with the
 * sender's and addressee's nicknames; adding one needs a signed-in caller and an existing article.
 * findNewsDetail raises the stored seeCount on every call. page renders the /phone/ HTML with
 * titles and texts escaped by h, falling back to the "pages" settings. master sets isCollection to
 * 1 when the optional caller follows that master.
 */
class Content {

	static void register(Map<String, Api> m) {
		m.put("/activity/homeBannerList", r -> J.arr(r.db.where("homeBanners", "deleteFlag", "0")));
		m.put("/activity/findOtherBannerList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject b : r.db.where("otherBanners", "type", r.s("type"))) {
				a.add(J.pick(b, "bannerOtherId", "bannerLogo"));
			}
			return a;
		});
		m.put("/activity/cityHotList", r -> J.pick(r.db.settings, "sortList", "hotCity"));
		m.put("/news/findNewsList", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : news(r.db, r.s("newsType"))) {
				if ((r.s("managerId") == null || r.s("managerId").equals(J.s(n, "managerId")))
						&& (r.s("instrumentType") == null || r.s("instrumentType").equals(J.s(n, "instrumentType")))) {
					l.add(view(r.db, n));
				}
			}
			JsonArray page = J.arr(r.page(l, 6));
			// The masters' and tools' screens take later pages as a bare list.
			if (r.i("page", 1) > 1 && ("1".equals(r.s("newsType")) || "3".equals(r.s("newsType")))) {
				return page;
			}
			JsonArray videos = new JsonArray();
			String vt = "2".equals(r.s("newsType")) ? "1" : "4".equals(r.s("newsType")) ? "2" : "-";
			for (JsonObject v : r.db.where("videos", "videoType", vt)) {
				videos.add(J.pick(v, "videoUrl", "videoLogo", "videoTitle"));
			}
			// The older screens take the articles as a list, and beside it the videos, or the master asked for.
			if (r.old) {
				JsonObject asked = r.db.one("masters", "managerId", r.s("managerId"));
				r.besides.add("other", r.s("managerId") == null ? videos : asked == null ? null : master(r, asked));
				return page;
			}
			return J.o("newsList", page, "videoList", videos);
		});
		m.put("/news/findNewsPart", r -> view(r.db, article(r)));
		m.put("/news/findNewsVideoList", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject v : r.db.where("videos", "videoType", r.s("videoType"))) {
				l.add(J.pick(v, "videoUrl", "videoLogo", "videoTitle"));
			}
			return r.old ? J.arr(r.page(l, 6)) : J.o("list", J.arr(r.page(l, 6)));
		});
		m.put("/news/listNews", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject n : news(r.db, r.s("newsType"))) {
				l.add(J.pick(n, "newsId", "newsTitle", "newsTags", "thumb=newsLogo", "newsType", "profile=newsIntroduct",
						"createTime", "clickCount=seeCount", "likeCount=zanCount"));
			}
			return J.o("list", J.arr(r.page(l, 10)));
		});
		m.put("/master/list", r -> J.o("list", J.arr(r.page(r.db.list("masterShares"), 10))));
		m.put("/master/detail", r -> J.arr(r.db.where("masterPosts", "masterId", r.need("masterId", "缺少大师"))));
		m.put("/news/findBigPersonList", r -> {
			String k = r.s("keyword");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : r.db.list("masters")) {
				if ((k == null || (J.s(o, "userNickname") + J.s(o, "userIntroduct")).contains(k))
						&& (r.s("grade") == null || r.s("grade").equals(J.s(o, "grade")))) {
					l.add(master(r, o));
				}
			}
			JsonArray page = J.arr(r.page(l, 8));
			return r.i("page", 1) > 1 || r.old ? page : J.o("list", page);
		});
		m.put("/news/findBigPersonThreeList", r -> {
			JsonObject o = new JsonObject();
			String[] keys = {"listFirst", "listSec", "listThree"};
			for (int g = 1; g <= 3; g++) {
				JsonArray a = new JsonArray();
				for (JsonObject x : r.db.where("masters", "grade", String.valueOf(g))) {
					a.add(master(r, x));
				}
				o.add(keys[g - 1], a);
			}
			return o;
		});
		m.put("/news/findNewsDetail", r -> {
			JsonObject n = article(r), author = r.db.one("masters", "managerId", J.s(n, "managerId"));
			J.put(n, "seeCount", J.i(n, "seeCount") + 1);
			if (r.old) {
				r.besides.add("other", author == null ? r.db.settings.get("editor") : J.pick(author, "managerId", "userLogo", "userNickname", "userIntroduct"));
			}
			return J.o("managerInfo", author == null ? r.db.settings.get("editor") : J.pick(author, "userLogo", "userNickname", "userIntroduct"),
					"newsContent", J.s(n, "newsContent"));
		});
		m.put("/news/findNewsPhotoList", r -> J.a(article(r), "imgList"));
		m.put("/activity/findCommentList", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : r.db.where("newsComments", "commentTypeId", r.s("commentTypeId"))) {
				if (String.valueOf(r.s("type")).equals(J.s(c, "type"))) {
					JsonObject v = c.deepCopy(), from = r.db.one("users", "userId", J.s(c, "userId"));
					J.put(v, "userNickname", J.s(from, "userNickname"));
					J.put(v, "userLogo", J.s(from, "userLogo"));
					J.put(v, "toUserNickname", J.s(r.db.one("users", "userId", J.s(c, "toUserId")), "userNickname"));
					l.add(0, v);
				}
			}
			return r.old ? J.arr(r.page(l, 10)) : J.o("list", J.arr(r.page(l, 10)));
		});
		m.put("/activity/addNewsCommentMsg", r -> {
			JsonObject u = r.me();
			article(r.db, r.need("commentTypeId", "缺少文章"));
			r.db.add("newsComments", J.o("commentId", r.db.id("newsComments", "commentId"), "commentTypeId", r.s("commentTypeId"),
					"type", r.s("type"), "userId", J.l(u, "userId"), "userType", "1", "toUserId", r.s("toUserId"),
					"toUserType", r.s("toUserType"), "commentContent", r.need("commentContent", "请输入评论内容"),
					"commentTime", Backend.now()));
			return null;
		});
		m.put("/issues/listFeedback", r -> {
			JsonObject u = r.userOpt();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject f : r.db.list("feedback")) {
				if (J.i(f, "deleteFlag") == 0 && (J.i(f, "auditStatus") == 1 || u != null && J.s(u, "userId").equals(J.s(f, "userId")))) {
					l.add(0, f);
				}
			}
			return J.o("list", J.arr(r.page(l, 10)));
		});
		m.put("/issues/addFeedback", r -> {
			JsonObject u = r.me();
			r.db.add("feedback", J.o("feedbackId", r.db.id("feedback", "feedbackId"), "userId", J.s(u, "userId"),
					"content", r.need("content", "请输入内容"), "auditStatus", 0, "createTime", Backend.now(), "deleteFlag", 0));
			return "发布成功，审核通过后所有人可见";
		});
		m.put("/news/findCourseList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : r.db.list("courses")) {
				a.add(r.old ? J.pick(c, "courseId", "courseName", "courseIntroduct", "minManey=minMoney", "maxManey=maxMoney", "courseLogo")
						: J.pick(c, "courseId", "courseName", "courseIntroduct", "minMoney", "maxMoney", "courseLogo"));
			}
			return a;
		});
		m.put("/news/findCourseAllDetail", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : r.db.list("courses")) {
				a.add(J.pick(c, "courseId", "courseName", "timeList"));
			}
			if (r.old) {
				r.besides.add("other", r.db.settings.get("courseImages"));
				return a;
			}
			return J.o("other", r.db.settings.get("courseImages"), "list", a);
		});
		m.put("/news/findCourseTimeList", r -> J.a(r.db.must("courses", "courseId", r.need("courseId", "请选择课程"), "课程不存在"), "timeList"));
		m.put("/news/findChargeActList", r -> r.db.settings.get("chargeActs"));
		m.put("/activity/findReturnBackPhoto", r -> J.o("systemCharge", r.db.settings.get("systemCharge")));
		m.put("/upload/uploadExceptionLog", r -> {
			System.out.println("app exception log: " + r.s("logTitle") + "\n" + r.s("log"));
			return null;
		});
	}

	/** Articles of one type, newest first. */
	static List<JsonObject> news(Store db, String type) {
		List<JsonObject> l = db.where("news", "newsType", type);
		Collections.sort(l, Comparator.comparing((JsonObject n) -> J.s(n, "createTime")).reversed());
		return l;
	}

	static JsonObject article(Req r) {
		return article(r.db, r.need("newsId", "缺少文章"));
	}

	static JsonObject article(Store db, String id) {
		return db.must("news", "newsId", id, "文章不存在");
	}

	static JsonObject view(Store db, JsonObject n) {
		JsonObject v = J.pick(n, "newsId", "newsTitle", "createTime", "newsIntroduct", "newsLogo", "imgList", "shareCount",
				"zanCount", "deviceType", "seeCount");
		J.put(v, "commentCount", String.valueOf(db.where("newsComments", "commentTypeId", J.s(n, "newsId")).size()));
		return v;
	}

	static String h(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The web pages under /phone/: articles, shop share, invitations, balance records, rules. */
	static String page(Req r) {
		String name = r.path.replaceFirst(".*/", "").replaceFirst("\\..*", ""), title, body;
		if (name.startsWith("newsDetail") && r.db.one("news", "newsId", r.s("newsId")) != null) {
			JsonObject n = r.db.one("news", "newsId", r.s("newsId"));
			title = h(J.s(n, "newsTitle"));
			body = J.s(n, "newsContent");
		} else if (name.equals("shopShare") && r.db.one("shops", "shopId", r.s("shopId")) != null) {
			JsonObject s = r.db.one("shops", "shopId", r.s("shopId"));
			title = h(J.s(s, "shopName"));
			body = "<p>" + h(J.s(s, "shopDescription")) + "</p><p>" + h(J.s(s, "shopAdress")) + "</p>";
		} else if (name.equals("addFriend")) {
			JsonObject u = r.s("token") != null ? r.db.one("users", "uToken", r.s("token")) : r.db.one("users", "userId", r.s("userId"));
			title = "加我为好友";
			body = u == null ? "<p>下载偷时咖啡，一起偷时光</p>" : "<p>" + h(J.s(u, "userNickname")) + "邀请你一起偷时光，邀请码 "
					+ J.s(u, "invitationCode") + "</p>";
		} else if (name.equals("userDouConsume") || name.equals("userConsume")) {
			JsonObject u = r.s("token") != null ? r.db.one("users", "uToken", r.s("token")) : r.db.one("users", "userId", r.s("userId"));
			title = "消费记录";
			StringBuilder b = new StringBuilder(u == null ? "<p>请先登录</p>" : "<p>咖啡豆余额：" + J.i(u, "userCoin") + "</p><ul>");
			for (JsonObject o : u == null ? new ArrayList<JsonObject>() : r.db.where("orders", "userId", J.s(u, "userId"))) {
				b.append("<li>").append(J.s(o, "createTime")).append(' ').append(h(J.s(o, "shopName"))).append(" 咖啡豆 ")
						.append(J.d(o, "payCoin")).append(" 现金 ").append(J.s(o, "payMoney")).append("</li>");
			}
			body = b + "</ul>";
		} else {
			JsonObject p = r.db.settings.getAsJsonObject("pages");
			String key = p.has(name + r.s("type")) ? name + r.s("type") : name;
			title = p.has(key) ? h(p.getAsJsonArray(key).get(0).getAsString()) : "偷时咖啡";
			body = p.has(key) ? "<p>" + h(p.getAsJsonArray(key).get(1).getAsString()) + "</p>" : "<p>页面建设中</p>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	/** A master as the lists show him, and whether the user follows him. */
	static JsonObject master(Req r, JsonObject o) {
		JsonObject u = r.userOpt();
		JsonObject v = J.pick(o, "managerId", "userId", "userNickname", "userLogo", "userIntroduct", "userSignature", "shopId", "shopLogo");
		J.put(v, "isCollection", u != null && Users.followed(r.db, u, "1", J.s(o, "managerId")) != null ? 1 : 0);
		return v;
	}
}
