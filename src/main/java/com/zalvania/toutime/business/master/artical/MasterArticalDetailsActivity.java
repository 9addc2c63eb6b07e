/*
 * Shows one article and its comments, keyed by the newsId in the SuperManDetailInfo passed in the
 * launching intent. Loading is a chain of three requests, each started only from the previous
 * one's onSuccess: the article detail fills the author header and the HTML body, then the photo
 * list fills a thumbnail grid that opens a pager, then the paged comment list. The comment page
 * state (page, size, isEnd) is shared by findCommentList, onFoot and addNewsCommentMsg. A reply
 * target picked from the comment adapter is held in toUserId/toUserType until the next comment is
 * posted successfully.
 */
package com.zalvania.toutime.business.master.artical;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.ImagePagerActivity;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.NoScrollGridAdapter;
import com.zalvania.toutime.adapter.SuporManCommentAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.custom.view.MyWebView;
import com.zalvania.toutime.custom.view.NoScrollGridView;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.PicassoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import old.project.entity.ImgListInfo;
import old.project.entity.SuperManDetailInfo;
import old.project.entity.SuporManCommentInfo;
import old.project.view.MyFootListViewThree;

/**
 * Receives footer events from the comment list through onFoot, and handles send and share clicks
 * in onClick because the activity itself is registered as their listener.
 */
public class MasterArticalDetailsActivity extends BaseActivity implements MyFootListViewThree.OnFootClickListener {


    private MyWebView mWebView;
    private MyFootListViewThree molv;
    private NoScrollGridView gridview;
    private CardView cv_image;
    private CleanableEditText cet_comment;
    private ImageView iv_share;
    private TextView tv_send, tv_unComment;
    private SuporManCommentAdapter adapter;
    /**
     * Comment rows handed to the adapter; the list is mutated in place (cleared or appended) and
     * then followed by notifyDataSetChanged, so it stays the same instance.
     */
    private List<SuporManCommentInfo> infos = new ArrayList<SuporManCommentInfo>();
    /**
     * Photo list that grows with every photo response; the grid adapter and the image pager both
     * receive this same list.
     */
    private List<ImgListInfo> imageUrls = new ArrayList<ImgListInfo>();
    /**
     * Set once a comment page comes back shorter than size; onFoot then stops requesting more
     * pages.
     */
    boolean isEnd = false;
    /**
     * One-based comment page: onFoot raises it, a failed load lowers it again, and a successful
     * post resets it to 1.
     */
    int page = 1;
    /**
     * Sent to the server as the page size and also used as the threshold for detecting the last
     * page.
     */
    int size = 10;

    private ImageView riv_head;// 头像
    private TextView tv_name;// 姓名
    private TextView tv_content;// 个人简介

