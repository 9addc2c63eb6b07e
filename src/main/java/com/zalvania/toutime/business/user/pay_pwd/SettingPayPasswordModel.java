/*
 * Builds and sends the three HTTP requests behind the pay-password screen: requesting a
 * verification code, resetting the pay password and changing the login password. Each method fills
 * an HttpClient with its endpoint and form parameters and hands the reply to the given callback.
 */
package com.zalvania.toutime.business.user.pay_pwd;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.util.MD5Util;

public class SettingPayPasswordModel extends BaseModel {
    public void getVerifyCode(String phoneNumber, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/obtainVerificationCode");
        httpClient.addParams("phone", phoneNumber);
        // The type parameter is fixed at 2 for every code this model requests.
        httpClient.addParams("type", "2");
        httpClient.send2(httpCallBack2);
    }

    public void forgetUserPayPassword(String phoneNumber, String code, String pwd, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/forgetUserPayPassword");
        httpClient.addParams("phone", phoneNumber);
        httpClient.addParams("code", code);
        httpClient.addParams("payPassword", pwd);
        httpClient.send2(httpCallBack2);

    }

    public void updateUserPasswordNew(String phoneNumber, String code, String pwd, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/forgetUserPassword");

        httpClient.addParams("phone", phoneNumber);
        httpClient.addParams("code", code);
        // The new login password goes out as an MD5 digest, as in LoginModel.loginByPwd, while
        // forgetUserPayPassword sends the pay password as given.
        httpClient.addParams("password", MD5Util.digest(pwd));
        httpClient.send2(httpCallBack2);
    }
}
