/*
 * Runs the payment flow for the pay screen, calling PayModel and reporting each step back through
 * PayView. The order of calls is: createPayOrder, then the view requests the chosen channel's
 * parameters, then the view calls startWechatPay or startAlipay. WeChat success arrives as a
 * broadcast with action RECEIVER_FILTER_PAY_SUCCESS, caught by a receiver registered once and kept
 * in a field. Alipay runs the blocking SDK call on a worker thread and handles its result on the
 * UI thread, so getContext must return an Activity.
 */
package com.zalvania.toutime.business.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.AlipayResultEntity;
import com.zalvania.toutime.entity.CreatePayOrderEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.WechatPayInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * 支付方式 界面相关逻辑
 */
public class PayPresenter extends BasePresenter<PayModel> {
    /**
     * Created and registered on the first startWechatPay call that passes the install check, then
     * reused. It keeps the PayView from that first call.
     */
    private BroadcastReceiver wechatPayReceiver;

    /**
     * Broadcast action that must be sent when WeChat payment succeeds; the receiver answers it
     * with chargeMoneySuccess.
     */
    public static final String RECEIVER_FILTER_PAY_SUCCESS = "RECEIVER_FILTER_PAY_SUCCESS";

    /**
     * Pay-type codes are sent to the server and echoed back to the view in createPayOrderSuccess.
     */
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 2;

    /**
     * 判断本地是否安装了微信
     */
    public boolean isWeixinAvilible() {
        // Checks installed packages for the WeChat package name and returns false when the package
        // list is null.
        PackageManager packageManager = getContext().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.tencent.mm".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 创建支付订单
     */
    public void createPayOrder(final PayView payView, final int money, final int payType, int chargeType) {
        // The ints become strings by concatenation, and the user id comes from the stored user
        // info. The captured payType is handed back so the view knows which channel's parameters
        // to request next.
        getModel().createPayOrder(UserInfoEntity.getUserInfo().userId, payType+"", money+"", chargeType+"", new HttpCallBack2<CreatePayOrderEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, CreatePayOrderEntity entity) {
                payView.createPayOrderSuccess(payType, entity.orderNumber, entity.zeng);
            }
            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // On failure the server's message is shown as a toast, and the view is not called.
                Toast.makeText(PayPresenter.this.getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取微信支付信息
     */
    public void getWechatPayParam(final PayView payView, String orderNumber) {
        // Only a successful response is forwarded to the view here.
        getModel().getWechatPayParam(orderNumber, new HttpCallBack2<WechatPayInfoEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, WechatPayInfoEntity entity) {
                payView.getWechatPayParamSuccess(entity);
            }
        });
    }

    /**
     * 启动微信支付
     */
    public void startWechatPay(final PayView payView, String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        // The app is registered with WeChat before the install check; if WeChat is missing, a
        // toast is shown and neither the receiver nor the request is set up.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), appid);
        iwxapi.registerApp(appid);//将该app注册到微信
        boolean isInstalledWeixin = iwxapi.isWXAppInstalled();
        if (!isInstalledWeixin) {
            Toast.makeText(getContext(), "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
            return;
        }
        //注册广播，微信支付成功后，发送广播，界面接收到通知，进行相应操作
        if (wechatPayReceiver == null) {
            wechatPayReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    payView.chargeMoneySuccess();
                }
            };
            IntentFilter intentFilter = new IntentFilter(RECEIVER_FILTER_PAY_SUCCESS);
            getContext().registerReceiver(wechatPayReceiver, intentFilter);
        }
        //启动微信支付
        getModel().startWechatPay(iwxapi, appid, partnerid, prepayid, noncestr, timestamp, sign);
    }


    /**
     * 获取支付宝支付信息
     */
    public void getAlipayParam(final PayView payView, String orderNumber) {
        getModel().getAlipayParam(orderNumber, new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, String aliPayInfo) {
                payView.getAlipayParamSuccess(aliPayInfo);
            }
        });
    }

    /**
     * 启动支付宝支付
     */
    public void startAlipay(final PayView payView, final String aliPayInfo) {
        //必须异步调用
        Thread payThread = new Thread() {
            @Override
            public void run() {
                // The cast needs an Activity context. payV2 blocks until the user finishes, which
                // is why it runs on this worker thread.
                PayTask alipay = new PayTask((Activity) getContext());
                Map<String, String> result = alipay.payV2(aliPayInfo, true);

                final AlipayResultEntity alipayResultEntity = getModel().getAlipayResult(result);
                //界面操作必须在主线程
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        if (TextUtils.equals("9000", alipayResultEntity.resultStatus)) {
                            payView.chargeMoneySuccess();
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals("8000", alipayResultEntity.resultStatus)) {
                                Toast.makeText(getContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                            } else if (!TextUtils.equals("6001", alipayResultEntity.resultStatus)) {//6001为用户取消
                                // 其他值就可以判断为支付失败，或者系统返回的错误
                                Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        };
        payThread.start();
    }
}
