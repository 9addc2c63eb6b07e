/*
 * Exercises the content screens against the backend's sample data: masters listed and opened,
 * follows added and removed, a praise raising a count, comments sent or refused, teaching and tool
 * articles, and help pages. Lists are checked through Older's row helpers, which build rows from
 * the adapter, so rows off the screen count too. Web views are checked by fetching the URL they
 * last loaded with page and searching the HTML the backend serves.
 */
package com.zalvania.toutime.older;

import static com.zalvania.toutime.older.Older.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.ui.firstpage.ArticalDetailsActivity;
import com.zalvania.toutime.ui.firstpage.SuporManDetailActivity;
import com.zalvania.toutime.ui.firstpage.SupporManActivity;
import com.zalvania.toutime.ui.firstpage.SeeSupporFamousActivity;
import com.zalvania.toutime.ui.firstpage.HaveTimeDoOneActivity;
import com.zalvania.toutime.ui.firstpage.QiJuYuanLiaoActivity;
import com.zalvania.toutime.ui.mine.ProblemWebViewActivity;
import com.zalvania.toutime.activity.cafe.ServiceCenterActivity;
import com.zalvania.toutime.ui.firstpage.ArticalTeachActivity;
import com.zalvania.toutime.ui.firstpage.ArticalTeachDetailActivity;
import com.zalvania.toutime.ui.firstpage.VideoListActivity;
import com.zalvania.toutime.ui.mine.MyAttentionTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Older content screens: masters by level, following one, praising and commenting on articles, teaching articles and videos, tool articles, help pages. */
@RunWith(RobolectricTestRunner.class)
public class OlderContentTest {
	/** The page that a web view was given, as the backend serves it. */
	private static String page(String url) throws Exception {
		// Opens the URL with plain java.net and decodes the whole body as UTF-8; it throws if the
		// backend does not answer.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aFollowedMasterShowsInMyFollowsUntilUnfollowed() throws Exception {
		logIn("13911200501");
		Activity masters = open(SupporManActivity.class, "from", 1);
		assertTrue(listShows(masters, R.id.mlv_suppor, "拿铁大师"));
		tapInRow(masters, R.id.mlv_suppor, 0, 0);
		Activity master = AppDriver.next(masters, 2000);
		assertTrue(master instanceof SuporManDetailActivity);
		TextView follow = master.findViewById(R.id.tv_more);
		// The follow label is filled in once the master's data loads, so the test waits for it
		// before tapping.
		assertTrue(AppDriver.waitFor(() -> "关注".equals(follow.getText().toString()), 5000));
		tap(master, R.id.tv_more);
		assertTrue(toast("关注成功"));
		// The follows screen shows a master by the master's description line, so that text is the
		// check.
		assertTrue(shows(open(MyAttentionTwoActivity.class), "十年咖啡师，拉花冠军"));
		// The detail screen is still open beneath the follows screen, so tapping it again
		// unfollows.
		tap(master, R.id.tv_more);
		assertTrue(toast("已取消关注"));
		Activity follows = open(MyAttentionTwoActivity.class);
		// A missing text cannot be waited for, so the screen gets a second to load before its
		// absence is asserted.
		AppDriver.pause(1000);
		assertFalse(AppDriver.texts(root(follows)).contains("十年咖啡师，拉花冠军"));
	}

	@Test
	public void aMasterOpenedFromMyFollowsCanBeUnfollowedThere() throws Exception {
		logIn("13911200509");
		Activity masters = open(SupporManActivity.class, "from", 1);
		tapInRow(masters, R.id.mlv_suppor, 0, 0);
		Activity master = AppDriver.next(masters, 2000);
		TextView follow = master.findViewById(R.id.tv_more);
		assertTrue(AppDriver.waitFor(() -> "关注".equals(follow.getText().toString()), 5000));
		tap(master, R.id.tv_more);
		assertTrue(toast("关注成功"));
		Activity follows = open(MyAttentionTwoActivity.class);
		assertTrue(shows(follows, "十年咖啡师，拉花冠军"));
		((ViewGroup) ((ViewGroup) follows.findViewById(R.id.hslv_two)).getChildAt(0)).getChildAt(0).performClick();
		// The click above opened the first entry of the follows row: the first child of hslv_two's
		// first child.
		Activity followed = AppDriver.next(follows, 2000);
		TextView unfollow = followed.findViewById(R.id.tv_more);
		// Opened from the follows, the label must already read as followed.
		assertTrue(AppDriver.waitFor(() -> "已关注".equals(unfollow.getText().toString()), 5000));
		tap(followed, R.id.tv_more);
		assertTrue(toast("已取消关注"));
		Activity after = open(MyAttentionTwoActivity.class);
		AppDriver.pause(1000);
		assertFalse(AppDriver.texts(root(after)).contains("十年咖啡师，拉花冠军"));
	}

