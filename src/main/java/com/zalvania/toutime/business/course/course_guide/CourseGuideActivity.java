/*
 * Shows a guide screen with four tappable rows and opens the matching course screen for each tap.
 * The base activity calls initView and initTitle, and batchSetOnClickListener sends clicks on the
 * four row ids back to onClick here.
 */
package com.zalvania.toutime.business.course.course_guide;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.course.many_course.ManyCourseActivity;
import com.zalvania.toutime.business.course.tool_source.ToolSourceActivity;
import com.zalvania.toutime.business.course.train.CourseTrainActivity;

public class CourseGuideActivity extends BaseActivity {

    /**
     * Starts this screen from any Context and passes no extras.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, CourseGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_guide);
        // Only these four ids reach onClick, so a new row needs its id added here and a matching
        // case below.
        batchSetOnClickListener(new int[]{R.id.rlImageText, R.id.rlCourseTrain, R.id.rlTools, R.id.rlManyCourse});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("偷闲做一杯");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlImageText:
                // The image-text row and the many-course row open the same screen, which tells
                // them apart only by the int argument: 1 here and 2 below.
                ManyCourseActivity.startThisActivity(this,1);
                break;
            case R.id.rlCourseTrain:
                CourseTrainActivity.startThisActivity(this);
                break;
            case R.id.rlTools:
                ToolSourceActivity.startThisActivity(this);
                break;
            case R.id.rlManyCourse:
                ManyCourseActivity.startThisActivity(this,2);
                break;
        }
    }

}
