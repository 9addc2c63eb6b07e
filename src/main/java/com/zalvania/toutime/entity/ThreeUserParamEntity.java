/*
 * Bean of seven string fields that persists a whole instance through SPUtils under the key
 * "threeLoginObj". getThreeUserParam reads the stored object back by cast, and clearThreeUserParam
 * writes null under that same key, so both must keep the identical key string.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.utils.SPUtils;

import java.io.Serializable;

/**
 * Serializable is what lets an instance go through SPUtils' serializable-object storage. With no
 * serialVersionUID declared, the default one changes when the fields change, so objects stored
 * before such a change may fail to deserialize.
 */
public class ThreeUserParamEntity implements Serializable {

    private String threeId;

    private String nickName;

    private String headimg;

    private String registerType;

    private String phoneType;

    private String marketType;

    private String userId;

    /**
     * A null value passes through the cast unchanged. An object of another type under this key
     * throws ClassCastException.
     */
    public static ThreeUserParamEntity getThreeUserParam() {
        return (ThreeUserParamEntity) SPUtils.getSerializableObject("threeLoginObj");
    }

    /**
     * Overwrites the stored object with null instead of using a separate remove call.
     */
    public static void clearThreeUserParam() {
        SPUtils.putSerializableObject("threeLoginObj", null);
    }

    public String getThreeId() {
        return threeId;
    }

    public void setThreeId(String threeId) {
        this.threeId = threeId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
