/*
 * Searches users by keyword and lets the signed-in user send them a friend request with a message.
 * The keyword arrives in the launch Intent, is shown in the input field and searched in initData.
 * The search button re-reads and trims the field, and pulls reload page one or append the next
 * page for the current keyword. The presenter reports every search outcome, success or failure,
 * through searchFriendSuccess, so that one callback refreshes the adapter and stops the pull
 * indicator. After a request is sent successfully the search runs again from page one.
 */
package com.zalvania.toutime.business.friend.search_friend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SearchFriendAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.NewFriendEntity;
import com.zalvania.toutime.entity.UserInfoEntity;

import java.util.List;

/**
 *添加好友
 */
public class SearchFriendActivity extends BaseActivity<SearchFriendPresenter> implements SearchFriendView {

    private PullToRefreshListView lvNewFriend;
    private TextView tvKeyword;
    private SearchFriendAdapter searchFriendAdapter;
    /**
     * Current search term, shared by the pull handlers, the search button and the reload after a
     * request is sent.
     */
    private String keyWord;

    public static void startThisActivity(Context from, String keyWord) {
        Intent intent = new Intent(from, SearchFriendActivity.class);
        // Read back under the same "keyWord" key in initData.
        intent.putExtra("keyWord", keyWord);
        from.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_friend);
        lvNewFriend = (PullToRefreshListView) findViewById(R.id.lvNewFriend);
        tvKeyword = (TextView) findViewById(R.id.tvKeyword);
        searchFriendAdapter = new SearchFriendAdapter(this);
        lvNewFriend.setAdapter(searchFriendAdapter);
        lvNewFriend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().searchFriend(SearchFriendActivity.this, keyWord);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().searchFriendMore(SearchFriendActivity.this, keyWord);
            }
        });
        searchFriendAdapter.setOnApplyListener(new SearchFriendAdapter.OnApplyListener() {
            @Override
            public void onApply(final NewFriendEntity newFriendEntity) {
                // A new dialog is built on each tap. The entity is final so the confirm callback
                // can read its userId.
                CustomDialog customDialog = new CustomDialog(SearchFriendActivity.this);
                customDialog.applyFriend(UserInfoEntity.getUserInfo().userNickname, newFriendEntity.userLogo, newFriendEntity.userNickname
                        , new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure(String msg) {
                        // The message typed in the dialog becomes the request text, sent to the
                        // tapped user's id.
                        getPresenter().applyFriend(SearchFriendActivity.this, msg, newFriendEntity.userId + "");
                    }
                });
            }
        });
        lvNewFriend.setMode(PullToRefreshBase.Mode.BOTH);
        batchSetOnClickListener(R.id.btnSearch);
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_back_white);
        setTitleName("新的朋友", getResources().getColor(R.color.white));
        setTitleBackground(getResources().getColor(R.color.themeColor));
    }

    @Override
    protected void initData() {
        keyWord = getIntent().getStringExtra("keyWord");
        tvKeyword.setText(keyWord);
        getPresenter().searchFriend(this, keyWord);
    }


    @Override
    public void searchFriendSuccess(List<NewFriendEntity> newFriendEntities) {
        searchFriendAdapter.notifyDataSetChanged(newFriendEntities);
        lvNewFriend.onRefreshComplete();
    }

    @Override
    public void applyFriendSuccess() {
        // Searches again from page one with the current keyword so the results reflect the request
        // just sent.
        getPresenter().searchFriend(this, keyWord);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleLeft:
                finish();
                break;
            case R.id.btnSearch:
                // The trimmed text replaces the stored keyword, so later pulls search for it too.
                keyWord = tvKeyword.getText().toString().trim();
                getPresenter().searchFriend(this, keyWord);
                break;
        }
    }
}
