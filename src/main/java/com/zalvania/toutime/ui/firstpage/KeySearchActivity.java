/*
 * Lets the user pick a search type from a drop-down, type a keyword and submit it from the
 * keyboard, then shows paged results in the list for that type. The tv_type label toggles a popup
 * whose options set choose and hide all lists. The keyboard search action resets paging, queues
 * the matching request and binds a fresh adapter to the chosen list. Each request runs on
 * ThreadPoolUtils through a JsonRunnable that is given the handler and a message code, and
 * handleMessage parses the reply by that code. Scrolling or tapping a list footer loads the next
 * page, and pulling to refresh reloads the first.
 */
package com.zalvania.toutime.ui.firstpage;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CafeShopListAdapter;
import com.zalvania.toutime.adapter.MainPagerAdapter;
import com.zalvania.toutime.adapter.SupporAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.MainShopListInfo;
import com.zalvania.toutime.entity.ShopListInfo;
import com.zalvania.toutime.entity.SupporInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.custom.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keyword search over three sources picked by choose: 1 is product search into mlv_one, 2 is shop
 * search into mlv_two, and 3 is person search into mlv_three. page, size and isEnd are shared by
 * all three lists, and onRefresh and each new keyword search reset page and isEnd.
 */
public class KeySearchActivity extends BaseActivity implements MyListView.OnRefreshListener, MyListView.OnFootClickListener {

	private TextView tv_type;

	private ImageView iv_down;

	private CleanableEditText cet_key;

	private TextView tv_cancle;

	private MyListView mlv_one, mlv_two, mlv_three;

	private CafeShopListAdapter mAdapter;

	private SupporAdapter adapter1;

	private MainPagerAdapter adapter;

	private PopupWindow mPop;

	/**
	 * True while the type popup is taken as open; clicks on tv_type flip it, and choosing an
	 * option sets it back to false.
	 */
	private boolean flag = false;

	/**
	 * 商家信息
	 */
	private List<MainShopListInfo> list = new ArrayList<MainShopListInfo>();

	/**
	 * 全部达人信息
	 */
	private List<SupporInfo> list1 = new ArrayList<SupporInfo>();

	/**
	 * 页码数
	 */
	int page = 1;

	/**
	 * 每页获取的数量
	 */
	int size = 8;

	/**
	 * 是否已经最后一页
	 */
	boolean isEnd = false;

