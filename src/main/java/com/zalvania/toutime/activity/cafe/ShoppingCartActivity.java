/*
 * Shows the user's shopping cart, lets them select items, delete them and check out. onResume
 * resets the total and requests the cart. The reply (what 1000) fills two lists: list, which holds
 * the valid shop groups used for totals, select-all and checkout, and list1, the adapter's backing
 * list. list1 also gets a trailing group of invalid items, plus the footer with the clear button.
 * The adapter's callbacks report selection changes, which recompute the total and the select-all
 * icon. They also report deletions, which edit list locally before a server delete (what 1) pushes
 * list back into the adapter. Every total is the sum of productPrice × goodsNnum over chosen items
 * in groups that are not isout.
 */
package com.zalvania.toutime.activity.cafe;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ShoppingCartAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.ProductListInfo;
import com.zalvania.toutime.entity.ShopListShopIdInfo;
import com.zalvania.toutime.entity.ShoppingCartInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.AnimateFirstDisplay;
import com.zalvania.toutime.util.BigAndSmallText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 购物车界面
public class ShoppingCartActivity extends BaseActivity {
	
	private ImageButton ibt_back;
	private TextView head_title,tv_choose,tv_all_pay,tv_all_money;
	private ListView lv;
	private Button btn_delete;
	private View foot;
	private ShoppingCartInfo cartInfo;
	private String shopId;
	private ShopListShopIdInfo idInfo;
	/**
	 * Set during checkout for each group: whether at least one of its items is chosen.
	 */
	boolean myFlag;
	/**
	 * list is replaced by a fresh copy in the adapter callbacks. list1 must be changed in place,
	 * because the adapter holds that same object.
	 */
	List<ShoppingCartInfo> list = new ArrayList<ShoppingCartInfo>();
	List<ShoppingCartInfo> list1 = new ArrayList<ShoppingCartInfo>();
	private ShoppingCartAdapter adapter;
	/**
	 * A total of 0 blocks checkout in onClick.
	 */
	private float allPrice = 0;
	/**
	 * True when every item in the valid groups is chosen. It decides which select-all icon is
	 * shown.
	 */
	private boolean flag = true;
	/**
	 * Derived from flag2 on a select-all tap: false deselects everything, true selects every valid
	 * item.
	 */
	private boolean flag1 = true;
	
	List<ShopListShopIdInfo> myproList = new ArrayList<ShopListShopIdInfo>();
	
	/**
	 * flags means a chosen group delivers (shipmentWay != 0). flags1 means a chosen group is
	 * self-pickup (shipmentWay == 0). Both being true blocks checkout.
	 */
	private boolean flags  = false;
	private boolean flags1 = false;
	
	/**
	 * True when, at the moment of a select-all tap, no valid item is unchosen.
	 */
	private boolean flag2 = true;
	
	@Override
	protected void initComponent() {
		// 初始化各控件
		setContentView(R.layout.activity_shopping_cart_pay);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		lv = (ListView) findViewById(R.id.lv);
		tv_choose =(TextView) findViewById(R.id.tv_choose);
		// tv_all_pay shows the formatted total. tv_all_money is the view with id R.id.tv_all_pay,
		// so it triggers checkout in onClick.
		tv_all_pay =(TextView) findViewById(R.id.tv_all_money);
		tv_all_money =(TextView) findViewById(R.id.tv_all_pay);
		
		
		// The "##.##" format keeps at most two decimals and drops trailing zeros, so 12.5 gives
		// "12.5" and 3.0 gives "3". The second string is the "¥amount" part of the first.
		BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥"+new
						DecimalFormat("##.##").format(allPrice),"¥"+new
				DecimalFormat("##.##").format(allPrice),
				getResources().getColor(R.color.first_page_text_size), 1.0f, false);
		
