/*
 * Read-only holder for a response's code and msg; with no setters, a code that is never filled
 * stays 0, which HttpCallBack2 treats as success.
 */
package com.zalvania.toutime.network.callback;

/**
 * 解析网络返回结果json中的状态码和消息
 *
 */
public class ResultEntity2
{
    public static int STATUS_CODE_THREE_NOT_REGIST = 401;
    /**
     * 消息
     */
    private String msg;

    /**
     * 状态码
     */
    private int code;

    public int getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }

}
