package com.zalvania.toutime.business.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.image.big.ShowBigImageListActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import old.project.entity.MasterInfo;


/** Home → "see" → masters' shares: the list, a master's posts, an article with its comments, a post's pictures; a master's page (started with its MasterInfo, as nothing leads to it). */
@RunWith(RobolectricTestRunner.class)
public class MasterTest {

	/** The masters' share list, reached from the Home tab, logged in with a fresh phone. */
	private static Activity masters(String phone) throws Exception {
		Activity main = AppDriver.signedIn(phone);
		main.findViewById(R.id.tvHome).performClick();
		main.findViewById(R.id.rlSee).performClick();
		main.findViewById(R.id.rlMasterShare).performClick();
		return AppDriver.next();
	}



	/** A master's post opened from the list: the master at that row, then the post at that row. */
	private static Activity post(Activity masters, int master, int post) throws Exception {
		((ListView) masters.findViewById(R.id.lvMasterShare)).performItemClick(null, master, master);
		Activity posts = AppDriver.next();
		((ListView) posts.findViewById(R.id.lvMasterShare)).performItemClick(null, post, post);
		return AppDriver.next();
	}

	@Test
	public void aMastersArticleTakesAComment() throws Exception {
		Activity masters = masters("13911110201");
		assertEquals("李大师 | 世界咖啡师大赛评委 |", AppDriver.texts(AppDriver.row(masters, R.id.lvMasterShare, 0)));
		((ListView) masters.findViewById(R.id.lvMasterShare)).performItemClick(null, 0, 0);
		Activity posts = AppDriver.next();
		assertEquals(2, ((ListView) posts.findViewById(R.id.lvMasterShare)).getAdapter().getCount());
		assertTrue(AppDriver.texts(AppDriver.row(posts, R.id.lvMasterShare, 0)).startsWith("比赛中的一杯意式"));
		((ListView) posts.findViewById(R.id.lvMasterShare)).performItemClick(null, 1, 1);
		Activity article = AppDriver.next();
		((EditText) article.findViewById(R.id.cet_comment)).setText("评价写得很清楚");
		article.findViewById(R.id.tv_send).performClick();
		ListView comments = (ListView) article.findViewById(R.id.molv);
		assertTrue(AppDriver.waitFor(() -> comments.getCount() > comments.getFooterViewsCount(), 5000));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		String shown = AppDriver.texts(comments.getAdapter().getView(0, null, comments));
		assertTrue(shown, shown.contains(UserInfoEntity.getUserInfo().userNickname) && shown.contains("评价写得很清楚"));
	}

	/** A master's page, started with its MasterInfo as nothing in the app leads to it. */
	private static Activity page(MasterInfo master) throws Exception {
		return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class).putExtra("masterInfo", master));
	}

	/** The articles on a master's page. */
	private static ListView articles(Activity page) {
		return ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
	}

	@Test
	public void aPostsPictureOpensBig() throws Exception {
		Activity masters = masters("13911110202");
		((ListView) masters.findViewById(R.id.lvMasterShare)).performItemClick(null, 1, 1);
		Activity posts = AppDriver.next();
		AppDriver.row(posts, R.id.lvMasterShare, 0).findViewById(R.id.ivImage2).performClick();
		Activity big = AppDriver.next();
		assertTrue(big instanceof ShowBigImageListActivity);
		assertEquals("2/3", ((TextView) big.findViewById(R.id.tvPage)).getText().toString());
	}

	@Test
	public void aMastersPageListsTheMastersArticles() throws Exception {
		AppDriver.backend();
		MasterInfo master = new MasterInfo();
		master.managerId = "1";
		master.userNickname = "拿铁大师";
		Activity page = page(master);
		ListView articles = articles(page);
		AppDriver.eventually(() -> {
			String shown = "";
			for (int i = 0; i < articles.getAdapter().getCount(); i++) shown += AppDriver.texts(articles.getAdapter().getView(i, null, articles));
			assertTrue(shown, shown.contains("拉花的三个要点") && shown.contains("家里也能做出好拿铁") && !shown.contains("手冲水温怎么选"));
		});
		// The code follows on a tap only when the button reads 关注, as it does until a signed-in user's reply says otherwise.
		assertEquals("关注", ((TextView) page.findViewById(R.id.tvCare)).getText().toString());
	}

	@Test
	public void aMastersPageKeepsTheFollowThroughALike() throws Exception {
		AppDriver.signedIn("13911110204");
		MasterInfo master = new MasterInfo();
		master.managerId = "1";
		Activity page = page(master);
		TextView care = page.findViewById(R.id.tvCare);
		ListView articles = articles(page);
		AppDriver.eventually(() -> assertTrue(articles.getAdapter().getCount() > articles.getHeaderViewsCount() + articles.getFooterViewsCount()));
		care.performClick();
		AppDriver.eventually(() -> assertEquals("已关注", care.getText().toString()));
		View row = articles.getAdapter().getView(articles.getHeaderViewsCount(), null, articles);
		// 点赞: the row's layout for its article type answers the tap
		assertTrue(row.findViewById(R.id.rl_two).performClick() || row.findViewById(R.id.rlZan1).performClick());
		AppDriver.eventually(() -> assertEquals("点赞成功", ShadowToast.getTextOfLatestToast()));
		AppDriver.pause(500);
		assertEquals("已关注", care.getText().toString());
		care.performClick();
		AppDriver.eventually(() -> assertEquals("已取消关注", ShadowToast.getTextOfLatestToast()));

		// a page opened for a master that the user follows, as the backend lists it
		master.isCollection = 1;
		Activity followed = page(master);
		AppDriver.pause(1000);
		assertEquals("已关注", ((TextView) followed.findViewById(R.id.tvCare)).getText().toString());
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		Activity article = post(masters("13911110203"), 0, 0);
		article.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		AppDriver.pause(500);
		ListView comments = (ListView) article.findViewById(R.id.molv);
		assertEquals(comments.getFooterViewsCount(), comments.getCount());
	}
}
