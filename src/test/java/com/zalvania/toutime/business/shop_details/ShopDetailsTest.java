/*
 * Walks from the launcher to the first shop on the home list while logged out. It checks that
 * adding a product and opening the cart both refuse with login toasts, then opens the shop's
 * details page to check its text, its photo grid and its evaluation list. Evaluations sit in a
 * RecyclerView, so the rows helper creates and binds one view holder per position and joins each
 * row's text, one line per row.
 */
package com.zalvania.toutime.business.shop_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import old.project.activity.ProductShopListActivity;
import old.project.view.PullLoadMoreRecyclerView;

/** A shop's page from Home, without logging in: its details, photos and evaluations; its products need a login. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsTest {
	/**
	 * The adapter's wildcard type is cast to a concrete holder type so that createViewHolder and
	 * bindViewHolder can be called directly; this is the unchecked cast being suppressed.
	 */
	@SuppressWarnings("unchecked")
	private static String rows(RecyclerView list) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
		StringBuilder out = new StringBuilder();
		// Binding every position, not only the laid-out children, lets the checks below see all
		// evaluations, however many fit on screen.
		for (int i = 0; i < a.getItemCount(); i++) {
			RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
			a.bindViewHolder(h, i);
			out.append(AppDriver.texts(h.itemView)).append("\n");
		}
		return out.toString();
	}

	@Test
	public void aShopShowsItsDetailsPhotosAndEvaluations() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		ListView shops = (ListView) main.findViewById(R.id.lvShopList);
		// The home list fills asynchronously, so clicking row 0 before this wait could hit an
		// empty adapter.
		assertTrue(AppDriver.waitFor(() -> shops.getAdapter().getCount() > 0, 5000));
		shops.getAdapter().getView(0, null, shops).performClick();
		Activity shop = AppDriver.next(main, 2000);
		assertTrue(shop instanceof ProductShopListActivity);
		AppDriver.pause(1500);
		// The first child of the shop's pager holds the product list, and the add button of that
		// list's first row is the one tapped.
		ListView items = (ListView) ((ViewPager) shop.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.listView);
		items.getAdapter().getView(0, null, items).findViewById(R.id.iv_add).performClick();
		assertEquals("你还没有登录哦~", ShadowToast.getTextOfLatestToast());
		// The add button and the count view each give their own login toast, so both are checked.
		shop.findViewById(R.id.tv_count).performClick();
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());

		shop.findViewById(R.id.cvInLineService).performClick();
		Activity details = AppDriver.next(shop, 1000);
		assertTrue(details instanceof ShopDetailsActivity);
		AppDriver.pause(1500);
		String shown = AppDriver.texts(details.getWindow().getDecorView());
		assertTrue(shown, shown.contains("08:00-22:00 | 欢迎光临偷时咖啡·文三路店"));
		assertTrue(shown, shown.contains("偷时咖啡·文三路店，用心做好每一杯咖啡。"));
		assertTrue(shown, shown.contains("2人评价"));
		// The photo grid of this shop holds two pictures.
		assertEquals(2, ((GridView) details.findViewById(R.id.gridView)).getAdapter().getCount());

		((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(1, false);
		// The pager is switched to its second page without animation, and the pause lets the
		// evaluations load before rows reads the adapter.
		AppDriver.pause(1000);
		String evaluations = rows(((PullLoadMoreRecyclerView) details.findViewById(R.id.test_recycler_view)).getRecyclerView());
		// Compares positions in the joined text, so the evaluation mentioning 美式偏酸 must come
		// before the latte one.
		assertTrue(evaluations, evaluations.indexOf("美式偏酸") < evaluations.indexOf("拿铁很香，配送也快。"));
		assertTrue(evaluations, evaluations.contains("谢谢支持！"));
	}
}
