/*
 * Shows one product category from a JSON list of categories passed in the fragment arguments, and
 * lets the user change each product's cart count. Taps come from the list rows through
 * ProductListAdapter callbacks, or from the AnimShopButton in a detail popup. Each tap sends one
 * request through addShoppingCartInfo on a thread pool, and handler later applies the change to
 * the local count. clickFlag allows only one request at a time, and isPos and type record which
 * row and which direction that request is for. After a confirmed change, the handler passes a
 * fresh copy of the category's products to Callback4 and to the adapter.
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

public class ItemFourFragment extends BaseFragment implements IOnAddDelListener{
    public static final String TAG = "tag.ItemFragment4";
    private ListView mListView;
    private String mProductlist;
    private String shopName;
    /**
     * Parsed categories from the "goodsListInfos" argument; only the entry at index number is
     * read.
     */
    private List<GoodsListInfo> productListInfo = new ArrayList<>() ;
    Context context;
    Activity activity;
    private ProductListAdapter mAdapter;
    GoodsListInfo mGoodsListInfo;
    private Gson gson = new Gson();
    private Callback4 Callback;
    /**
     * Fresh copy of the current category's products, rebuilt after every count change and handed
     * to both the callback and the adapter.
     */
    List<ProductListInfo> myList = new ArrayList<>() ;
    private PopupWindow popupWindows;
    private AnimShopButton btn_add_cart;
    /**
     * Direction of the pending request: 1 for add, -1 for remove. The handler reads it on code 2
     * to decide whether to increment or decrement.
     */
    private int type = 0;
    /**
     * Category index from the "num" argument; it must be a valid index into productListInfo or
     * every get(number) throws.
     */
    private int number;
    /**
     * The activity is kept for dimming and restoring the window behind the popup.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The context is kept for inflating the popup, building the adapter and reading the locally
     * stored user.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * clickFlag is false while a cart request is in flight; the handler sets it back on codes 2,
     * -2 and -3. isPos stays -1 until a row is used, and pop is true when the change came from the
     * popup.
     */
    boolean clickFlag = true;
    int isPos =-1;
    boolean pop = false;
    /**
     * Packs the arguments that onCreateView and getTitle read back. A changed "again" value from
     * one call to the next forces the product list to be parsed again.
     */
    public static ItemFourFragment newInstance(int next, String goodsListInfos, String shopNmae,int again) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", next);
        bundle.putInt("again", again);
        bundle.putString("goodsListInfos",goodsListInfos);
        bundle.putString("shopName",shopNmae);
        ItemFourFragment fragment = new ItemFourFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * replies run there. For example, with count 3 an add sends 4, and code 2 then raises the
     * local count to 4.
     */
    Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    if (type == 1){
                        productListInfo.get(number).productlist.get(isPos).cartProductCount++;

                        // A new list object is built each time, so the callback and the adapter
                        // never share the previous list instance.
                        myList = new ArrayList<>();
                        myList.addAll(productListInfo.get(number).productlist);
                        Callback.callback(myList,number);
                        mAdapter.upDataLists(myList,shopName,number);
                    }else if (type == -1){
                        productListInfo.get(number).productlist.get(isPos).cartProductCount--;
                        myList = new ArrayList<>();
                        myList.addAll(productListInfo.get(number).productlist);
                        Callback.callback(myList,number);
                        mAdapter.upDataLists(myList,shopName,number);
                    }

                    // The gate reopens. If the popup started the change, the listener it detached
                    // is attached again and its shown count is synced with the confirmed value.
                    clickFlag = true;
                    if(pop){
                        btn_add_cart.setOnAddDelListener(ItemFourFragment.this);
                        btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);
                    }

                    break;
                // Code -2 is sent by addShoppingCartInfo when no user is stored. Only the gate is
                // reset, and the count is left unchanged.
                case -2:
                    clickFlag = true;
                    if(pop){
                        btn_add_cart.setOnAddDelListener(ItemFourFragment.this);
                    }
                    break;
                // Code -3 gets the same handling as -2, with no count change.
                case -3:
                    clickFlag = true;
                    if(pop){
                        btn_add_cart.setOnAddDelListener(ItemFourFragment.this);
                    }
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_item_indictor, null);
        mListView = (ListView) contextView.findViewById(R.id.lv);
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            again = mBundle.getInt("again");
            // A different "again" value from the last one seen forces a re-parse. Otherwise flag,
            // set once the view is built and in onDestroyView, keeps the already parsed list, with
            // its locally changed counts, when the view is recreated.
            if (oldAgain != again){
                oldAgain = again;
                flag =false;
            }
            if(!flag){
                mProductlist = mBundle.getString("goodsListInfos");
                shopName = mBundle.getString("shopName");
                number =  mBundle.getInt("num");
                List<GoodsListInfo> pInfos= gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>(){}.getType());
                productListInfo = new ArrayList<>() ;
                productListInfo.addAll(pInfos);
            }
            // Runs on every view creation and rebinds a new adapter to the same, possibly already
            // modified, product list.
            initData();
            flag = true;
        }
        return contextView;
    }

    private void initData() {
        // With a null or empty product list, no adapter or click callbacks are set, so the list
        // stays blank.
        if(productListInfo.get(number).productlist != null && productListInfo.get(number).productlist.size() >0){
            mAdapter = new ProductListAdapter(context,productListInfo.get(number).productlist,shopName,number);
            mListView.setAdapter(mAdapter);
            myList = new ArrayList<>();
            myList.addAll(productListInfo.get(number).productlist);
            // A row tap opens the detail popup for that row and is ignored while a request is
            // pending.
            mAdapter.setPop(new ProductListAdapter.ShopAdapterPop() {
                @Override
                public void callback1(int position) {
                    if (!clickFlag) {
                        return;
                    }
                    isPos = position;
                    pop = true;
                    showGoodsWindow(productListInfo.get(number).productlist.get(isPos).productLogo,productListInfo.get(number).productlist.get(isPos).productDescription,productListInfo.get(number).productlist.get(isPos).productName,productListInfo.get(number).productlist.get(isPos).productPrice);
                }
            });
            // Remove sends the new count, count minus 1, with type "-1"; for example, count 2
            // sends "1". At count 0 no request is made and the gate reopens at once.
            mAdapter.setSub(new ProductListAdapter.ShopAdapterSub() {
                @Override
                public void callback1(int position) {
                    if (clickFlag) {
                        pop = false;
                        isPos = position;
                        clickFlag = false;
                        type =-1;
                        if (productListInfo.get(number).productlist.get(isPos).cartProductCount > 0) {
                            type =-1;
                            clickFlag = false;
                            ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId,productListInfo.get(number).productlist.get(isPos).cartProductCount-1+"");
                            List<ProductPriceInfo> mlist = new ArrayList<>();
                            mlist.add(infos);
                            addShoppingCartInfo(productListInfo.get(number).shopId,
                                    productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"-1",mlist);
                        } else {
                            clickFlag = true;
                        }
                    }
                }
            });
            // Add sends count plus 1 with type "1". No upper limit is checked here.
            mAdapter.setAdd(new ProductListAdapter.ShopAdapterAdd() {
                @Override
                public void callback1(int position) {
                    if (clickFlag) {
                        isPos = position;
                        clickFlag = false;
                        type = 1;
                        pop = false;
                        ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId,productListInfo.get(number).productlist.get(isPos).cartProductCount+1+"");
                        List<ProductPriceInfo> mlist = new ArrayList<>();
                        mlist.add(infos);
                        addShoppingCartInfo(productListInfo.get(number).shopId,
                                productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"1",mlist);
                    }
                }
            });

        }
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showGoodsWindow(String image,String goodsDetails,String goodsName,String goodsPrice) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_goods_details, null);
        //设置view
        popupWindows = new PopupWindow(inflate);
        //设置宽高
        popupWindows.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindows.setWidth(ScreenUtils.getScreenWidth(context) - 150);

        //设置弹框消失事件
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow()
                        .getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        //PopupWindow可接受外部能获取焦点
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);
        popupWindows.setTouchable(true);
        //设置背景颜色变暗
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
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
        tv_good_price.setText("¥"+goodsPrice);
        MyApplication.iLoader.displayImage(image,iv_goods);
        ViewGroup.LayoutParams layoutParams = rl_image.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(context) - 150;
        layoutParams.width = ScreenUtils.getScreenWidth(context) - 150;
        rl_image.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = iv_goods.getLayoutParams();
        layoutParams1.height = ScreenUtils.getScreenWidth(context) - 150;
        layoutParams1.width = ScreenUtils.getScreenWidth(context) - 150;
        iv_goods.setLayoutParams(layoutParams1);
        // The button's count comes from the row at isPos, so isPos must be set before the call, as
        // the row-tap callback does.
        btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);
        btn_add_cart.setOnAddDelListener(this);

        //设置弹框显示位置
        popupWindows.showAtLocation(mListView, Gravity.CENTER, 0, 0);

    }
    /**
     * Sends one cart change for the logged-in user stored locally. The reply is posted to handler
     * with code 2 for success. Without a stored user, a toast is shown, no request is made and
     * the gate is reopened through the handler.
     */
    private void addShoppingCartInfo(String shopId,String productPrice,String shopName,String type,List<ProductPriceInfo> mlist){
        Gson gson = new Gson();
        LocalSaveUtils  localSaveUtils=new LocalSaveUtils(context);
        UserInfo userInfo = localSaveUtils.getUserInfo(gson);
        List<NameValuePair> params = new ArrayList<>();
        if (userInfo != null) {
            params.add(new BasicNameValuePair("userId", userInfo.userId));
            params.add(new BasicNameValuePair("shopId", shopId));
            params.add(new BasicNameValuePair("productPrice", productPrice));
            params.add(new BasicNameValuePair("shopName", shopName));
            params.add(new BasicNameValuePair("type", type+""));
            params.add(new BasicNameValuePair("goodsList",gson.toJson(mlist)));
            // goodsList carries a one-entry JSON array with the product id and its new count. Code
            // 2 tells the handler which reply this is.
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addShoppingCartInfo, params,2));
        }else {
            ToastUtils.showToast(context,"你还没有登录哦~");
            handler.sendEmptyMessage(-2);
        }
    }

    /**
     * Dismisses the popup only when it is showing, clears the field and sets the window alpha back
     * to 1.
     */
    protected void closepopupwindthree() {
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows = null;
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    public Callback4 getCallback() {
        return Callback;
    }

    public void setCallback4(Callback4 callback) {
        this.Callback = callback;
    }
    /**
     * Receives the refreshed product copy and the category index after each confirmed change. The
     * handler calls it without a null check, so it must be set before any code 2 reply arrives.
     */
    public interface Callback4{
        public void callback(List<ProductListInfo> productList, int number);
    }
    @Override
    public CharSequence getTitle(Resources r) {
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            again = mBundle.getInt("again");
            if (oldAgain != again){
                oldAgain = again;
                flag =false;
            }
            if(!flag){
                mProductlist = mBundle.getString("goodsListInfos");
                shopName = mBundle.getString("shopName");
                number =  mBundle.getInt("num");
                List<GoodsListInfo> pInfos= gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>(){}.getType());
                productListInfo = new ArrayList<>() ;
                productListInfo.addAll(pInfos);
            }
        }


        return productListInfo.get(number).productClassName;
    }

    /**
     * oldAgain starts at 0, so an "again" of 0 never forces a re-parse by itself. flag starts
     * false, which lets the first parse run.
     */
    private int again;
    private int oldAgain = 0;
    private boolean flag = false;

    @SuppressLint("NewApi")
    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until the view exists.
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Passes the fling distance and duration on to the list as a smooth scroll.
        if (mListView != null) {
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
        flag =true;
    }
    //实现购物车数量
    @Override
    public void onDelSuccess(int count) {
        if ( clickFlag) {
            if(productListInfo.get(number).productlist.get(isPos).cartProductCount>0){
                type =-1;
                clickFlag = false;
                ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId,productListInfo.get(number).productlist.get(isPos).cartProductCount-1+"");
                List<ProductPriceInfo> mlist = new ArrayList<>();
                mlist.add(infos);
                addShoppingCartInfo(productListInfo.get(number).shopId,
                        productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"-1",mlist);
                btn_add_cart.setOnAddDelListener(null);
            }
        }
    }

    /**
     * Button-side failures make no request and leave the state unchanged.
     */
    @Override
    public void onDelFaild(int count, FailType failType) {

    }

    @Override
    public void onAddSuccess(int count) {
        if ( clickFlag) {
            clickFlag = false;
            type = 1;
            ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId,productListInfo.get(number).productlist.get(isPos).cartProductCount+1+"");
            List<ProductPriceInfo> mlist = new ArrayList<>();
            mlist.add(infos);
            addShoppingCartInfo(productListInfo.get(number).shopId,
                    productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"1",mlist);
            btn_add_cart.setOnAddDelListener(null);
        }
    }

    @Override
    public void onAddFailed(int count, FailType failType) {

    }
}
