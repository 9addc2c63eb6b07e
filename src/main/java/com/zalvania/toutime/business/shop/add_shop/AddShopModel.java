/*
 * Sends a merchant application for the current user, mapping the screen's fields onto the server's
 * parameter names.
 */
package com.zalvania.toutime.business.shop.add_shop;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class AddShopModel extends BaseModel {

    public void userApplyShop(String yourName, String yourLocation, String connector, String connectWay,
                              String yourEmail, String types, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop-api.example/user/userApplyShop");
        // Field mapping: yourName to shopName, yourLocation to shopAddress, connector to
        // linkPeople, connectWay to linkPhone, yourEmail to linkEmail, types to shopType. Reading
        // userId requires a logged-in user.
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        httpClient.addParams("shopName", yourName);
        httpClient.addParams("shopAddress", yourLocation);
        httpClient.addParams("linkPeople", connector);
        httpClient.addParams("linkPhone", connectWay);
        httpClient.addParams("linkEmail", yourEmail);
        httpClient.addParams("shopType", types);
        httpClient.send2(httpCallBack);
    }
}