	/**
	 * Rows for the product search shown in mlv_one, filled under message code 1 in handleMessage.
	 */
	private List<ShopListInfo> shopListInfos = new ArrayList<ShopListInfo>();
	/**
	 * 1、表示咖啡 2、表示店铺 3、表示大咖
	 */
	private int choose = 1;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_key_search);
		tv_type = (TextView) findViewById(R.id.tv_type);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		cet_key = (CleanableEditText) findViewById(R.id.cet_key);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		mlv_one = (MyListView) findViewById(R.id.mlv_one);
		mlv_two = (MyListView) findViewById(R.id.mlv_two);
		mlv_three = (MyListView) findViewById(R.id.mlv_three);
	}

	@Override
	protected void initData() {
		cet_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action runs a search and returning true consumes it;
				// any other action returns false and is not handled here.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// A new keyword starts from page 1, and page 1 makes handleMessage clear the
					// old rows before adding the reply.
					page = 1;
					isEnd = false;
					if (choose == 1) {
						findShopByProduct();
						mlv_one.setVisibility(View.VISIBLE);
						mlv_two.setVisibility(View.GONE);
						mlv_three.setVisibility(View.GONE);
						// Each adapter is built on the same list object that handleMessage fills,
						// so its notifyDataSetChanged calls show the new rows.
						mAdapter = new CafeShopListAdapter(KeySearchActivity.this, shopListInfos, 2);
						mlv_one.setAdapter(mAdapter);
					} else if (choose == 2){
						findShopList();
						mlv_two.setVisibility(View.VISIBLE);
						mlv_one.setVisibility(View.GONE);
						mlv_three.setVisibility(View.GONE);
						adapter = new MainPagerAdapter(KeySearchActivity.this, list, 2);
						mlv_two.setAdapter(adapter);
					} else {
						findBigPersonList();
						mlv_three.setVisibility(View.VISIBLE);
						mlv_one.setVisibility(View.GONE);
						mlv_two.setVisibility(View.GONE);
						adapter1 = new SupporAdapter(KeySearchActivity.this, list1);
						mlv_three.setAdapter(adapter1);
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void registerListener() {
		tv_type.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		mlv_one.setonRefreshListener(this);
		mlv_one.setOnFootClickListener(this);
		mlv_one.setLoadByScroll(true);
		mlv_two.setonRefreshListener(this);
		mlv_two.setOnFootClickListener(this);
		mlv_two.setLoadByScroll(true);
		mlv_three.setonRefreshListener(this);
		mlv_three.setOnFootClickListener(this);
		mlv_three.setLoadByScroll(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_type:
			if (!flag) {
				showPop();
				flag = true;
				rotateToggleView(iv_down, flag);
				// showPop builds a new popup on every opening, which is placed under tv_type and
				// shifted 40 px to the left.
				mPop.showAsDropDown(tv_type, -40, 0);
			} else {
				closepopupwindow();
				flag = false;
				rotateToggleView(iv_down, flag);
			}
			break;
		case R.id.tv_cancle:
			finishActivity();
			break;
		}
	}

	/**
	 * Turns the arrow from 0 to 180 degrees when opening and from 180 to 360 when closing, over
	 * 300 ms around its own centre. setFillAfter keeps the final angle, so the arrow stays flipped
	 * while the popup is open and looks as it did at the start after closing.
	 */
	private void rotateToggleView(View view, boolean isExpand) {
		float fromDegress;
		float toDegress;
		if (isExpand) {
			fromDegress = 0;
			toDegress = 180;
		} else {
			fromDegress = 180;
			toDegress = 360;
		}
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegress, toDegress, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(300);
		rotateAnimation.setFillAfter(true);
		view.startAnimation(rotateAnimation);
	}

	/**
	 * 显示弹出窗口
	 */
	@SuppressLint("InflateParams")
	private void showPop() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_key_search, null);
		mPop = new PopupWindow(contentView);
		mPop.setHeight(LayoutParams.WRAP_CONTENT);
		mPop.setWidth(LayoutParams.WRAP_CONTENT);
		mPop.setTouchable(true);
		// Returning false leaves touches unconsumed, so they still reach the option views inside
		// the popup.
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});

		TextView tv_coffee = (TextView) contentView.findViewById(R.id.tv_coffee);
		TextView tv_shop = (TextView) contentView.findViewById(R.id.tv_shop);
		TextView tv_supor = (TextView) contentView.findViewById(R.id.tv_supor);
		// Each option only sets the label and choose and hides all three lists, so results of the
		// previous type do not stay on screen. No request is sent until the keyboard search action
		// fires again, which also resets page.
		tv_coffee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_type.setText("咖啡");
				flag = false;
				choose = 1;
				mlv_three.setVisibility(View.GONE);
				mlv_one.setVisibility(View.GONE);
				mlv_two.setVisibility(View.GONE);
				rotateToggleView(iv_down, flag);
				closepopupwindow();
			}
		});
		tv_shop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_type.setText("店铺");
				flag = false;
				choose = 2;
				mlv_three.setVisibility(View.GONE);
				mlv_one.setVisibility(View.GONE);
				mlv_two.setVisibility(View.GONE);
				rotateToggleView(iv_down, flag);
				closepopupwindow();
			}
		});
		tv_supor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_type.setText("大咖");
				flag = false;
				choose = 3;
				mlv_three.setVisibility(View.GONE);
				mlv_one.setVisibility(View.GONE);
				mlv_two.setVisibility(View.GONE);
				rotateToggleView(iv_down, flag);
				closepopupwindow();
			}
		});
	}

	protected void closepopupwindow() {
		// Guards against the popup not having been built yet or already being closed.
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	/**
	 * Load-more for whichever list matches choose. When isEnd is set, the list is only told that
	 * loading is final and no request is sent; otherwise page goes up by one before the request.
	 * For example, after a first page of 8 rows isEnd is false, so the footer asks for page 2.
	 */
	@Override
	public void onFoot() {
		if (choose == 1) {
			if (isEnd) {
				mlv_one.onLoadFinal();
				return;
			} else {
				page++;
				findShopByProduct();
			}
		} else if (choose == 2) {
			if (isEnd) {
				mlv_two.onLoadFinal();
				return;
			} else {
				page++;
				findShopList();
			}
		} else {
			if (isEnd) {
				mlv_three.onLoadFinal();
				return;
			} else {
				page++;
				findBigPersonList();
			}
		}
	}

	@Override
	public void onRefresh() {
		isEnd = false;
		page = 1;
		if (choose == 1) {
			findShopByProduct();
		} else if (choose == 2) {
			findShopList();
		} else {
			findBigPersonList();
		}
	}

	/**
	 * Gson targets: each reply is expected to be a JSON object with a rows array, parsed into the
	 * element type of the matching list.
	 */
	class Info {
		List<MainShopListInfo> rows;
	}

	class InfoTwo {
		List<SupporInfo> rows;
	}

	class InfoThree {
		List<ShopListInfo> rows;
	}

	/**
	 * Dispatches on the message code given to JsonRunnable. Code 1000 is the shop search for list
	 * and mlv_two, 100 is the person search for list1 and mlv_three, and 1 is the product search
	 * for shopListInfos and mlv_one. Each case replaces the rows on page 1 and appends them on
	 * later pages. A reply shorter than size ends paging: with size 8, a page 3 of 5 rows sets
	 * isEnd, so the next onFoot only calls onLoadFinal. A full page of 8 keeps isEnd false, so one
	 * more page is requested.
	 */
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1000:
			Info info = gson.fromJson(arg0.obj.toString(), Info.class);
			if (page == 1)
				list.clear();
			list.addAll(info.rows);
			if (info.rows.size() < size) {
				isEnd = true;
				mlv_two.onLoadFinal();
			} else {
				isEnd = false;
				mlv_two.onLoadComplete();
			}
			adapter.notifyDataSetChanged();
			break;
		case 100:
			InfoTwo infoTwo = gson.fromJson(arg0.obj.toString(), InfoTwo.class);
			if (page == 1)
				list1.clear();
			list1.addAll(infoTwo.rows);
			if (infoTwo.rows.size() < size) {
				isEnd = true;
				mlv_three.onLoadFinal();
			} else {
				isEnd = false;
				mlv_three.onLoadComplete();
			}
			adapter1.notifyDataSetChanged();
			break;
		case 1:
			InfoThree mInfo = gson.fromJson(arg0.obj.toString(), InfoThree.class);
			if (page == 1)
				shopListInfos.clear();
			shopListInfos.addAll(mInfo.rows);
			if (mInfo.rows.size() < size) {
				isEnd = true;
				mlv_one.onLoadFinal();
			} else {
				isEnd = false;
				mlv_one.onLoadComplete();
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
		// Every message, including codes not handled here, is also passed to the base class.
		return super.handleMessage(arg0);
	}

	/**
	 * 搜索店铺
	 */
	public void findShopList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", page + ""));
		pairs.add(new BasicNameValuePair("size", size + ""));
		pairs.add(new BasicNameValuePair("orderLine", "2"));
		// A blank keyword sends no request. It shows a prompt, clears the shop rows and refreshes
		// the adapter only if one exists, since adapter is first created by a keyboard search of
		// this type.
		if (TextUtils.isEmpty(cet_key.getText().toString().trim())) {
			showToast("请输入搜索内容");
			list.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} else {
			pairs.add(new BasicNameValuePair("keyName", cet_key.getText().toString().trim()));
			pairs.add(new BasicNameValuePair("lat", localSaveUtils.getStrInfo("lat")));
			// The value stored under "lon" is sent as the lng parameter.
			pairs.add(new BasicNameValuePair("lng", localSaveUtils.getStrInfo("lon")));
			// 1000 is the code handleMessage matches for this search.
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findShopList, pairs, 1000));
		}
	}

	/**
	 * 搜索全部达人,携带关键字
	 */
	public void findBigPersonList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", page + ""));
		pairs.add(new BasicNameValuePair("size", size + ""));
		if (TextUtils.isEmpty(cet_key.getText().toString().trim())) {
			showToast("请输入搜索内容");
			list1.clear();
			if (adapter1 != null)
				adapter1.notifyDataSetChanged();
		} else {
			// The person search sends only page, size and the keyword, with no location, and uses
			// code 100.
			pairs.add(new BasicNameValuePair("keyword", (cet_key.getText().toString().trim())));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findBigPersonList, pairs, 100));
		}
	}

	/**
	 * 根据商品关键字搜索店铺
	 */
	private void findShopByProduct() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("size", size + ""));
		params.add(new BasicNameValuePair("orderLine", "2"));
		// Unlike findShopList, this adds the location before the keyword check, though the request
		// is sent only when a keyword is present.
		params.add(new BasicNameValuePair("lat", localSaveUtils.getStrInfo("lat")));
		params.add(new BasicNameValuePair("lng", localSaveUtils.getStrInfo("lon")));
		if (TextUtils.isEmpty(cet_key.getText().toString().trim())) {
			showToast("请输入搜索内容");
			shopListInfos.clear();
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		} else {
			params.add(new BasicNameValuePair("productName", cet_key.getText().toString().trim()));
			// 1 is the code handleMessage matches for this search.
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findShopByProduct, params, 1));
		}
	}
}
