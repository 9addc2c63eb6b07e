/*
 * Shows one category page of a shop's products. The JSON passed in the arguments is parsed into
 * GoodsListInfo pages, and the page at index "num" feeds a ProductListAdapter whose row callbacks
 * either open a detail popup or ask to change a cart count. Every change goes through
 * addShoppingCartInfo, which runs a JsonRunnable on ThreadPoolUtils with handler as its reply
 * target. The handler then moves the local count, hands a copy of the page to Callback1 and
 * refreshes the adapter. clickFlag, isPos, type and pop are shared by the row callbacks, the popup
 * button and the handler, so one change is in flight at a time and the reply knows which product,
 * direction and view to update.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ProductListAdapter;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.utils.ToastUtils;
import old.project.entity.GoodsListInfo;
import com.zalvania.toutime.entity.ProductListInfo;
import com.zalvania.toutime.entity.ProductPriceInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.util.ScreenUtils;
import old.project.view.AnimShopButton;
import old.project.view.IOnAddDelListener;
import com.zalvania.toutime.view.PorterShapeImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The anonymous Handler at the end of the class holds a reference to this fragment; the annotation
 * silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class ItemFragment extends BaseFragment implements IOnAddDelListener {
    /**
     * Returned by getSelfTag.
     */
    public static final String TAG = "tag.ItemFragment1";
    /** 商品列表数据 */
    private String mProductlist;
    /**
     * Sent with every cart request and given to the adapter.
     */
    private String shopName;
    /** 数据第几个（第几页） */
    private int number;
    //第几次登录，刷新商品列表
    private int again;
    private ListView mListView;
    private ProductListAdapter mAdapter;

    /**
     * Parsed pages; the one at index number is shown. The handler updates cartProductCount in
     * place here, and every callback reads counts from this list.
     */
    private List<GoodsListInfo> productListInfo = new ArrayList<GoodsListInfo>();
    /**
     * Used to inflate the popup, build the adapter, read the screen width and open LocalSaveUtils.
     */
    Context context;
    /**
     * Its window is dimmed while the popup shows and restored on dismiss.
     */
    Activity activity;
    private Gson gson = new Gson();
    // popupwindows窗体view
    private PopupWindow popupWindows;
    GoodsListInfo mGoodsListInfo;
    /**
     * A fresh copy of the shown page, handed to Callback1 and the adapter after each change.
     */
    List<ProductListInfo> myList = new ArrayList<ProductListInfo>();
    // 添加动画按钮
    private AnimShopButton btn_add_cart;

    /**
     * 1 for an add and -1 for a remove; case 2 of the handler reads it to decide which way to move
     * the count.
     */
    private int type = 0;
    // 点击时避免重复运行
    boolean clickFlag = true;
    /**
     * Position of the last touched product; -1 until a row callback sets it. The popup and the
     * handler both index with it.
     */
    int isPos = -1;
    /**
     * True when the current action came from the popup, so the handler gives the popup button its
     * listener and count back.
     */
    boolean pop = false;
    // 回调函数
    private Callback1 Callback;

    /**
     * Receives a copy of the page's products and the page index after each confirmed count change.
     */
    public interface Callback1 {
        void callback(List<ProductListInfo> productList, int position);
    }

    /**
     * next becomes "num", the page index. "again" is compared with the last value seen, so passing
     * a new value forces the JSON to be parsed again.
     */
    public static ItemFragment newInstance(int next, String goodsListInfos, String shopNmae, int again) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", next);
        bundle.putInt("again", again);
        bundle.putString("goodsListInfos", goodsListInfos);
        bundle.putString("shopName", shopNmae);
        ItemFragment fragment = new ItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充布局文件
        View contextView = inflater.inflate(R.layout.fragment_item_indictor, container, false);
        // Also the popup's anchor and the target of the scroll methods, which check it for null
        // because it is unset before the view exists.
        mListView = (ListView) contextView.findViewById(R.id.lv);

        return contextView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            again = mBundle.getInt("again");
            // Re-parses the arguments when "again" differs from the last value seen. On first use,
            // flag is also still false. Once parsed, flag is true and the already parsed list is
            // reused.
            if (oldAgain != again) {
                oldAgain = again;
                flag = false;
            }

            if (!flag) {
                mProductlist = mBundle.getString("goodsListInfos");
                shopName = mBundle.getString("shopName");
                number = mBundle.getInt("num");

                // All pages are parsed, though only the one at number is used.
                List<GoodsListInfo> pInfos = gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>() {
                }.getType());

                // Replaced rather than appended, so a repeated parse does not duplicate pages.
                productListInfo = new ArrayList<GoodsListInfo>();
                productListInfo.addAll(pInfos);
                flag = true;
            }

            // Runs on every resume, so the adapter and its listeners are rebuilt with the current
            // counts.
            initData();
        }
    }

    /**
     * 初始化数据，绑定适配器，给适配器的监听加点击
     */
    private void initData() {
        // A page with no products gets no adapter and no callbacks, so the list stays empty.
        // number must be a valid index into productListInfo.
        if (productListInfo.get(number).productlist != null && productListInfo.get(number).productlist.size() > 0) {
            mAdapter = new ProductListAdapter(context, productListInfo.get(number).productlist, shopName, number);
            mListView.setAdapter(mAdapter);

            myList = new ArrayList<ProductListInfo>();
            myList.addAll(productListInfo.get(number).productlist);
            //点击弹窗
            mAdapter.setPop(new ProductListAdapter.ShopAdapterPop() {

                @Override
                public void callback1(int position) {
                    // Ignored while a cart request is pending, so the popup never opens over a
                    // count that is about to change.
                    if (!clickFlag) {
                        return;
                    }
                    // Set before showGoodsWindow, because that method reads the cart count through
                    // isPos.
                    isPos = position;
                    pop = true;
                    showGoodsWindow(productListInfo.get(number).productlist.get(isPos).productLogo,
                            productListInfo.get(number).productlist.get(isPos).productDescription,
                            productListInfo.get(number).productlist.get(isPos).productName,
                            productListInfo.get(number).productlist.get(isPos).productPrice);
                }
            });

            mAdapter.setSub(new ProductListAdapter.ShopAdapterSub() {

                @Override
                public void callback1(int position) {
                    // clickFlag is cleared before any request. At a count of 0 nothing is sent and
                    // clickFlag is restored at once.
                    if (clickFlag) {
                        pop = false;
                        isPos = position;
                        clickFlag = false;
                        type = -1;
                        if (productListInfo.get(number).productlist.get(isPos).cartProductCount > 0) {
                            type = -1;
                            clickFlag = false;
                            // The target count goes in goodsList; for example, a count of 3 sends
                            // "2" with type "-1". The local count changes only when the reply
                            // arrives.
                            ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount - 1 + "");
                            List<ProductPriceInfo> mlist = new ArrayList();
                            mlist.add(infos);


                            addShoppingCartInfo(productListInfo.get(number).shopId, productListInfo.get(number).productlist.get(isPos).productPrice, shopName, -1 + "", mlist);
                        } else {
                            clickFlag = true;
                        }
                    }
                }
            });
            mAdapter.setAdd(new ProductListAdapter.ShopAdapterAdd() {

                @Override
                public void callback1(int position) {
                    if (clickFlag) {
                        isPos = position;
                        clickFlag = false;
                        type = 1;
                        pop = false;
                        // For example, a count of 3 sends "4" with type "1".
                        ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount + 1 + "");
                        List<ProductPriceInfo> mlist = new ArrayList();
                        mlist.add(infos);
                        addShoppingCartInfo(productListInfo.get(number).shopId, productListInfo.get(number).productlist.get(isPos).productPrice, shopName, 1 + "", mlist);
                    }
                }
            });
        }

    }

    /**
     * popupwindow显示商品详情
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showGoodsWindow(String image, String goodsDetails, String goodsName, String goodsPrice) {
        // A new view and PopupWindow are built on each call, replacing the previous reference.
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_goods_details, null);
        popupWindows = new PopupWindow(inflate);
        popupWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, a screen width of 1080 gives 930. The image area below is made square at
        // that size.
        popupWindows.setWidth(ScreenUtils.getScreenWidth(context) - 150);
        //popwindow关闭时恢复窗口透明度
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied before the popup is shown, whichever way it is
                // dismissed.
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        popupWindows.setOutsideTouchable(true);
        //加载焦点
        popupWindows.setFocusable(true);
        //加载点击事件
        popupWindows.setTouchable(true);
        // Dims the activity window behind the popup.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);

        btn_add_cart = (AnimShopButton) inflate.findViewById(R.id.btn_add_cart);
        TextView tv_good_price = (TextView) inflate.findViewById(R.id.tv_good_price);
        TextView tv_good_name = (TextView) inflate.findViewById(R.id.tv_good_name);
        TextView tv_goods = (TextView) inflate.findViewById(R.id.tv_goods);
        PorterShapeImageView iv_goods = (PorterShapeImageView) inflate.findViewById(R.id.iv_head);
        RelativeLayout rl_image = (RelativeLayout) inflate.findViewById(R.id.rl_image);

        tv_good_name.setText(goodsName);
        tv_goods.setText(goodsDetails);
        tv_good_price.setText("¥" + goodsPrice);
        // The image is loaded through the application's shared loader.
        MyApplication.iLoader.displayImage(image, iv_goods);
        ViewGroup.LayoutParams layoutParams = rl_image.getLayoutParams();
        //宽高均为屏幕宽度减150
        layoutParams.height = ScreenUtils.getScreenWidth(context) - 150;
        layoutParams.width = ScreenUtils.getScreenWidth(context) - 150;
        rl_image.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = iv_goods.getLayoutParams();
        //宽高均为屏幕宽度减150
        layoutParams1.height = ScreenUtils.getScreenWidth(context) - 150;
        layoutParams1.width = ScreenUtils.getScreenWidth(context) - 150;
        iv_goods.setLayoutParams(layoutParams1);
        //显示购物车中的数量
        btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);

        // Further taps on this button reach onAddSuccess and onDelSuccess.
        btn_add_cart.setOnAddDelListener(this);
        //pop显示
        popupWindows.showAtLocation(mListView, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the form fields for one cart change. type is "1" or "-1", and goodsList is a JSON
     * array holding one ProductPriceInfo with the new count. The reply is posted to handler, whose
     * case 2 is marked as this call's reply.
     */
    private void addShoppingCartInfo(String shopId, String productPrice, String shopName, String type, List<ProductPriceInfo> mlist) {
        Gson gson = new Gson();
        LocalSaveUtils localSaveUtils = new LocalSaveUtils(context);
        // The stored user is read on each call, so logging in takes effect on the next tap.
        UserInfo userInfo = localSaveUtils.getUserInfo(gson);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (userInfo != null) {
            params.add(new BasicNameValuePair("userId", userInfo.userId));
            params.add(new BasicNameValuePair("shopId", shopId));
            params.add(new BasicNameValuePair("productPrice", productPrice));
            params.add(new BasicNameValuePair("shopName", shopName));
            params.add(new BasicNameValuePair("type", type + ""));
            params.add(new BasicNameValuePair("goodsList", gson.toJson(mlist)));
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addShoppingCartInfo, params, 2));
        } else {
            // With no stored user, nothing is sent, so the handler is told directly.
            ToastUtils.showToast(context, "你还没有登录哦~");
            handler.sendEmptyMessage(-2);
        }

    }

    /**
     * 隐藏选择pop
     */
    protected void closepopupwindthree() {

        // Does nothing unless the popup is showing. Dismissing it also fires the dismiss listener,
        // and the alpha is set again here.
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }

    }


    /**
     * The handler calls Callback without a null check, so this must be set before any add or
     * remove reply arrives.
     */
    public void setCallback1(Callback1 callback) {
        this.Callback = callback;
    }

    @Override
    public CharSequence getTitle(Resources r) {
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            again = mBundle.getInt("again");
            if (oldAgain != again) {
                oldAgain = again;
                flag = false;
            }

            if (!flag) {
                mProductlist = mBundle.getString("goodsListInfos");
                shopName = mBundle.getString("shopName");
                number = mBundle.getInt("num");

                List<GoodsListInfo> pInfos = gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>() {
                }.getType());

                productListInfo = new ArrayList<GoodsListInfo>();
                productListInfo.addAll(pInfos);
            }
        }
        return productListInfo.get(number).productClassName;
    }

    /**
     * 判断列表能否在该方向继续滑动
     */
    @SuppressLint("NewApi")
    @Override
    public boolean canScrollVertically(int direction) {
        // False while the list view does not exist.
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mListView != null) {
            // duration is narrowed to int for smoothScrollBy.
            mListView.smoothScrollBy(y, (int) duration);
        }
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 标记视图已销毁，再次显示时沿用已解析的数据
        flag = true;
    }

    @Override
    public void onDelSuccess(int count) {
        //弹窗内减少数量
        if (clickFlag) {
            if (productListInfo.get(number).productlist.get(isPos).cartProductCount > 0) {
                type = -1;
                clickFlag = false;
                ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount - 1 + "");
                List<ProductPriceInfo> mlist = new ArrayList();
                mlist.add(infos);
                addShoppingCartInfo(productListInfo.get(number).shopId, productListInfo.get(number).productlist.get(isPos).productPrice, shopName, -1 + "", mlist);
                btn_add_cart.setOnAddDelListener(null);
            }
        }
    }

    @Override
    public void onDelFaild(int count, FailType failType) {
    }

    @Override
    public void onAddSuccess(int count) {
        // Same as the row add path. The button is detached until the reply arrives, so quick
        // repeated taps send one request.
        if (clickFlag) {
            clickFlag = false;
            type = 1;
            ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount + 1 + "");
            List<ProductPriceInfo> mlist = new ArrayList();
            mlist.add(infos);
            addShoppingCartInfo(productListInfo.get(number).shopId, productListInfo.get(number).productlist.get(isPos).productPrice, shopName, 1 + "", mlist);
            btn_add_cart.setOnAddDelListener(null);
        }
    }

    @Override
    public void onAddFailed(int count, FailType failType) {
    }

    /**
     * True once the arguments are parsed into productListInfo; a change of "again" resets it.
     */
    private boolean flag = false;
    /**
     * Starts at 0, so an "again" of 0 alone causes no reparse; flag is still false on first use,
     * so the first parse still happens.
     */
    private int oldAgain = 0;
    /**
     * Bound to the looper of the thread that creates the fragment; replies from JsonRunnable are
     * handled here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // -3 and -2 only unlock clicks. -2 comes from addShoppingCartInfo when no user is
                // stored; the popup button gets its listener back if the popup was the source.
                case -3:
                    clickFlag = true;
                    if (pop) {
                        btn_add_cart.setOnAddDelListener(ItemFragment.this);
                    }
                    break;
                case -2:
                    clickFlag = true;
                    if (pop) {
                        btn_add_cart.setOnAddDelListener(ItemFragment.this);
                    }
                    break;
                // The change is applied only after the reply. For example, a count of 3 with type
                // 1 becomes 4; then the copy goes to Callback1 and the adapter.
                case 2://addShoppingCartInfo回调
                    if (type == 1) {
                        productListInfo.get(number).productlist.get(isPos).cartProductCount++;

                        myList = new ArrayList<ProductListInfo>();
                        myList.addAll(productListInfo.get(number).productlist);
                        Callback.callback(myList, number);
                        mAdapter.upDataLists(myList, shopName, number);
                    } else if (type == -1) {
                        productListInfo.get(number).productlist.get(isPos).cartProductCount--;

                        myList = new ArrayList<ProductListInfo>();
                        myList.addAll(productListInfo.get(number).productlist);
                        Callback.callback(myList, number);
                        mAdapter.upDataLists(myList, shopName, number);

                    }
                    // Unlocked after either branch, so the next tap can send a request.
                    clickFlag = true;
                    // The popup button gets its listener back and shows the updated count.
                    if (pop) {
                        btn_add_cart.setOnAddDelListener(ItemFragment.this);
                        btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);
                    }
                    break;
            }
        }
    };

}
