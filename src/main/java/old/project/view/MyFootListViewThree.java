/*
 * A ListView with a tappable footer that holds a progress bar and a text label, whose look
 * switches between an idle state, a loading state and two end-of-list states. Every constructor
 * calls init to inflate and attach the footer. setOnFootClickListener routes footer taps to
 * onClick, which shows the loading look, calls the listener, and three seconds later restores the
 * idle look unless onLoadFinal or onLoadFinal1 has cleared isOnLoad. onMeasure asks for an AT_MOST
 * height so the list measures all of its rows.
 */
package old.project.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvania.toutime.R;

/**底部
 *
 * 这里就直接假设底部用ProgressBar来显示了,
 * 也可以用TextView来显示别的效果,
 * 我们只需要改一下显示的视图就OK啦,
 */
public class MyFootListViewThree extends ListView implements View.OnClickListener {

    private View footer;// 底部布局
    private ProgressBar progressBar;
    private TextView tv;
    private OnFootClickListener footListener;
    boolean flag;
    /**
     * Starts true and is only ever set to false, by onLoadFinal or onLoadFinal1; once cleared, the
     * delayed task in onClick no longer switches the footer back to the idle look.
     */
    private boolean isOnLoad = true;

    public MyFootListViewThree(Context context) {
        super(context);
        init(context);
    }

    public MyFootListViewThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyFootListViewThree(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors call this, so footer, progressBar and tv exist before any other
     * method uses them without a null check.
     */
    private void init(Context context) {
        //获取装底部内容的布局ID
        footer = LayoutInflater.from(context).inflate(R.layout.my_list_view_foot, null);
        // 添加底部内容
        this.addFooterView(footer);
        // 获取底部当中的进度条
        progressBar = (ProgressBar) footer.findViewById(R.id.myListViewFootPb);
        // 获取底部当中的文本
        tv = (TextView) footer.findViewById(R.id.myListViewFootTv);
        tv.setText("点击加载更多");

    }

    /**
     * 正在加载...
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onLoading() {
        // 显示进度条
        progressBar.setVisibility(View.VISIBLE);
        // 设置文本
        tv.setText("正在加载中。。。。");
        // Clears any drawable that LoadingComplete set, so only the text shows while loading.
        tv.setBackground(null);
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 加载完成...
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void LoadingComplete() {
        // 隐藏进度条
        progressBar.setVisibility(View.GONE);
        // 设置文本
        tv.setText("");
        // The idle look is this drawable as the label background, with empty text.
        tv.setBackground(getResources().getDrawable(R.drawable.old_img_big_down));
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置大小
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode; with AT_MOST the list takes the full height of its content instead
        // of scrolling inside itself.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * 加载最后一条
     */
    @SuppressLint("NewApi")
    public void onLoadFinal() {
        // Shows the footer again in case onLoadFinal1 hid it.
        footer.setVisibility(View.VISIBLE);
        isOnLoad = false;
        // 隐藏进度条
        progressBar.setVisibility(View.GONE);
        // 设置文本
        tv.setVisibility(View.VISIBLE);
        tv.setBackground(null);
        tv.setText("已加载到最后一条");
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.gray));

    }
    /**
     * 隐藏底部
     */
    public void onLoadFinal1() {
        // Hiding the footer also hides its children; clearing isOnLoad keeps a pending task from
        // onClick from showing the idle look again.
        footer.setVisibility(View.GONE);
        isOnLoad = false;
        progressBar.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);

    }

    /**
     * 点击底部的回调接口
     */
    public void setOnFootClickListener(OnFootClickListener footListener) {
        // Taps reach this class's onClick, which then calls the listener; registering also makes
        // the footer visible and pads it 20 pixels on top and 10 pixels on each other side.
        footer.setOnClickListener(this);
        footer.setVisibility(View.VISIBLE);
        footer.setPadding(10, 10+10, 10, 10);
        this.footListener = footListener;
    }

    /**
     * 点击底部的回调接口
     */
    public interface OnFootClickListener {
        void onFoot();
    }

    public void setLoadByScroll(boolean isLoadByScroll) {
        this.setFooterDividersEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The loading look is set before the listener runs, so a listener that calls onLoadFinal
        // inside onFoot replaces it straight away.
        onLoading(); // 正在加载...
        // With a null listener, the footer stays in the loading look, because the delayed reset is
        // only posted inside this branch.
        if (footListener != null) {
            footListener.onFoot();
            // The reset fires after a fixed 3000 ms, however long the load actually takes.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isOnLoad) {
                        LoadingComplete();
                    }
                }
            }, 3000);
        }
    }

}
