/*
 * Gson target for the status and msg fields of a response; the fields have only getters, so Gson
 * fills them by reflection.
 */
package com.zalvania.toutime.network.callback;

/**
 * 解析旧接口返回结果json中的状态码和消息 {"status":..,"msg":..}
 */
public class ResultEntity
{
    public static int STATUS_CODE_THREE_NOT_REGIST = 401;
    /**
     * 消息
     */
    private String msg;

    /**
     * 状态码
     */
    private int status;

    public int getStatus()
    {
        return status;
    }

    public String getMsg()
    {
        return msg;
    }

}
