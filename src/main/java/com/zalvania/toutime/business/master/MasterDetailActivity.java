/*
 * Shows one master's profile header and a paged list of their articles, and lets the user follow
 * or unfollow the master, like an article and share it. startThisActivity passes a serialized
 * MasterInfo under "masterInfo". initData reads it, fills the header and asks the presenter for
 * the first page. The presenter answers through the MasterDetailView callbacks: list results go to
 * findMoreNewsListSuccess, which also sets the follow label, and a successful like or share count
 * reloads page 1. Choosing share stores the tapped article's id, title and intro in fields for
 * sendShareContent, and QQ results come back through onActivityResult to qqShareListener.
 */
package com.zalvania.toutime.business.master;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MasterDetailAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.friend.share.ShareFriendPresenter;
import com.zalvania.toutime.custom.popup.CustomPopupWindow;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.PicassoUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import old.project.entity.MasterInfo;
import old.project.entity.SuperManDetailInfo;

public class MasterDetailActivity extends BaseActivity<MasterDetailPresenter> implements MasterDetailView {

    private ImageView ivUserAvatar;
    private TextView tvUserName;
    private TextView tvContent;
    private TextView tvCare;
    private PullToRefreshListView listView;
    private MasterDetailAdapter adapter;
    private MasterInfo masterInfo;
    private String newsId = "";
    private ShareFriendPresenter shareFriendPresenter;
    private String newsTitle;
    private String newsIntroduct;
    private String murl;

