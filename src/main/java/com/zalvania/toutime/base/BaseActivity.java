/*
 * onCreate builds the shared state first: a Handler that calls back into this activity, a Gson,
 * LocalSaveUtils and the saved UserInfo. It then runs the subclass hooks in a fixed order:
 * initComponent, initView, initTitle, initData, registerListener. setContentView nests each
 * subclass layout inside activity_base, so the title-bar helpers need setContentView to have run
 * first. The presenter is built lazily on the first getPresenter call.
 */
package com.zalvania.toutime.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.util.LocalSaveUtils;

/**
 * Activity基类。
 * 新界面(MVP)：initView里setContentView，initTitle设置标题栏，initData加载数据，业务交给getPresenter()。
 * 旧界面：initComponent、initData、registerListener，网络结果通过handler回到handleMessage。
 * setContentView把界面放在基类布局的标题栏下面，标题栏默认隐藏，调用标题栏方法时显示。
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity
        implements View.OnClickListener, Handler.Callback {

    protected Context context;
    /**
     * This activity is the Callback, so messages sent to this Handler land in handleMessage on the
     * thread that ran onCreate.
     */
    protected Handler handler;
    protected Gson gson;
    protected LocalSaveUtils localSaveUtils;
    protected UserInfo mUserInfo;

    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new Handler(this);
        gson = new Gson();
        localSaveUtils = new LocalSaveUtils(this);
        // mUserInfo is assigned only here, so it holds the user as saved when this activity was
        // created.
        mUserInfo = localSaveUtils.getUserInfo(gson);
        // Both the old and the new hooks run; the layout must be set in initComponent or initView
        // so that initTitle and the later steps can find their views.
        initComponent();
        initView();
        initTitle();
        initData();
        registerListener();
    }

    /** 新界面：初始化View(在这里setContentView) */
    protected void initView() {
    }

    /** 新界面：初始化标题栏 */
    protected void initTitle() {
    }

    /** 初始化数据 */
    protected void initData() {
    }

    /** 旧界面：初始化控件(在这里setContentView) */
    protected void initComponent() {
    }

    /** 旧界面：注册监听 */
    protected void registerListener() {
    }

    public P getPresenter() {
        // Built once and then cached. The instance comes from
        // BasePresenter.newInstanceOfTypeArgument, given this class and BasePresenter.class, and
        // is cast to P without a check.
        if (presenter == null) {
            presenter = (P) BasePresenter.newInstanceOfTypeArgument(getClass(), BasePresenter.class);
            presenter.setContext(this);
        }
        return presenter;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout goes in first, and the requested layout is inflated into its
        // flBaseContent container, so the title-bar views and the subclass views share one
        // hierarchy.
        super.setContentView(R.layout.activity_base);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.flBaseContent), true);
    }

    @Override
    public void onClick(View v) {
    }

    /** 权限申请结果交给EasyPermissions，回调实现了PermissionCallbacks的界面 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 旧界面网络请求(JsonRunnable)的统一处理：-1 请求异常，-2 请求失败(msg.obj为提示)，-3 无网络
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Codes other than -1, -2 and -3 produce no toast. Returning false makes the Handler go on
        // to its own handleMessage.
        switch (msg.what) {
            case -1:
                showToast("网络异常");
                break;
            case -2:
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
                break;
            case -3:
                showToast("网络连接失败，请检查您的网络设置");
                break;
        }
        return false;
    }

    public static void startThisActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 旧界面：带边界的图片，给setCompoundDrawables用 */
    public android.graphics.drawable.Drawable getMyDrawable(int id) {
        android.graphics.drawable.Drawable drawable = getResources().getDrawable(id);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
        // for a drawable without bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public void finishActivity() {
        // The back arrow from useTitleBack goes through here, so a subclass can override it to
        // change what going back does.
        finish();
    }

    /** 收起软键盘 */
    protected void controlSoftInput() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void batchSetOnClickListener(int... ids) {
        // Every id must exist in the current layout, since a missing view makes findViewById
        // return null here.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void batchSetOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /*------------------------------------ 标题栏 ------------------------------------*/

    private View showTitleBar() {
        // Each title helper below goes through this, so setting any one title item also shows the
        // whole bar.
        View titleBar = findViewById(R.id.rlBaseTitleBar);
        titleBar.setVisibility(View.VISIBLE);
        return titleBar;
    }

    private <T extends View> T showTitleView(int id) {
        showTitleBar();
        T view = findViewById(id);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public void hideTitleBar() {
        findViewById(R.id.rlBaseTitleBar).setVisibility(View.GONE);
    }

    public void hideTitleLine() {
        findViewById(R.id.viewTitleLine).setVisibility(View.GONE);
    }

    public void setTitleBackground(int color) {
        showTitleBar().setBackgroundColor(color);
    }

    public void setTitleName(String name) {
        TextView tvTitleName = showTitleView(R.id.tvTitleName);
        tvTitleName.setText(name);
    }

    public void setTitleName(String name, int color) {
        setTitleName(name);
        ((TextView) findViewById(R.id.tvTitleName)).setTextColor(color);
    }

    /** 左上角返回，点击关闭界面 */
    public void useTitleBack() {
        showTitleView(R.id.ivTitleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /** 左上角图标，点击交给onClick */
    public void setTitleLeft(int resId) {
        ImageView ivTitleLeft = showTitleView(R.id.ivTitleLeft);
        ivTitleLeft.setImageResource(resId);
        ivTitleLeft.setOnClickListener(this);
    }

    /** 右上角文字和背景图，点击交给onClick */
    public void setTitleRight(String text, int resId) {
        TextView tvTitleRight = showTitleView(R.id.tvTitleRight);
        tvTitleRight.setText(text);
        tvTitleRight.setBackgroundResource(resId);
        tvTitleRight.setOnClickListener(this);
    }

    /** 右上角文字，点击交给onClick */
    public void setTitleRightByTextColor(String text, int color) {
        TextView tvTitleRight = showTitleView(R.id.tvTitleRight);
        tvTitleRight.setText(text);
        tvTitleRight.setTextColor(color);
        tvTitleRight.setOnClickListener(this);
    }

    /** 右上角分享，点击交给onClick */
    public void useTitleShare() {
        showTitleView(R.id.ivTitleShare).setOnClickListener(this);
    }

    /** 右上角购物车和数量，点击交给onClick */
    public void useTitleShopCart(int num) {
        // The count is turned into text by prefixing an empty string, so 3 shows as "3"; the cart
        // icon and the count both become visible.
        showTitleView(R.id.ivTitleRight).setOnClickListener(this);
        TextView tvCarNum = showTitleView(R.id.tvCarNum);
        tvCarNum.setText("" + num);
    }

    public void hideTitleShopCart() {
        findViewById(R.id.ivTitleRight).setVisibility(View.GONE);
        findViewById(R.id.tvCarNum).setVisibility(View.GONE);
    }

    /** 沉浸式：状态栏透明，标题栏浮在界面内容上 */
    public void useTitleImmersion() {
        // On KitKat and later the status bar turns translucent, and the title bar gains the
        // status-bar height both in height and in top padding. For example, a 48px bar under a
        // 24px status bar becomes 72px tall with 24px more top padding, so its icons stay below
        // the status bar.
        View titleBar = showTitleBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the platform has no status_bar_height dimension, resId is 0 and nothing is added.
            int statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            titleBar.getLayoutParams().height += statusBarHeight;
        }
        View content = findViewById(R.id.flBaseContent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // Clearing the BELOW rule lets the content start at the top of the screen, so the title
        // bar floats over it.
        params.addRule(RelativeLayout.BELOW, 0);
        content.setLayoutParams(params);
    }
}
