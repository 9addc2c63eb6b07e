/*
 * Home-screen fragment that inflates the do-cup layout and turns taps on five views into activity
 * launches. Four tiles open course-related screens. The banner opens the course guide. The
 * fragment holds no state, so each tap is a direct static start call that receives the hosting
 * activity.
 */
package com.zalvania.toutime.business.fragment.home.do_cup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.course.course_guide.CourseGuideActivity;
import com.zalvania.toutime.business.course.many_course.ManyCourseActivity;
import com.zalvania.toutime.business.course.tool_source.ToolSourceActivity;
import com.zalvania.toutime.business.course.train.CourseTrainActivity;

public class DoCupFragment extends BaseFragment<DoCupPresenter> {


    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_do_cup, container, false);
    }

    @Override
    protected void initView() {
        // Registers the five views that onClick handles. A view left off this list never reaches
        // the switch.
        batchSetOnClickListener(new int[]{R.id.rlImageText, R.id.rlCourseTrain, R.id.rlTools, R.id.rlManyCourse, R.id.ivDoCupBanner});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlImageText:    //图文推荐
                // The image-text tile and the many-course tile open the same activity, told apart
                // only by mode 1 here and mode 2 below.
                ManyCourseActivity.startThisActivity(getActivity(),1);
                break;

            case R.id.rlCourseTrain:    //咖啡培训
                CourseTrainActivity.startThisActivity(getActivity());
                break;

            case R.id.rlTools:    //器具来源
                ToolSourceActivity.startThisActivity(getActivity());
                break;

            case R.id.rlManyCourse:    //多款课程
                ManyCourseActivity.startThisActivity(getActivity(),2);
                break;

            case R.id.ivDoCupBanner:
                // The banner is the only view here that opens the course guide.
                CourseGuideActivity.startThisActivity(getActivity());
                break;
        }
    }
}
