/*
 * Builds and sends the network request that saves a delivery address, used both to create one and
 * to change one. Adding calls editing with a null receiveId, so both paths share one endpoint and
 * one parameter list and differ only in that id. The caller's HttpCallBack2 receives the response
 * through send2.
 */
package com.zalvania.toutime.business.receive_address.add_edit;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class AddEditReceiveAddressModel extends BaseModel {

    public void addUserReceiveInfo(String userId,
                                   String receivePhone,
                                   String receiveMan,
                                   String receiveAddress,
                                   String receiveArea,
                                   String receivePeopleSex,
                                   String lat,
                                   String lng,
                                   HttpCallBack2 httpCallBack) {
        // Passing null as receiveId is the only thing that sets this apart from an edit request.
        editUserReceiveInfo(
                null,
                userId,
                receivePhone,
                receiveMan,
                receiveAddress,
                receiveArea,
                receivePeopleSex,
                lat,
                lng,
                httpCallBack
        );
    }

    public void editUserReceiveInfo(String receiveId,
                                    String userId,
                                    String receivePhone,
                                    String receiveMan,
                                    String receiveAddress,
                                    String receiveArea,
                                    String receivePeopleSex,
                                    String lat,
                                    String lng,
                                    HttpCallBack2 httpCallBack) {
        // Each call builds its own HttpClient and adds nine string parameters, including the
        // coordinates and the sex code, before sending.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://user.shopapp.example/user/addUserReceiveInfo");
        httpClient.addParams("receiveId", receiveId);
        httpClient.addParams("userId", userId);
        httpClient.addParams("receivePhone", receivePhone);
        httpClient.addParams("receiveMan", receiveMan);
        httpClient.addParams("receiveAddress", receiveAddress);
        httpClient.addParams("receiveArea", receiveArea);
        httpClient.addParams("receivePeopleSex", receivePeopleSex);
        httpClient.addParams("lat", lat);
        httpClient.addParams("lng", lng);
        httpClient.send2(httpCallBack);
    }
}
