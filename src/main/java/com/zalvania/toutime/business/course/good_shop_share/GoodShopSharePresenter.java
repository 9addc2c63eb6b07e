/*
 * Holds the paging state for the shop-share list and turns model replies into view callbacks.
 * currentPage and list persist between calls. A refresh sets page 1 and replaces list, a load-more
 * raises the page and appends, and a failed load-more rolls the page back. It also maps the scroll
 * offset to a title-bar color between transparent and the theme color.
 */
package com.zalvania.toutime.business.course.good_shop_share;

import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.GoodShopEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodShopSharePresenter extends BasePresenter<GoodShopShareModel>{

    /**
     * Scroll distance at which the title bar reaches the full theme color.
     */
    private int offsetSize = 400;
    int currentPage = 1;
    /**
     * A refresh sets this to the response's own list object, so later load-mores append to that
     * same object.
     */
    private List<GoodShopEntity> list = new ArrayList<>();

    public void findOtherBannerList(final GoodShopShareView goodShopShareView){
        getModel().findOtherBannerList(new HttpCallBack2<List<OtherBannerListEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<OtherBannerListEntity> otherBannerListEntities) {
                // With an empty reply nothing is called and the banner stays unset, and only the
                // first entry is ever shown.
                if(otherBannerListEntities.size() != 0) {
                    goodShopShareView.findOtherBannerListSuccess(otherBannerListEntities.get(0));
                }
            }
        });
    }

    public void coordinateYMath(GoodShopShareView goodShopShareView,int diffY){
        // For example, diffY 100 gives 0.25 and diffY 600 gives 1.5, which is clamped to 1, while
        // values below 0 are passed on unchanged.
        float offsetMath = ((float) diffY / offsetSize);
        if (offsetMath > 1) {
            offsetMath = 1;
        }
        goodShopShareView.editTitleBarColor(ColorUtil.getNewColorByStartEndColor(getContext(), offsetMath,
                R.color.head_transparent, R.color.themeColor));
    }

    public void findGoodShopShareList(final GoodShopShareView goodShopShareView){
        // The page is reset before the request, so page 1 is fetched even after earlier
        // load-mores.
        currentPage = 1;
        getModel().findGoodShopShareList(currentPage+"",new HttpCallBack2<GoodShopEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, GoodShopEntity goodShopEntity) {
                list = goodShopEntity.list;
                goodShopShareView.findGoodShopListSuccess(list);
            }

            @Override
            public void onFailure(HttpClientEntity2 errMsg) {
                Toast.makeText(getContext(),errMsg.getMsg(),Toast.LENGTH_SHORT).show();
                goodShopShareView.findGoodShopListFailure();
            }
        });
    }

    public void findGoodShopShareListMore(final GoodShopShareView goodShopShareView){
        // The page is raised before the request, so right after a refresh at page 1 this asks for
        // page 2.
        currentPage++;
        getModel().findGoodShopShareList(currentPage+"",new HttpCallBack2<GoodShopEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, GoodShopEntity goodShopEntity) {
                list.addAll(goodShopEntity.list);
                goodShopShareView.findGoodShopListSuccess(list);
            }

            @Override
            public void onFailure(HttpClientEntity2 errMsg) {
                // The page is rolled back so the next pull-up asks for the same page again.
                currentPage--;
                Toast.makeText(getContext(),errMsg.getMsg(),Toast.LENGTH_SHORT).show();
                goodShopShareView.findGoodShopListFailure();
            }
        });
    }

}
