/*
 * Shows the incoming friend requests for the signed-in user in a pull-to-refresh list. From this
 * screen the user can accept or reject each request or open a friend search. initData asks the
 * presenter for page one, pulling down reloads page one, and pulling up appends the next page. The
 * presenter answers through the MyNewFriendView callbacks, which feed the adapter and end the pull
 * indicator. Accepting or rejecting sends a status change, and when it succeeds the whole list is
 * fetched again from page one.
 */
package com.zalvania.toutime.business.friend.new_friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyNewFriendAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.friend.search_friend.SearchFriendActivity;
import com.zalvania.toutime.entity.NewFriendEntity;

import java.util.List;

/**
 *新的朋友
 */
public class MyNewFriendActivity extends BaseActivity<MyNewFriendPresenter> implements MyNewFriendView {

    private TextView tvKeyword;
    private PullToRefreshListView lvNewFriend;
    private MyNewFriendAdapter myNewFriendAdapter;

    public static void startThisActivity(Context from) {
        Intent intent = new Intent(from, MyNewFriendActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_friend);
        tvKeyword = (TextView) findViewById(R.id.tvKeyword);
        lvNewFriend = (PullToRefreshListView) findViewById(R.id.lvNewFriend);
        // Both pull directions go to the presenter, which keeps the page number, so this screen
        // holds no paging state of its own.
        lvNewFriend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findNewFriendList(MyNewFriendActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findNewFriendListMore(MyNewFriendActivity.this);
            }
        });
        myNewFriendAdapter = new MyNewFriendAdapter(this);
        lvNewFriend.setAdapter(myNewFriendAdapter);
        // BOTH turns on pull-down and pull-up together; with a single direction, either refresh or
        // load-more would never fire.
        lvNewFriend.setMode(PullToRefreshBase.Mode.BOTH);
        myNewFriendAdapter.setOnAcceptOrRejectListener(new MyNewFriendAdapter.OnAcceptOrRejectListener() {
            @Override
            public void onAccept(NewFriendEntity newFriendEntity) {
                // The entity's userId is passed as the requesting user's id and friendsId as the
                // id of the request record. Prefixing with "" turns the numeric fields into
                // strings.
                getPresenter().onAccept(MyNewFriendActivity.this, "" + newFriendEntity.userId, "" + newFriendEntity.friendsId);
            }

            @Override
            public void onReject(NewFriendEntity newFriendEntity) {
                getPresenter().onReject(MyNewFriendActivity.this, "" + newFriendEntity.userId, "" + newFriendEntity.friendsId);
            }
        });
        batchSetOnClickListener(R.id.ivTitleLeft, R.id.btnSearch);
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_back_white);
        setTitleName("新的朋友", getResources().getColor(R.color.white));
        setTitleBackground(getResources().getColor(R.color.themeColor));
    }

    @Override
    protected void initData() {
        getPresenter().findNewFriendList(this);
    }

    @Override
    public void findNewFriendListSuccess(List<NewFriendEntity> newFriendEntities) {
        myNewFriendAdapter.notifyDataSetChanged(newFriendEntities);
        // Also called on failure, so the pull indicator is dismissed whatever the outcome.
        lvNewFriend.onRefreshComplete();
    }

    @Override
    public void findNewFriendListFailure() {
        lvNewFriend.onRefreshComplete();
    }

    @Override
    public void statusChangeSuccess() {
        // Reloads from page one so the handled request shows its new state; any pages added by
        // pull-up are dropped.
        getPresenter().findNewFriendList(MyNewFriendActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleLeft:
                finish();
                break;
            case R.id.btnSearch:
                // A blank or whitespace-only keyword opens nothing. A non-blank one is passed on
                // untrimmed, and the search screen trims it again only when its own button is
                // pressed.
                if (!TextUtils.isEmpty(tvKeyword.getText().toString().trim())) {
                    SearchFriendActivity.startThisActivity(this, tvKeyword.getText().toString());
                }
                break;
        }
    }
}
