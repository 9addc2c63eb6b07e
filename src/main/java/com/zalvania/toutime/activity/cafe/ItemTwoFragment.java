/*
 * Shows one product category of a shop as a list and lets the user raise or lower each product's
 * cart count, either from a list row or from a detail popup, keeping the local counts in step with
 * the server. The categories arrive as JSON in the arguments, and number picks the one shown;
 * getTitle and onCreateView both parse it, guarded by again and flag. Each add or remove click
 * builds a one-item goods list holding the new count and passes it to addShoppingCartInfo, which
 * posts it on a worker thread. The handler applies the change on message 2 and reports the
 * refreshed list through Callback2. clickFlag allows one request at a time and is reset by each
 * handled message, while type, isPos, reqPos and pop carry the click's direction, row and source
 * into the handler.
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
import android.widget.LinearLayout;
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
 * Also acts as the add/remove listener of the AnimShopButton in the detail popup, so the button's
 * clicks arrive in onAddSuccess and onDelSuccess.
 */
public class ItemTwoFragment extends BaseFragment implements IOnAddDelListener {
    private ListView mListView;
    public static final String TAG="tag.ItemFragment2";

    /**
     * Set only when the popup is built, so handler code that touches it is guarded by pop, which
     * is true only while the popup path is in use.
     */
    private AnimShopButton btn_add_cart;

    private PopupWindow popupWindows;

    /**
     * Parsed from the goodsListInfos argument and edited in place when a cart change succeeds;
     * only the entry at index number is shown.
     */
    private List<GoodsListInfo> productListInfo=new ArrayList<>();

    private ProductListAdapter mAdapter;

    /**
     * Kept from the Activity overload of onAttach and used to dim and restore the window behind
     * the popup, while context is used for inflation, the adapter and storage.
     */
    Activity activity;
    Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    GoodsListInfo mGoodsListInfo;

    private String mProductlist;

    private Gson gson=new Gson();

    private int number;
    //第几次进入fragment
    private int again;
    private String shopName;
    //购物车修改通知商店刷新
    List<ProductListInfo> myList=new ArrayList<>();

