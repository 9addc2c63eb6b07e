/*
 * Runs keyword searches for the search screen and hands pages of results to a KeySearchView. There
 * are three kinds of search: shops by product, the findBigPersonList search and a plain shop list.
 * Each has a first-page call and a load-more call. A first-page call sets page to 1, keeps the
 * server's list as the cache and passes it to the view. A load-more call raises page, appends the
 * next page to that cache and passes the view the whole accumulated list. The shop searches also
 * send a latitude and longitude, and every failure ends in getPullListDataFailure.
 */
package com.zalvania.toutime.business.key_search;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.ShopListEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.MasterInfo;
import old.project.entity.ShopListInfo;

public class KeySearchPresenter extends BasePresenter<KeySearchModel> {
    /**
     * Number of the page last requested. One counter serves all three searches, so a first-page
     * call of any kind resets it to 1 for the others too.
     */
    private int page;
    /**
     * Accumulated results of findShopList and findMoreShopList. A first-page result replaces this
     * list and later pages are appended to it.
     */
    private List<ShopListEntity> shopListEntities;
    /**
     * Plays the same role for the search by product.
     */
    private List<ShopListInfo> shopListInfos;
    /**
     * Plays the same role for the findBigPersonList results.
     */
    private List<MasterInfo> masterInfos;

    public void findShopByProduct(final KeySearchView keySearchView, String keySearch) {
        page = 1;
        // An empty or null keyword only shows a prompt toast. No request is sent and the view gets
        // no callback.
        if (TextUtils.isEmpty(keySearch)) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String lat, lng;
        // Address type 1 sends the located position, turned into strings by concatenation. Any
        // other type sends the lat and lng of the currently selected receive address.
        if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
            lat = "" + BDLocationEntity.getInstance().getLat();
            lng = "" + BDLocationEntity.getInstance().getLng();
        } else {
            lat = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lat;
            lng = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lng;
        }

        getModel().findShopByProduct(page, keySearch, lat, lng, new HttpCallBack2<ShopListInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ShopListInfo shopListInfos) {
                // Keeps the server's list as the cache that the load-more calls append to.
                KeySearchPresenter.this.shopListInfos = shopListInfos.shopList;
                keySearchView.findShopByProductSuccess(shopListInfos.shopList);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                keySearchView.getPullListDataFailure();
            }
        });
    }

    public void findMoreShopByProduct(final KeySearchView keySearchView, String keySearch) {
        // Moves to the next page. Right after a first search page is 1, so this call requests page
        // 2.
        page++;
        if (TextUtils.isEmpty(keySearch)) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String lat, lng;
        if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
            lat = "" + BDLocationEntity.getInstance().getLat();
            lng = "" + BDLocationEntity.getInstance().getLng();
        } else {
            lat = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lat;
            lng = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lng;
        }

        getModel().findShopByProduct(page, keySearch, lat, lng, new HttpCallBack2<List<ShopListInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<ShopListInfo> shopListInfos) {
                if (KeySearchPresenter.this.shopListInfos == null) {
                    KeySearchPresenter.this.shopListInfos = new ArrayList<>();
                }
                // New items go after the ones already shown, and the view receives the whole list
                // rather than only this page.
                KeySearchPresenter.this.shopListInfos.addAll(shopListInfos);
                keySearchView.findShopByProductSuccess(KeySearchPresenter.this.shopListInfos);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // Rolls the counter back so the next load-more asks for the same page again. If
                // page 2 fails, page returns to 1, and a retry requests page 2 once more.
                page--;
                keySearchView.getPullListDataFailure();
            }
        });
    }


    /**
     * First page of the findBigPersonList search by keyword. Unlike the shop searches, it sends no
     * location.
     */
    public void findBigPersonList(final KeySearchView keySearchView, String keyword) {
        page = 1;
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        getModel().findBigPersonList(page, keyword, new HttpCallBack2<MasterInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, MasterInfo masterInfos) {
                KeySearchPresenter.this.masterInfos = masterInfos.list;
                keySearchView.findBigPersonListSuccess(masterInfos.list);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                keySearchView.getPullListDataFailure();
            }
        });
    }

    /**
     * Loads the next findBigPersonList page and appends it to the cache, with the same page
     * rollback on failure.
     */
    public void findMoreBigPersonList(final KeySearchView keySearchView, String keyword) {
        page++;
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        getModel().findBigPersonList(page, keyword, new HttpCallBack2<List<MasterInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<MasterInfo> masterInfos) {
                if (KeySearchPresenter.this.masterInfos == null) {
                    KeySearchPresenter.this.masterInfos = new ArrayList<>();
                }
                KeySearchPresenter.this.masterInfos.addAll(masterInfos);
                keySearchView.findBigPersonListSuccess(KeySearchPresenter.this.masterInfos);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                page--;
                keySearchView.getPullListDataFailure();
            }
        });
    }

    /**
     * First page of the shop list search by name. The location is chosen the same way as in the
     * product search.
     */
    public void findShopList(final KeySearchView keySearchView, String keyName) {
        page = 1;
        if (TextUtils.isEmpty(keyName)) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }

        String lat, lng;
        if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
            lat = "" + BDLocationEntity.getInstance().getLat();
            lng = "" + BDLocationEntity.getInstance().getLng();
        } else {
            lat = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lat;
            lng = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lng;
        }
        getModel().findShopList(page, keyName, lat, lng, new HttpCallBack2<ShopListEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ShopListEntity shopListEntities) {
                KeySearchPresenter.this.shopListEntities = shopListEntities.shopList;
                keySearchView.findShopListSuccess(shopListEntities.shopList);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                keySearchView.getPullListDataFailure();
            }
        });

    }

    /**
     * Next page of the shop list. It appends the entity's shopList to the cache and rolls page
     * back on failure.
     */
    public void findMoreShopList(final KeySearchView keySearchView, String keyName) {
        page++;
        if (TextUtils.isEmpty(keyName)) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String lat, lng;
        if (BaseApp.getBaseApp().getReceiveAddressType() == 1) {
            lat = "" + BDLocationEntity.getInstance().getLat();
            lng = "" + BDLocationEntity.getInstance().getLng();
        } else {
            lat = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lat;
            lng = BaseApp.getBaseApp().getCurrentSelectReceiveAddress().lng;
        }

        getModel().findShopList(page, keyName, lat, lng, new HttpCallBack2<ShopListEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ShopListEntity shopListEntities) {
                if (KeySearchPresenter.this.shopListEntities == null) {
                    KeySearchPresenter.this.shopListEntities = new ArrayList<>();
                }
                KeySearchPresenter.this.shopListEntities.addAll(shopListEntities.shopList);
                keySearchView.findShopListSuccess(KeySearchPresenter.this.shopListEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                page--;
                keySearchView.getPullListDataFailure();
            }
        });

    }
}
