/*
 * Searches users by keyword, lists them page by page, and sends friend requests from a popup.
 * searchFriendList posts the keyword, page and size through JsonRunnable with code 1.
 * handleMessage either replaces or extends mData depending on mPage, and tells the list through
 * isEnd whether more pages remain. Pull-to-refresh and the search button restart at page 1, and
 * the list footer asks for the next page. Tapping a row's add action opens the apply popup, and
 * submitting it sends a request with code 1003. That reply opens a notice popup and marks the
 * requested row; both popups share popupWindows and the same window dimming.
 */
package com.zalvania.toutime.ui.mine;

import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SearchFriendAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.SearchFriend;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyPureLoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchFriendActivity extends BaseActivity implements MyPureLoadingView.OnRefreshListener, MyPureLoadingView.OnFootClickListener {
    private ImageButton ibt_back;
    private TextView head_title;
    private MyPureLoadingView lv_msg;
    private View header;
    private EditText tv_keyword;
    private Button btnSearch;
    /**
     * The adapter is built over this same list, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<SearchFriend> mData = new ArrayList<>();
    private SearchFriendAdapter mAdapter;
    /**
     * One-based page number; page 1 makes the next search reply replace the list instead of
     * appending to it.
     */
    private int mPage = 1;
    /**
     * Page size; a reply with fewer rows than this marks the last page.
     */
    private int mSize = 10;
    /**
     * Set once a short page has arrived, which makes onFoot stop asking for more.
     */
    private boolean isEnd = false;
    /**
     * Holds whichever popup is showing, add-friend or notice; each show method overwrites it.
     */
    private PopupWindow popupWindows;
    /**
     * Set when a row's add action is tapped and read when the popup's submit button is pressed.
     */
    private String friendUserId;
    // User id of the last friend request sent; the 1003 reply marks the row with this id.
    private String requestedUserId;
    // 添加好友成功更新列表用到
    private int positionUpdate = 0;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_search_friend);
        lv_msg = (MyPureLoadingView) findViewById(R.id.lv_msg);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        head_title = (TextView) findViewById(R.id.head_title);
        header = findViewById(R.id.header);
        tv_keyword = (EditText) findViewById(R.id.tv_keyword);
        btnSearch = (Button) findViewById(R.id.btnSearch);
    }

    @Override
    protected void initData() {
        // The caller's keyword fills the search box and is searched at once at the end of
        // initData.
        String keyword = getIntent().getStringExtra("keyword");
        tv_keyword.setText(keyword);
        head_title.setTextColor(getResources().getColor(R.color.white));
        head_title.setText(R.string.new_friend);
        header.setBackgroundColor(getResources().getColor(R.color.first_page_text_size));
        ibt_back.setImageResource(R.drawable.img_return_left);
        ibt_back.setVisibility(View.VISIBLE);
        mAdapter = new SearchFriendAdapter(getApplicationContext(), mData);
        mAdapter.setNewFriendCallback(new SearchFriendAdapter.NewFriendCallback() {
            @Override
            public void callback(int position) {
                // Position and user id are stored because the request is sent later from the
                // popup. The 1003 reply updates the row in mData whose user id was requested.
                positionUpdate = position;
                friendUserId = mData.get(position).userId;
                showAddFriendWindow(mData.get(position).userNickname, mData.get(position).userLogo);
            }
        });
        lv_msg.setAdapter(mAdapter);
        // If no keyword came in, this sends nothing and the list stays empty until the user
        // searches.
        searchFriendList();
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        lv_msg.setOnFootClickListener(this);
        lv_msg.setonRefreshListener(this);
        lv_msg.setLoadByScroll(true);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishActivity();
                break;
            case R.id.btnSearch:
                // Resetting to page 1 makes the reply clear the old results before adding the new
                // ones.
                mPage = 1;
                searchFriendList();
                break;
        }
    }

    private void searchFriendList() {
        // A blank or space-only keyword sends nothing and shows no message; a non-blank keyword is
        // sent untrimmed.
        if (tv_keyword.getText().toString().trim().length() != 0) {
            if (mUserInfo != null) {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("loginUserId", mUserInfo.userId));
                params.add(new BasicNameValuePair("keyword", tv_keyword.getText().toString()));
                // Page and size are sent as decimal strings, for example "3" and "10".
                params.add(new BasicNameValuePair("page", "" + mPage));
                params.add(new BasicNameValuePair("size", "" + mSize));
                ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.searchFriendList, params, 1));
            } else {
                showToast("请先登录");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Info info = gson.fromJson(msg.obj.toString(), Info.class);
                // Page 1 replaces the list, and later pages append, so rows from earlier pages
                // stay above the new ones.
                if (mPage == 1) {
                    mData.clear();
                }
                mData.addAll(info.rows);
                mAdapter.notifyDataSetChanged();
                // With mSize 10, a reply of 10 rows means another page may exist, while 4 rows
                // ends paging; a full last page leads to one more request whose short reply then
                // ends paging.
                if (info.rows.size() < mSize) {
                    isEnd = true;
                    lv_msg.onLoadFinal();
                } else {
                    isEnd = false;
                    lv_msg.onLoadComplete();
                }
                break;
            case 1003:
                // This notice replaces the add-friend popup in popupWindows; that popup was
                // already closed before the request went out.
                showOpenDunWindow("好友申请已提交", "我知道了");
                for (SearchFriend row : mData) {
                    // Matching by user id rather than by position finds the row even if the list
                    // was reloaded meanwhile, and marks every row with that id.
                    if (row.userId != null && row.userId.equals(requestedUserId)) {
                        // "0" is the status value this code writes once the request has been
                        // submitted.
                        row.status = "0";
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 添加好友
     *
     * @param fromUserId
     * @param applyInfo
     */
    public void AddFriends(String fromUserId, String applyInfo) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // Without a signed-in user the request is still sent, but without loginUserId.
        if (mUserInfo != null) {
            pairs.add(new BasicNameValuePair("loginUserId", mUserInfo.userId));
        }
        //  申请回答
        pairs.add(new BasicNameValuePair("applyInfo", applyInfo));
        pairs.add(new BasicNameValuePair("friendsUserId", fromUserId));
        // Stored before the request runs so that the 1003 reply can find the matching row.
        requestedUserId = fromUserId;
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addUserMsgV192, pairs, 1003));
    }

    /**
     * 添加好友
     *
     * @param userNickname
     * @param userLogo
     */
    public void showAddFriendWindow(String userNickname, String userLogo) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_add_friend, null);
        popupWindows = new PopupWindow(inflate);
        // Width is the screen width minus 150 and height is 59% of that width, for example 930 by
        // 548 on a 1080-pixel-wide screen.
        popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindows.setWidth(ScreenUtils.getScreenWidth(this) - 150);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindows.setOutsideTouchable(true);
        // Focusable so that the apply text field inside the popup can take keyboard input.
        popupWindows.setFocusable(true);
        popupWindows.setTouchable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        TextView txtUserNickname = (TextView) inflate.findViewById(R.id.txtUserNickname);
        txtUserNickname.setText(userNickname);
        ImageView imgLogo = (ImageView) inflate.findViewById(R.id.imgLogo);
        ImageLoader.getInstance().displayImage(userLogo, imgLogo);

        final EditText tv_apply_info = (EditText) inflate.findViewById(R.id.tv_apply_info);
        // Prefills the apply message with the signed-in user's nickname, which the user can edit.
        tv_apply_info.setText("我是：" + mUserInfo.userNickname);
        MyButton btn_submit = (MyButton) inflate.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or space-only text is refused, and accepted text is trimmed before it is
                // sent.
                if (tv_apply_info.getText().toString().trim().length() > 0) {
                    // Closed before sending so that popupWindows is free for the notice popup that
                    // the reply opens.
                    closepopupwindthree();
                    AddFriends(friendUserId, tv_apply_info.getText().toString().trim());
                } else {
                    showToast("请输入申请信息！");
                }
            }
        });
        ImageView btn_cancel = (ImageView) inflate.findViewById(R.id.iv_close);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopupwindthree();
            }
        });

        popupWindows.showAtLocation(lv_msg, Gravity.CENTER, 0, 0);
    }

    /**
     * 提示弹窗
     *
     * @param msgContent
     * @param btnMsg
     */
    public void showOpenDunWindow(String msgContent, String btnMsg) {
        // Reuses the popupWindows field of the add-friend popup, so only one popup is tracked at a
        // time.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_tou_dun, null);
        popupWindows = new PopupWindow(inflate);
        popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindows.setWidth(ScreenUtils.getScreenWidth(this) - 150);

        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);
        popupWindows.setTouchable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        tv_content.setText(msgContent);
        // The label comes from btnMsg; this button and the close icon both only close the notice.
        MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
        mbt_cancle.setText(btnMsg);
        mbt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopupwindthree();
            }
        });


        ImageView btn_cancel = (ImageView) inflate.findViewById(R.id.iv_close);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopupwindthree();
            }
        });

        popupWindows.showAtLocation(lv_msg, Gravity.CENTER, 0, 0);
    }

    /**
     * Dismisses whichever popup popupWindows holds and clears the field; if none is showing,
     * nothing happens.
     */
    protected void closepopupwindthree() {
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onFoot() {
        // Once isEnd is set, footer requests stop until a refresh or new search resets mPage, and
        // the next reply recomputes isEnd.
        if (!isEnd) {
            mPage++;
            searchFriendList();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        searchFriendList();
    }

    /**
     * Gson target for the search reply; only the rows array is read.
     */
    class Info {
        List<SearchFriend> rows;
    }
}
