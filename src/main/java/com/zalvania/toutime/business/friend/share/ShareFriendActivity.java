/*
 * Screen that asks the presenter for the user's invite share link when it opens and sends that
 * link to WeChat when a share icon is tapped. The presenter answers through ShareFriendView, and
 * getShareUrlSuccess stores the link in url, which onClick reads. Both share handlers need that
 * stored link. The back button works at any time.
 */
package com.zalvania.toutime.business.friend.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;

public class ShareFriendActivity extends BaseActivity<ShareFriendPresenter> implements ShareFriendView{

    private ImageView ivWechatRound;
    private ImageView ivWechat;
    /**
     * Stays null until getShareUrlSuccess delivers the link; share taps before that are ignored.
     */
    private String url;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ShareFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share_friend);
        ivWechatRound = (ImageView) findViewById(R.id.ivWechatRound);
        ivWechat = (ImageView) findViewById(R.id.ivWechat);
        // Taps on these views are handled in onClick below, which tells them apart by view id.
        batchSetOnClickListener(new View[]{ivWechatRound, ivWechat});
        batchSetOnClickListener(new int[]{R.id.ivBack});
    }

    @Override
    protected void initData() {
        // The request runs once per screen load and its answer arrives later through
        // getShareUrlSuccess, so url may still be null when the screen first shows.
        getPresenter().getInviteFriendShareUrl(this);
    }

    @Override
    public void getShareUrlSuccess(String url) {
        this.url = url;
    }


    @Override
    public void onClick(View v) {
        // Back always finishes. Both share icons do nothing until a link has arrived.
        if (v.getId() != R.id.ivBack && url == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivWechatRound:
                // The round icon posts to the WeChat timeline, and the plain icon below sends to a
                // single chat. Both use the same title and content strings.
                getPresenter().startWechatRoundShare(url, getResources().getString(R.string.share_title), getResources().getString(R.string.share_content));
                break;
            case R.id.ivWechat:
                getPresenter().startWechatShare(url, getResources().getString(R.string.share_title), getResources().getString(R.string.share_content));
                break;
        }
    }
}
