/*
 * Drives the home screen's banner carousel. Each page loads a banner image over a default
 * placeholder and, on tap, dispatches on the banner's type code. Some types open a screen
 * directly, one posts an EventBus event, and one checks login first. The recharge and invite types
 * go through the presenter's findInviteSwitch, which receives this adapter as its HomeBannerView,
 * so the four view methods at the end are the navigation actions that presenter can call back.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BasePageAdapter;
import com.zalvania.toutime.business.course.train.CourseTrainActivity;
import com.zalvania.toutime.business.fragment.home.HomeBannerView;
import com.zalvania.toutime.business.fragment.home.HomePresenter;
import com.zalvania.toutime.business.friend.share.ShareFriendActivity;
import com.zalvania.toutime.business.help.TouTimeHelpActivity;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.business.pay.recharge_100.RechargeHundredActivity;
import com.zalvania.toutime.business.pay.recharge_50.RechargeCoffee50Activity;
import com.zalvania.toutime.business.pay.recharge_bean.RechargeBeanActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.HomeBannerEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeBannerPageAdapter extends BasePageAdapter<HomePresenter> implements HomeBannerView {
    /**
     * Held as passed in; a null list means zero pages.
     */
    private List<HomeBannerEntity> homeBannerEntities;
    /**
     * 充值
     */
    public static final int BANNER_TYPE_RECHARGE=1;
    /**
     * 课程培训
     */
    public static final int BANNER_TYPE_COURSE=2;
    /**
     * 走进投时
     */
    public static final int BANNER_TYPE_GO_TO_TOU_TIME=3;
    /**
     * 投时帮助
     */
    public static final int BANNER_TYPE_TOUTIME_HELP=4;
    /**
     * 活动规则
     */
    public static final int BANNER_TYPE_ACTIVE_RULES=5;
    /**
     * 邀请好友
     */
    public static final int BANNER_TYPE_INVITE_FRIEND=6;

    /**
     * The recharge-50 banner, which is routed through the presenter like BANNER_TYPE_RECHARGE.
     */
    public static final int BANNER_TYPE_RECHARGE_50=8;
    /**
     * 积分商城
     */
    public static final int BANNER_TYPE_INTEGRAL_SHOP=9;

    public HomeBannerPageAdapter(Context context,List<HomeBannerEntity> homeBannerEntities) {
        super(context);
        this.homeBannerEntities=homeBannerEntities;
    }

    @Override
    public int getCount() {
        return homeBannerEntities!=null?homeBannerEntities.size():0;
    }

    @Override
    protected View initView(final int position) {
        View view= View.inflate(getContext(), R.layout.list_home_banner,null);
        ImageView iv=view.findViewById(R.id.ivBanner);
        // bg_default is shown until the remote bannerLogo loads.
        PicassoUtil.getInstance().loadImg(R.drawable.bg_default,homeBannerEntities.get(position).bannerLogo,iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read from the list at tap time, not when the page was built. Types
                // that are not listed fall through with no action.
                switch (homeBannerEntities.get(position).type){
                    case BANNER_TYPE_RECHARGE:
                        // Passes the banner type along with this view, so the presenter receives
                        // which banner was tapped.
                        getPresenter().findInviteSwitch(HomeBannerPageAdapter.this,BANNER_TYPE_RECHARGE);
                        break;
                    case BANNER_TYPE_RECHARGE_50:
                        getPresenter().findInviteSwitch(HomeBannerPageAdapter.this,BANNER_TYPE_RECHARGE_50);
                        break;
                    case BANNER_TYPE_COURSE:
                        BaseActivity.startThisActivity(getContext(),CourseTrainActivity.class);
                        break;
                    case BANNER_TYPE_GO_TO_TOU_TIME:
                        // Posts GO_TO_TOU_TIME on the default EventBus instead of starting a
                        // screen, leaving the navigation to a subscriber.
                        EventBus.getDefault().post(new EventEntity(EventEntity.GO_TO_TOU_TIME));
                        break;
                    case BANNER_TYPE_TOUTIME_HELP:
                        BaseActivity.startThisActivity(getContext(),TouTimeHelpActivity.class);
                        break;
                    case BANNER_TYPE_ACTIVE_RULES:
                        WebViewActivity.startThisActivity(getContext(),"活动规则",true,"http://user.coffee-app.example/phone/bannerInfo.html?type=5");
                        break;
                    case BANNER_TYPE_INVITE_FRIEND:
                        getPresenter().findInviteSwitch(HomeBannerPageAdapter.this,BANNER_TYPE_INVITE_FRIEND);
                        break;
                    case BANNER_TYPE_INTEGRAL_SHOP:
                        // No stored user info means the user is not logged in, so a "please log in
                        // first" toast is shown instead of opening the points shop.
                        if (UserInfoEntity.getUserInfo()==null){
                            Toast.makeText(getContext(),"请您先登录",Toast.LENGTH_SHORT).show();
                        }else {
                            IntegralShopActivity.startThisActivity(getContext());
                        }
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void goToRecharge() {
        // Opens RechargeCoffee50Activity.
        RechargeCoffee50Activity.startThisActivity(getContext());
    }

    @Override
    public void goToRechargeBeacon() {
        RechargeBeanActivity.startThisActivity(getContext());
    }

    @Override
    public void showFirstRechargeDialog() {
        // Only the dialog's confirm callback is handled here, and it opens
        // RechargeHundredActivity.
        CustomDialog firstRechargeDialog=new CustomDialog(getContext());
        firstRechargeDialog.firstRecharge(new CustomDialog.DialogEventCallback() {
            @Override
            public void onSure() {
                RechargeHundredActivity.startThisActivity(getContext());
            }
        });
    }

    @Override
    public void goToShareFriend() {
        // Opens the friend-invite sharing screen.
        BaseActivity.startThisActivity(getContext(),ShareFriendActivity.class);
    }
}
