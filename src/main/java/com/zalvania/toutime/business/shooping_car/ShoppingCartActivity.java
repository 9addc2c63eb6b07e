/*
 * Shows the shopping cart, keeps a running total of the chosen items and hands the chosen products
 * to OrderFirmActivity for checkout. The cart is loaded again through the presenter on every
 * onResume, and findShoppingCartListSuccess fills two lists. The valid shops go into list; list1
 * gets the same shops plus one extra group holding the invalid products, and it is the data shown
 * by ShoppingCartAdapter. The adapter's selection and delete callbacks replace list with a copy of
 * the adapter's data. The total, the select-all icon and the checkout payload are all worked out
 * from list. Deleting one product, and clearing the invalid ones through the footer button, both
 * go through the presenter, which replies through the ShoppingCartView callbacks here.
 */
package com.zalvania.toutime.business.shooping_car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ShoppingCartAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.utils.FormatUtil;
import com.zalvania.toutime.utils.NewbieGuide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import old.project.activity.OrderFirmActivity;
import old.project.entity.ProductListInfo;
import old.project.entity.ShopListShopIdInfo;
import old.project.entity.ShoppingCartInfo;

//购物车列表
public class ShoppingCartActivity extends BaseActivity<ShoppingCartPresenter> implements ShoppingCartView {

    //适配器
    private ShoppingCartAdapter adapter;

    //list集合
    List<ShoppingCartInfo> list = new ArrayList<>();
    /**
     * Adapter data: the valid shops plus, when there are any, one more ShoppingCartInfo holding
     * the invalid products.
     */
    List<ShoppingCartInfo> list1 = new ArrayList<>();

    //小控件
    private TextView tv_choose, tv_all_pay, tv_all_money;
    /**
     * tv_all_pay holds the view with id tv_all_money and shows the total. tv_all_money holds the
     * view with id tv_all_pay, and clicking it starts checkout.
     */
    private ListView lv;

    //合计价格
    private float allPrice = 0;

    //全选标志位
    private boolean flag = true, flag1 = true;
    private ShoppingCartInfo cartInfo;
    private View foot;
    private Button btn_delete;
    List<ShopListShopIdInfo> myproList = new ArrayList<>();
    private ShopListShopIdInfo idInfo;
    /**
     * flags and flags1 record whether the chosen shops use a non-zero or a zero shipmentWay; flag2
     * records whether every valid product is chosen.
     */
    private boolean flags = false, flags1 = false, flag2 = true;
    private String shopId;
    private boolean myFlag;

