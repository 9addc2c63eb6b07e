/*
 * Shows a stats screen with a pull-to-enlarge header image, a count, three counters and buttons
 * leading to other screens. The counters show sign-in days, ranking and friends. initData asks
 * TouPresenter for the header banner and, when a user is logged in, for the stats. The presenter
 * answers through the TouView callbacks below, and the stats are fetched again on every resume
 * while logged in. Every click needs a login, and the invite row opens sharing only after the
 * server reports the invite switch on.
 */
package com.zalvania.toutime.business.fragment.tou;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.friend.share.ShareFriendActivity;
import com.zalvania.toutime.business.integral.seckill.SeckillActivity;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.business.integral.sign_every_day.SignEveryDayActivity;
import com.zalvania.toutime.business.tou_time_rank.TouTimeRankActivity;
import com.zalvania.toutime.entity.OtherBannerListEntity;
import com.zalvania.toutime.entity.TouTimePageEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zalvania.toutime.util.PullDownToBigUtils;

public class TouFragment extends BaseFragment<TouPresenter> implements TouView {
    private ImageView ivAvatar;
    private ScrollView scrollView;
    private TextView tvNumTime;
    private TextView tvToutimeRanking, tvToutimeQiandao, tvToutimeFriend;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {


        return inflater.inflate(R.layout.fragment_tou, container, false);
    }

    @Override
    protected void initView() {
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        tvNumTime = (TextView) findViewById(R.id.tvNumTime);
        tvToutimeRanking = (TextView) findViewById(R.id.tvToutimeRanking);
        tvToutimeQiandao = (TextView) findViewById(R.id.tvToutimeQiandao);
        tvToutimeFriend = (TextView) findViewById(R.id.tvToutimeFriend);
        // btnRob, rl_one, rl_two, rl_thr and btnExchange all route to onClick below.
        batchSetOnClickListener(new int[]{R.id.btnExchange, R.id.rl_one, R.id.rl_two, R.id.rl_thr, R.id.btnRob});
    }

    @Override
    protected void initData() {
        // Gives the header image its pull-down enlarge behaviour inside the scroll view.
        PullDownToBigUtils.ToBigImage(this, ivAvatar, scrollView);
        getPresenter().findOtherBannerList(this);
        // When logged out, the three counters show zero placeholders instead of requesting stats.
        // The presenter reads the user id, so it is only called with a user present.
        if (UserInfoEntity.getUserInfo() != null) {
            getPresenter().findWhenStealing(TouFragment.this);
        } else {
            NewbieGuide.BigAndSmallText.setTextViewFormatString(tvToutimeQiandao, "0 天", "0", getResources().getColor(R.color.first_page_text_size), 4f, true);
            NewbieGuide.BigAndSmallText.setTextViewFormatString(tvToutimeRanking, "第 0 名", "0", getResources().getColor(R.color.first_page_text_size), 3f, true);
            NewbieGuide.BigAndSmallText.setTextViewFormatString(tvToutimeFriend, "0 人", "0", getResources().getColor(R.color.first_page_text_size), 3f, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same login check as initData, because the presenter's userId lookup needs a
        // stored user.
        if (UserInfoEntity.getUserInfo() != null) {
            getPresenter().findWhenStealing(TouFragment.this);
        }
    }

    @Override
    public void findOtherBannerListSuccess(OtherBannerListEntity otherBannerListEntity) {
        PicassoUtil.getInstance().loadImg(otherBannerListEntity.bannerLogo, ivAvatar);
    }

    @Override
    public void findWhenStealingSuccess(TouTimePageEntity touTimePageEntity) {

        // Counts below 10 get a leading zero in both the full text and its highlighted part. For
        // example, userSignCount "7" gives "07 天" with "07" highlighted, while topCount "12" gives
        // "第 12 名". friendsCount is never padded. Both padded counts must parse with
        // Integer.valueOf.
        if (touTimePageEntity != null) {
            tvNumTime.setText(touTimePageEntity.toushiCount);
            NewbieGuide.BigAndSmallText.setTextViewFormatString(tvToutimeQiandao, Integer.valueOf(touTimePageEntity.userSignCount) < 10 ? "0" + touTimePageEntity.userSignCount + " 天" : touTimePageEntity.userSignCount + " 天", Integer.valueOf(touTimePageEntity.userSignCount) < 10 ? "0" + touTimePageEntity.userSignCount : touTimePageEntity.userSignCount, getResources().getColor(R.color.first_page_text_size), 4f, true);
            NewbieGuide.BigAndSmallText.setTextViewFormatString(tvToutimeRanking, Integer.valueOf(touTimePageEntity.topCount) < 10 ? "第 0" + touTimePageEntity.topCount + " 名" : "第 " + touTimePageEntity.topCount + " 名", Integer.valueOf(touTimePageEntity.topCount) < 10 ? "0" + touTimePageEntity.topCount : touTimePageEntity.topCount, getResources().getColor(R.color.first_page_text_size), 3f, true);
            NewbieGuide.BigAndSmallText.setTextViewFormatString(tvToutimeFriend, touTimePageEntity.friendsCount + " 人", touTimePageEntity.friendsCount, getResources().getColor(R.color.first_page_text_size), 3f, true);
        }
    }

    @Override
    public void findInviteSwitchSuccess() {
        ShareFriendActivity.startThisActivity(getActivity());
    }

    @Override
    public void onClick(View view) {
        // When logged out, any registered view only shows a toast.
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(getActivity(), "请您先登录", Toast.LENGTH_SHORT).show();
        } else {
            switch (view.getId()) {
                case R.id.btnRob:
                    SeckillActivity.startThisActivity(getActivity());
                    break;
                case R.id.rl_one:
                    TouTimeRankActivity.startThisActivity(getActivity());
                    break;
                case R.id.rl_two:
                    SignEveryDayActivity.startThisActivity(getActivity());
                    break;
                case R.id.rl_thr:
                    // Does not open sharing directly; the presenter calls findInviteSwitchSuccess
                    // only when the switch is on.
                    getPresenter().findInviteSwitch(this);
                    break;
                case R.id.btnExchange:
                    IntegralShopActivity.startThisActivity(getActivity());
                    break;
            }
        }
    }
}