    /**
     * The "masterInfo" key must match the key that initData and the presenter's masterInfo() read
     * back with getSerializableExtra.
     */
    public static void startThisActivity(Context context, MasterInfo masterInfo) {
        Intent intent = new Intent(context, MasterDetailActivity.class);
        intent.putExtra("masterInfo", masterInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_master_detail);
        ivUserAvatar = (ImageView) findViewById(R.id.ivUserAvatar);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvCare = (TextView) findViewById(R.id.tvCare);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new MasterDetailAdapter(this);
        listView.setAdapter(adapter);

        // Only pull-up from the end is enabled, so onPullDownToRefresh is never triggered. Each
        // pull-up asks for the next page, and findMoreNewsListSuccess calls onRefreshComplete to
        // stop the indicator.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findMoreNewsList(MasterDetailActivity.this, masterInfo.managerId);
            }
        });

        // The row's fields are copied into activity fields rather than passed along, because the
        // popup's onSure fires later and sendShareContent and qqShareListener.onComplete read them
        // from there.
        adapter.setShare(new MasterDetailAdapter.ShareBack() {
            @Override
            public void Praise(int position) {
                List<SuperManDetailInfo> superManDetailInfos = adapter.getList();
                newsId = superManDetailInfos.get(position).newsId;
                newsTitle = superManDetailInfos.get(position).newsTitle;
                newsIntroduct = superManDetailInfos.get(position).newsIntroduct;
                // Long intros are cut to 45 characters plus "...", so a 60-character intro becomes
                // 48 characters. Shorter ones are left as they are.
                if (newsIntroduct.length() > 45) {
                    newsIntroduct = newsIntroduct.substring(0, 45) + "...";
                }
                CustomPopupWindow customPopupWindow = new CustomPopupWindow(MasterDetailActivity.this);
                customPopupWindow.share(listView, new CustomPopupWindow.OnSure() {
                    @Override
                    public void onSure(int flag) {
                        sendShareContent(flag);
                    }
                });
            }
        });
        // A like sends the row's newsId. On success the presenter calls addZanUserInfoSuccess,
        // which reloads page 1.
        adapter.setPraise(new MasterDetailAdapter.PraiseBack() {
            @Override
            public void Praise(int position) {
                List<SuperManDetailInfo> superManDetailInfos = adapter.getList();
                getPresenter().addZanUserInfo(MasterDetailActivity.this, superManDetailInfos.get(position).newsId);

            }


        });

        // Routes taps on tvCare to onClick. No other id is registered.
        batchSetOnClickListener(new int[]{R.id.tvCare});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
    }

    @Override
    protected void initData() {
        shareFriendPresenter = new ShareFriendPresenter();
        shareFriendPresenter.setContext(this);
        // The header is filled only when the extra is present.
        masterInfo = (MasterInfo) getIntent().getSerializableExtra("masterInfo");
        if (masterInfo != null) {
            setTitleName(masterInfo.userNickname);
            tvUserName.setText(masterInfo.userNickname);
            tvContent.setText(masterInfo.userIntroduct);
            PicassoUtil.getInstance().loadImgForCircle(masterInfo.userLogo, ivUserAvatar);
        }
        // findNewsList resets the presenter's page counter to 1, so the first pull-up after this
        // asks for page 2.
        getPresenter().findNewsList(this, masterInfo.managerId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCare://点击关注或取消关注
                // The label text serves as the follow state. "关注" means not followed, so the
                // request adds a follow, and any other text removes it. The label is set by
                // findMoreNewsListSuccess and the two collection callbacks.
                if (tvCare.getText().toString().equals("关注")) {
                    getPresenter().addCollectionInfo(this, masterInfo.managerId);
                } else {
                    getPresenter().delCollectionInfo(this, masterInfo.managerId);
                }
                break;
        }
    }

    private void sendShareContent(int flag) {
        if (!TextUtils.isEmpty(newsId)) {
            // murl is rebuilt only for a non-empty newsId, otherwise it keeps its earlier value.
            // For example, newsId "42" gives "42&shareType=1", which the WeChat cases append after
            // the newsId parameter.
            murl = newsId + "&shareType=" + 1;
        }
        // Flags outside 1 to 4 share nothing. The WeChat cases pass a full page address, while the
        // QQ cases pass only murl and use the master's logo as the image.
        switch (flag) {//flag。1为微信朋友圈,2为微信好友，3为qq好友，4为qq空间
            case 1:
                shareFriendPresenter.startWechatRoundShare("http://user.app-server.example/phone/newsDetail.jsp?newsId=" + murl, newsTitle, newsIntroduct);
                break;
            case 2:
                shareFriendPresenter.startWechatShare("http://user.app-server.example/phone/newsDetail.jsp?newsId=" + murl, newsTitle, newsIntroduct);
                break;
            case 3:
                shareFriendPresenter.doShareToQQ(this, qqShareListener,
                        newsTitle, newsIntroduct, murl, masterInfo.userLogo);
                break;
            case 4:
                shareFriendPresenter.doShareQQZone(this, qqShareListener,
                        newsTitle, newsIntroduct, murl, masterInfo.userLogo);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share and QZone share request codes
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
            // The Tencent SDK returns QQ and Qzone share results as an activity result, and
            // forwarding them here is what invokes qqShareListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    /**
     * On completion it reports the share to the server's forward counter, using newsId of the
     * article chosen last, and logs an analytics event. When the report succeeds,
     * saveCancelOrderReasonSuccess reloads page 1.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(MasterDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            getPresenter().saveCancelOrderReason(MasterDetailActivity.this, newsId);
            MobclickAgent.onEvent(MasterDetailActivity.this, "shareArticleNum");
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(MasterDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void findMoreNewsListSuccess(List<SuperManDetailInfo> superManDetailInfos, MasterInfo other) {


        // The label changes only for a logged-in user. isCollection 0 shows "关注", and any other
        // value shows "已关注". It reads the MasterInfo the presenter passes, not this activity's
        // field.
        if (UserInfoEntity.getUserInfo() != null) {
            if (other.isCollection == 0) {
                tvCare.setText("关注");
            } else {
                tvCare.setText("已关注");
            }
        }


        // Receives the presenter's whole accumulated list, not just the newest page.
        adapter.notifyDataSetChanged(superManDetailInfos);
        listView.onRefreshComplete();
    }

    @Override
    public void addCollectionInfoSuccess() {
        Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
        tvCare.setText("已关注");
        // Keeps the field's isCollection in step with the label just set.
        masterInfo.isCollection = 1;
    }

    @Override
    public void delCollectionInfoSuccess() {
        Toast.makeText(this, "已取消关注", Toast.LENGTH_SHORT).show();
        tvCare.setText("关注");
        masterInfo.isCollection = 0;
    }

    @Override
    public void saveCancelOrderReasonSuccess() {

        // Refetches from page 1, which replaces the list the presenter had built up from later
        // pages.
        getPresenter().findNewsList(this, masterInfo.managerId);
    }

    @Override
    public void addZanUserInfoSuccess() {
        Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
        // Same reload as after a share, so the list is fetched again from page 1.
        getPresenter().findNewsList(this, masterInfo.managerId);
    }
}
