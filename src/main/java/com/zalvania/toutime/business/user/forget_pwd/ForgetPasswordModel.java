/*
 * Builds the two network requests of the password-reset flow and hands each result to the caller's
 * HttpCallBack2 without interpreting it.
 */
package com.zalvania.toutime.business.user.forget_pwd;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.util.MD5Util;

public class ForgetPasswordModel extends BaseModel{
    public void getVerifyCode(String phone,HttpCallBack2 httpCallBack2){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-service.example/user/obtainVerificationCode");
        httpClient.addParams("phone",phone);
        // Fixed type value sent with every code request from this class.
        httpClient.addParams("type","3");
        httpClient.send2(httpCallBack2);
    }
    public void resetPwd(String phone, String pwd, String verifyCode,HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-service.example/user/forgetUserPassword");
        httpClient.addParams("phone",phone);
        httpClient.addParams("code",verifyCode);
        // Only the MD5 digest of the new password is put in the request, not the typed text.
        httpClient.addParams("password", MD5Util.digest(pwd));
        httpClient.send2(httpCallBack2);
    }
}
