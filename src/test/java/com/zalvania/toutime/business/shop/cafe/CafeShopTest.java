/*
 * Drives the app from a signed-in home screen through one coffee to the list of shops that sell
 * it, and on to the shopping cart. Along the way it checks the number of shops, their order after
 * a sort, the refusal to pay with nothing picked, the running total and the cart's contents. The
 * helpers read the pull-to-refresh list's inner ListView, build its rows through the adapter to
 * collect shop names, and open a filter panel and tap one of its rows. The steps depend on their
 * order: the sort must land before names are compared, and a product must be added before paying
 * opens the cart.
 */
package com.zalvania.toutime.business.shop.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.shooping_car.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Home → "click a cup" → a coffee: the shops that sell it, by area and by order; one added goes to the cart. */
@RunWith(RobolectricTestRunner.class)
public class CafeShopTest {
	/**
	 * Unwraps the pull-to-refresh container to reach the plain ListView; both the shop names and
	 * the product rows are read through this view's adapter.
	 */
	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The shop names listed, in order. */
	private static String names(Activity a) {
		ListView l = list(a);
		ListAdapter ad = l.getAdapter();
		StringBuilder out = new StringBuilder();
		// Builds each row afresh through the adapter instead of reading on-screen children, so
		// rows outside the visible area count too.
		for (int i = 0; i < ad.getCount(); i++) {
			TextView name = (TextView) ad.getView(i, null, l).findViewById(R.id.tv_shop_name);
			// Rows without a shop-name view, such as the header, are skipped. Each name is
			// followed by a comma, and split drops the trailing empty string, so "a,b," splits
			// into 2 parts.
			if (name != null) out.append(name.getText()).append(",");
		}
		return out.toString();
	}

	/**
	 * Opens a filter panel through the opener view, then clicks the given row of the panel's own
	 * ListView. The pause gives the re-sorted shop list time to load before anything reads it.
	 */
	private static void pick(Activity a, int opener, int list, int row) {
		a.findViewById(opener).performClick();
		ListView l = (ListView) a.findViewById(list);
		l.getAdapter().getView(row, null, l).performClick();
		AppDriver.pause(1500);
	}

	@Test
	public void shopsSellingACoffeeByAreaAndOrderAndOneIntoTheCart() throws Exception {
		Activity main = AppDriver.signedInAtHome("13911117201");
		main.findViewById(R.id.tvToClickCup).performClick();
		AppDriver.pause(300);
		main.findViewById(R.id.ivAmerican).performClick();
		Activity cafe = AppDriver.next(main, 1000);
		assertTrue(cafe instanceof CafeShopActivity);
		AppDriver.pause(1500);
		// Six shops sell the chosen coffee before any sort is applied.
		assertEquals(6, names(cafe).split(",").length);

		pick(cafe, R.id.tvSortInFilter, R.id.lvLocationSort, 2); // 销量最高
		assertEquals("慢时光咖啡馆,偷时咖啡·文三路店,偷时咖啡·黄龙店,隔江咖啡·滨江店,湖滨咖啡实验室,街角烘焙咖啡,", names(cafe));
		// Paying with an empty selection must end in a toast instead of opening the cart.
		cafe.findViewById(R.id.tvGoToPay).performClick();
		assertEquals("请您选择要购买的商品", ShadowToast.getTextOfLatestToast());

		View first = list(cafe).getAdapter().getView(1, null, list(cafe)); // row 0 is the pull header
		ListView products = (ListView) first.findViewById(R.id.mslv);
		// Adds the first product of the first shop in the sorted list. Both the ¥18 total and the
		// cart line below come from this one product.
		products.getAdapter().getView(0, null, products).findViewById(R.id.item_add).performClick();
		AppDriver.eventually(() -> assertEquals("¥18", ((TextView) cafe.findViewById(R.id.tvPayMoney)).getText().toString()));

		cafe.findViewById(R.id.tvGoToPay).performClick();
		Activity cart = AppDriver.next(cafe, 1000);
		assertTrue(cart instanceof ShoppingCartActivity);
		AppDriver.pause(1000);
		String shown = AppDriver.texts(cart.getWindow().getDecorView());
		assertTrue(shown, shown.contains("美式咖啡 | x1 | ¥18.0"));
		// The first shop in the sorted order above is the one whose product reaches the cart.
		assertTrue(shown, shown.contains("慢时光咖啡馆"));
	}
}
