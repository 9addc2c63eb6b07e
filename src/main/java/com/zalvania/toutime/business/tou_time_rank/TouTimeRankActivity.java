/*
 * Hosts two ranking fragments in one container and switches between them as tabs. initView adds
 * both fragments, hides the invite list, wires the two title tabs and registers for EventBus
 * events. onClick shows one fragment, hides the other and swaps the tab colors. initData shows a
 * dialog until its cancel callback has stored a preference flag, navigation events close the
 * screen, and onDestroy unregisters what initView registered.
 */
package com.zalvania.toutime.business.tou_time_rank;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.business.tou_time_rank.add_rank.AddRankFragment;
import com.zalvania.toutime.business.tou_time_rank.time.TouFriendTimeFragment;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.utils.SPUtils;

import de.greenrobot.event.EventBus;

public class TouTimeRankActivity extends BaseActivity implements BaseView{
    /**
     * Both fragments are created once in initView and kept for the activity's life, so switching
     * tabs only toggles visibility and each keeps its loaded list.
     */
    private TouFriendTimeFragment touFriendTimeFragment;
    private AddRankFragment addRankFragment;
    private TextView tvTitleToutime,tvTitleRankWeek;

    // 启动入口
    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context,TouTimeRankActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tou_friend_time);

        touFriendTimeFragment = new TouFriendTimeFragment();
        addRankFragment = new AddRankFragment();

        // 添加两个Fragment，默认隐藏邀请榜
        FragmentTransaction beginTransaction=getSupportFragmentManager().beginTransaction();
        // Both fragments share R.id.flContainer, so the invite fragment is hidden in the same
        // transaction to start on the first tab.
        beginTransaction.add(R.id.flContainer,touFriendTimeFragment);
        beginTransaction.add(R.id.flContainer,addRankFragment);
        beginTransaction.hide(addRankFragment);
        beginTransaction.commit();

        tvTitleToutime = (TextView) findViewById(R.id.tvTitleToutime);
        tvTitleRankWeek = (TextView) findViewById(R.id.tvTitleRankWeek);
        // Paired with unregister in onDestroy; without it onEventMainThread is never called.
        EventBus.getDefault().register(this);

        // 设置点击监听
        batchSetOnClickListener(new View[]{tvTitleToutime, tvTitleRankWeek});
    }

    @Override
    protected void initTitle() {
        // 启用返回按钮
        useTitleBack();
        // 设置标题
        setTitleName("偷时好友榜");
    }

    @Override
    protected void initData() {
        // The flag is stored with its key as its own value, so when nothing or any other value is
        // stored, the dialog is shown.
        if (!"isShowsstring".equals(SPUtils.getString("isShowsstring", null))) {
            CustomDialog customDialog = new CustomDialog(this);
            customDialog.touchSlideDelete(new CustomDialog.DialogEventCallback() {
                @Override
                public void onCancel() {
                    // Only the cancel callback sets the flag, so the dialog appears each time
                    // initData runs until the user cancels it once.
                    SPUtils.putString("isShowsstring", "isShowsstring");
                }
            });

        }

    }

    /**
     * EventBus calls this on the main thread for each posted EventEntity; the three navigation ids
     * finish this screen and every other id is ignored.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            case EventEntity.GO_TO_HOME:
            case EventEntity.GO_TO_TOU_TIME:
            case EventEntity.GO_TO_ORDER:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh transaction is built per click; any other view id falls to default and commits
        // it with no changes.
        FragmentTransaction beginTransaction =getSupportFragmentManager().beginTransaction();

        switch (v.getId()) {
            // 偷时好友榜
            case R.id.tvTitleToutime:
                beginTransaction.show(touFriendTimeFragment);
                beginTransaction.hide(addRankFragment);
                // The selected tab gets white text on the theme color and the other tab the
                // reverse; both branches set all four values so the tabs never show the same
                // state.
                tvTitleToutime.setTextColor(getResources().getColor(R.color.white));
                tvTitleToutime.setBackgroundColor(getResources().getColor(R.color.themeColor));
                tvTitleRankWeek.setTextColor(getResources().getColor(R.color.themeColor));
                tvTitleRankWeek.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // 邀请好友榜
            case R.id.tvTitleRankWeek:
                beginTransaction.show(addRankFragment);
                beginTransaction.hide(touFriendTimeFragment);
                tvTitleToutime.setTextColor(getResources().getColor(R.color.themeColor));
                tvTitleToutime.setBackgroundColor(getResources().getColor(R.color.white));
                tvTitleRankWeek.setTextColor(getResources().getColor(R.color.white));
                tvTitleRankWeek.setBackgroundColor(getResources().getColor(R.color.themeColor));
                break;
            default:
        }
        beginTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
