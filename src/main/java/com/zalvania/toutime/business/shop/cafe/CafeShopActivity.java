/*
 * Lists the shops that carry one product, with pull-to-refresh paging, an area and sort filter,
 * and a running total of cart price and item count. The product name comes from the launching
 * intent and goes with every list request, while the presenter keeps page and filter state and
 * calls back with results. Each list result refreshes the adapter and then recomputes totals,
 * which drive the title cart badge and whether checkout may proceed.
 */
package com.zalvania.toutime.business.shop.cafe;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CafeShopListAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.fragment.home.filter.LocationFilterLayout;
import com.zalvania.toutime.business.shooping_car.ShoppingCartActivity;
import com.zalvania.toutime.entity.CityFilterEntity;
import com.zalvania.toutime.entity.UserInfoEntity;

import java.text.DecimalFormat;
import java.util.List;

import old.project.entity.ShopListInfo;

/**
 * 商品-进场的 商家列表
 */
public class CafeShopActivity extends BaseActivity<CafeShopPresenter> implements CafeShopView {

    private PullToRefreshListView listView;
    private LocationFilterLayout locationFilter;
    private TextView tvPayMoney;
    private CafeShopListAdapter cafeShopListAdapter;
    private String productName;
    /**
     * Item count from the last total; checkout refuses to proceed while it is 0.
     */
    private int numAll;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_cafe_shop);

        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        locationFilter = (LocationFilterLayout) findViewById(R.id.locationFilter);
        listView = (PullToRefreshListView) findViewById(R.id.listView);

        cafeShopListAdapter = new CafeShopListAdapter(CafeShopActivity.this, 1);
        listView.setAdapter(cafeShopListAdapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which requests the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findShopList(CafeShopActivity.this, productName);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findMoreShopList(CafeShopActivity.this, productName);
            }
        });

        locationFilter.setOnFilterRuleChangeListenet(new LocationFilterLayout.OnFilterRuleChangeListenet() {
            @Override
            public void onAreaChange(int currentFirstStageIndex, int currentSelectedIndex) {
                // The first-stage entry supplies its own cityHotId and the selected child supplies
                // cityType and its cityHotId. After the presenter forwards them, the first-stage
                // id is sent as cityHotTwoId and the child id as cityHotThreeId, and the model
                // sends them only when cityType is 1, 2 or 3.
                int cityType = locationFilter.getCityHotFilterEntities().get(currentFirstStageIndex)
                        .childCity.get(currentSelectedIndex).cityType;
                int cityHotTwoId = locationFilter.getCityHotFilterEntities().get(currentFirstStageIndex)
                        .cityHotId;
                int cityHotThreeId = locationFilter.getCityHotFilterEntities().get(currentFirstStageIndex)
                        .childCity.get(currentSelectedIndex).cityHotId;
                getPresenter().findShopListWithResetLocationFilter(CafeShopActivity.this, productName,
                        cityType, cityHotTwoId, cityHotThreeId);
            }

            @Override
            public void onSortChange(int selectedIndex) {
                // The sort entry's orderValue replaces the presenter's orderLine and the list
                // reloads from page 1.
                int orderLine = locationFilter.getCitySortFilterEntities().get(selectedIndex).orderValue;
                getPresenter().findShopListWithResetOrderLine(CafeShopActivity.this, productName,
                        orderLine);
            }
        });

        cafeShopListAdapter.setCallBack(new CafeShopListAdapter.ShopTwoAdapterCallback() {
            @Override
            public void callback() {
                // Recomputes totals from the adapter's current list whenever the adapter invokes
                // this callback.
                getPresenter().mathMoneyAndCount(CafeShopActivity.this,
                        cafeShopListAdapter.getShopListInfos());
            }
        });
        batchSetOnClickListener(R.id.tvGoToPay, R.id.tvCarNum);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
    }

    @Override
    protected void initData() {
        productName = getIntent().getStringExtra("name");
        setTitleName(productName);

        // Only the area filter data is loaded here; the shop list itself is loaded in onResume.
        getPresenter().requestCityHotList(this);
    }

    @Override
    public void requestCityHotListSuccess(CityFilterEntity cityFilterEntity) {
        locationFilter.setCityHotData(cityFilterEntity.sortList, cityFilterEntity.hotCity);
    }

    @Override
    public void findShopListSuccess(List<ShopListInfo> shopListInfos) {
        cafeShopListAdapter.notifyDataSetChanged(shopListInfos);
        listView.onRefreshComplete();

        // Totals come from the cartProductCount values in the returned products, so the price and
        // badge follow each load.
        getPresenter().mathMoneyAndCount(this, shopListInfos);
    }

    @Override
    public void findShopListFailure() {
        // Only ends the refresh animation; the adapter keeps its previous contents.
        listView.onRefreshComplete();
    }

    @Override
    public void getMathMoneyAndCount(int priceAll, int numAll) {
        this.numAll = numAll;
        // "##.##" applied to an int total prints the whole number, for example 1250 becomes
        // "¥1250".
        tvPayMoney.setText("¥" + new DecimalFormat("##.##").format(priceAll));
        if (numAll != 0) {
            useTitleShopCart(numAll);
        } else {
            hideTitleShopCart();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, including the cart and checkout buttons, is rejected with a toast while no
        // user is logged in.
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(this, "你还没登录哦~", Toast.LENGTH_SHORT).show();
        } else {
            switch (view.getId()) {
                case R.id.ivTitleRight:
                case R.id.tvCarNum:
                    //跳转到购物车
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                    break;
                case R.id.tvGoToPay:
                    //判空
                    if (numAll == 0) {
                        Toast.makeText(this, "请您选择要购买的商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen resumes, such as when returning from the cart,
        // so the list and totals reflect the server's current data.
        getPresenter().findShopList(this, productName);
    }
}
