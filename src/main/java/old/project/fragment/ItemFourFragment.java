/*
 * Shows one product category of a shop as a list whose rows can open a detail dialog or add or
 * remove one unit of a product in the cart through a server request. The category list arrives as
 * a JSON string in the arguments and is parsed into productListInfo, indexed by number, in both
 * onCreateView and getTitle. Row buttons, the dialog's button and the request callback share
 * isPos, type, pop and clickFlag; on success the count is changed locally, passed to Callback4 and
 * redrawn.
 */
package old.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ProductListAdapter;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.GoodsListInfo;
import old.project.entity.ProductListInfo;
import old.project.entity.ProductPriceInfo;
import old.project.view.AnimShopButton;
import old.project.view.IOnAddDelListener;

public class ItemFourFragment extends OldBaseFragment implements IOnAddDelListener {
    public static final String TAG ="tag.ItemFragment4";
    /**
     * Must be set through setCallback4 before a cart request succeeds, because onSuccess calls it
     * without a null check.
     */
    private Callback4  Callback;
    Activity activity;
    Context context;

    GoodsListInfo mGoodsListInfo;
    private PopupWindow popupWindows;

    private String mProductlist;
    private ListView mListView;
    private String shopName;
    /**
     * Index into productListInfo of the category this fragment shows, read from the "num"
     * argument.
     */
    private int number;
    /**
     * Compared with oldAgain before each parse: a new value clears flag so the JSON is parsed
     * again. Example: again 3 on the first view differs from oldAgain 0, so it parses; a later
     * view with again still 3 and flag true reuses the data.
     */
    private int again;


    private List<GoodsListInfo> productListInfo = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Fresh copy of the current category's products, rebuilt before each handoff to Callback and
     * the adapter.
     */
    List<ProductListInfo> myList = new ArrayList<>();
    /**
     * AnimShopButton returned by the detail dialog; its listener is removed while a request it
     * started is pending and restored when the request ends.
     */
    private AnimShopButton btn_add_cart;

    private ProductListAdapter mAdapter;
    /**
     * Read by onSuccess to choose the local change; set just before each request.
     */
    private int type = 0; // 1 加 -1 减
    /**
     * True while no cart request is pending; every click path checks it first.
     */
    boolean clickFlag = true;
    /**
     * Row of the product being shown or changed; stays -1 until a row is used.
     */
    int isPos = -1;
    /**
     * True when the last action came from the detail dialog, so btn_add_cart must be updated after
     * the request.
     */
    boolean pop = false;
    private int oldAgain = 0;
    private  boolean flag = false;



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
    public String getSelfTag() {
        return TAG;
    }

    public ItemFourFragment() {
    }

