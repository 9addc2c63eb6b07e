/*
 * Builds and sends one shop-list page request with page, sort, area ids and coordinates as
 * parameters, and hands the result to the given callback.
 */
package com.zalvania.toutime.business.fragment.home.choose_shop;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ChooseShopModel extends BaseModel {

	/**
	 * 请求商铺列表
	 */
	public void requestShopList(String currentPage, String orderLine,
			String cityHotId, String cityChildHotId, String userLat,
			String userLng, HttpCallBack2 httpCallBack) {
		HttpClient httpClient = new HttpClient();
		httpClient.setUrl("http://user.shop-service.example/shop/findShopList");
		httpClient.addParams("page", currentPage);
		// Fixed page size of 6 shops per request.
		httpClient.addParams("size", "6");
		httpClient.addParams("orderLine", orderLine);
		httpClient.addParams("cityHotId", "30");
		// The caller's cityHotId goes out as the second-level id and cityChildHotId as the third.
		httpClient.addParams("cityHotTwoId", cityHotId);
		httpClient.addParams("cityHotThreeId", cityChildHotId);
		httpClient.addParams("lat", userLat);
		httpClient.addParams("lng", userLng);
		httpClient.send2(httpCallBack);
	}
}
