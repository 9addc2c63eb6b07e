/*
 * Home tab fragment that inflates its layout and sends taps on four rows to matching detail
 * screens. Each screen is opened through its own static starter with the host activity.
 */
package com.zalvania.toutime.business.fragment.home.see;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.course.good_shop_share.GoodShopShareActivity;
import com.zalvania.toutime.business.course.master_share.MasterShareActivity;
import com.zalvania.toutime.business.course.questions_answers.QuestionsAnswersActivity;
import com.zalvania.toutime.business.course.user_share.UserShareActivity;

/**
 * 首页“看见”：达人有料、好店分享、用户分享、问答
 */
public class SeeFragment extends BaseFragment {

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home_see, container, false);
    }

    @Override
    protected void initView() {
        // Registers this fragment as the listener for the four rows; onClick dispatches on the
        // tapped view's id.
        batchSetOnClickListener(new int[]{R.id.rlMasterShare, R.id.rlGoodShopShare, R.id.rlUserShare, R.id.rlQuestionsAnswers});
    }

    @Override
    public void onClick(View view) {
        // Ids that no case matches fall through and are ignored.
        switch (view.getId()) {
            case R.id.rlMasterShare:    //达人有料
                MasterShareActivity.startThisActivity(getActivity());
                break;
            case R.id.rlGoodShopShare:    //好店分享
                GoodShopShareActivity.startThisActivity(getActivity());
                break;
            case R.id.rlUserShare:    //用户分享
                UserShareActivity.startThisActivity(getActivity());
                break;
            case R.id.rlQuestionsAnswers:    //问答
                QuestionsAnswersActivity.startThisActivity(getActivity());
                break;
        }
    }
}
