/*
 * Provides network and SDK calls for the pay screen and keeps no state. Three methods each build
 * their own HttpClient, post form parameters to a shop order endpoint and pass the response to the
 * caller's HttpCallBack2: one creates a wallet order, one fetches WeChat pay parameters and one
 * fetches the Alipay parameter string. startWechatPay builds a WeChat PayReq from fields the
 * server returned and sends it through the given IWXAPI. getAlipayResult copies the Alipay SDK's
 * result map into an entity.
 */
package com.zalvania.toutime.business.pay;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.entity.AlipayResultEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Map;

/**
 * 支付方式界面相关网络
 */
public class PayModel extends BaseModel {

    /**
     * 创建支付订单
     */
    public void createPayOrder(String userId, String payType, String payMoney, String chargeType, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.shop.example/order/createOrderWallet");
        httpClient.addParams("userId", userId);
        httpClient.addParams("payType", payType);
        httpClient.addParams("payMoney", payMoney);
        httpClient.addParams("chargeType", chargeType);
        httpClient.send2(httpCallBack);
    }

    /**
     * 获取微信支付信息
     */
    public void getWechatPayParam(String orderNumber, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.shop.example/order/findWXPayAppParam");
        httpClient.addParams("orderNumber", orderNumber);
        // Both parameter lookups send "type" with the fixed value "1".
        httpClient.addParams("type", "1");
        httpClient.send2(httpCallBack);
    }

    /**
     * 启动微信支付
     */
    public void startWechatPay(IWXAPI iwxapi, String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        PayReq request = new PayReq();
        // packageValue is the fixed string the WeChat app-pay request uses; the other fields are
        // passed through unchanged from the server's parameters.
        request.packageValue = "Sign=WXPay";
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        iwxapi.sendReq(request);
    }

    /**
     * 获取支付宝支付信息
     */
    public void getAlipayParam(String orderNumber, HttpCallBack2 httpCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("https://api.shop.example/order/findAlipayParam");
        httpClient.addParams("orderNumber", orderNumber);
        httpClient.addParams("type", "1");
        httpClient.send2(httpCallBack);
    }

    /**
     * 获取支付宝支付结果
     */
    public AlipayResultEntity getAlipayResult(Map<String, String> result) {
        // A key that is missing from the map leaves its field null, and the presenter's
        // TextUtils.equals checks then treat that as not successful.
        AlipayResultEntity alipayResultEntity = new AlipayResultEntity();
        alipayResultEntity.resultStatus = result.get("resultStatus");
        alipayResultEntity.result = result.get("result");
        alipayResultEntity.memo = result.get("memo");
        return alipayResultEntity;
    }
}
