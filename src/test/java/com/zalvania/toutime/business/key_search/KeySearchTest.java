/*
 * Robolectric tests of the search screen opened from Home's search icon. find() types a key and
 * fires the keyboard's search action, then shown() turns the result list into one line per shop.
 * When the search is by coffee, each line also holds the shop's first product. more() swipes up
 * until the next page arrives and its last shop is on screen. Other cases cover the type popup, a
 * blank key, a key that finds nothing and a pull-up made before searching.
 */
package com.zalvania.toutime.business.key_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home → search: shops by name, shops by the coffee they sell, a search that finds nothing, an empty one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeySearchTest {
	private static Activity search() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		// Lets the main screen settle for 500 ms before the search icon is tapped.
		AppDriver.pause(500);
		main.findViewById(R.id.ivSearch).performClick();
		return AppDriver.next(main, 1000);
	}

	/** Lists the shops that the search found. */
	private static String shown(Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		ListAdapter a = list.getAdapter();
		StringBuilder out = new StringBuilder();
		// A null adapter yields an empty string, and rows whose text is empty add no line, so
		// split("\n") counts only shops.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			android.view.View row = a.getView(i, null, list);
			ListView products = (ListView) row.findViewById(R.id.mslv); // a shop's products, when searched by coffee
			// Only the first product row is added, so a coffee search shows one product per shop.
			String text = AppDriver.texts(row) + (products == null ? "" : " " + AppDriver.texts(products.getAdapter().getView(0, null, products)));
			out.append(text.isEmpty() ? "" : text + "\n");
		}
		return out.toString();
	}

	private static String find(Activity screen, String key) {
		EditText et = (EditText) screen.findViewById(R.id.etKey);
		et.setText(key);
		// Fires the keyboard's search action, the way the search is started here, then waits 1500
		// ms for the results.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppDriver.pause(1500);
		return shown(screen);
	}

	/** Swipes up the results until the list's end pulls up for more, waits for them, and swipes on until the last one (named) is on screen. */
	private static String more(Activity screen, int rows, String last) {
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listView);
		// Not asserted: the row count can be reached before the end comes into view, and the
		// assertion below covers both.
		AppDriver.swipeUpUntil(list, () -> shown(screen).split("\n").length == rows);
		assertTrue(AppDriver.swipeUpUntil(list, () -> AppDriver.onScreen(list, last)));
		return shown(screen);
	}

	@Test
	public void findsShopsByNameAndByTheirCoffee() throws Exception {
		Activity screen = search();
		String shops = find(screen, "偷时");
		assertTrue(shops, shops.startsWith("偷时咖啡·文三路店 | 4.8分 |"));
		assertTrue(shops, shops.contains("偷时咖啡·黄龙店 | 4.6分 |"));
		// Only the two 偷时 shops match the name.
		assertEquals(shops, 2, shops.split("\n").length);

		screen.findViewById(R.id.tvSelectType).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Picks the popup's second entry with no view, switching the search from shop name to
		// coffee.
		types.performItemClick(null, 1, 1); // 咖啡
		String coffee = find(screen, "芝士蛋糕");
		assertTrue(coffee, coffee.contains("偷时咖啡·黄龙店"));
		assertTrue(coffee, coffee.contains("芝士蛋糕 | ¥28.0"));
		assertTrue(coffee, coffee.contains("街角烘焙咖啡"));
		// Two shops sell the cheesecake.
		assertEquals(coffee, 2, coffee.split("\n").length);
	}

	@Test
	public void anEmptyOrFruitlessSearchSaysSo() throws Exception {
		Activity screen = search();
		// Blank input gives a toast, not a search.
		find(screen, "  ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		find(screen, "火星");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A search with no match shows a dialog instead of an empty list.
		assertEquals("没有找到相关店铺 |", AppDriver.texts(dialog.getWindow().getDecorView()));
	}

	@Test
	public void pullingUpAtTheEndOfTheResultsLoadsTheNextPage() throws Exception {
		Activity screen = search();
		String shops = find(screen, "咖啡");
		// The first page holds 8 results; the pull-up brings the 9th.
		assertEquals(shops, 8, shops.split("\n").length);
		String all = more(screen, 9, "桥西咖啡工坊");
		assertTrue(all, all.startsWith(shops) && all.endsWith("桥西咖啡工坊 | 4分 | 起送30元 | 曼特宁 |\n"));

		screen.findViewById(R.id.tvSelectType).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		types.performItemClick(null, 1, 1); // 咖啡
		String latte = find(screen, "拿铁");
		assertEquals(latte, 8, latte.split("\n").length);
		all = more(screen, 9, "桥西咖啡工坊");
		// Index 8 is the ninth line; by coffee, the line shows 150 after the rating where the name
		// search showed the delivery text.
		assertTrue(all, all.startsWith(latte) && all.split("\n")[8].startsWith("桥西咖啡工坊 | 4分 | 150 |"));
	}

	@Test
	public void pullingUpBeforeSearchingListsTheShopsForTheWords() throws Exception {
		Activity screen = search();
		((EditText) screen.findViewById(R.id.etKey)).setText("偷时");
		// Swiping up without the search action still loads the shops for the typed key.
		AppDriver.swipeUp(screen.findViewById(R.id.listView));
		AppDriver.pause(1500);
		String shops = shown(screen);
		assertTrue(shops, shops.startsWith("偷时咖啡·文三路店 | 4.8分 |"));
		assertEquals(shops, 2, shops.split("\n").length);
	}
}
