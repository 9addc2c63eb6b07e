/*
 * Exercises the Order tab against a backend: listing orders page by page, search, reservations,
 * cancelling, the details and status screens, confirming receipt and evaluating. Fresh accounts
 * come from register and get orders through placeOrder, which posts straight to the order
 * endpoint. Stored accounts come from login and already have orders, which are found by their
 * timestamps. orders and page locate a list inside the Order tab's fragments, and row and find
 * pick an order's row from it. rows counts orders without the footer. next follows the screen of a
 * given type that an activity started, and confirm answers the latest popup.
 */
package com.zalvania.toutime.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.MultiImageSelectorActivity;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.evaluation.MyEvaluationActivity;
import com.zalvania.toutime.business.fragment.order.OrderFragment;
import com.zalvania.toutime.business.order.cancel.CancelCauseActivity;
import com.zalvania.toutime.business.shop_details.ShopDetailsActivity;
import com.zalvania.toutime.business.user.login.LoginActivity;
import com.zalvania.toutime.business.user.regist.RegistActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import old.project.activity.OrderDetailsActivity;
import old.project.activity.OrderEvaluationActivity;
import old.project.activity.OrderStatusActivity;
import old.project.activity.ProductShopListActivity;
import old.project.fragment.FragmentReserve;
import old.project.fragment.FragmentShopOrderList;
import old.project.view.PullLoadMoreRecyclerView;

