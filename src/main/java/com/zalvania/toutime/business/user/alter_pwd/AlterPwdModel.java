/*
 * Sends the password-change request for a given userId. Both the old and new passwords go through
 * MD5Util.digest, and the result goes to the caller's HttpCallBack2.
 */
package com.zalvania.toutime.business.user.alter_pwd;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.util.MD5Util;

public class AlterPwdModel extends BaseModel {

    public void updateUserPasswordNew(String userId, String oldPwd, String newPwd, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/updateUserPasswordNew");
        httpClient.addParams("userId", userId);
        httpClient.addParams("oldPassword", MD5Util.digest(oldPwd));
        httpClient.addParams("newPassword", MD5Util.digest(newPwd));
        // The token parameter is fixed at "1" in this request.
        httpClient.addParams("loginToken", "1");
        httpClient.send2(httpCallBack2);
    }

}