    /**
     * Direction of the pending request: 1 for add, -1 for remove. The handler reads it to decide
     * whether to add or subtract one on success.
     */
    private int type=0;
    /**
     * Stores the category index, the category JSON, the shop name and the again counter in the
     * bundle under the keys that onCreateView and getTitle read back.
     */
    public static ItemTwoFragment newInstance(int next,String goodsListInfos,String shopNmae , int again) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", next);
        bundle.putInt("again",again);
        bundle.putString("goodsListInfos",goodsListInfos);
        bundle.putString("shopName",shopNmae);
        ItemTwoFragment fragment = new ItemTwoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView=inflater.inflate(R.layout.fragment_item_indictor,container,false);
        mListView=contextView.findViewById(R.id.lv);
        // A new again value forces the bundle JSON to be parsed again. Otherwise flag, which is
        // set once the view is built and in onDestroyView, keeps the in-memory list, so counts
        // changed here survive a view rebuild.
        if(getArguments()!=null) {
            Bundle mBundle = getArguments();
            again=mBundle.getInt("again");
            if(oldAgain!=again){
                oldAgain=again;
                flag=false;
            }
            if(!flag){
                mProductlist=mBundle.getString("goodsListInfos");
                shopName=mBundle.getString("shopName");
                number=mBundle.getInt("num");
                // If number is not a valid index into the parsed list, initData and getTitle fail
                // when they call get(number).
                List<GoodsListInfo> pInfos=gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>(){}.getType());
                productListInfo=new ArrayList<>();
                productListInfo.addAll(pInfos);
            }
            initData();
            flag=true;
        }

        return contextView;
    }

    /**
     * Wires the list only when the selected category has products; with a null or empty
     * productlist, no adapter is set and the three click callbacks are never registered.
     */
    private void initData() {
        if(productListInfo.get(number).productlist!=null&&productListInfo.get(number).productlist.size()>0) {
            mAdapter = new ProductListAdapter(context,
                    productListInfo.get(number).productlist, shopName, number);
            mListView.setAdapter(mAdapter);
            // A copy, so the list handed to Callback2 and the adapter is a separate list from
            // productlist, although both hold the same product objects.
            myList=new ArrayList<>();
            myList.addAll(productListInfo.get(number).productlist);
            // Opening the popup does not check clickFlag, so isPos can change while a request is
            // still running; that is why addShoppingCartInfo keeps the request's row in reqPos.
            mAdapter.setPop(new ProductListAdapter.ShopAdapterPop() {
                @Override
                public void callback1(int position) {
                    isPos=position;
                    pop=true;
                    showGoodsWindow(
                            productListInfo.get(number).productlist.get(isPos).productLogo,
                            productListInfo.get(number).productlist.get(isPos).productDescription,
                            productListInfo.get(number).productlist.get(isPos).productName,
                            productListInfo.get(number).productlist.get(isPos).productPrice
                            );
                }
            });
            mAdapter.setSub(new ProductListAdapter.ShopAdapterSub() {
                @Override
                public void callback1(int position) {
                    // Ignores taps while a request is in flight, so a second tap cannot send a
                    // count based on a value the handler has not yet updated.
                    if(clickFlag) {
                        pop=false;
                        isPos = position;
                        clickFlag=false;
                        type=-1;
                        // Removing is allowed only from a positive count. At zero no request is
                        // sent, so clickFlag is restored in the else branch; otherwise the list
                        // would stay locked.
                        if(productListInfo.get
                                (number).productlist.get(isPos).cartProductCount>0) {
                            type=-1;
                            clickFlag=false;
                            ProductPriceInfo infos = new
                                    ProductPriceInfo(
                                    productListInfo.get(number).productlist.get(isPos).productId
                                    , productListInfo.get(number).productlist.get(isPos).cartProductCount-1 + "");
                            List<ProductPriceInfo> mlist = new ArrayList<>();
                            mlist.add(infos);
                            addShoppingCartInfo(productListInfo.get(number).shopId,
                                    productListInfo.get(number).productlist.get(isPos).productPrice,
                                    shopName,"-1", mlist);
                        } else {
                            clickFlag=true;
                        }
                    }
                }
            });
            mAdapter.setAdd(new ProductListAdapter.ShopAdapterAdd() {
                @Override
                public void callback1(int position) {
                    if(clickFlag) {
                        isPos = position;
                        clickFlag=false;
                        type=1;
                        pop=false;
                        // The server receives the new absolute count, not a delta: with a count of
                        // 3, an add sends "4" with type "1", and a remove sends "2" with type
                        // "-1".
                        ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(
                                number).productlist.get(isPos).productId
                                , productListInfo.get(number).productlist.get(isPos).cartProductCount+1 + "");
                        List<ProductPriceInfo> mlist = new ArrayList<>();
                        mlist.add(infos);
                        addShoppingCartInfo(productListInfo.get(number).shopId,
                                productListInfo.get(number).productlist.get(isPos).productPrice,
                                shopName,"1", mlist);
                    }
                }
            });
        }
    }

    /**
     * Cleared when a request is started and set again in every handled message branch.
     */
    boolean clickFlag=true;
    int isPos=-1;
    /**
     * Row of the request in flight, copied from isPos when the request is sent, so the handler
     * updates that row even if the popup has since moved isPos to another row.
     */
    int reqPos=-1;
    boolean pop=false;
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so the list
     * and popup updates below run there.
     */
    Handler handler=new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On message 2 the local count of the requested row moves by one in the direction
                // of type. For example, with type 1 and a count of 3, the count becomes 4, and the
                // new list goes to Callback2 and the adapter.
                case 2:
                    if(type==1) {
                        productListInfo.get(number).productlist.get(
                                reqPos).cartProductCount = productListInfo.get(number).productlist.get(
                                reqPos).cartProductCount+1;
                        myList=new ArrayList<>();
                        myList.addAll(productListInfo.get(number).productlist);
                        Callback.callback(myList,number);
                        //通知刷新
                        mAdapter.upDataLists(myList, shopName,number);
                    }else
                    if(type==-1){
                        productListInfo.get(number).productlist.get(
                                reqPos).cartProductCount = productListInfo.get(number).productlist.get(
                                reqPos).cartProductCount-1;
                        myList=new ArrayList<>();
                        myList.addAll(productListInfo.get(number).productlist);
                        Callback.callback(myList,number);
                        //通知刷新
                        mAdapter.upDataLists(myList, shopName,number);
                    }
                    // The listener is re-attached here because onAddSuccess and onDelSuccess
                    // detach it while their request runs; the count is then reset from the data so
                    // the button matches the stored value.
                    clickFlag=true;
                    //耗时操作完成后根据请求设置 监听器可用
                    if(pop){
                        btn_add_cart.setOnAddDelListener(ItemTwoFragment.this);
                        btn_add_cart.setCount(productListInfo.get(
                                number).productlist.get(isPos).cartProductCount);
                    }
                    break;
                // Sent directly by addShoppingCartInfo when no user is saved. Like -3, it changes
                // no count and only unlocks clicks and the popup button.
                case -2:
                    clickFlag=true;
                    //耗时操作完成后根据请求设置 监听器可用
                    if(pop){
                        btn_add_cart.setOnAddDelListener(ItemTwoFragment.this);
                    }
                    break;
                case -3:
                    clickFlag=true;
                    //耗时操作完成后根据请求设置 监听器可用
                    if(pop){
                        btn_add_cart.setOnAddDelListener(ItemTwoFragment.this);
                    }
                    break;
            }
        };
    };


    /**
     * 显示商品信息对话框
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showGoodsWindow(String image,String goodsDetails,String goodsName,String goodsPrice) {
        //获取布局文件View
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.pop_goods_details, null);
        //获取View传进去
        popupWindows = new PopupWindow(view);
        //设置PopupWindow的高度
        popupWindows.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的宽度
        popupWindows.setWidth((ScreenUtils.getScreenWidth(context)-150));
        //Popupwindow退出监听
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Undoes the 0.5 dimming applied when the popup opens, so the window returns to full
            // opacity however the popup is closed.
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        //设置点击窗口外边窗口消失
        popupWindows.setOutsideTouchable(true);
        //设置是否获得焦点
        popupWindows.setFocusable(true);
        //设置是否可以响应焦点事件
        popupWindows.setTouchable(true);
        // Dims the whole activity window while the popup is shown.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        btn_add_cart = (AnimShopButton) view.findViewById(R.id.btn_add_cart);
        TextView tv_good_price = (TextView) view.findViewById(R.id.tv_good_price);
        TextView tv_good_name=(TextView) view.findViewById(R.id.tv_good_name);
        TextView tv_goods=(TextView) view.findViewById(R.id.tv_goods);
        PorterShapeImageView iv_goods=(PorterShapeImageView) view.findViewById(R.id.iv_head);
        RelativeLayout rl_image=(RelativeLayout) view.findViewById(R.id.rl_image);
        tv_good_name.setText(goodsName);
        tv_goods.setText(goodsDetails);
        tv_good_price.setText("¥"+goodsPrice);
        MyApplication.iLoader.displayImage(image, iv_goods);
        // Makes the image area square, with each side equal to the popup width (screen width less
        // 150). For example, a screen width of 1080 gives 930 by 930.
        ViewGroup.LayoutParams layoutParams=rl_image.getLayoutParams();
        layoutParams.height=ScreenUtils.getScreenWidth(context)-150;
        layoutParams.width=ScreenUtils.getScreenWidth(context)-150;
        rl_image.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1=iv_goods.getLayoutParams();
        layoutParams1.height=ScreenUtils.getScreenWidth(context)-150;
        layoutParams1.width=ScreenUtils.getScreenWidth(context)-150;
        iv_goods.setLayoutParams(layoutParams1);
        // Reads the row chosen in callback1, so isPos must be set before this method is called.
        btn_add_cart.setCount(productListInfo.get(
                number).productlist.get(isPos).cartProductCount);
        btn_add_cart.setOnAddDelListener(this);
        //显示PopupWindow
        popupWindows.showAtLocation(mListView, Gravity.CENTER, 0, 0);

    }

    /**
     * The type argument is the wire value "1" or "-1"; the type field, set by the caller
     * beforehand, is what the handler reads.
     */
    private void addShoppingCartInfo(String shopId, String productPrice,
                                     String shopName, String type, List<ProductPriceInfo> mlist) {
        Gson gson = new Gson();
        // The user is read from local storage on every click, so a logout between clicks stops
        // later requests.
        LocalSaveUtils localSaveUtils = new LocalSaveUtils(context);
        UserInfo userInfo = localSaveUtils.getUserInfo(gson);
        List<NameValuePair> params;
        // With no saved user, no request is sent, so the handler is told directly for this click.
        if (userInfo != null) {
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("userId", userInfo.userId));
            params.add(new BasicNameValuePair("shopId", shopId));
            params.add(new BasicNameValuePair("productPrice", productPrice));
            params.add(new BasicNameValuePair("shopName", shopName));
            params.add(new BasicNameValuePair("type", "" + type));
            params.add(new BasicNameValuePair("goodsList", gson.toJson(mlist)));
            // Taken just before the request is queued, so the handler's reqPos matches this
            // request.
            reqPos=isPos;
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addShoppingCartInfo,
                    params, 2));
        } else {
            ToastUtils.showToast(context, "你还没有登录哦~");
            handler.sendEmptyMessage(-2);
        }
    }


    /**
     * 关闭pop三
     */
    protected void closepopupwindthree() {
        // Does nothing if no popup exists or it is already closed. Otherwise it dismisses the
        // popup and clears the reference, so the handler's pop branch never sees a closed popup
        // here.
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    //购物车添加之后listview刷新回调
    public interface Callback2 {
        /**
         * Receives the full product list of the category after each successful change, together
         * with the category index.
         */
        public void callback(List<ProductListInfo> list,int number);
    }

    public Callback2 getCallback() {
        return Callback;
    }

    public void setCallback2(Callback2 callback) {
        Callback = callback;
    }
    /**
     * Used by the handler without a null check, so it must be set with setCallback2 before any
     * cart request succeeds.
     */
    private Callback2 Callback;


    /**
     * The again value seen last; a different value in the arguments means fresh data and forces
     * the JSON to be parsed again.
     */
    private int oldAgain=0;
    /**
     * True once the list has been parsed and shown, or after onDestroyView; while true, the
     * arguments are not parsed again and in-memory counts are kept.
     */
    private boolean flag=false;

    /**
     * Repeats the parsing in onCreateView because the title can be asked for before the view
     * exists. It does not set flag, so the next onCreateView parses again.
     */
    @Override
    public CharSequence getTitle(Resources r) {
        if(getArguments()!=null) {
            Bundle mBundle = getArguments();
            again=mBundle.getInt("again");
            if(oldAgain!=again){
                oldAgain=again;
                flag=false;
            }
            if(!flag){
                mProductlist=mBundle.getString("goodsListInfos");
                shopName=mBundle.getString("shopName");
                number=mBundle.getInt("num");
                List<GoodsListInfo> pInfos=gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>(){}.getType());
                productListInfo=new ArrayList<>();
                productListInfo.addAll(pInfos);
            }
        }
        // The tab title is the class name of the selected category.
        return productListInfo.get(number).productClassName;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean canScrollVertically(int direction) {
        // Reports that the list cannot scroll before the view is created.
        return mListView!=null&&mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mListView != null) {
            // Passes a fling on to the list as a smooth scroll over the given distance and time,
            // truncating the duration to int.
            mListView.smoothScrollBy(y, (int)duration);
        }
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the parsed list and its updated counts for the next onCreateView, unless the again
        // argument has changed by then.
        flag=true;
    }

    /**
     * Called by the popup button. It sends the request and detaches the listener until the handler
     * re-attaches it, so the button cannot fire again in the meantime.
     */
    @Override
    public void onDelSuccess(int count) {
        if(clickFlag) {
            // At zero nothing is sent and the listener stays attached.
            if (productListInfo.get(number).productlist.get(isPos).cartProductCount > 0) {
                type = -1;
                clickFlag = false;
                ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(
                        number).productlist.get(isPos).productId
                        , productListInfo.get(number).productlist.get(isPos).cartProductCount
                        - 1 + "");
                List<ProductPriceInfo> mlist = new ArrayList<>();
                mlist.add(infos);
                addShoppingCartInfo(productListInfo.get(number).shopId,
                        productListInfo.get(number).productlist.get(isPos).productPrice,
                        shopName, "-1", mlist);
                btn_add_cart.setOnAddDelListener(null);
            }
        }
    }
    @Override
    public void onDelFaild(int failcount, IOnAddDelListener.FailType failType) {

    }
    /**
     * Does not reset pop, which is still true from opening the popup, so the handler later
     * restores this listener and the button count.
     */
    @Override
    public void onAddSuccess(int count) {
        if(clickFlag) {
            clickFlag = false;
            type = 1;
            // Sends the current count plus one, as for a list add.
            ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(
                    number).productlist.get(isPos).productId
                    , productListInfo.get(number).productlist.get(isPos).cartProductCount
                    + 1 + "");
            List<ProductPriceInfo> mlist = new ArrayList<>();
            mlist.add(infos);
            addShoppingCartInfo(productListInfo.get(number).shopId,
                    productListInfo.get(number).productlist.get(isPos).productPrice,
                    shopName, "1", mlist);
            btn_add_cart.setOnAddDelListener(null);
        }
    }
    /**
     * Failed button adds and removes are ignored and send no request.
     */
    @Override
    public void onAddFailed(int failcount, IOnAddDelListener.FailType failType) {
    }

}