    @Override
    protected void initView() {
        setContentView(R.layout.old_activity_shopping_cart_pay);
        lv = (ListView) findViewById(R.id.listView);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        tv_all_pay = (TextView) findViewById(R.id.tv_all_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_pay);
        // A total of 25.0 formats as "25" and 3.5 as "3.5", since "##.##" drops trailing zeros.
        NewbieGuide.BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥" + new DecimalFormat("##.##").format(allPrice), "¥"
                + new DecimalFormat("##.##").format(allPrice), this.getResources()
                .getColor(R.color.first_page_text_size), 1f, false);
        // The footer holds the button that clears invalid products. findShoppingCartListSuccess
        // removes it again when there are none.
        foot = LayoutInflater.from(this).inflate(R.layout.old_item_shopping_cart_footer, null);
        btn_delete = (Button) foot.findViewById(R.id.btnDelete);
        lv.addFooterView(foot);
        tv_choose.setOnClickListener(this);
        tv_all_money.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("购物车");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The total is reset and the select-all icon cleared before each reload. Returning from
        // checkout therefore starts from a fresh cart.
        allPrice = 0;
        NewbieGuide.BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥" + new DecimalFormat("##.##").format(allPrice), "¥"
                + new DecimalFormat("##.##").format(allPrice), this.getResources()
                .getColor(R.color.first_page_text_size), 1f, false);
        tv_choose.setCompoundDrawables(FormatUtil.getMyDrawable(this, R.drawable.old_img_all_unchoose), null, null, null);
        getPresenter().findShoppingCartList(this);
    }

    @Override
    protected void initData() {
        //初始化购物车的适配数据
        adapter = new ShoppingCartAdapter(list1, this);
        lv.setAdapter(adapter);
        //返回每个购物车里商品选择时的情况
        adapter.setCallBack(new ShoppingCartAdapter.ShopTwoAdapterCallback() {
            @Override
            public void callback(List<ShoppingCartInfo> lists) {
                list = new ArrayList<>();
                list.addAll(lists);
                allPrice = 0;
                flag = true;
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).productList.size(); j++) {
                        // Products of shops marked isout are skipped, so they neither add to the
                        // total nor clear the select-all flag.
                        if (!list.get(i).isout) {
                            if (list.get(i).productList.get(j).choose == 1) {
                                // Each chosen line adds goodsNum times the parsed price. For
                                // example, 2 items at "12.5" add 25.0.
                                allPrice = allPrice + (float) list.get(i).productList.get(j).goodsNum
                                        * (Float.valueOf(list.get(i).productList.get(j).productPrice));
                            } else {
                                flag = false;
                            }
                        }
                    }
                }
                NewbieGuide.BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥" + new DecimalFormat("##.##").format(allPrice),
                        "¥" + new DecimalFormat("##.##").format(allPrice), getResources().getColor(
                                R.color.first_page_text_size), 1f, false);
                if (flag) {
                    tv_choose.setCompoundDrawables(FormatUtil.getMyDrawable(ShoppingCartActivity.this, R.drawable.old_img_all_choise), null,
                            null, null);
                } else {
                    tv_choose.setCompoundDrawables(FormatUtil.getMyDrawable(ShoppingCartActivity.this, R.drawable.old_img_all_unchoose), null,
                            null, null);
                }
            }
        });

        //删除按钮的回调
        adapter.setDelCallBack(new ShoppingCartAdapter.DeleteCallBack() {
            @Override
            public void delete(String orderId, int parentPosition, int position, List<ShoppingCartInfo> lists) {
                list = new ArrayList<>();
                list.addAll(lists);
                for (int i = 0; i < list.size(); i++) {

                    // Removes the product at position only inside the shop at parentPosition. A
                    // shop left with no products is then removed from the list.
                    if (parentPosition == i) {

                        for (int j = 0; j < list.get(i).productList.size(); j++) {

                            if (j == position) {
                                list.get(i).productList.remove(j);
                            }
                        }
                    }
                    if (list.get(i).productList.size() == 0) {
                        list.remove(i);
                    }
                }

                // The shop's select-all state is rebuilt when parentPosition is still a valid
                // index. bigChoose becomes 1 only if every product is chosen.
                if (parentPosition < list.size()) {
                    list.get(parentPosition).flag = true;
                    for (int i = 0; i < list.get(parentPosition).productList.size(); i++) {
                        if (list.get(parentPosition).productList.get(i).choose == 0) {
                            list.get(parentPosition).flag = false;
                        }
                    }

                    if (list.get(parentPosition).flag) {
                        list.get(parentPosition).bigChoose = 1;
                        list.get(parentPosition).flag = true;
                    } else {
                        list.get(parentPosition).bigChoose = 0;
                        list.get(parentPosition).flag = true;
                    }
                }
                // The total and icons are refreshed only after the server confirms, in
                // deleteShoppingCartByIDSuccess.
                getPresenter().deleteShoppingCart(ShoppingCartActivity.this, orderId);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is always returned to the caller, whatever happened on this screen.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete://清空失效商品
                getPresenter().deleteShoppingCartAllNoValid(this);
                break;
            case R.id.tv_choose://全选后的界面更新
                // Toggles everything: if every valid product is chosen, all are cleared; otherwise
                // all valid products are chosen and re-totalled.
                flag2 = true;
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).productList.size(); j++) {
                        // flag2 stays true only if every product in a shop that is not isout has
                        // choose == 1.
                        if (!list.get(i).isout && list.get(i).productList.get(j).choose != 1) {
                            flag2 = false;
                        }
                    }
                }
                if (flag2) {
                    flag1 = false;
                } else {
                    flag1 = true;
                }


                // When everything was chosen, every product is unchosen, including those in isout
                // shops, and the total drops to 0.
                if (!flag1) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).productList.size(); j++) {
                            list.get(i).productList.get(j).choose = 0;
                        }
                        list.get(i).bigChoose = 0;
                    }
                    allPrice = 0;
                    tv_choose.setCompoundDrawables(FormatUtil.getMyDrawable(ShoppingCartActivity.this, R.drawable.old_img_all_unchoose), null,
                            null, null);
                    NewbieGuide.BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥" + new DecimalFormat("##.##").format(allPrice),
                            "¥" + new DecimalFormat("##.##").format(allPrice), getResources().getColor(
                                    R.color.first_page_text_size), 1f, false);
                    adapter.UpDataView(list);
                } else {
                    // Otherwise every product in shops that are not isout is chosen, their shops
                    // get bigChoose 1, and the total is summed again.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isout) continue;
                        for (int j = 0; j < list.get(i).productList.size(); j++) {
                            list.get(i).productList.get(j).choose = 1;
                        }
                        list.get(i).bigChoose = 1;
                    }
                    allPrice = 0;

                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).productList.size(); j++) {
                            if (list.get(i).productList.get(j).choose == 1) {
                                allPrice = allPrice + (float) list.get(i).productList.get(j).goodsNum
                                        * (Float.valueOf(list.get(i).productList.get(j).productPrice));
                            } else {
                                flag = false;
                            }
                        }
                    }
                    NewbieGuide.BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥" + new DecimalFormat("##.##").format(allPrice),
                            "¥" + new DecimalFormat("##.##").format(allPrice), getResources().getColor(
                                    R.color.first_page_text_size), 1f, false);
                    tv_choose.setCompoundDrawables(FormatUtil.getMyDrawable(ShoppingCartActivity.this, R.drawable.old_img_all_choise), null, null,
                            null);
                    adapter.UpDataView(list);
                }
                break;
            case R.id.tv_all_pay://跳转到结算界面
                // A total of exactly 0 means nothing is chosen, so checkout is refused with a
                // prompt.
                if (allPrice != 0) {
                    flags = false;
                    flags1 = false;
                    //跳转界面
                    Intent intent = new Intent(this, OrderFirmActivity.class);
                    myproList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // For each shop that is not isout, the chosen product ids are joined with
                        // commas; the trailing comma is removed below. For example, ids 5 and 9
                        // give "5,9".
                        StringBuilder builder = new StringBuilder();
                        shopId = "";
                        if (!list.get(i).isout) {
                            myFlag = false;
                            for (int j = 0; j < list.get(i).productList.size(); j++) {
                                if (list.get(i).productList.get(j).choose == 1) {
                                    builder.append(list.get(i).productList.get(j).productId).append(",");
                                    myFlag = true;
                                }
                            }
                            // Only shops with at least one chosen product affect the delivery
                            // check. shipmentWay 0 sets flags1 and any other value sets flags.
                            if (myFlag) {
                                if (list.get(i).shipmentWay==0) {
                                    flags1 = true;
                                }
                                if (list.get(i).shipmentWay!=0) {
                                    flags = true;
                                }
                            }
                            shopId = list.get(i).shopId;
                            if (builder.length() > 1) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            if (!TextUtils.isEmpty(shopId)) {
                                idInfo = new ShopListShopIdInfo(Long.valueOf(shopId), builder.toString());
                            }
                            // A shop with no chosen products leaves the builder empty and is left
                            // out of myproList.
                            if (!TextUtils.isEmpty(builder.toString())) {
                                myproList.add(idInfo);
                            }
                        }
                    }

                    // Chosen shops that mix zero and non-zero shipmentWay values cannot be checked
                    // out together.
                    if (flags&&flags1) {
                        Toast.makeText(this, "您好，店家配送方式不一致", Toast.LENGTH_SHORT).show();
                    }else {
                        intent.putExtra("mShopRelativeProductInfos", new Gson().toJson(myproList));
                        intent.putExtra("price", allPrice);
                        // The shipmentWay extra is false when the chosen shops use 0 and true when
                        // they use a non-zero value.
                        if (flags1) {
                            intent.putExtra("shipmentWay",false);
                        }else {
                            intent.putExtra("shipmentWay",true);
                        }
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "请您选择要购买的商品", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void findShoppingCartListSuccess(ShoppingCartInfo shoppingCartInfos) {
        // The invalid products are read before the lists are cleared. A null response leaves both
        // lists as they were.
        List<ProductListInfo> other = shoppingCartInfos != null ? shoppingCartInfos.invalidProductList : null;
        if (shoppingCartInfos != null) {
            list.clear();
            list1.clear();
            list.addAll(shoppingCartInfos.validList);
            list1.addAll(shoppingCartInfos.validList);
        }
        if (other != null && other.size() > 0) {
            // The invalid products are wrapped in one ShoppingCartInfo that is added only to
            // list1. They are therefore displayed but never counted, selected or checked out.
            cartInfo = new ShoppingCartInfo(other, "", "", "", 0, false, true, false);
            list1.add(cartInfo);
            // The check stops the footer from being added twice, since initView already attached
            // it.
            if (lv.getFooterViewsCount() == 0) {
                lv.addFooterView(foot);
            }
        } else {
            lv.removeFooterView(foot);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteShoppingCartByIDSuccess() {
        //更新页面
        adapter.UpDataView(list);
        allPrice = 0;
        flag = true;
        // Repeats the total and select-all calculation from the selection callback on the list
        // edited by the delete callback.
        for (int i = 0; i < list.size(); i++) {

            for (int j = 0; j < list.get(i).productList.size(); j++) {
                if (!list.get(i).isout) {
                    if (list.get(i).productList.get(j).choose == 1) {
                        allPrice = allPrice + (float) list.get(i).productList.get(j).goodsNum
                                * (Float.valueOf(list.get(i).productList.get(j).productPrice));
                    } else {
                        flag = false;
                    }
                }
            }
        }
        NewbieGuide.BigAndSmallText.setTextViewFormatString(tv_all_pay, "合计：¥" + new DecimalFormat("##.##").format(allPrice),
                "¥" + new DecimalFormat("##.##").format(allPrice), getResources().getColor(
                        R.color.first_page_text_size), 1f, false);
        // An empty cart always shows the unchosen icon, even though the loop above left flag true.
        if (list.size() > 0) {
            if (flag) {
                tv_choose.setCompoundDrawables(FormatUtil.getMyDrawable(ShoppingCartActivity.this, R.drawable.old_img_all_choise), null, null,
                        null);
            } else {
                tv_choose.setCompoundDrawables(FormatUtil.getMyDrawable(ShoppingCartActivity.this, R.drawable.old_img_all_unchoose), null, null,
                        null);
            }
        } else {
            tv_choose.setCompoundDrawables(FormatUtil.getMyDrawable(ShoppingCartActivity.this, R.drawable.old_img_all_unchoose), null, null,
                    null);
        }
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteShoppingCartSuccess() {
        // Clearing invalid items is followed by a full reload from the presenter rather than a
        // local edit.
        getPresenter().findShoppingCartList(ShoppingCartActivity.this);
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
