/*
 * Shows the course-training screen: a banner image on top and a list of courses below. initData
 * asks the presenter for both, and the presenter answers through the CourseTrainView callbacks,
 * which fill the banner and the adapter. initTitle hooks the scroll view so the title bar's color
 * follows the scroll position. It relies on views found in initView, so initView must run first.
 * Tapping a course needs a logged-in user, then opens payment or reservation depending on the id
 * the adapter reports.
 */
package com.zalvania.toutime.business.course.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CourseTrainMyAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.train.pay.CoursePayActivity;
import com.zalvania.toutime.business.course.train.reserver.CourseReserveActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.entity.CourseTrainEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.ColorUtil;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class CourseTrainActivity extends BaseActivity<CourseTrainPresenter> implements CourseTrainView {

    private TextView tvGoToHelp;
    private ImageView btnCourseTitleBack;
    private MyScrollView scrollView;
    /**
     * Scroll distance at which the title bar reaches its end color; beyond it the blend fraction
     * is clamped to 1.
     */
    private int offsetSize = 200;
    private RelativeLayout rlCourseTitleBar;
    private ImageView ivBanner;
    private ListView listView;
    private CourseTrainMyAdapter courseTrainMyAdapter;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, CourseTrainActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_train);
        tvGoToHelp = (TextView) findViewById(R.id.tvGoToHelp);
        btnCourseTitleBack = (ImageView) findViewById(R.id.btnCourseTitleBack);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        rlCourseTitleBar = (RelativeLayout) findViewById(R.id.rlCourseTitleBar);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        listView = (ListView) findViewById(R.id.listView);
        courseTrainMyAdapter = new CourseTrainMyAdapter(this);
        listView.setAdapter(courseTrainMyAdapter);
        // The listener is registered on the adapter rather than the ListView, so the adapter
        // decides when a tap fires and what id it reports.
        courseTrainMyAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a user, nothing opens and a toast asks the user to log in.
                if (UserInfoEntity.getUserInfo() == null) {
                    Toast.makeText(CourseTrainActivity.this, "你还没登录哦~", Toast.LENGTH_SHORT).show();
                } else {
                    // Position indexes the adapter's current list, so it must be the list last
                    // passed to notifyDataSetChanged.
                    CourseTrainEntity courseTrainEntity = courseTrainMyAdapter.getCourseTrainEntities().get(position);
                    switch ((int) id) {
                        case 0:
                            Intent intent = new Intent(CourseTrainActivity.this, CoursePayActivity.class);
                            intent.putExtra("CourseTrainInfo", courseTrainEntity); //当前对象
                            // The payment screen receives both the tapped course and the whole
                            // list serialized as JSON.
                            intent.putExtra("Course", new Gson().toJson(courseTrainMyAdapter.getCourseTrainEntities())); //全部对象
                            // Started for a result under request code 138, which any result
                            // handler has to match.
                            startActivityForResult(intent, 138);
                            break;
                        // Id 1 opens the reservation screen for the tapped course; ids other than
                        // 0 and 1 do nothing.
                        case 1:
                            CourseReserveActivity.startThisActivity(CourseTrainActivity.this, courseTrainEntity);
                            break;
                    }
                }
            }
        });
        // Both views route to this activity's onClick, which dispatches on the view id.
        batchSetOnClickListener(new View[]{tvGoToHelp, btnCourseTitleBack});
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Turns the scroll position into a blend fraction, e.g. scrollY 100 gives 100/200
                // = 0.5 and scrollY 300 gives 1.5, clamped to 1.
                float offset = (float) scrollY / offsetSize;
                if (offset > 1) {
                    offset = (float) 1;
                }
                // The fraction picks a color between head_transparent at 0 and
                // first_page_text_size at 1.
                rlCourseTitleBar.setBackgroundColor(
                        ColorUtil.getNewColorByStartEndColor(CourseTrainActivity.this, offset, R.color.head_transparent, R.color.first_page_text_size));
            }

            // Only onScroll's scrollY drives the title bar; offset reports are ignored.
            @Override
            public void onOffset(int offset) {

            }
        });

    }

    @Override
    protected void initData() {
        // Both requests are issued together, and each result updates its own view independently.
        getPresenter().findOtherBannerList(this, "2"); //查询图片
        getPresenter().findCourseList(this);   //课程信息
    }

    @Override
    public void findOtherBannerListSuccess(String bannerLogo) {
        PicassoUtil.getInstance().loadImg(bannerLogo, ivBanner);
    }

    @Override
    public void findCourseListSuccess(List<CourseTrainEntity> courseTrainEntities) {
        // The adapter's own notifyDataSetChanged takes the new list, which later taps index into.
        courseTrainMyAdapter.notifyDataSetChanged(courseTrainEntities);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCourseTitleBack:
                finish();
                break;
            case R.id.tvGoToHelp:
                // The help link opens in a web view titled "课程培训".
                WebViewActivity.startThisActivity(CourseTrainActivity.this, "课程培训", true, "http://user.app-host.example/phone/activeRule.html?type=4");
                break;
        }
    }
}
