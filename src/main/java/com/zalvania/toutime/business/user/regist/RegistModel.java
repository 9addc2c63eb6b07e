/*
 * Builds and sends the HTTP requests for each sign-in step: requesting an SMS code, phone login or
 * registration, checking a third-party id, and binding a phone to a third-party account. Each
 * method makes a new HttpClient, sets the endpoint and form parameters, then passes the caller's
 * HttpCallBack2 to send2. The class keeps no state between calls, and RegistPresenter decides what
 * each result means.
 */
package com.zalvania.toutime.business.user.regist;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.ThreeUserParamEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.util.MD5Util;

import java.util.Random;

/**
 * 本类只做业务处理，主要是调用后台接口
 */
public class RegistModel extends BaseModel {

    /**
     * 请求验证码接口
     */
    public void getVerifyCode(String phoneNumber, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/obtainVerificationCode");
        // The number arrives already checked by RegistPresenter's mobile-format test.
        httpClient.addParams("phone", phoneNumber);
        httpClient.addParams("type", "3");
        httpClient.send2(httpCallBack);
    }

    public void doLogin(String account, String verifyCode, HttpCallBack2 httpCallBack) {
        getRandom();
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/registerUser");// 登录与注册用同一个接口registerUser
        httpClient.addParams("phoneType", "1");  // 手机类型
        // The verification code stands in for a password on this route, and the password parameter
        // is left empty.
        httpClient.addParams("code", verifyCode);
        httpClient.addParams("userphone", account);
        httpClient.addParams("password", "");   // 没密码，传""
        httpClient.send2(httpCallBack);
    }

    /**
     * The flag is sent as registerType, and RegistPresenter passes "1" for QQ.
     */
    public void doThreeLogin(String openId, String flag, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient=new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/findUserInfoByThree");
        httpClient.addParams("threeId", openId);
        httpClient.addParams("registerType", flag);
        httpClient.send2(httpCallBack2);
    }

    /**
     * @param phone          手机号
     * @param verifyCode     验证码
     * @param pwd            密码
     */
    public void bindingPhone(String phone, String verifyCode, String pwd, HttpCallBack2 httpCallBack) {
        // Every third-party field comes from the stored ThreeUserParamEntity, while only phone,
        // code and password come from the arguments. In RegistPresenter that entity is filled and
        // saved under threeLoginObj by thrLogin.
        ThreeUserParamEntity threeUserParamEntity = ThreeUserParamEntity.getThreeUserParam();
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/loginThree");
        httpClient.addParams("threeId", threeUserParamEntity.getThreeId());
        httpClient.addParams("nickname", threeUserParamEntity.getNickName());
        httpClient.addParams("headimg", threeUserParamEntity.getHeadimg());
        httpClient.addParams("registerType", threeUserParamEntity.getRegisterType());
        httpClient.addParams("phoneType", threeUserParamEntity.getPhoneType());
        httpClient.addParams("marketType", threeUserParamEntity.getMarketType());
        httpClient.addParams("phone", phone);
        httpClient.addParams("code", verifyCode);
        // The password goes out as its MD5Util digest, unlike doLogin, which sends an empty
        // password.
        httpClient.addParams("password", MD5Util.digest(pwd));
        httpClient.send2(httpCallBack);
    }

    private int getRandom() {
        return new Random().nextInt(9000) + 1000;
    }

    /**
     * 返回安全码，安全码 = x的平方 + 5x + 1 + 5 * 手机号第11位起的数字 + 1
     *
     * @param x 随机生成的1000到9999之间的数字
     */
    private int getY(int x, String phone) {
        int suffix = Integer.valueOf(phone.substring(10));
        return (int) Math.pow(x, 2) + 5 * x + 1 + 5 * suffix + 1;
    }
}
