/*
 * Sits between the view and the model, and holds the page counter and the accumulated article
 * list. findNewsList resets to page 1 and replaces the list. findMoreNewsList advances the page
 * and appends, stepping back on failure. Both hand the whole list to the view with the MasterInfo
 * re-read from the activity's intent, so findNewsList has to run first to set the list. Follow,
 * unfollow and like check login first and only show a toast when logged out; like builds its
 * request here instead of in the model.
 */
package com.zalvania.toutime.business.master;

import android.app.Activity;
import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

import old.project.entity.MasterInfo;
import old.project.entity.SuperManDetailInfo;

public  class MasterDetailPresenter extends BasePresenter<MasterDetailModel> {

    /**
     * One-based page of the last request, set to 1 by findNewsList and raised by each load-more.
     */
    private int page = 1;
    /**
     * The list the view displays. findNewsList replaces it, findMoreNewsList extends it in place,
     * and it is null until the first page arrives.
     */
    private List<SuperManDetailInfo> superManDetailInfos;

    public void findNewsList(final MasterDetailView masterDetailView, String managerId) {
        page = 1;
        getModel().findNewsList(page, managerId, new HttpCallBack2<SuperManDetailInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, SuperManDetailInfo superManDetailInfos) {
                // The first-page response is a wrapper object whose newsList field holds the
                // articles.
                MasterDetailPresenter.this.superManDetailInfos = superManDetailInfos.newsList;
                masterDetailView.findMoreNewsListSuccess(superManDetailInfos.newsList, masterInfo());
            }
        });
    }

    /** The master that the page was started with: its isCollection is kept by 关注成功 / 已取消关注. */
    private MasterInfo masterInfo() {
        // Casts the context to Activity, so the presenter's context must be the activity that was
        // started with the "masterInfo" extra.
        return (MasterInfo) ((Activity) getContext()).getIntent().getSerializableExtra("masterInfo");
    }

    public void findMoreNewsList(final MasterDetailView masterDetailView, String managerId) {
        // Incremented before the request, so after the first page the next call asks for page 2.
        page++;
        getModel().findNewsList(page, managerId, new HttpCallBack2<List<SuperManDetailInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<SuperManDetailInfo> superManDetailInfos) {
                // Appends to the list stored by the first load, so the view receives every page
                // loaded so far.
                MasterDetailPresenter.this.superManDetailInfos.addAll(superManDetailInfos);
                masterDetailView.findMoreNewsListSuccess(MasterDetailPresenter.this.superManDetailInfos, masterInfo());
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // Undoes the increment so the next pull retries the same page; for example, a
                // failed page 2 sets the counter back to 1. It still calls the view so the refresh
                // indicator stops.
                page--;
                masterDetailView.findMoreNewsListSuccess(MasterDetailPresenter.this.superManDetailInfos, masterInfo());
            }
        });
    }

    public void addCollectionInfo(final MasterDetailView masterDetailView, String managerId) {
        // A logged-out user gets only a toast. The view is not called, so the label stays as it
        // was.
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(getContext(), "你还没登录哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        getModel().addCollectionInfo(managerId, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                masterDetailView.addCollectionInfoSuccess();
            }
        });
    }

    public void delCollectionInfo(final MasterDetailView masterDetailView, String managerId) {
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(getContext(), "你还没登录哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        getModel().delCollectionInfo(managerId, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                masterDetailView.delCollectionInfoSuccess();
            }
        });
    }


    public void saveCancelOrderReason(final MasterDetailView masterDetailView,String newsId) {

        // No login check. It runs after a completed QQ share, with the shared article's newsId.
        getModel().saveCancelOrderReason(newsId, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                masterDetailView.saveCancelOrderReasonSuccess();

            }
        });
    }

    public void addZanUserInfo(final MasterDetailView masterDetailView,String newId) {
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(getContext(), "你还没登录哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.app-server.example/user/addZanUserInfo");
        httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
        httpClient.addParams("objectId", newId);
        httpClient.addParams("type", "1");
        httpClient.send2(new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                masterDetailView.addZanUserInfoSuccess();
            }


            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // A failure shows the server's message. A success instead makes the view reload
                // page 1.
                Toast.makeText(MasterDetailPresenter.this.getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
