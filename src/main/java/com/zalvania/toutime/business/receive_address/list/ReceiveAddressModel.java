/*
 * Builds the HTTP requests for listing and deleting receive addresses. Each method creates its own
 * HttpClient and sends through send2 to the given callback.
 */
package com.zalvania.toutime.business.receive_address.list;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ReceiveAddressModel extends BaseModel {

    public void findUserReceiveInfoList(HttpCallBack2 httpCallBack)
    {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://user.shopapp.example/user/findUserReceiveInfoList");
        httpClient.send2(httpCallBack);
    }

    /**
     * This uses the same endpoint as the plain list, adding one "shopIdList" parameter per id. For
     * example, {"a","b"} adds two parameters, and an empty array adds none.
     */
    public void findUserReceiveInfoListByShopId(String[] shopIds,HttpCallBack2 httpCallBack)
    {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://user.shopapp.example/user/findUserReceiveInfoList");
        for(String shopId:shopIds)
            httpClient.addParams("shopIdList",shopId);
        httpClient.send2(httpCallBack);
    }

    public void deleteReceiveAddress(String receiveId, HttpCallBack2 httpCallBack2)
    {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://user.shopapp.example/user/delUserReceiveInfo");
        // receiveId is sent as a text parameter, already converted by the caller.
        httpClient.addParams("receiveId",receiveId);
        httpClient.send2(httpCallBack2);
    }
}
