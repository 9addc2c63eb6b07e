/*
 * Describes the logged-in user's account, profile, token, points, coins and flags. A whole
 * instance is persisted through SPUtils under the key "loginInfo_ObjObj": saveUserInfo writes it,
 * getUserInfo reads it back by cast, and clearUserInfo writes null. All three must use that
 * identical key string.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.utils.SPUtils;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so changing fields alters the default one and can break reading an
 * object saved earlier.
 */
public class UserInfoEntity implements Serializable {


    public String userId;

    //用户账号
    public String userAccount;

    //用户等级
    public int userGrade;

    //用户名
    public String userName;


    //用户昵称
    public String userNickname;

    //用户性别
    public int userSex;

    //用户头像
    public String userLogo;

    /**
     * 用户邀请码
     */
    public Long invitationCode;

    /**
     * 用户token
     */
    public String uToken;

    /**
     * 用户积分
     */
    public int userIntegral;

    /**
     * 用户金币
     */
    public int userCoin;

    /**
     * 0 没有支付密码  1 设置了支付密码
     */
    public int payPasswordFlag;

    public static final int USER_INFO_PAY_PWD_UNFLAG = 0;
    public static final int USER_INFO_PAY_PWD_FLAG = 1;

    /**
     * 极光推送开关  0打开 1关闭
     */
    public Integer isPush;

    /**
     * isPush is an Integer and may be null. Comparing it to these int constants with == unboxes it
     * and throws NullPointerException when it is null.
     */
    public static final int USER_INFO_JPUSH_OPEN = 0;
    public static final int USER_INFO_JPUSH_CLOSE = 1;

    /**
     * 性别    1：男    2:女
     */

    public static final int USER_INFO_SEX_MAN = 1;

    public static final int USER_INFO_SEX_WOMAN = 2;



    /**
     * Returns null unchanged through the cast, so callers must check for it before reading fields.
     */
    public static UserInfoEntity getUserInfo() {
        return (UserInfoEntity) SPUtils.getSerializableObject("loginInfo_ObjObj");
    }

    public static void clearUserInfo() {
        SPUtils.putSerializableObject("loginInfo_ObjObj", null);
    }


    public static void saveUserInfo(UserInfoEntity userInfoEntity) {
        SPUtils.putSerializableObject("loginInfo_ObjObj", userInfoEntity);
    }


}
