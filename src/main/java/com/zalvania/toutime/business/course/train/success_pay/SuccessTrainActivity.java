/*
 * Shows the result screen after a training course order is paid, picking one of two cards by the
 * pay type passed in the launch intent. initData reads the extras. For PAY_TYPE_ALL it asks
 * SuccessTrainPresenter for the order's course code, which comes back through
 * findOrderCourseCodeSuccess or findOrderCourseCodeFailure. Any other pay type shows the second
 * card, whose button opens ToPayOtherMoneyActivity with the same order number, amount and course
 * id. Closing by a button or after a returned child result reports RESULT_OK to the caller.
 */
package com.zalvania.toutime.business.course.train.success_pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.pay.order_pay.ToPayOtherMoneyActivity;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.util.PullDownToBigUtils;

public class SuccessTrainActivity extends BaseActivity<SuccessTrainPresenter> implements SuccessTrainView {

    public static final int PAY_TYPE_ALL = 1;
    public static final int PAY_TYPE_EARNEST = 2;

    private TextView tvMyCode;
    private CardView cvPaySuccess;
    private CardView cvEarnest;
    private int payType;
    private String orderNumber;
    private String lastMoney;
    private String courseId;

    /**
     * Launches with startActivityForResult so the RESULT_OK set on close reaches the caller. The
     * extra keys here must match the ones read in initData.
     */
    public static void startThisActivity(int requestCode,Activity activity, int payType,String orderNumber,String lastMoney,String courseId){
        Intent intent = new Intent(activity,SuccessTrainActivity.class);
        intent.putExtra("payType",payType);
        intent.putExtra("orderNumber",orderNumber);
        intent.putExtra("lastMoney",lastMoney);
        intent.putExtra("courseId",courseId);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_success_train);
        tvMyCode = (TextView) findViewById(R.id.tvMyCode);
        cvPaySuccess = (CardView) findViewById(R.id.cvPaySuccess);
        cvEarnest = (CardView) findViewById(R.id.cvEarnest);
        batchSetOnClickListener(new int[]{R.id.tvSure,R.id.tvToPayLast});
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_back_black);
        setTitleName("培训报名");
    }

    @Override
    protected void initData() {
        orderNumber = getIntent().getStringExtra("orderNumber");
        lastMoney = getIntent().getStringExtra("lastMoney");
        courseId = getIntent().getStringExtra("courseId");
        // -1 is the default when the extra is missing. Any value other than PAY_TYPE_ALL,
        // including -1 and PAY_TYPE_EARNEST, takes the else branch.
        payType = getIntent().getIntExtra("payType",-1);
        if (payType == PAY_TYPE_ALL){
            getPresenter().findOrderCourseCode(this,orderNumber);
            cvPaySuccess.setVisibility(View.VISIBLE);
            cvEarnest.setVisibility(View.GONE);
        }else{
            cvPaySuccess.setVisibility(View.GONE);
            cvEarnest.setVisibility(View.VISIBLE);
        }
        getViewHight();
    }

    /**
     * Gives both cards the same height, 0.65 of the screen width less 10 dp, so whichever card is
     * visible gets it. For a 1080 px wide screen where Dp2Px(10) returns 30, the height is
     * (int)(1050 * 0.65) = 682.
     */
    private void getViewHight() {
        ViewGroup.LayoutParams paramsBanner = cvPaySuccess.getLayoutParams();
        paramsBanner.height = (int)((NewbieGuide.ScreenUtils.getScreenWidth(this) - PullDownToBigUtils.SizeUtil.Dp2Px(this, 10)) * 0.65);
        paramsBanner.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cvPaySuccess.setLayoutParams(paramsBanner);

        ViewGroup.LayoutParams paramsBanner1 = cvEarnest.getLayoutParams();
        paramsBanner1.height = (int)((NewbieGuide.ScreenUtils.getScreenWidth(this) - PullDownToBigUtils.SizeUtil.Dp2Px(this, 10)) * 0.65);
        paramsBanner1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cvEarnest.setLayoutParams(paramsBanner1);
    }

    @Override
    public void findOrderCourseCodeSuccess(String courseCode) {
        tvMyCode.setText("您的课程码："+courseCode.trim()+"\n请保管好哦~");
    }

    @Override
    public void findOrderCourseCodeFailure() {
        // Closes without setResult, so unless a result was set earlier the caller receives
        // Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title-bar back button and the confirm button share one branch, and both report
            // RESULT_OK.
            case R.id.ivTitleLeft:
            case R.id.tvSure:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tvToPayLast:
                Intent intent = new Intent(this, ToPayOtherMoneyActivity.class);
                intent.putExtra("orderNumber",orderNumber);
                intent.putExtra("lastMoney",lastMoney);
                intent.putExtra("courseId",courseId);
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }
}
