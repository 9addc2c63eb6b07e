/*
 * Drives shopping from Home through a shop, the cart and the order screen, then into the Order
 * tab. The row helper builds new rows from an adapter for reading, while getChildAt is used where
 * the laid-out row on screen must be clicked so the change shows. The tap helper clicks a control
 * in a row and then waits for the counts to update. openFirstShop and products reach the first
 * shop's first category list, and cart flattens every shop group and its goods into one string for
 * assertions. seededCart opens a server-seeded cart that holds a product taken off sale.
 */
package com.zalvania.toutime.business.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.shooping_car.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import old.project.activity.OrderFirmActivity;
import old.project.activity.ProductShopListActivity;

/** Home → a shop → its products into the cart → the cart → the order → pay (unpaid) → the Order tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
	/** A row of a list as the list makes it, with its listeners. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String texts(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	static Activity openFirstShop(Activity main) throws Exception {
		ListView shops = (ListView) main.findViewById(R.id.lvShopList);
		// Waits for the shop list to fill, up to five seconds, before the first row is opened.
		assertTrue(AppDriver.waitFor(() -> shops.getAdapter().getCount() > 0, 5000));
		row(shops, 0).performClick();
		Activity shop = AppDriver.next(main, 2000);
		assertTrue(shop instanceof ProductShopListActivity);
		// Gives the product pages time to load their lists.
		AppDriver.pause(1500);
		return shop;
	}

	static ListView products(Activity shop) {
		// Child 0 is the first page the pager has laid out, not always item 0; after a jump to
		// another tab, the children hold whichever pages were built.
		return (ListView) ((ViewPager) shop.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.listView);
	}

	static void tap(ListView list, int i, int id) {
		row(list, i).findViewById(id).performClick();
		AppDriver.pause(600);
	}

	@Test
	public void productsGoThroughCartAndOrderAndTheOrderStaysUnpaid() throws Exception {
		Activity main = AppDriver.signedInAtHome("13911117001");
		Activity shop = openFirstShop(main);
		assertTrue(texts(shop).contains("偷时咖啡·文三路店 | 4.5分"));
		ListView items = products(shop);
		tap(items, 0, R.id.iv_add); // 美式咖啡 ¥19
		tap(items, 0, R.id.iv_add);
		tap(items, 1, R.id.iv_add); // 拿铁 ¥25
		tap(items, 2, R.id.iv_add); // 卡布奇诺 ¥25
		tap(items, 2, R.id.iv_sub);
		// Two at ¥19 plus one at ¥25 make ¥63; the ¥25 item added and then taken off adds nothing.
		assertTrue(texts(shop), texts(shop).contains("共3件 | ¥63"));

		shop.findViewById(R.id.llShopCar).performClick();
		Activity cart = AppDriver.next(shop, 2000);
		assertTrue(cart instanceof ShoppingCartActivity);
		AppDriver.eventually(() -> assertTrue(texts(cart), texts(cart).contains("美式咖啡 | x2 | ¥19.0 | 删除 | 拿铁 | x1 | ¥25.0")));
		// Child 0 is the first shop group on screen, and its goods list holds the laid-out product
		// rows; child 1 is the latte row.
		ListView goods = (ListView) ((ListView) cart.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.mosv);
		goods.getChildAt(1).findViewById(R.id.btnDelete).performClick();
		AppDriver.eventually(() -> assertEquals("删除成功", ShadowToast.getTextOfLatestToast()));
		cart.findViewById(R.id.tv_all_pay).performClick();
		// With nothing chosen, paying is refused with a toast.
		assertEquals("请您选择要购买的商品", ShadowToast.getTextOfLatestToast());
		cart.findViewById(R.id.tv_choose).performClick();
		// Select all leaves only the two at ¥19, so the total is ¥38.
		assertTrue(texts(cart), texts(cart).contains("合计：¥38"));
		cart.findViewById(R.id.tv_all_pay).performClick();
		Activity order = AppDriver.next(cart, 2000);
		assertTrue(order instanceof OrderFirmActivity);
		AppDriver.eventually(() -> assertTrue(texts(order), texts(order).contains("美式咖啡 | x2 | ¥19")));
		assertTrue(texts(order), !texts(order).contains("拿铁"));

		order.findViewById(R.id.rlPayWechat).performClick();
		order.findViewById(R.id.tv_count).performClick();
		// The first pay option fails without its app installed and keeps the order screen open.
		assertEquals("未安装微信，请自行下载", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.rlPayAliPay).performClick();
		order.findViewById(R.id.tv_count).performClick();
		// The second option closes the order screen and leaves the order unpaid in the list.
		assertTrue(AppDriver.waitFor(order::isFinishing, 5000));
		assertEquals("订单已在订单列表中，请快去支付", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.tvOrder).performClick();
		AppDriver.eventually(() -> assertTrue(texts(main), texts(main).contains("¥38.0 | 偷时咖啡·文三路店 | 订单待付款")));
		assertTrue(texts(main), texts(main).contains("美式咖啡 等1个产品 | 去支付"));
		ListView orders = (ListView) main.findViewById(R.id.lv_cafeShow);
		// The list's adapter counts header rows first, so the first order sits at the header
		// count.
		row(orders, orders.getHeaderViewsCount()).findViewById(R.id.tv_type_btn).performClick(); // pay again: Alipay answers unpaid
		assertTrue(AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		AppDriver.pause(1000);
		// After the failed payment and a pause, the order still shows as waiting for payment.
		assertTrue(texts(main), texts(main).contains("¥38.0 | 偷时咖啡·文三路店 | 订单待付款"));
	}

	/** The colour in the middle of a view as drawn. */
	static int middle(View v) {
		// Creating a bitmap with zero width or height throws, so callers must check the view is
		// laid out first.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a phone does
	public void eachCategoryTabAddsAndRemovesItsProducts() throws Exception {
		Activity shop = openFirstShop(AppDriver.signedInAtHome("13911117002"));
		ViewPager tabs = (ViewPager) shop.findViewById(R.id.view_pager);
		// Jumps with no animation; the pager then holds the tea and dessert pages as children 0
		// and 1.
		tabs.setCurrentItem(2, false); // 甜点: the 茶饮 and 甜点 pages are laid out
		AppDriver.pause(500);
		ListView tea = (ListView) tabs.getChildAt(0).findViewById(R.id.listView), dessert = (ListView) tabs.getChildAt(1).findViewById(R.id.listView);
		tap(tea, 0, R.id.iv_add); // 抹茶拿铁 ¥23
		tap(dessert, 0, R.id.iv_add); // 提拉米苏 ¥29
		// ¥23 plus ¥29 make ¥52, and taking the tea off leaves one item at ¥29.
		assertTrue(texts(shop), texts(shop).contains("共2件 | ¥52"));
		tap(tea, 0, R.id.iv_sub);
		assertTrue(texts(shop), texts(shop).contains("共1件 | ¥29"));
		row(dessert, 0).findViewById(R.id.ll_team1).performClick();
		// Clicking the product row opens a detail dialog whose texts are compared whole.
		assertEquals("提拉米苏，现点现做 | 提拉米苏 | 29.0 | - | 1 | + |", AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		// The product's picture replaces the launcher icon that stands in while it loads.
		View picture = ShadowDialog.getLatestDialog().findViewById(R.id.ivAvatar);
		Bitmap launcher = BitmapFactory.decodeResource(shop.getResources(), R.drawable.ic_launcher);
		// The launcher icon's middle pixel is the reference the loaded picture must differ from.
		int icon = launcher.getPixel(launcher.getWidth() / 2, launcher.getHeight() / 2);
		assertTrue(AppDriver.waitFor(() -> {
			// Skips the check until the view has a size, which also keeps middle from throwing.
			if (picture.getWidth() == 0) return false;
			int drawn = middle(picture);
			// An opaque pixel that differs from the icon's means the product picture has been
			// drawn.
			return Color.alpha(drawn) == 255 && drawn != icon;
		}, 5000));
	}

	@Test
	public void takingTheLastOneOffInTheCartKeepsTheProductInIt() throws Exception {
		Activity shop = openFirstShop(AppDriver.signedInAtHome("13911117003"));
		tap(products(shop), 0, R.id.iv_add); // 美式咖啡 x1
		shop.findViewById(R.id.llShopCar).performClick();
		Activity cart = AppDriver.next(shop, 2000);
		ListView list = (ListView) cart.findViewById(R.id.listView);
		assertTrue(AppDriver.waitFor(() -> cart(list).contains("美式咖啡 | x1"), 5000));
		View shopRow = list.getChildAt(0);
		// Edit mode shows the count controls on the goods rows.
		shopRow.findViewById(R.id.tv_change).performClick(); // 编辑
		AppDriver.pause(300);
		((ListView) shopRow.findViewById(R.id.mosv)).getChildAt(0).findViewById(R.id.product_num_sub).performClick();
		AppDriver.pause(1000);
		cart.onBackPressed();
		shop.findViewById(R.id.llShopCar).performClick();
		Activity again = AppDriver.next(shop, 2000);
		ListView againList = (ListView) again.findViewById(R.id.listView);
		// The minus at a count of 1 leaves the product in the cart at x1.
		AppDriver.eventually(() -> assertTrue(cart(againList), cart(againList).contains("美式咖啡 | x1")));
	}

	/** The cart's shops and their products, as its rows show them. */
	static String cart(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View shop = row(list, i);
			out.append(AppDriver.texts(shop)).append(" ");
			ListView goods = (ListView) shop.findViewById(R.id.mosv);
			// A row with no goods list is still counted by its shop texts alone.
			for (int j = 0; goods != null && j < goods.getAdapter().getCount(); j++) {
				out.append(AppDriver.texts(row(goods, j))).append(" ");
			}
		}
		return out.toString();
	}

	/** 美式's cart (seeded, 13800138003): 文三路店's 拿铁 x2 (¥25) and 黄龙店's 抹茶拿铁, which the store has taken off sale. */
	static Activity seededCart() throws Exception {
		Activity shop = openFirstShop(AppDriver.signedInAtHome("13800138003"));
		shop.findViewById(R.id.llShopCar).performClick();
		Activity cart = AppDriver.next(shop, 2000);
		ListView list = (ListView) cart.findViewById(R.id.listView);
		// Waits until the off-sale item shows, so the cart has loaded both groups.
		assertTrue(AppDriver.waitFor(() -> cart(list).contains("抹茶拿铁"), 5000));
		return cart;
	}

	@Test
	public void selectingAllCountsNoProductsTakenOffSale() throws Exception {
		Activity cart = seededCart();
		ListView list = (ListView) cart.findViewById(R.id.listView);
		View shopRow = row(list, 0);
		shopRow.findViewById(R.id.iv_all_choose).performClick(); // the shop chosen
		shopRow.findViewById(R.id.iv_all_choose).performClick(); // and unchosen
		cart.findViewById(R.id.tv_choose).performClick(); // 全选
		// Choosing the shop on and off and then choosing all counts only the latte, 2 × ¥25 = ¥50;
		// the off-sale item adds nothing.
		assertTrue(texts(cart), texts(cart).contains("合计：¥50"));
	}

	@Test
	public void productsTakenOffSaleAreClearedFromTheCart() throws Exception {
		ListView list = (ListView) seededCart().findViewById(R.id.listView);
		assertTrue(cart(list), cart(list).contains("偷时咖啡·文三路店 | 删除 | 拿铁 | x2 | ¥25.0") && cart(list).contains("失效 | 删除 | 抹茶拿铁"));
		// The last row is the off-sale group, and its delete button clears every off-sale product.
		row(list, list.getAdapter().getCount() - 1).findViewById(R.id.btnDelete).performClick(); // 清空失效商品
		assertTrue(AppDriver.waitFor(() -> !cart(list).contains("抹茶拿铁"), 5000));
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		// The on-sale shop group stays untouched by the clearing.
		assertTrue(cart(list), cart(list).contains("偷时咖啡·文三路店 | 删除 | 拿铁 | x2 | ¥25.0"));
	}
}