	@Test
	public void aPraisedArticleCountsOneMore() throws Exception {
		logIn("13911200502");
		Activity masters = open(SupporManActivity.class, "from", 1);
		tapInRow(masters, R.id.mlv_suppor, 0, 0);
		Activity master = AppDriver.next(masters, 2000);
		assertTrue(listShows(master, R.id.mlv_supor_detail, "拉花的三个要点"));
		// The count before praising is read as text and must parse as an int.
		String before = rowText(master, R.id.mlv_supor_detail, 0, R.id.tvPriseNum);
		tapInRow(master, R.id.mlv_supor_detail, 0, R.id.rl_two);
		assertTrue(toast("点赞成功"));
		// Polls until the count is one more than before; for example 5 before must become "6".
		assertTrue(AppDriver.waitFor(() -> rowText(master, R.id.mlv_supor_detail, 0, R.id.tvPriseNum)
				.equals(String.valueOf(Integer.parseInt(before) + 1)), 5000));
	}

	@Test
	public void aCommentShowsUnderTheArticle() throws Exception {
		logIn("13911200503");
		// Only newsId is set on the article passed in; the name checked next has to come from the
		// backend.
		SuporManDetailInfo article = new SuporManDetailInfo();
		article.newsId = "1";
		Activity a = open(ArticalDetailsActivity.class, "SuporManDetailInfo", article);
		assertTrue(shows(a, "拿铁大师"));
		type(a, R.id.cet_comment, "奶泡要细");
		tap(a, R.id.tv_send);
		assertTrue(toast("评论成功"));
		// The new comment must appear among the comment rows.
		assertTrue(listShows(a, R.id.molv, "奶泡要细"));
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		logIn("13911200504");
		SuporManDetailInfo article = new SuporManDetailInfo();
		article.newsId = "1";
		Activity a = open(ArticalDetailsActivity.class, "SuporManDetailInfo", article);
		// Sending with the comment box untouched must be refused with a toast.
		tap(a, R.id.tv_send);
		assertTrue(toast("请输入评论内容"));
	}

	@Test
	public void famousMastersShowByLevelAndOpen() throws Exception {
		logIn("13911200505");
		Activity famous = open(SeeSupporFamousActivity.class);
		assertTrue(shows(famous, "拿铁大师"));
		assertTrue(shows(famous, "手冲老王"));
		assertTrue(shows(famous, "豆子研究所"));
		// rl_left_two must open the master described by 专注手冲与烘焙.
		tap(famous, R.id.rl_left_two);
		Activity master = AppDriver.next(famous, 2000);
		assertTrue(master instanceof SuporManDetailActivity);
		assertTrue(shows(master, "专注手冲与烘焙"));
	}

	@Test
	public void teachingArticlesOpenAndLeadToTheirVideos() throws Exception {
		logIn("13911200506");
		Activity doOne = open(HaveTimeDoOneActivity.class);
		tap(doOne, R.id.ll_one);
		Activity teach = AppDriver.next(doOne, 2000);
		assertTrue(teach instanceof ArticalTeachActivity);
		assertTrue(listShows(teach, R.id.mlv, "零基础咖啡入门"));
		// The first row's title is kept to check both the opened article's screen and the HTML its
		// web view loaded.
		String title = rowText(teach, R.id.mlv, 0, R.id.tv_name);
		tapInRow(teach, R.id.mlv, 0, R.id.tv_see);
		Activity article = AppDriver.next(teach, 2000);
		assertTrue(article instanceof ArticalTeachDetailActivity);
		assertTrue(shows(article, title));
		assertTrue(page(shadowOf((WebView) article.findViewById(R.id.wbv)).getLastLoadedUrl()).contains(title));
		// The teaching list is still open under the article, so its more button leads on to the
		// videos.
		tap(teach, R.id.tv_more_one);
		Activity videos = AppDriver.next(teach, 2000);
		assertTrue(videos instanceof VideoListActivity);
		assertTrue(listShows(videos, R.id.mlv_video, "一分钟学会拉花"));
	}

	@Test
	public void toolArticlesShowByTool() throws Exception {
		logIn("13911200507");
		Activity doOne = open(HaveTimeDoOneActivity.class);
		tap(doOne, R.id.ll_three);
		Activity tools = AppDriver.next(doOne, 2000);
		assertTrue(tools instanceof QiJuYuanLiaoActivity);
		assertTrue(listShows(tools, R.id.mlv, "V60 使用指南"));
		// rb_two switches the tool, and the list must change to that tool's articles.
		tap(tools, R.id.rb_two);
		assertTrue(listShows(tools, R.id.mlv, "家用意式机选购"));
	}

	@Test
	public void aHelpPageOpensFromTheServiceCentre() throws Exception {
		logIn("13911200508");
		Activity centre = open(ServiceCenterActivity.class);
		tap(centre, R.id.rl_pay_problem);
		Activity help = AppDriver.next(centre, 2000);
		assertTrue(help instanceof ProblemWebViewActivity);
		// The help page is matched by text in the HTML the backend serves for the loaded URL.
		assertTrue(page(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl()).contains("支付问题"));
	}
}
