/*
 * Holds the paging, filter and sort state for the shop list and turns view actions into
 * CafeShopModel requests. findShopList resets to page 1 and replaces the kept list,
 * findMoreShopList fetches the next page and appends to it, and the two reset methods store a new
 * filter or sort and then reload from page 1. Totals are computed from the products' cart counts.
 */
package com.zalvania.toutime.business.shop.cafe;

import android.widget.Toast;

import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.entity.CityFilterEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.ShopListInfo;
import old.project.entity.ShopRelativeProductInfo;

public class CafeShopPresenter extends BasePresenter<CafeShopModel> {

    /**
     * Last requested page, starting at 1; findShopList resets it and findMoreShopList advances it.
     */
    private int page = 1;

    /**
     * Shops shown so far; a first-page load replaces it with the response's list and a load-more
     * appends to that list.
     */
    private List<ShopListInfo> shopListInfos = new ArrayList<>();

    public void requestCityHotList(final CafeShopView cafeShopView) {
        getModel().requestCityHotList(new HttpCallBack2<CityFilterEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, CityFilterEntity cityFilterEntity) {
                cafeShopView.requestCityHotListSuccess(cityFilterEntity);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 从第一页重新加载
     *
     * @param cafeShopView
     * @param productName
     */
    public void findShopList(final CafeShopView cafeShopView, String productName) {
        page = 1;
        String lat;
        String lng;
        if (BaseApp.getBaseApp().getReceiveAddressType() == 2) {
            //不使用定位，使用选择的收货地址
            lat = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lat;
            lng = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lng;
        } else {
            //默认是使用定位
            lat = BDLocationEntity.getInstance().getLat() + "";
            lng = BDLocationEntity.getInstance().getLng() + "";
        }

        // Left null for a guest, so the request goes out without a user id.
        String userId = null;
        if (UserInfoEntity.getUserInfo() != null) {
            userId = UserInfoEntity.getUserInfo().userId;
        }

        // The stored cityHotId and cityHotTwoId are passed as the model's cityHotTwoId and
        // cityHotThreeId.
        getModel().findShopList(page, orderLine, lat, lng, productName, userId, cityHotType, cityHotId, cityHotTwoId,
                new HttpCallBack2<ShopListInfo>() {
                    @Override
                    public void onSuccess(HttpClientEntity2 httpClientEntity, ShopListInfo shopListInfos) {
                        CafeShopPresenter.this.shopListInfos = shopListInfos.shopList;
                        cafeShopView.findShopListSuccess(shopListInfos.shopList);
                    }

                    @Override
                    public void onFailure(HttpClientEntity2 httpClientEntity) {
                        cafeShopView.findShopListFailure();
                    }
                });
    }

    public void findMoreShopList(final CafeShopView cafeShopView, String productName) {
        // page is advanced before the request and its new value kept, so a failure can undo the
        // step. For example, from page 2 this asks for page 3; if the request fails while page is
        // still 3 it goes back to 2.
        final int requestPage = ++page;
        String lat;
        String lng;
        if (BaseApp.getBaseApp().getReceiveAddressType() == 2) {
            //不使用定位，使用选择的收货地址
            lat = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lat;
            lng = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lng;
        } else {
            //默认是使用定位
            lat = BDLocationEntity.getInstance().getLat() + "";
            lng = BDLocationEntity.getInstance().getLng() + "";
        }

        String userId = null;
        if (UserInfoEntity.getUserInfo() != null) {
            userId = UserInfoEntity.getUserInfo().userId;
        }

        getModel().findShopList(page, orderLine, lat, lng, productName, userId, cityHotType, cityHotId,
                cityHotTwoId, new HttpCallBack2<ShopListInfo>() {
                    @Override
                    public void onSuccess(HttpClientEntity2 httpClientEntity, ShopListInfo shopListInfos) {
                        // The whole accumulated list, not just the new page, is passed to the
                        // view, so the adapter receives every shop loaded since the last reset.
                        CafeShopPresenter.this.shopListInfos.addAll(shopListInfos.shopList);
                        cafeShopView.findShopListSuccess(CafeShopPresenter.this.shopListInfos);
                    }

                    @Override
                    public void onFailure(HttpClientEntity2 httpClientEntity) {
                        // If a reset or another load-more has changed page since this request,
                        // page is left alone so the newer value is not undone.
                        if (page == requestPage) {
                            page--;
                        }
                        cafeShopView.findShopListFailure();
                    }
                });
    }

    /**
     * Area filter state; a cityHotType of 0 means the model adds no area narrowing. orderLine
     * starts at 2 as the sort sent with every request.
     */
    private int cityHotType = 0;
    private int cityHotId;
    private int cityHotTwoId;
    private int orderLine = 2;

    public void findShopListWithResetLocationFilter(CafeShopView cafeShopView, String productName, int cityHotType,
                                                    int cityHotId, int cityHotTwoId) {
        // Stored values apply to all later requests, including load-more, until changed again.
        this.cityHotType = cityHotType;
        this.cityHotId = cityHotId;
        this.cityHotTwoId = cityHotTwoId;

        findShopList(cafeShopView, productName);
    }

    public void findShopListWithResetOrderLine(CafeShopView cafeShopView, String productName, int orderLine) {
        this.orderLine = orderLine;
        findShopList(cafeShopView, productName);
    }

    public void mathMoneyAndCount(CafeShopView cafeShopView, List<ShopListInfo> shopListInfos) {
        int priceAll = 0;
        int numAll = 0;
        // Totals sum over every product of every shop: price times cart count, and cart count. For
        // example, one shop with a product at 12 with count 2 and one at 5 with count 1 gives
        // priceAll 29 and numAll 3.
        for (ShopListInfo SLI : shopListInfos) {
            for (ShopRelativeProductInfo SRPI : SLI.products) {
                priceAll += SRPI.productPrice * SRPI.cartProductCount;
                numAll += SRPI.cartProductCount;
            }
        }

        cafeShopView.getMathMoneyAndCount(priceAll, numAll);
    }
}