    /**
     * An empty value means a top-level comment; the adapter's reply callback fills it, and it is
     * sent only when non-empty.
     */
    private String toUserId = "";
    private String toUserType = "";
    /**
     * May be null when the extra is absent, in which case every request goes out without newsId or
     * commentTypeId.
     */
    private SuperManDetailInfo detailInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.old_activity_banner_detail_one);
        mWebView = (MyWebView) findViewById(R.id.wbv);
        molv = (MyFootListViewThree) findViewById(R.id.molv);
        gridview = (NoScrollGridView) findViewById(R.id.gridView);
        cv_image = (CardView) findViewById(R.id.cv_image);
        cet_comment = (CleanableEditText) findViewById(R.id.cet_comment);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_unComment = (TextView) findViewById(R.id.tv_unComment);
        riv_head = (ImageView) findViewById(R.id.ivUserAvatar);
        tv_name = (TextView) findViewById(R.id.tvUserName);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Loading the next page is triggered by scrolling to the footer as well as by clicking it.
        molv.setOnFootClickListener(this);
        molv.setLoadByScroll(true);
        tv_send.setOnClickListener(this);
        iv_share.setOnClickListener(this);

    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("博文");

    }

    @Override
    protected void initData() {
        detailInfo = (SuperManDetailInfo) getIntent().getSerializableExtra("SuperManDetailInfo");
        newsDetailApp();
        adapter = new SuporManCommentAdapter(infos, this);
        molv.setAdapter(adapter);
        // A reply target stays selected until a comment posts successfully; picking another row
        // simply overwrites it.
        adapter.SetCallBack(new SuporManCommentAdapter.MyCallBack() {

            @Override
            public void CallBack(int position, String userId, String userType,
                                 String userName) {
                cet_comment.setHint("回复 " + userName + ":");
                cet_comment.setFocusable(true);
                toUserId = userId;
                toUserType = userType;
            }
        });
        // This screen always shows the send button and hides the share icon.
        tv_send.setVisibility(View.VISIBLE);
        iv_share.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                finish();
                break;
            case R.id.tv_send:
                // Only zero-length text is rejected; text made only of spaces is still sent.
                if (TextUtils.isEmpty(cet_comment.getText().toString())) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The hint returns to the plain comment prompt as soon as sending starts,
                    // whatever the result of the request.
                    cet_comment.setHint("评论");
                    addNewsCommentMsg(cet_comment.getText().toString(), toUserId, toUserType);
                }
                break;
            case R.id.ibt_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the full-screen pager on the tapped image, passing the whole list together with its
     * index.
     */
    protected void imageBrower(int position, List<ImgListInfo> imageUrls) {
        Intent intent = new Intent(MasterArticalDetailsActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) imageUrls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    public void newsDetailApp() {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.server.example/news/findNewsDetail");
        if (detailInfo != null) {
            httpClient.addParams("newsId", detailInfo.newsId);
        }
        httpClient.send2(new HttpCallBack2<ArticlaInfo>() {

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ArticlaInfo entity) {
                if (entity != null) {
                    PicassoUtil.getInstance().loadImgForCircle(entity.managerInfo.userLogo, riv_head);
                    tv_name.setText(entity.managerInfo.userNickname);
                    tv_content.setText(entity.managerInfo.userIntroduct);
                    // With a null base URL and a null history URL, the HTML string is rendered
                    // directly as page content.
                    mWebView.loadDataWithBaseURL(null, entity.newsContent.toString(), "text/html", "UTF-8", null);
                }
                // Runs even when the parsed entity is null, so the photo and comment requests
                // still follow a successful detail call.
                findNewsPhotoList();
            }
        });
    }


    /**
     * Shape of the detail response; managerInfo starts as an empty object, and newsContent holds
     * the HTML body.
     */
    public class ArticlaInfo implements Serializable {
        public MasterArticlaInfo managerInfo = new MasterArticlaInfo();
        public String newsContent;

        public class MasterArticlaInfo {
            public String userLogo; //头像
            public String userNickname;//姓名
            public String userIntroduct; //个人简介
        }
    }

    /**
     * @Description:评论列表
     */
    public void findCommentList() {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.server.example/activity/findCommentList");
        httpClient.addParams("page", page + "");
        httpClient.addParams("size", size + "");
        // Type "1" is the same comment category that addNewsCommentMsg posts under.
        httpClient.addParams("type", "1");
        if (detailInfo != null) {
            httpClient.addParams("commentTypeId", detailInfo.newsId);
        }
        httpClient.send2(new HttpCallBack2<SuporManCommentInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, SuporManCommentInfo suporManCommentInfos) {
                // Page 1 replaces the list; any later page is appended to the rows already shown.
                if (page == 1) {
                    infos.clear();
                }
                infos.addAll(suporManCommentInfos.list);
                // With size 10, a page of 7 rows marks the end and shows the final footer; a full
                // page of 10 keeps paging open, so the next page may come back empty.
                if (suporManCommentInfos.list.size() < size) {
                    isEnd = true;
                    molv.onLoadFinal();
                } else {
                    isEnd = false;
                    molv.LoadingComplete();
                }
                // The flag is true only once the total is at least size; for example, 7 rows in
                // all give false.
                molv.setFlag(infos.size() < size ? false
                        : true);
                adapter.notifyDataSetChanged();
                // When there are no comments, the empty-state text replaces the list.
                if (infos.size() == 0) {
                    tv_unComment.setVisibility(View.VISIBLE);
                    molv.setVisibility(View.GONE);
                } else {
                    tv_unComment.setVisibility(View.GONE);
                    molv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // Rolls the page back so the next footer event retries the same page; page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
                molv.LoadingComplete();
            }
        });
    }

    /**
     * @Description:添加新闻评论信息
     */
    public void addNewsCommentMsg(String commentContent, String toUserId, String toUserType) {
        // When no user is logged in, only a toast is shown and no request is made.
        if (UserInfoEntity.getUserInfo() == null) {
            Toast.makeText(this, "你还没登录哦~", Toast.LENGTH_SHORT).show();
        } else {
            HttpClient httpClient = new HttpClient();
            httpClient.setUrl("http://user.server.example/activity/addNewsCommentMsg");
            httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
            httpClient.addParams("commentContent", commentContent);
            httpClient.addParams("type", "1");
            if (detailInfo != null) {
                httpClient.addParams("commentTypeId", detailInfo.newsId);
            }
            if (!TextUtils.isEmpty(toUserId)) {
                httpClient.addParams("toUserId", toUserId);
                httpClient.addParams("toUserType", toUserType);
            }
            httpClient.send2(new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    Toast.makeText(MasterArticalDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    // After a successful post the reply target is cleared and the list is reloaded
                    // from page 1, which replaces the rows so the new comment appears.
                    MasterArticalDetailsActivity.this.toUserId = "";
                    MasterArticalDetailsActivity.this.toUserType = "";
                    page = 1;
                    cet_comment.setText("");
                    findCommentList();
                }
            });
        }
    }

    /**
     * @Description:获取博文图片列表
     */
    public void findNewsPhotoList() {
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.server.example/news/findNewsPhotoList");
        if (detailInfo != null) {
            httpClient.addParams("newsId", detailInfo.newsId);
        }
        httpClient.send2(new HttpCallBack2<List<ImgListInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, final List<ImgListInfo> imgListInfos) {
                // Photos are appended, so another call would add duplicates to the list already
                // shown.
                imageUrls.addAll(imgListInfos);
                // An empty result hides only the grid; the card's visibility is left as it is.
                if (imageUrls != null && imageUrls.size() != 0) {
                    cv_image.setVisibility(View.VISIBLE);
                    gridview.setAdapter(new NoScrollGridAdapter(MasterArticalDetailsActivity.this, imageUrls));
                } else {
                    gridview.setVisibility(View.GONE);
                }
                // The click listener is installed in both branches, and it reads the shared
                // imageUrls list at the time of the tap.
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        imageBrower(position, imageUrls);
                    }
                });
                // Comments are loaded last, and only after the photo request succeeds.
                findCommentList();
            }

        });
    }

    @Override
    public void onFoot() {
        // At the end of the list, each footer event only restates the final state; otherwise the
        // next page is requested.
        if (isEnd) {
            molv.onLoadFinal();
        } else {
            page++;
            findCommentList();
        }

    }
}
