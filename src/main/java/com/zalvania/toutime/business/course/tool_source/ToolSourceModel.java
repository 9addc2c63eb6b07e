/*
 * Builds and sends the two HTTP requests behind the tool and ingredient screen: a paged article
 * list and a lookup of a single article. Each answers through the HttpCallBack2 it is given.
 */
package com.zalvania.toutime.business.course.tool_source;

import com.zalvania.toutime.base.BaseModel;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ToolSourceModel extends BaseModel {
    /**
     * These are the three tab categories, and the selected one is sent verbatim as instrumentType.
     */
    public static final String TOOL_SOURCE_ONE="手冲滴滤";
    public static final String TOOL_SOURCE_TWO="意式奶咖";
    public static final String TOOL_SOURCE_THREE="相关原料";
    public void getToolsSourceList(String userId,int page,String toolType,HttpCallBack2 httpCallBack){
        HttpClient httpClient=new HttpClient();
        httpClient.setUrl("http://portal.example/news/findNewsList");
        httpClient.addParams("page",""+page);
        // Six items per page with newsType fixed at "3". userId is null when no user info exists,
        // because the presenter passes null then.
        httpClient.addParams("size","6");
        httpClient.addParams("userId",userId);
        httpClient.addParams("newsType","3");
        httpClient.addParams("instrumentType",toolType);
        httpClient.send2(httpCallBack);

    }
    //获取新闻标题
    public void findNewsTitleName(String newsId,HttpCallBack2 httpCallBack){
        HttpClient httpClient=new HttpClient();
        httpClient.setUrl("http://portal.example/news/findNewsPart");
        httpClient.addParams("newsId",newsId);
        httpClient.send2(httpCallBack);
    }
}
