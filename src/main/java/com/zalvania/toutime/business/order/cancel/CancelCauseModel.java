/*
 * Provides the fixed list of order-cancel reasons and sends the chosen reason, together with the
 * order serial number, to the server through HttpClient.
 */
package com.zalvania.toutime.business.order.cancel;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

public class CancelCauseModel extends BaseModel {

    /**
     * 获取取消原因
     */
    public List<String> getCancelCauseList(){
        // The anonymous ArrayList subclass fills itself in an instance initializer. A new list is
        // built on every call, so a caller that changes it does not affect later calls.
        List<String> cancelCauseList = new ArrayList<String>(){
            {
                add("点错了，重新选");
                add("信息填写有误，重新填");
                add("优惠与预期不符");
                add("付款遇到问题");
                add("临时有事，无法接收外卖");
                add("我不想买了");
                add("其他原因");
            }
        };
        return cancelCauseList;
    }

    /**
     * reasonMsg is the reason text itself, not a position in the list.
     */
    public void saveCancelOrderReason(String orderSerialNumber,String reasonMsg,HttpCallBack2 httpCallBack){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.service.example/order/saveCancelOrderReason");
        httpClient.addParams("orderSerialNumber",orderSerialNumber);
        httpClient.addParams("reasonMsg",reasonMsg);
        httpClient.send2(httpCallBack);
    }
}
