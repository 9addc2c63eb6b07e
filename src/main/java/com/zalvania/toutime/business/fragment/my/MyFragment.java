/*
 * Profile tab showing the signed-in user's avatar and nickname, or a placeholder image and a
 * sign-in prompt when no user is stored, plus entries to personal screens. It subscribes to the
 * event bus when its view is built and unsubscribes in onDestroy, and it redraws the header on
 * sign-in, sign-out and profile edits. Taps from a signed-out user go to the registration screen,
 * except on the settings and service-center rows.
 */
package com.zalvania.toutime.business.fragment.my;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.evaluation.MyEvaluationActivity;
import com.zalvania.toutime.business.friend.new_friend.MyNewFriendActivity;
import com.zalvania.toutime.business.integral.my_time.MyTimeActivity;
import com.zalvania.toutime.business.message.MessageActivity;
import com.zalvania.toutime.business.my_card_package.CardPackageActivity;
import com.zalvania.toutime.business.my_care.MyCareActivity;
import com.zalvania.toutime.business.service.ServiceCenterActivity;
import com.zalvania.toutime.business.setting.SettingActivity;
import com.zalvania.toutime.business.shop.add_shop.AddShopActivity;
import com.zalvania.toutime.business.user.info.UserInfoActivity;
import com.zalvania.toutime.business.user.regist.RegistActivity;
import com.zalvania.toutime.business.vip.VipActivity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import de.greenrobot.event.EventBus;

/**
 * 我的：头像昵称（未登录时去登录）和个人页面入口
 */
public class MyFragment extends BaseFragment {

    private ImageView ivUserAvatar;
    private TextView tvUserName;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    protected void initView() {
        // Header views are looked up here because showUserInfo, called from initData afterwards,
        // writes to them.
        ivUserAvatar = (ImageView) findViewById(R.id.ivUserAvatar);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        batchSetOnClickListener(new int[]{R.id.rlUserInfo, R.id.rlMessage, R.id.rlCardPackage, R.id.rlMyCare, R.id.rlVip,
                R.id.rlMyTime, R.id.rlMyEvaluation, R.id.rlMyNewFriend, R.id.rlServiceCenter, R.id.rlSetting, R.id.rlAddShop});
    }

    @Override
    protected void initData() {
        // Registration happens after initView, so no event can reach showUserInfo before the
        // header views exist.
        EventBus.getDefault().register(this);
        showUserInfo();
    }

    private void showUserInfo() {
        // Reads the stored user on every call, so the header follows the latest login state.
        UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
        if (userInfo == null) {
            ivUserAvatar.setImageResource(R.drawable.icon_unlogin_avatar);
            tvUserName.setText("登录/注册");
        } else {
            PicassoUtil.getInstance().loadImgForCircle(R.drawable.icon_unlogin_avatar, userInfo.userLogo, ivUserAvatar);
            tvUserName.setText(userInfo.userNickname);
        }
    }

    /**
     * 登录、退出登录、修改个人信息后刷新
     */
    public void onEventMainThread(EventEntity eventEntity) {
        // EventBus calls this on the main thread for each posted EventEntity, based on its
        // onEventMainThread name; event ids other than the three below are ignored.
        switch (eventEntity.getEventId()) {
            case EventEntity.LOGIN_SUCCESS:
            case EventEntity.UNLOGIN:
            case EventEntity.EDIT_USER_INFO_SUCCESS:
                showUserInfo();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 设置和客服中心不需要登录，其余是用户自己的页面
        if (UserInfoEntity.getUserInfo() == null && v.getId() != R.id.rlSetting && v.getId() != R.id.rlServiceCenter) {
            // Example: a signed-out tap on rlVip lands here and opens registration instead of the
            // VIP screen; a tap on rlSetting skips this branch and reaches the switch.
            RegistActivity.startThisActivity(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.rlUserInfo:
                // Some entries start their screen with a plain Intent and others through the
                // screen's static starter; both start from the host activity.
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.rlMessage:
                MessageActivity.startThisActivity(getActivity());
                break;
            case R.id.rlCardPackage:
                startActivity(new Intent(getActivity(), CardPackageActivity.class));
                break;
            case R.id.rlMyCare:
                MyCareActivity.startThisActivity(getActivity());
                break;
            case R.id.rlVip:
                VipActivity.startThisActivity(getActivity());
                break;
            case R.id.rlMyTime:
                MyTimeActivity.startThisActivity(getActivity());
                break;
            case R.id.rlMyEvaluation:
                MyEvaluationActivity.startThisActivity(getActivity());
                break;
            case R.id.rlMyNewFriend:
                MyNewFriendActivity.startThisActivity(getActivity());
                break;
            case R.id.rlServiceCenter:
                startActivity(new Intent(getActivity(), ServiceCenterActivity.class));
                break;
            case R.id.rlSetting:
                SettingActivity.startThisActivity(getActivity());
                break;
            case R.id.rlAddShop:
                AddShopActivity.startThisActivity(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the bus would keep this fragment and
        // keep calling showUserInfo on it.
        EventBus.getDefault().unregister(this);
    }
}