/** The Order tab: the user's orders from the store, the search, details and status, cancel, confirm received, evaluate; the course reservations. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/** Registers a fresh phone on the sign-up screen with the code from the SMS log. */
	private void register(String phone) throws Exception {
		// Prepares the backend before the sign-up screen starts.
		AppDriver.backend();
		Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class));
		AppDriver.enterByCode(screen, phone);
		// A non-null UserInfoEntity is the sign that sign-up finished; the wait gives up after
		// 5000 ms.
		assertTrue(AppDriver.waitFor(() -> UserInfoEntity.getUserInfo() != null, 5000));
	}

	/** Logs in on the login screen as a stored user. */
	private void login(String phone, String password) throws Exception {
		AppDriver.backend();
		Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
		((EditText) screen.findViewById(R.id.etPassword)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		// A non-null UserInfoEntity is the sign that the login finished.
		assertTrue(AppDriver.waitFor(() -> UserInfoEntity.getUserInfo() != null, 5000));
	}

	/** The titles of the markers that a map shows. */
	private static List<String> markers(MapView map) throws Exception {
		// Reads BaiduMap's private "markers" list through reflection, because the titles are read
		// straight from that field; a missing field throws NoSuchFieldException.
		Field f = BaiduMap.class.getDeclaredField("markers");
		f.setAccessible(true);
		List<String> titles = new ArrayList<>();
		for (Object m : (List<?>) f.get(map.getMap())) titles.add(((Marker) m).getTitle());
		return titles;
	}

	/** Places an order as OrderFirmActivity does: POST order/addOrder with the user's token. */
	private void placeOrder(String productId, String name, String price) throws Exception {
		// One shop with a freight of 5 and one item with goodsNum 1; for example, price "25" gives
		// an order listed as ¥30.0, the item plus freight.
		String shops = "[{\"shopId\":1,\"shopName\":\"偷时咖啡·文三路店\",\"orderFreight\":5,\"beizhu\":\"\",\"discountType\":0,"
				+ "\"plist\":[{\"productId\":" + productId + ",\"productName\":\"" + name + "\",\"goodsNum\":1,\"productPrice\":" + price + "}]}]";
		// The JSON and the send-time text are URL-encoded and the token is not; payMoney repeats
		// the item price only.
		String body = "token=" + UserInfoEntity.getUserInfo().uToken + "&userId=" + UserInfoEntity.getUserInfo().userId
				+ "&payType=1&payCoin=0&payMoney=" + price + "&sendType=1&sendTime=" + URLEncoder.encode("立即配送", "UTF-8")
				+ "&shopListStr=" + URLEncoder.encode(shops, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("http://user.coffeeshop.example/order/addOrder").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// response; a body holding "\"code\":0" counts as success.
			assertTrue(in.useDelimiter("\\A").next().contains("\"code\":0"));
		}
	}

	/** The Order tab's first page: the list of the user's store orders. */
	private static ListView orders(Activity main) {
		return page(main, FragmentShopOrderList.class, R.id.lv_cafeShow);
	}

	/** The list of a page of the Order tab. */
	private static ListView page(Activity main, Class<?> type, int list) {
		// Switches main to the Order tab and pauses 300 ms so the tab's fragments are attached
		// before they are searched.
		main.findViewById(R.id.tvOrder).performClick();
		AppDriver.pause(300);
		for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof OrderFragment) {
				// The pages are child fragments of OrderFragment; the first page whose class
				// matches type supplies the list.
				for (Fragment page : f.getChildFragmentManager().getFragments()) {
					if (type.isInstance(page)) {
						return (ListView) page.getView().findViewById(list);
					}
				}
			}
		}
		// Reached when no attached page matches, including when the Order tab has not yet built
		// its pages.
		throw new AssertionError("no order list");
	}

	/** The row of an order in the list, as the list shows it, or null. */
	private static View row(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built fresh through getView with no recycled view, so rows that are off
			// screen are searched too; the first row whose text contains the string wins.
			View v = a.getView(i, null, list);
			if (v != null && AppDriver.texts(v).contains(text)) return v;
		}
		return null;
	}

	/** The row of an order, loading more pages until it shows. */
	private static View find(ListView list, String text) {
		assertTrue("no row with " + text, AppDriver.waitFor(() -> {
			if (row(list, text) != null) return true;
			// While the row is missing, tapping the footer whenever it reads "点击加载更多" loads the
			// next page; the search keeps polling for up to 8000 ms.
			if ("点击加载更多".equals(((TextView) footer(list)).getText().toString())) footer(list).performClick();
			return false;
		}, 8000));
		// Builds the matching row again, so the view returned is not the one checked inside the
		// wait.
		return row(list, text);
	}

	private static int rows(ListView list) {
		// Counts only the wrapped adapter's rows, leaving out the header and the load-more footer;
		// the cast fails if the list has no header or footer wrapper.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The texts of each item of a recycler list, as its rows show them. */
	@SuppressWarnings("unchecked")
	private static String items(RecyclerView list) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < a.getItemCount(); i++) {
			// Creates and binds a holder for every position directly, so items that are not laid
			// out are included; each item's text ends with " || ".
			RecyclerView.ViewHolder h = a.onCreateViewHolder(list, a.getItemViewType(i));
			a.onBindViewHolder(h, i);
			out.append(AppDriver.texts(h.itemView)).append(" || ");
		}
		return out.toString();
	}

	/** Taps the OK button of the confirmation that popped up last. */
	private static void confirm() {
		// The confirmation is a popup window rather than a dialog, so it is read from the
		// application shadow; mbt_sure is its OK button.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mbt_sure).performClick();
	}

	/** Follows the screen of this type that the activity started, past others it started before. */
	private static Activity next(Activity from, Class<?> type) throws Exception {
		final Intent[] started = new Intent[1];
		AppDriver.waitFor(() -> {
			Intent i;
			// Drains every intent the activity has started, keeping the last one aimed at type;
			// intents with no component are skipped, and draining repeats until one matches or
			// 5000 ms pass.
			while ((i = shadowOf(from).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) started[0] = i;
			}
			return started[0] != null;
		}, 5000);
		// waitFor's result is ignored, so this assertion is what fails when no such screen was
		// started.
		assertTrue("no " + type.getSimpleName(), started[0] != null);
		return AppDriver.start(started[0]);
	}

	/** The list's last item: its "more" footer. */
	private static View footer(ListView list) {
		// Relies on the footer being the adapter's last position, which holds while the list has a
		// footer.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void theOrderTabListsTheOrdersPageByPageAndPayingAgainStaysUnpaid() throws Exception {
		register("13900008001");
		// Six orders, latte last, so the first page shows 5 rows and tapping the footer loads the
		// 6th.
		for (int i = 0; i < 5; i++) placeOrder("101", "美式咖啡", "19");
		placeOrder("102", "拿铁", "25");
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		ListView list = orders(main);
		assertTrue(AppDriver.waitFor(() -> rows(list) == 5, 5000));
		footer(list).performClick();
		assertTrue(AppDriver.waitFor(() -> rows(list) == 6, 5000));
		// Once every order is loaded, the footer reads "已加载全部" (all loaded).
		assertEquals("已加载全部", ((TextView) footer(list)).getText().toString());
		View first = find(list, "拿铁");
		assertTrue(AppDriver.texts(first).contains("订单待付款"));
		// ¥30.0 is the ¥25 latte plus the freight of 5.
		assertTrue(AppDriver.texts(first).contains("¥30.0"));
		first.findViewById(R.id.tv_type_btn).performClick();
		// Paying again through the row's button fails with "支付失败".
		assertTrue(AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		AppDriver.pullDown(list);
		// Pulling down reloads only the first page of 5; find then loads more pages to reach the
		// latte, which must still be unpaid.
		assertTrue(AppDriver.waitFor(() -> rows(list) == 5, 5000));
		assertTrue(AppDriver.texts(find(list, "拿铁")).contains("订单待付款"));
	}

	@Test
	public void theSearchShowsTheOrdersFoundForItsWordsAndAnEmptyOneAllOfThem() throws Exception {
		register("13900008005");
		placeOrder("101", "美式咖啡", "19");
		placeOrder("102", "拿铁", "25");
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		ListView list = orders(main);
		assertTrue(AppDriver.waitFor(() -> rows(list) == 2, 5000));
		View search = main.findViewById(R.id.ivHeadRight);
		// The first tap on ivHeadRight opens the search field and the second runs the search with
		// the words typed.
		search.performClick();
		((EditText) ((View) search.getParent()).findViewById(R.id.etTitleSearch)).setText("拿铁");
		search.performClick();
		assertTrue(AppDriver.waitFor(() -> rows(list) == 1, 5000));
		assertTrue(row(list, "拿铁") != null);
		// an empty search is refused, and all orders are listed again
		search.performClick();
		((EditText) ((View) search.getParent()).findViewById(R.id.etTitleSearch)).setText("");
		search.performClick();
		// An empty search is refused with "请输入搜索内容", yet the list goes back to both orders.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.waitFor(() -> rows(list) == 2, 5000));
	}

	@Test
	public void theReservationsShowTheCourseWhoseDepositIsPaid() throws Exception {
		login("13800138000", "123456");
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		ListView reserved = page(main, FragmentReserve.class, R.id.lv_cafeShow);
		((View) main.findViewById(R.id.ivHeadRight).getParent()).findViewById(R.id.rg_one).findViewById(R.id.rbYouHui).performClick();
		assertTrue(AppDriver.waitFor(() -> rows(reserved) == 1, 5000));
		String shown = AppDriver.texts(find(reserved, "咖啡师初级班"));
		// The one reservation must show "已付订金" (deposit paid).
		assertTrue(shown, shown.contains("已付订金"));
	}

	@Test
	public void anOrderCancelledWithAReasonShowsCancelledAndIsDeleted() throws Exception {
		register("13900008002");
		placeOrder("103", "卡布奇诺", "25");
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		ListView list = orders(main);
		assertTrue(AppDriver.waitFor(() -> rows(list) == 1, 5000));
		// On an unpaid order, tv_order_type followed by the confirmation opens the cancel-reason
		// screen.
		find(list, "卡布奇诺").findViewById(R.id.tv_order_type).performClick();
		confirm();
		Activity cause = next(main, CancelCauseActivity.class);
		cause.findViewById(R.id.btnSubmit).performClick();
		// Submitting without choosing a reason is refused.
		assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
		ListView causes = (ListView) cause.findViewById(R.id.listView);
		// Chooses the reason at position 5 of the list.
		causes.getAdapter().getView(5, null, causes).findViewById(R.id.rl_cancle).performClick();
		cause.findViewById(R.id.btnSubmit).performClick();
		assertTrue(AppDriver.waitFor(cause::isFinishing, 5000));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(find(list, "卡布奇诺")).contains("订单已取消"), 5000));
		// On a cancelled order the same button, once confirmed, deletes it.
		find(list, "卡布奇诺").findViewById(R.id.tv_order_type).performClick();
		confirm();
		assertTrue(AppDriver.waitFor(() -> rows(list) == 0, 5000));
		AppDriver.pullDown(list);
		AppDriver.pause(500);
		// After a pull-to-refresh the list must still be empty, so the deletion came from the
		// backend.
		assertEquals(0, rows(list));
	}

	@Test
	public void theDetailsShowTheCourierOnTheMapAndReceiptIsConfirmed() throws Exception {
		login("13800138000", "123456");
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		ListView list = orders(main);
		// The stored account's order is found by its timestamp and must be out for delivery.
		View delivering = find(list, "2024-03-21 12:00:00");
		assertTrue(AppDriver.texts(delivering).contains("正在配送中"));
		delivering.findViewById(R.id.ll_order).performClick();
		Activity details = next(main, OrderDetailsActivity.class);
		String shown = AppDriver.texts(details.getWindow().getDecorView());
		assertTrue(shown, shown.contains("订单进行中") && shown.contains("平台配送") && shown.contains("王师傅"));
		// mbt_three opens the status screen with the map.
		details.findViewById(R.id.mbt_three).performClick();
		Activity status = next(details, OrderStatusActivity.class);
		MapView map = (MapView) status.findViewById(R.id.main_bdmap);
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(status.getWindow().getDecorView()).contains("骑手正在配送"), 5000));
		assertEquals(View.VISIBLE, map.getVisibility());
		// The courier's marker title must be among the map's markers.
		assertTrue(markers(map).contains("王师傅"));
		// mbt_two together with the confirmation confirms receipt, which moves the details
		// screen's status to awaiting evaluation.
		details.findViewById(R.id.mbt_two).performClick();
		confirm();
		assertTrue(AppDriver.waitFor(() -> "确认收获成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("订单待评价", ((TextView) details.findViewById(R.id.tv_order_stuts)).getText().toString());
		AppDriver.pullDown(list);
		// After a pull-to-refresh, the list row must show the same new status.
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(find(list, "2024-03-21 12:00:00")).contains("订单待评价"), 5000));
	}

	@Test
	public void theLogShowsWhileTheCourierHasNoPositionYet() throws Exception {
		login("13800138002", "123456");
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		find(orders(main), "2024-03-22 12:00:00").findViewById(R.id.ll_order).performClick();
		Activity details = next(main, OrderDetailsActivity.class);
		details.findViewById(R.id.mbt_three).performClick();
		Activity status = next(details, OrderStatusActivity.class);
		// For this account the status text must show even though the courier has no position yet.
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(status.getWindow().getDecorView()).contains("骑手正在配送"), 5000));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // measures and decodes pictures as a phone does
	public void anEvaluationWithStarsWordsAndAPhotoShowsInMyEvaluations() throws Exception {
		login("13800138000", "123456");
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		ListView list = orders(main);
		View received = find(list, "2024-03-10 12:00:00");
		assertTrue(AppDriver.texts(received).contains("订单待评价"));
		// The row's button on an order awaiting evaluation opens the evaluation screen.
		received.findViewById(R.id.tv_type_btn).performClick();
		Activity evaluation = next(main, OrderEvaluationActivity.class);
		ListView products = (ListView) evaluation.findViewById(R.id.molv);
		// getChildAt needs the list laid out, which the native graphics mode on this test
		// provides.
		View product = products.getChildAt(0);
		assertTrue(AppDriver.texts(product).contains("拿铁"));
		((RatingBar) product.findViewById(R.id.rat_commentAverage)).setRating(5);
		((EditText) product.findViewById(R.id.et_evalute)).setText("奶泡绵密，下次还点");
		// Permissions are granted before the photo picker opens, so storage and camera access are
		// not refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		RecyclerView photos = (RecyclerView) product.findViewById(R.id.list_image_picker);
		// The last tile of the picture list opens the picker.
		photos.getChildAt(photos.getChildCount() - 1).performClick();
		Activity picker = next(evaluation, MultiImageSelectorActivity.class);
		picker.findViewById(R.id.tvCamera).performClick();
		// The camera app takes a picture into the file that the picker named.
		Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 64×48 JPEG into the file named by EXTRA_OUTPUT, standing for the camera's
		// picture.
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// Hands the capture result to the picker, which must then finish.
		shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertTrue(picker.isFinishing());
		// Passes the picker's own result code and data back to the request that the evaluation
		// screen started.
		shadowOf(evaluation).receiveResult(shadowOf(evaluation).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppDriver.pause(1000);
		((RatingBar) evaluation.findViewById(R.id.rat_commentAverage_two)).setRating(4);
		((RatingBar) evaluation.findViewById(R.id.rat_commentAverage_three)).setRating(5);
		evaluation.findViewById(R.id.btnSubmit).performClick();
		// A successful submit hides the button and shows a popup containing "评价成功".
		assertTrue(AppDriver.waitFor(() -> evaluation.findViewById(R.id.btnSubmit).getVisibility() == View.INVISIBLE, 5000));
		assertTrue(AppDriver.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("评价成功"));
		AppDriver.pullDown(list);
		// After a pull-to-refresh, the evaluated order must read as completed.
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(find(list, "2024-03-10 12:00:00")).contains("订单已完成"), 5000));

		main.findViewById(R.id.tvMy).performClick();
		AppDriver.pause(300);
		main.findViewById(R.id.rlMyEvaluation).performClick();
		Activity mine = next(main, MyEvaluationActivity.class);
		ListView mineList = ((PullToRefreshListView) mine.findViewById(R.id.lvEvaluation)).getRefreshableView();
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(mineList).contains("奶泡绵密，下次还点"), 5000));
		View mineRow = row(mineList, "奶泡绵密，下次还点");
		assertTrue(AppDriver.texts(mineRow).contains("慢时光咖啡馆"));
		// Exactly one picture, the one written above, must be attached to the evaluation.
		assertEquals(1, ((GridView) mineRow.findViewById(R.id.gvIconList)).getAdapter().getCount());
		mineRow.findViewById(R.id.llShop).performClick();
		Activity shop = next(mine, ProductShopListActivity.class);
		AppDriver.pause(1500);
		shop.findViewById(R.id.cvInLineService).performClick();
		Activity shopDetails = next(shop, ShopDetailsActivity.class);
		((TabLayout) shopDetails.findViewById(R.id.tabLayout)).getTabAt(1).select();
		RecyclerView comments = ((PullLoadMoreRecyclerView) shopDetails.findViewById(R.id.test_recycler_view)).getRecyclerView();
		// items binds every comment, including ones not on screen, until the new one appears or
		// 5000 ms pass.
		assertTrue(AppDriver.waitFor(() -> items(comments).contains("奶泡绵密，下次还点"), 5000));
	}
}