    public interface Callback4{
        void callback(List<ProductListInfo> PhotoText,int mShopPostion);
    }
    /**
     * Bundles the category index (stored under "num"), the again marker, the JSON list of every
     * category and the shop name into the arguments read by onCreateView and getTitle.
     */
    public static ItemFourFragment newInstance(int name,String ShopSortsInfo,String shopNme,int again){
        Bundle bundle = new Bundle();
        bundle.putInt("num", name);
        bundle.putInt("again", again);
        bundle.putString("goodsListInfos",ShopSortsInfo);
        bundle.putString("shopName",shopNme);
        ItemFourFragment f = new ItemFourFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.old_fragment_item_indictor,null);
        mListView = contextView.findViewById(R.id.listView);
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            again = mBundle.getInt("again");
            if (oldAgain != again){
                oldAgain = again;
                flag = false;
            }
            if (!flag){
                mProductlist = mBundle.getString("goodsListInfos");
                shopName = mBundle.getString("shopName");
                number = mBundle.getInt("num");
                // Parses the full category list, though only entry number is displayed; a new list
                // replaces the previous one.
                List<GoodsListInfo> pInfos = gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>() {
                }.getType());
                productListInfo=new ArrayList<>();
                productListInfo.addAll(pInfos);
            }


            // Runs even when parsing was skipped, so a recreated ListView is set up from the
            // retained data.
            initData();
            flag = true;
        }
        return contextView;
    }

    private void initData() {



            // For a null or empty product list no adapter or click handler is installed and the
            // list stays empty; number must be a valid index.
            if (productListInfo.get(number).productlist!=null&& productListInfo.get(number).productlist.size()>0){
                mAdapter = new ProductListAdapter(context,productListInfo.get(number).productlist,shopName   ,number);
                mListView.setAdapter(mAdapter);
                myList=new ArrayList<>();
                myList.addAll(productListInfo.get(number).productlist);

                mAdapter.setPop(new ProductListAdapter.ShopAdapterPop() { //弹框接口

                    @Override
                    public void callback1(int position) {
                        // Ignored while a request is pending; otherwise records the row and marks
                        // pop so later button updates target the dialog.
                        if (!clickFlag) return;
                        isPos=position;
                        pop=true;

                        showGoodsWindow(productListInfo.get(number).productlist.get(isPos).productLogo,
                                productListInfo.get(number).productlist.get(isPos).productDescription,
                                productListInfo.get(number).productlist.get(isPos).productName,
                                productListInfo.get(number).productlist.get(isPos).productPrice);
                    }
                });

                mAdapter.setSub(new ProductListAdapter.ShopAdapterSub() { //减号回调

                    @Override
                    public void callback1(int position) {
                        if (clickFlag) {
                            pop=false;
                            isPos=position;
                            // clickFlag is taken before the count check and released again when
                            // the count is already 0, so a minus on an empty row does not block
                            // later clicks.
                            clickFlag = false;
                            type = -1;
                            if (productListInfo.get(number).productlist.get(isPos).cartProductCount> 0) {
                                type = -1;
                                clickFlag = false;
                                // Target count is count minus 1 as a string, e.g. 2 gives "1";
                                // addShoppingCartInfo sends only the productId from it.
                                ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount - 1 + "");
                                List<ProductPriceInfo> mlist = new ArrayList<>();
                                mlist.add(infos);
                                addShoppingCartInfo(productListInfo.get(number).shopId, productListInfo.get(number).productlist.get(isPos).productPrice, shopName,"-1",mlist);
                            } else {
                                clickFlag = true;
                            }
                        }

                    }
                });

                mAdapter.setAdd(new ProductListAdapter.ShopAdapterAdd() { //加号回调

                    @Override
                    public void callback1(int position) {
                        if (clickFlag){
                            isPos = position;
                            clickFlag = false;
                            type = 1;
                            pop=false;
                            // Target count is count plus 1, e.g. 0 gives "1"; the server gets the
                            // "1" type and the productId.
                            ProductPriceInfo infos=new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId,productListInfo.get(number).productlist.get(isPos).cartProductCount+1+"");
                            List<ProductPriceInfo> mlist=new ArrayList<>();
                            mlist.add(infos);
                            addShoppingCartInfo(productListInfo.get(number).shopId, productListInfo.get(number).productlist.get(isPos).productPrice,shopName,"1",mlist);
                        }
                    }
                });
            }
    }

    public void showGoodsWindow(String image, String goodsDetails, String goodsName, float goodsPrice) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        // Keeps the returned button so request callbacks can update its listener and count when
        // pop is true.
        btn_add_cart = customDialog.productDetails(ItemFourFragment.this,image, goodsDetails, goodsName, goodsPrice,productListInfo,number,isPos);
    }

    private void addShoppingCartInfo(String shopId, float productPrice, String shopName,String type,List<ProductPriceInfo> mlist) {
        // Without a logged-in user no request is sent; the lock is released and, for the dialog,
        // its listener is restored so the user can try again.
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(context, "你还没有登录哦~", Toast.LENGTH_SHORT).show();
            clickFlag = true;
            if (pop) {
                btn_add_cart.setOnAddDelListener(ItemFourFragment.this);
            }
            return;
        }
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/addShoppingCartInfo");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId); //需要输入登录用户的用户id
        httpClient.addParams("shopId", shopId);
        httpClient.addParams("productPrice", productPrice + "");
        httpClient.addParams("shopName", shopName);
        httpClient.addParams("type", type);
        httpClient.addParams("productId", mlist.get(0).getProductId());

        httpClient.send2(new HttpCallBack2() {

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                // Qualified because the String parameter type would shadow the int field inside
                // this callback.
                if (ItemFourFragment.this.type == 1) { // 加
                    // Count changes locally only after the server accepts, e.g. 2 becomes 3; the
                    // adapter then redraws from a new copy.
                    productListInfo.get(number).productlist.get(isPos).cartProductCount++;
                    myList=new ArrayList<>();
                    myList.addAll(productListInfo.get(number).productlist);
                    Callback.callback(myList,number);
                    mAdapter.upDataLists(myList,shopName,number);
                } else if (ItemFourFragment.this.type == -1) { // 减
                    productListInfo.get(number).productlist.get(isPos).cartProductCount--;
                    myList=new ArrayList<>();
                    myList.addAll(productListInfo.get(number).productlist);
                    Callback.callback(myList,number);
                    mAdapter.upDataLists(myList,shopName,number);
                 }
                // Released after either branch so the next click can start a request.
                clickFlag=true;

             // For dialog actions the button's listener comes back and it shows the new count.
             if (pop){
                 btn_add_cart.setOnAddDelListener(ItemFourFragment.this);
                  btn_add_cart.setCount(productListInfo.get(number).productlist.get(isPos).cartProductCount);

              }
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // On failure counts stay unchanged; only the lock and the dialog listener are
                // restored.
                clickFlag=true;
                if (pop) {
                    btn_add_cart.setOnAddDelListener(ItemFourFragment.this);
                }
            }
        });
    }

    /**
     * Acts only when popupWindows is set and showing: dismisses it, clears the field and restores
     * window alpha to 1.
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

    public  Callback4 getCallback() {
        return Callback;
    }

    public  void setCallback4(Callback4 callback) {
        Callback = callback;
    }



    /**
     * 标题
     */
    @Override
    public CharSequence getTitle(Resources r) {
        // Repeats the argument parsing of onCreateView so the title can be read whether or not the
        // view exists yet; returns the category's productClassName.
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            again = mBundle.getInt("again");
            if (oldAgain != again){
                oldAgain = again;
                flag = false;
            }
            if (!flag){
                mProductlist = mBundle.getString("goodsListInfos");
                shopName = mBundle.getString("shopName");
                number = mBundle.getInt("num");
                List<GoodsListInfo> pInfos = gson.fromJson(mProductlist, new TypeToken<List<GoodsListInfo>>() {
                }.getType());
                productListInfo=new ArrayList<>();
                productListInfo.addAll(pInfos);
            }
        }
        return productListInfo.get(number).productClassName;

    }





    @Override
    @SuppressLint("NewApi")
    public boolean canScrollVertically(int direction) {
        return mListView != null && mListView.canScrollVertically(direction);

    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mListView != null)
            mListView.smoothScrollBy(y, (int) duration);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps flag true so the next onCreateView reuses parsed data unless again has changed.
        flag = true;
    }


    /**
     * 减的回调
     */
    @Override
    public void onDelSuccess(int count) {
         // Dialog minus: the count argument is ignored and the stored count of row isPos is used;
         // at 0 nothing happens and the lock stays free.
         if (clickFlag){
             if ( productListInfo.get(number).productlist.get(isPos).cartProductCount > 0) {
                 type = -1;
                 clickFlag = false;
                 ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount - 1 + "");
                 List<ProductPriceInfo> mlist = new ArrayList<>();
                 mlist.add(infos);
                 // Detaches this listener so the button cannot start another request before this
                 // one finishes.
                 btn_add_cart.setOnAddDelListener(null);
                  addShoppingCartInfo(productListInfo.get(number).shopId, productListInfo.get(number).productlist.get(isPos).productPrice, shopName,"-1",mlist);
             }
         }

    }

    @Override
    public void onDelFaild(int count, FailType failType) {

    }

    @Override
    public void onAddSuccess(int count) {

        // Dialog plus: same flow as the row plus button, but the dialog button's listener is
        // detached until the request ends.
        if (clickFlag){
            clickFlag = false;
            type = 1;
            ProductPriceInfo infos = new ProductPriceInfo(productListInfo.get(number).productlist.get(isPos).productId, productListInfo.get(number).productlist.get(isPos).cartProductCount + 1 + "");
            List<ProductPriceInfo> mlist = new ArrayList<>();
            mlist.add(infos);
            btn_add_cart.setOnAddDelListener(null);
            addShoppingCartInfo(productListInfo.get(number).shopId, productListInfo.get(number).productlist.get(isPos).productPrice, shopName,"1",mlist);

        }


    }

    /**
     * 加
     */
    @Override
    public void onAddFailed(int count, FailType failType) {
    }

}
