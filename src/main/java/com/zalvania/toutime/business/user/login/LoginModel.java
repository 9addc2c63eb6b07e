/*
 * Sends a password login request: the account, an MD5 digest of the password and a fromType of 1
 * go to the login endpoint, and the reply goes to the caller's callback.
 */
package com.zalvania.toutime.business.user.login;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.util.MD5Util;

public class LoginModel extends BaseModel {
    public void loginByPwd(String phone, String pwd, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/loginApp");
        httpClient.addParams("account", phone);
        httpClient.addParams("password", MD5Util.digest(pwd));
        httpClient.addParams("fromType", "1");
        httpClient.send2(httpCallBack2);
    }
}
