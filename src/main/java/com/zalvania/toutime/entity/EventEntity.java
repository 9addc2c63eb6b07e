/*
 * An event message that carries an int id chosen from the constants below and a string-keyed map
 * of parameters. The PARAM_ interfaces name the map keys for events that carry data. A sender
 * creates the event with an id and calls putParam, and a receiver switches on getEventId and reads
 * values from getParamMap by those keys. All event ids here are distinct.
 */
package com.zalvania.toutime.entity;

import java.util.HashMap;

public class EventEntity{

    /**
     * The ids are written in hex and grouped in steps of ten in decimal. Examples are 0x0a=10 for
     * location, 0x14=20 for navigation, 0x1e=30 for the camera, 0x28=40, 0x32=50 for recharge,
     * 0x3c=60 for address, 0x50=80, 0x5a=90 and 0x64=100.
     */
    public static final int FINISH_REGIST = 0x00000000;     //完成注册

    public static final int LOGIN_SUCCESS = 0x00000001;     //登录成功
    public static final int UNLOGIN = 0x00000002;           //已退出登录

    public static final int EDIT_USER_INFO_SUCCESS = 0x00000003;    //编辑用户信息成功
    public static final int RESET_PAY_PWD_SUCCESS = 0x00000004;     //重置支付密码成功

    public static final int TOKEN_ERROR = 0x00000005; //token失效

    //定位
    public static final int LOCATION_PERMISSION_SUCCESS = 0x0000000a;   //获取到定位权限
    public static final int LOCATION_PERMISSION_FAILURE = 0x0000000b;   //未获取到定位权限
    public static final int LOOPER_LOCATION_SUCCESS = 0x0000000c;       //获取到轮询定位
    public static final int LOCATION_SUCCESS = 0x0000000d;              //定位成功

    public static final int PULL_TO_REFRESH_COMPLETE = 0x00000014; //下拉刷新完成

    public static final int GO_TO_HOME = 0x00000015;    //跳转到首页

    public static final int GO_TO_TOU_TIME = 0x00000016;
    public static final int GO_TO_ORDER = 0x00000017;   //跳转到订单

    //调用相机拍照成功
    public static final int CAMERA_SUCCESS = 0x0000001e;
    public interface PARAM_CAMERA_SUCCESS{
        String PATH = "PATH";
    }

    public static final int UNREAD_COUNT_REFRESH = 0x00000028;  //未读消息数量刷新

    //充值相关
    public static final int COFFEE_RECHARGE_NUMBER_SUCCESS = 0x00000032;    //咖啡充值数量获取成功
    public static final int RECHARGE_SUCCESS = 0x00000033;       //充值成功

    public static final int SELECT_ADDRESS_SUCCESS = 0x0000003c;
    public static final int ADD_LOCATION_SUCCESS = 0x0000003d;

    public static final int VIDEO_GO_TO_SEEK = 0x00000050; //视频跳转指定位置
    public interface PARAM_VIDEO_GO_TO_SEEK{
        String PROGRESS = "PROGRESS";
    }

    public static final int GO_GUIDE_THREE = 0x0000005a;//跳转到引导界面
    public static final int SYSTEM_MSG = 0x00000064; //系统推送消息
    public interface PARAM_SYSTEM_MSG{
        String CONTENT = "CONTENT";
    }

    public static final int QUICK_MARK_SUCCESS = 0x00000065; //二维码扫描成功
    /**
     * PARAM_QUICK_MARK_SUCCESS and PARAM_SYSTEM_MSG use the same key string, so the event id is
     * the only thing that tells their contents apart.
     */
    public interface PARAM_QUICK_MARK_SUCCESS{
        String CONTENT = "CONTENT";
    }

    //选择地址成功的参数
    public interface PARAM_SELECT_ADDRESS_SUCCESS{
        String ADDRESS_TYPE = "ADDRESS_TYPE";
        /**
         * These are values stored under ADDRESS_TYPE, not event ids. 0x01 and 0x02 are equal to
         * LOGIN_SUCCESS and UNLOGIN, so they should not be compared against getEventId.
         */
        int TYPE_LOCATION = 0x01;   //本地定位
        int TYPE_NET = 0x02;        //百度获取

    }

    public interface PARAM_LOCATION_SUCCESS{
        String POI_INFO = "POI_INFO";
    }

    private int eventId;
    /**
     * Values are stored as Object, so receivers must cast them to the type the sender put in. Each
     * event has its own map.
     */
    private HashMap<String , Object> paramMap = new HashMap<>();

    public EventEntity(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }


    /**
     * This returns the event's own map, so any changes a caller makes to it show up in the event.
     */
    public HashMap<String, Object> getParamMap() {
        return paramMap;
    }

    public void putParam(String paramKey , Object paramValue) {
        // Putting the same key again replaces its earlier value.
        this.paramMap.put(paramKey , paramValue);
    }
}
