/*
 * Shows the user's membership grade screen. initData fills the header from the cached
 * UserInfoEntity, then either shows the non-member card or, for grade 1 and up, the grade icon and
 * a server request through VipPresenter; it also parses an embedded level table into the list.
 * When the grade data arrives, findUserGradeInfoSuccess fills the validity progress, the spending
 * total and the grade-dependent discount and coffee items, and keeps the entity for onClick.
 */
package com.zalvania.toutime.business.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyVipHelpAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.receive_address.list.ReceiveAddressActivity;
import com.zalvania.toutime.business.vip.consume.UserConsumeActivity;
import com.zalvania.toutime.custom.view.NumberProgressBar;
import com.zalvania.toutime.entity.GradeInfoEntity;
import com.zalvania.toutime.entity.LevelHelpEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.text.DecimalFormat;
import java.util.List;

public class VipActivity extends BaseActivity<VipPresenter> implements VipView {

    private CardView cvIsVip, cvMyVip, cvPrivilege, cvMyNumber;
    private TextView tvPhone, tvNick, tvGradeVip;
    private ImageView ivUserAvatar, ivGrade;
    private NumberProgressBar numberProgressBar;
    private TextView tvNowDayCount;
    private ListView lvLevel;// 我的特权
    private TextView tvDiscount;
    private TextView tvCoffeeThings;
    private TextView tvGetProduct;
    private TextView tvOutMoney;
    /**
     * Null until findUserGradeInfoSuccess runs; onClick checks it before allowing a coffee claim.
     */
    private GradeInfoEntity gradeInfoEntity;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        cvIsVip = findViewById(R.id.cvIsVip);
        cvMyVip = findViewById(R.id.cvMyVip);
        cvPrivilege = findViewById(R.id.cvPrivilege);
        cvMyNumber = findViewById(R.id.cvMyNumber);
        tvPhone = findViewById(R.id.tvPhone);
        tvNick = findViewById(R.id.tvNick);
        ivUserAvatar = findViewById(R.id.ivUserAvatar);
        tvGradeVip = findViewById(R.id.tvGradeVip);
        numberProgressBar = findViewById(R.id.numberProgressBar);
        ivGrade = findViewById(R.id.ivGrade);
        tvNowDayCount = findViewById(R.id.tvNowDayCount);
        lvLevel = findViewById(R.id.lvLevel);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvCoffeeThings = findViewById(R.id.tvCoffeeThings);
        tvGetProduct = findViewById(R.id.tvGetProduct);
        tvOutMoney = findViewById(R.id.tvOutMoney);
        batchSetOnClickListener(new int[]{R.id.tvOutMoneyData, R.id.tvDiscount, R.id.tvGetProduct});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("我的等级");
    }

    @Override
    protected void initData() {
        UserInfoEntity userInfoEntity = UserInfoEntity.getUserInfo();
        tvNick.setText(userInfoEntity.userNickname);
        tvPhone.setText(userInfoEntity.userAccount);
        PicassoUtil.getInstance().loadImgForCircle(R.drawable.icon_unlogin_avatar, UserInfoEntity.getUserInfo().userLogo, ivUserAvatar);
        tvGradeVip.setText("G" + userInfoEntity.userGrade);
        int[] userGrades = new int[]{R.drawable.icon_vip_1, R.drawable.icon_vip_2, R.drawable.icon_vip_3, R.drawable.icon_vip_4, R.drawable.icon_vip_5};
        // A grade below 1 means no membership: the three member cards are hidden and cvIsVip
        // stays. No grade request is sent, so gradeInfoEntity stays null.
        if (userInfoEntity.userGrade < 1) {
            cvMyVip.setVisibility(View.GONE);
            cvPrivilege.setVisibility(View.GONE);
            cvMyNumber.setVisibility(View.GONE);
        } else {
            cvIsVip.setVisibility(View.GONE);
            // Grade N uses icon index N - 1, e.g. grade 3 shows icon_vip_3; the array holds five
            // icons, so this branch expects grades 1 to 5.
            ivGrade.setImageResource(userGrades[(userInfoEntity.userGrade - 1)]);
            getPresenter().findUserGradeInfo(this);
        }

        // The level table is local, not fetched. Of its five entries, level 1 needs the highest
        // total spend (4000) and level 5 the lowest (100), and only levels 1 to 3 carry a discount
        // and a coffee product.
        String levelHelp = "[{\"level\":5,\"allSpend\":100,\"discount\":0,\"coupon\":\"1张10元券\",\"giveCoffeeProduct\":false},{\"level\":4,\"allSpend\":500,\"discount\":0,\"coupon\":\"2张10元券\",\"giveCoffeeProduct\":false},{\"level\":3,\"allSpend\":1000,\"discount\":9.8,\"coupon\":\"3张10元券\",\"giveCoffeeProduct\":true},{\"level\":2,\"allSpend\":2000,\"discount\":9.7,\"coupon\":\"5张10元券\",\"giveCoffeeProduct\":true},{\"level\":1,\"allSpend\":4000,\"discount\":9.6,\"coupon\":\"8张10元券\",\"giveCoffeeProduct\":true}]";

        List<LevelHelpEntity> levelHelpEntities = new Gson().fromJson(levelHelp, new TypeToken<List<LevelHelpEntity>>() {
        }.getType());
        // The table is shown for every user, whatever the grade branch above did.
        findUserLevelHelpInfoSuccess(levelHelpEntities);
    }

    public void findUserLevelHelpInfoSuccess(List<LevelHelpEntity> levelHelpEntities) {
        // A new adapter is created and attached on each call, then given the list.
        MyVipHelpAdapter myVipHelpAdapter = new MyVipHelpAdapter(this);
        lvLevel.setAdapter(myVipHelpAdapter);
        myVipHelpAdapter.notifyDataSetChanged(levelHelpEntities);
    }


    @Override
    public void findUserGradeInfoSuccess(GradeInfoEntity gradeInfoEntity) {
        // The entity is kept for onClick. The progress that follows is the share of the 180 days
        // still left, rounded by the "###" pattern to a whole number: nowDayCount 45 gives 135 /
        // 180 * 100 = 75, and 1 gives 99.44, shown as 99.
        this.gradeInfoEntity = gradeInfoEntity;
        // 设置180天有效期的剩余进度
        numberProgressBar.setProgress(Integer.valueOf(new DecimalFormat("###").format((180 - gradeInfoEntity.nowDayCount) / 180d * 100)));
        // The same remainder as text, e.g. 有效期剩余135天 for nowDayCount 45.
        tvNowDayCount.setText("有效期剩余" + (180 - gradeInfoEntity.nowDayCount) + "天");
        tvOutMoney.setText((gradeInfoEntity.moneyTotal) + "");
        // 设置获取优惠券
        if (UserInfoEntity.getUserInfo().userGrade <= 3 && UserInfoEntity.getUserInfo().userGrade >= 1) {
            // Grades 1 to 3 get time_color text and the _n icon; every other grade gets black and
            // the _p icon. The grade is read from the cached user again, not from gradeInfoEntity.
            tvDiscount.setTextColor(getResources().getColor(R.color.time_color));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_discount_card_n);
            // setCompoundDrawables draws with the drawable's own bounds, so they are first set to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDiscount.setCompoundDrawables(null, null, null, drawable);
        } else {
            tvDiscount.setTextColor(getResources().getColor(R.color.black));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_discount_card_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDiscount.setCompoundDrawables(null, null, null, drawable);
        }
        // 设置Coffee Things
        if (UserInfoEntity.getUserInfo().userGrade <= 3 && UserInfoEntity.getUserInfo().userGrade >= 1) {
            // Same grade rule as above; only grades 1 to 3 also show the claim button, labelled 申领
            // while isApplyCoffee is 0 and 已申领 otherwise.
            tvCoffeeThings.setTextColor(getResources().getColor(R.color.time_color));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_grade_beacon_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCoffeeThings.setCompoundDrawables(null, null, null, drawable);
            tvGetProduct.setVisibility(View.VISIBLE);
            if (gradeInfoEntity.isApplyCoffee == 0) {
                tvGetProduct.setText("申领");
            } else {
                tvGetProduct.setText("已申领");
            }
        } else {
            tvCoffeeThings.setTextColor(getResources().getColor(R.color.black));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_grade_beacon_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCoffeeThings.setCompoundDrawables(null, null, null, drawable);
            // Grades outside 1 to 3 cannot claim, so the claim button is removed from the layout.
            tvGetProduct.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOutMoneyData:// 点击查看消费数额
                // 进入消费列表
                UserConsumeActivity.startThisActivity(this);
                break;
            case R.id.tvGetProduct://点击申领
                // Address entry opens only once grade data has loaded and no claim exists; before
                // the response arrives, or after a claim, the tap does nothing.
                if (gradeInfoEntity != null && gradeInfoEntity.isApplyCoffee == 0) {// 获取咖啡
                    ReceiveAddressActivity.startThisActivityForAddAddress(this);
                }
                break;

        }
    }
}
