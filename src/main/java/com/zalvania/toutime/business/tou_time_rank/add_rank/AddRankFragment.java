/*
 * Shows the weekly invite ranking in a list inside a pull-to-refresh scroll view and forwards user
 * actions to AddRankPresenter. The initial load and pull-down both request page one, and pull-up
 * requests the next page. The presenter answers through the AddRankView callbacks, which update
 * the adapter and end the refresh animation. Tapping the rule text opens a web page.
 */
package com.zalvania.toutime.business.tou_time_rank.add_rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.NewAddFriendAdapter;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.web.WebViewActivity;

import java.util.List;

import old.project.entity.WeekInviteFriendInfo;

/**
 * 邀请榜Fragment
 */

public class AddRankFragment extends BaseFragment<AddRankPresenter> implements AddRankView{
    private PullToRefreshScrollView scrollviewWeek;

    private ListView lvWeek;

    private NewAddFriendAdapter newAddFriendAdapter; // 好友榜适配器


    // 入口
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_add_rank, container, false);
    }
    @Override
    protected void initView() {
        lvWeek = (ListView) findViewById(R.id.lvWeek);

        // 周榜排行
        newAddFriendAdapter = new NewAddFriendAdapter(getActivity());
        lvWeek.setAdapter(newAddFriendAdapter);

        // 周榜ScrollView
        scrollviewWeek = (PullToRefreshScrollView) findViewById(R.id.scrollviewWeek);

        // Pull-down restarts from page one and pull-up appends the following page; both report
        // back through this fragment's AddRankView methods.
        scrollviewWeek.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().findUserFriendsRankList(AddRankFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().findMoreUserFriendsRankList(AddRankFragment.this);
            }
        });
        // Pulling from both the start and the end is enabled on this view.
        scrollviewWeek.setMode(PullToRefreshBase.Mode.BOTH);
        batchSetOnClickListener(new int[]{R.id.tvRuleWeek});
    }

    @Override
    protected void initData() {
        getPresenter().findUserFriendsRankList(this);
    }


    @Override
    public void findUserFriendsRankListSuccess(List<WeekInviteFriendInfo> weekInviteFriendInfos) {
        // Called for both refresh and load-more; the presenter passes the whole list built so far,
        // so the adapter is given the full set rather than only the new page.
        newAddFriendAdapter.notifyDataSetChanged(weekInviteFriendInfos);
        // onRefreshComplete runs on success and on failure, so the pull indicator does not stay
        // stuck.
        scrollviewWeek.onRefreshComplete();
    }

    @Override
    public void findUserFriendsRankListFailure() {
        scrollviewWeek.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRuleWeek:
                // The rule page comes from a fixed address, not from the ranking response.
                WebViewActivity.startThisActivity(getActivity(),"活动规则", true, "http://api.sample-host.example/phone/weekOrder.jsp");
                break;
            default:
        }
    }
}