		// The footer is inflated once here. handleMessage later removes it or adds it back,
		// depending on whether invalid items exist.
		foot = LayoutInflater.from(this).inflate(R.layout.item_shopping_cart_footer, null);
		btn_delete = (Button) foot.findViewById(R.id.btn_delete);
		lv.addFooterView(foot);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the shown total and icon so they stay empty until the refetched cart arrives.
		allPrice = 0;
		BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥"+new
				DecimalFormat("##.##").format(allPrice),"¥"+new
				DecimalFormat("##.##").format(allPrice),
				getResources().getColor(R.color.first_page_text_size), 1.0f, false);

			tv_choose.setCompoundDrawables(getMyDrawable(R.drawable.img_all_unchoose), null, null, null);
		findShoppingCartList();
	}

	@Override
	protected void initData() {
		// 初始化数据
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.shopping_cart);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// The adapter keeps list1 itself, so updates go through clear/addAll followed by
		// notifyDataSetChanged.
		adapter = new ShoppingCartAdapter(list1, this);
		lv.setAdapter(adapter);
		adapter.setCallBack(new ShoppingCartAdapter.ShopTwoAdapterCallback() {

			@Override
			public void callback(List<ShoppingCartInfo> shopTwolist) {
				// list now mirrors the adapter's groups, including any trailing invalid group. The
				// isout check below keeps that group out of the total.
				list = new ArrayList<>();
					list.addAll(shopTwolist);

				allPrice = 0;
				flag = true;
				// For example, a valid group with a chosen item priced "12.5" × 2 and an unchosen
				// item priced "3" × 1 gives allPrice 25 and flag false, so the unchosen icon is
				// shown.
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).productList.size(); j++) {
						if (!list.get(i).isout){// 如果非失效的
							if (list.get(i).productList.get(j).choose == 1) {//
								// productPrice is a string parsed with Float.valueOf. A
								// non-numeric value throws NumberFormatException.
								allPrice += Float.valueOf(list.get(i).productList.get(j).productPrice) * list.get(i).productList.get(j).goodsNnum;
							} else{
								flag = false;
							}
						}

					}

				}

				BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥"+new
								DecimalFormat("##.##").format(allPrice),"¥"+new
								DecimalFormat("##.##").format(allPrice),
						getResources().getColor(R.color.first_page_text_size), 1.0f, false);

					if (flag) {// 全选
						tv_choose.setCompoundDrawables(getMyDrawable(R.drawable.img_all_choise), null, null, null);
					} else {// 全不选
						tv_choose.setCompoundDrawables(getMyDrawable(R.drawable.img_all_unchoose), null, null, null);
					}



			}
		});

		adapter.setDelCallBack(new ShoppingCartAdapter.DeleteCallBack() {
			@Override
			public void delete(String shopId, int groupPosition, int childPosition, List<ShoppingCartInfo> shopTwoGoods) {
				// Removes the item at childPosition from its group and drops groups left empty.
				// The group now at groupPosition, if any, has its bigChoose recomputed: 1 if every
				// remaining item is chosen, else 0.
				list = new ArrayList<>();
				list.addAll(shopTwoGoods);
				for (int i = 0; i < list.size(); i++) {

					if (groupPosition==i){
						for (int j = 0; j < list.get(i).productList.size(); j++) {
							if (j==childPosition){
								list.get(i).productList.remove(j);
							}
						}
					}
					if (list.get(i).productList.size() ==0){
						list.remove(i);
					}
				}
				if (groupPosition < list.size()){
					list.get(groupPosition).flag = true;
					for (int i =0;i<list.get(groupPosition).productList.size();i++){
						if (list.get(groupPosition).productList.get(i).choose == 0){
							list.get(groupPosition).flag = false;
						}
					}
					if (list.get(groupPosition).flag){
						list.get(groupPosition).bigChoose = 1;
						list.get(groupPosition).flag = true;
					}else{
						list.get(groupPosition).bigChoose = 0;
						list.get(groupPosition).flag = true;
					}
				}

				// The local list is already updated. The server reply (what 1) is what pushes it
				// into the adapter and recomputes the total.
				deleteShoppingCart(shopId);

			}
		});
	}

	@Override
	protected void registerListener() {
		// 设置各点击事件监听
		ibt_back.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		tv_all_money.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
	}
	
	/**
	 * Needs mUserInfo to be non-null. Its reply code 1 is handled by the first case of
	 * handleMessage.
	 */
	public void deleteShoppingCart(String shoppingCartId){
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
				nameValues.add(new BasicNameValuePair("userId", mUserInfo.userId));
			nameValues.add(new BasicNameValuePair("shoppingCartId", shoppingCartId));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.deleteShoppingCart, nameValues, 1));
	
	}

	@Override
	public void onBackPressed() {
		// Both back paths return RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.onBackPressed();
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			setResult(RESULT_OK);
			finishActivity();
			break;
		case R.id.tv_choose:
			flag2 = true;
			// Toggle: if every valid item in list is chosen, deselect all. If any is unchosen,
			// select all valid items and re-total.
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list.get(i).productList.size(); j++) {
					if (!list.get(i).isout && !(list.get(i).productList.get(j).choose ==1)){
						flag2 = false;
					}
				}

			}
			if (flag2){
				flag1 = false;
			}else {
				flag1 = true;
			}
		if (!flag1) {
			for (int i = 0; i < list.size(); i++) {
				for (int j =0;j <list.get(i).productList.size();j++){
					list.get(i).productList.get(j).choose = 0;
				}
				list.get(i).bigChoose = 0;
			}
			allPrice = 0;
			tv_choose.setCompoundDrawables(getMyDrawable(R.drawable.img_all_unchoose), null, null, null);
			BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥"+new
							DecimalFormat("##.##").format(allPrice),"¥"+new
							DecimalFormat("##.##").format(allPrice),
					getResources().getColor(R.color.first_page_text_size), 1.0f, false);

		}else {
			for (int i = 0; i < list.size(); i++) {
				// Groups marked isout are never selected, so select-all leaves invalid items
				// unchosen.
				if (list.get(i).isout) continue;
				for (int j =0;j <list.get(i).productList.size();j++){
					list.get(i).productList.get(j).choose = 1;
				}
				list.get(i).bigChoose = 1;
			}
			// After select-all, the total covers every item in the valid groups, for example 12.5
			// × 2 + 3 × 1 = 28.
			allPrice=0;
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list.get(i).productList.size(); j++) {
					if (list.get(i).productList.get(j).choose == 1){
						allPrice += Float.valueOf(list.get(i).productList.get(j).productPrice) * list.get(i).productList.get(j).goodsNnum;

					}else {
						flag = false;
					}


				}
			}
			BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥"+new
							DecimalFormat("##.##").format(allPrice),"¥"+new
							DecimalFormat("##.##").format(allPrice),
					getResources().getColor(R.color.first_page_text_size), 1.0f, false);
			tv_choose.setCompoundDrawables(getMyDrawable(R.drawable.img_all_choise), null, null, null);

		}


			// Pushes the edited choose and bigChoose values to the adapter so the rows redraw.
			adapter.UpDataView(list);
			break;
		case R.id.tv_all_pay:
			// A zero total is treated as "nothing selected", which also covers chosen items that
			// total 0.
			if (allPrice==0){
				showToast("请您选择要购买的商品");
			}else {
				flags = false;
				flags1 = false;
				Intent intent = new Intent(this,OrderFirmActivity.class);
				StringBuilder builder1 = new StringBuilder();
				// Rebuilt on every checkout tap, with one entry per valid group that has chosen
				// items.
				myproList = new ArrayList<ShopListShopIdInfo>();
				for (int i = 0; i < list.size(); i++) {
					StringBuilder builder = new StringBuilder();
					shopId = "";

					if (!list.get(i).isout) {
						myFlag = false;
						for (int j = 0; j < list.get(i).productList.size(); j++){
							if (list.get(i).productList.get(j).choose == 1){//如果选择1，
								// Chosen ids are joined with commas. The trailing comma is trimmed
								// below, so ids 7 and 9 give "7,9".
								builder.append(list.get(i).productList.get(j).productId).append(",");

								myFlag = true;
							}
						}


						if (myFlag){//下面选中
							if (list.get(i).shipmentWay == 0){//自取
								flags1 = true;
							}
							if (list.get(i).shipmentWay != 0){//配送
								flags = true;
							}
						}

						shopId = list.get(i).shopId;
						if (builder.length() > 1){
							builder.deleteCharAt(builder.length() - 1);
						}

						if (!TextUtils.isEmpty(shopId)){
							idInfo = new ShopListShopIdInfo(Long.valueOf(shopId),builder.toString());
						}
						// A group with no chosen items leaves the builder empty and adds nothing.
						if (!TextUtils.isEmpty(builder.toString())){
							myproList.add(idInfo);
						}
					}

				}
				// A mix of pickup and delivery shops is refused, so all shops in one order share a
				// single shipment way.
				if (flags && flags1){
					showToast("您好，店家配送方式不一致");
				}else{
					intent.putExtra("mShopRelativeProductInfos", gson.toJson(myproList));
					intent.putExtra("price",allPrice);
					// "shipmentWay" is false when a chosen group is pickup and true when every
					// chosen group delivers.
					if (flags1){
						intent.putExtra("shipmentWay",false);

					}else{
						intent.putExtra("shipmentWay",true);

					}
					startActivity(intent);
				}

			}
			break;
			case R.id.btn_delete:
				// The reply (what 105) refetches the cart.
				deleteShoppingCartAllNoValid();
				break;
		}
	}
	//获取购物车列表
	public void findShoppingCartList(){
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
				nameValues.add(new BasicNameValuePair("userId", mUserInfo.userId));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findShoppingCartList, nameValues, 1000));
	
	}
	public void deleteShoppingCartAllNoValid(){
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
			nameValues.add(new BasicNameValuePair("userId", mUserInfo.userId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.deleteShoppingCartAllNoValid, nameValues, 105));

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// The deletion was already applied to list in the adapter's delete callback, so here list
		// is only shown and totaled.
		case 1:
			adapter.UpDataView(list);
			allPrice = 0;
			flag = true;
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list.get(i).productList.size(); j++) {
					if (!list.get(i).isout){
						if (list.get(i).productList.get(j).choose == 1) {
							allPrice += Float.valueOf(list.get(i).productList.get(j).productPrice) * list.get(i).productList.get(j).goodsNnum;
						} else{
							flag = false;
						}
					}
				}

			}
			BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥"+new
							DecimalFormat("##.##").format(allPrice),"¥"+new
							DecimalFormat("##.##").format(allPrice),
					getResources().getColor(R.color.first_page_text_size), 1.0f, false);
			// An empty cart always shows the unchosen icon, even though flag stays true.
			if (list.size() > 0){
				if (flag){
					tv_choose.setCompoundDrawables(getMyDrawable(R.drawable.img_all_choise), null, null, null);
				}else{
					tv_choose.setCompoundDrawables(getMyDrawable(R.drawable.img_all_unchoose), null, null, null);
				}
			}else {
				tv_choose.setCompoundDrawables(getMyDrawable(R.drawable.img_all_unchoose), null, null, null);
			}

			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			break;
		case 105:
			findShoppingCartList();
			Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
			break;
		case 1000:
			// rows holds the valid shop groups and other holds the invalid products.
			Info info = gson.fromJson(msg.obj.toString(),Info.class);
			//赋值，刷新数据
		if (info.rows!=null){
			list1.clear();
			list.clear();
			// Both lists get the same group objects, so choose flags changed through one are seen
			// through the other.
			list.addAll(info.rows);
			list1.addAll(info.rows);
		}


				//如果没有失效商品，就隐藏foot
			if (info.other!=null&&info.other.size()>0){
				// The invalid products are wrapped in one extra group that is appended only to
				// list1. They are displayed but left out of list, so totals and checkout ignore
				// them.
				cartInfo = new ShoppingCartInfo(info.other,"","","",0,false,true,false);
				list1.add(cartInfo);
				// The check prevents the footer from being added a second time.
				if (lv.getFooterViewsCount() == 0){
					lv.addFooterView(foot);
				}
			}else{
				// The footer holding the clear-invalid button is removed here and added back when
				// invalid items return.
				lv.removeFooterView(foot);
			}

			adapter.notifyDataSetChanged();
			break;
		
		}
		return super.handleMessage(msg);
	}
	/**
	 * Gson target for the cart reply.
	 */
	class Info{
		List<ShoppingCartInfo> rows;
		public List<ProductListInfo>other;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static displayedImages collection when this screen is destroyed.
		AnimateFirstDisplay.AnimateFirstDisplayListener.displayedImages.clear();
	}
	

	

}
