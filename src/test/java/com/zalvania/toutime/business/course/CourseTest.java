/*
 * Robolectric tests, drawn natively, that walk the Home tab's course and sharing screens against
 * the backend's canned content. Each test first reaches the main screen through home, either
 * without signing in or signed in with its own phone, and taps one sub-tab. It then taps through
 * screens, following each newly started one with AppDriver.next. Checks cover rows built by list
 * adapters, shown texts, pages that web views load, and toasts. The field main keeps the main
 * screen so that a test can return to its tabs after opening other screens.
 */
package com.zalvania.toutime.business.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.course.master_share.all_screen_video.AllScreenVideoActivity;
import com.zalvania.toutime.business.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** The Home tab's "do cup" and "see" pages: course articles, videos, tools, shop shares, user shares, questions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseTest {
	/**
	 * Set by home at the start of each test; later steps tap its sub-tabs again.
	 */
	private Activity main;

	/** Past the splash to the Home tab, logged in with a fresh phone when one is given, on one of its sub-tabs. */
	private void home(String phone, int subTab) throws Exception {
		// Without a phone, the splash leads on to the main screen within 5 s. With one,
		// signedInAtHome has already signed in and opened the Home tab.
		main = phone == null ? AppDriver.next(AppDriver.launch(), 5000) : AppDriver.signedInAtHome(phone);
		// The sub-tab switch is in place, so a short pause lets it lay out before its items are
		// tapped.
		main.findViewById(subTab).performClick();
		AppDriver.pause(100);
	}



	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The page that a web view loads, as the backend serves it. */
	private static String page(Activity web) throws Exception {
		// Robolectric does not render web content, so the test reads the last URL handed to the
		// web view and fetches that page itself from the backend.
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void imageTextCoursesOpenAnArticleAndTheVideosPlayFullScreen() throws Exception {
		home(null, R.id.rlDoCup);
		main.findViewById(R.id.rlImageText).performClick();
		// next reads the application-wide queue of started screens, so it finds the screen
		// whichever activity started it, and waits 1.5 s for it to load.
		Activity courses = AppDriver.next();
		// Six rows are the backend's first page of image-text courses.
		assertEquals(6, ((ListView) courses.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("奶泡的打发", text(AppDriver.row(courses, R.id.listView, 0), R.id.tvName));
		assertEquals("一分钟学会拉花", ((TextView) courses.findViewById(R.id.tvVideoNameOne)).getText().toString());

		// The adapter builds a fresh row with its click listener attached, so tapping that row's
		// pay view acts as a tap on the list.
		AppDriver.row(courses, R.id.listView, 0).findViewById(R.id.tvPay).performClick();
		Activity article = AppDriver.next();
		assertTrue(article instanceof WebViewActivity);
		assertTrue(AppDriver.texts(article.getWindow().getDecorView()).contains("奶泡的打发"));
		assertTrue(page(article).contains("温度不超过 65 度。"));

		// The courses screen stays alive under the article, so its "more" link can still be
		// tapped.
		courses.findViewById(R.id.tv_more_one).performClick();
		Activity videos = AppDriver.next();
		PullToRefreshGridView grid = (PullToRefreshGridView) videos.findViewById(R.id.gridView);
		assertEquals(6, grid.getRefreshableView().getAdapter().getCount());
		View first = grid.getRefreshableView().getAdapter().getView(0, null, grid.getRefreshableView());
		assertEquals("一分钟学会拉花", text(first, R.id.ivVideoName));
		first.findViewById(R.id.ivPlay).performClick();
		Activity player = AppDriver.next();
		assertTrue(player instanceof AllScreenVideoActivity);
		// The player receives the video's address as its "uri" extra.
		assertEquals("http://img.toutime.example/video/1.mp4", player.getIntent().getStringExtra("uri"));
	}

	@Test
	public void swipingUpBringsTheNextPageOfCoursesAndOfVideosOnScreen() throws Exception {
		home(null, R.id.rlDoCup);
		main.findViewById(R.id.rlImageText).performClick();
		Activity courses = AppDriver.next();
		View page = courses.findViewById(R.id.scrollView);
		// Up to 20 swipes, each followed by 300 ms of waiting, then 5 s more. A title from the
		// next page must come wholly on screen, which it can only do once the end of the list has
		// pulled that page in.
		assertTrue(AppDriver.swipeUpUntil(page, () -> AppDriver.onScreen(page, "咖啡豆的保存")));
		// After more rows load, the first row is unchanged, so new rows are appended rather than
		// replacing the list.
		assertEquals("奶泡的打发", text(AppDriver.row(courses, R.id.listView, 0), R.id.tvName));

		courses.findViewById(R.id.tv_more_one).performClick();
		View videos = AppDriver.next().findViewById(R.id.gridView);
		// The same check for the video grid, which pulls in its next page the same way.
		assertTrue(AppDriver.swipeUpUntil(videos, () -> AppDriver.onScreen(videos, "清洁意式机")));
	}

	@Test
	public void theGuidesToolsListFollowsTheChosenKind() throws Exception {
		home(null, R.id.rlDoCup);
		main.findViewById(R.id.ivDoCupBanner).performClick();
		AppDriver.next().findViewById(R.id.rlTools).performClick();
		Activity tools = AppDriver.next();
		assertEquals("聪明杯的用法", text(AppDriver.row(tools, R.id.listView, 0), R.id.tvName));
		tools.findViewById(R.id.tvIndicatorTwo).performClick();
		// Choosing the second kind reloads the list from the backend, so the first row is checked
		// until it changes.
		AppDriver.eventually(() -> assertEquals("奶缸怎么选", text(AppDriver.row(tools, R.id.listView, 0), R.id.tvName)));
		// Two rows after the switch show that the first kind's rows were replaced, not kept.
		assertEquals(2, ((ListView) tools.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("家用意式机选购", text(AppDriver.row(tools, R.id.listView, 1), R.id.tvName));
	}

	@Test
	public void goodShopsAndQuestionsOpenTheirDetails() throws Exception {
		home(null, R.id.rlSee);
		main.findViewById(R.id.rlGoodShopShare).performClick();
		Activity shops = AppDriver.next();
		((ListView) shops.findViewById(R.id.lvGoodShop)).performItemClick(null, 0, 0);
		Activity shop = AppDriver.next();
		// texts joins visible texts in view order with " | ", so the title and its tags come
		// first.
		assertTrue(AppDriver.texts(shop.getWindow().getDecorView()).startsWith("周末的甜点时光 | 甜点 | 美式"));
		assertTrue(page(shop).contains("提拉米苏和一杯美式。"));

		// main is still alive, so a second sub-screen opens from the same tab.
		main.findViewById(R.id.rlQuestionsAnswers).performClick();
		Activity questions = AppDriver.next();
		assertEquals("速溶和现磨有什么区别", text(AppDriver.row(questions, R.id.lvQuestions, 0), R.id.tvTitleName));
		((ListView) questions.findViewById(R.id.lvQuestions)).performItemClick(null, 0, 0);
		assertTrue(page(AppDriver.next()).contains("风味的差别来自新鲜度。"));
	}

	@Test
	public void anIssuedUserShareIsListedForItsAuthor() throws Exception {
		home("13911110101", R.id.rlSee);
		main.findViewById(R.id.rlUserShare).performClick();
		Activity shares = AppDriver.next();
		shares.findViewById(R.id.ivUserShareEdit).performClick();
		Activity issue = AppDriver.next();
		((EditText) issue.findViewById(R.id.etContent)).setText("湖滨的冷萃很清爽");
		issue.findViewById(R.id.tvIssue).performClick();
		// The issue screen closes only after the backend accepts the share.
		assertTrue(AppDriver.waitFor(issue::isFinishing, 5000));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.rlUserShare).performClick();
		// The new share is the first row of the reopened list.
		assertEquals("湖滨的冷萃很清爽", text(AppDriver.row(AppDriver.next(), R.id.lvUserShare, 0), R.id.tvTitleName));
	}

	@Test
	public void anEmptyUserShareIsRefused() throws Exception {
		home("13911110102", R.id.rlSee);
		main.findViewById(R.id.rlUserShare).performClick();
		AppDriver.next().findViewById(R.id.ivUserShareEdit).performClick();
		Activity issue = AppDriver.next();
		((EditText) issue.findViewById(R.id.etContent)).setText("   ");
		issue.findViewById(R.id.tvIssue).performClick();
		// The refusal needs no server reply, so its toast is already shown when the click returns.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		AppDriver.pause(500);
		// Waiting first makes sure the screen does not close later either.
		assertTrue(!issue.isFinishing());
	}
}
