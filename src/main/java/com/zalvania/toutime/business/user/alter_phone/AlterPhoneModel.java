/*
 * Builds and sends the two HTTP requests of the phone-binding flow: one asks for a verification
 * code, the other binds the number. Each request uses a fresh HttpClient whose send2 reports the
 * result to the caller's HttpCallBack2.
 */
package com.zalvania.toutime.business.user.alter_phone;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.util.MD5Util;

import java.util.Random;

public class AlterPhoneModel extends BaseModel {

    /**
     * The number is sent as given, with no checks here; AlterPhonePresenter checks that it is
     * present and well formed before calling.
     */
    public void getVerifyCode(String phoneNumber, HttpCallBack2 httpCallBack2) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/obtainVerificationCode");
        httpClient.addParams("phone", phoneNumber);
        // The type parameter is fixed at "1" for the code request of this flow.
        httpClient.addParams("type", "1");
        httpClient.send2(httpCallBack2);
    }

    /**
     * 绑定新的手机号
     *
     * @param userId
     * @param phoneNumber
     * @param verifyCode
     * @param password
     * @param httpCallBack2
     */
    public void registNewPhoneNumber(String userId, String phoneNumber, String verifyCode, String password, HttpCallBack2 httpCallBack2) {
        // userId is supplied by the caller, and the code is expected to be the one sent by
        // getVerifyCode.
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/user/bangUserPhone");
        httpClient.addParams("userId", userId);
        httpClient.addParams("phone", phoneNumber);
        httpClient.addParams("code", verifyCode);
        // The password goes through MD5Util.digest, so the digest is sent in place of the typed
        // text.
        httpClient.addParams("password", MD5Util.digest(password));
        httpClient.send2(httpCallBack2);
    }

    private int getRandom() {
        Random random = new Random();
        return random.nextInt(9000) + 1000;
    }

    private int getY(int random, String phone) {
        int y = 0;
        int lastNum = Integer.valueOf(phone.substring(10));     //取出手机号第11位起的数字
        y = (int) ((Math.pow(random, 2)) + 5 * random + 1 + 5 * lastNum + 1);
        return y;
    }

    private int getYByUserId(int random, String userId) {
        int y = 0;
        int lastOneNum = Integer.valueOf(userId.substring(userId.length() - 1));     //取出userId最后一位数字
        y = (int) ((Math.pow(random, 2)) + 5 * random + 1 + 5 * lastOneNum + 1);
        return y;
    }

}
