/*
 * Shows four toggle buttons for ice and sugar options plus a free-text field. Each toggle click
 * goes to the presenter, which owns the set of selected options, and then refresh restyles all
 * four buttons from that set. The confirm button asks the presenter to join the selections and the
 * typed text. If the result is empty it shows a toast; otherwise it posts a QUICK_MARK_SUCCESS
 * event carrying the text under "CONTENT" on the default EventBus and closes the screen.
 */
package com.zalvania.toutime.business.order.quick_mark;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

/**
 * 快速备注
 */
public class QuickMarkActivity extends BaseActivity<QuickMarkPresenter> {
    private Button btnIceNo;
    private Button btnIceSmall;
    private Button btnMinSugar;
    private Button btnSmallSugar;
    private EditText etMark;

    /**
     * Takes no extras and expects no activity result; the chosen marks go back only through the
     * EventBus event posted on confirm.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, QuickMarkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_quick_mark);

        btnIceNo = (Button) findViewById(R.id.btnIceNo);
        btnIceSmall = (Button) findViewById(R.id.btnIceSmall);
        btnMinSugar = (Button) findViewById(R.id.btnMinSugar);
        btnSmallSugar = (Button) findViewById(R.id.btnSmallSugar);
        etMark = (EditText) findViewById(R.id.etMark);

        //注册点击事件
        batchSetOnClickListener(new View[]{btnIceNo, btnIceSmall, btnMinSugar, btnSmallSugar});
        // The confirm button is registered by id because no field holds it.
        batchSetOnClickListener(new int[]{R.id.btnConform});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("快速备注");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnIceNo:
                getPresenter().clickIceNo();
                break;
            case R.id.btnIceSmall:
                getPresenter().clickIceSmall();
                break;
            case R.id.btnMinSugar:
                getPresenter().clickMinSugar();
                break;
            case R.id.btnSmallSugar:
                getPresenter().clickSmallSugar();
                break;
            case R.id.btnConform:
                onBtnConform();
                // Returns before refresh because confirm either closes the screen or changes no
                // selection.
                return;
        }
        // Runs after every toggle because one click can also clear the other option of the same
        // pair.
        refresh();
    }

    /**
     * 点击确定按钮
     */
    private void onBtnConform() {
        // The text is trimmed first, so whitespace-only input counts as empty.
        String marks = getPresenter().getMarks(etMark.getText().toString().trim());
        if (StringUtil.isEmpty(marks)) {
            Toast.makeText(this, "请填写备注", Toast.LENGTH_SHORT).show();
        } else {
            EventEntity eventEntity = new EventEntity(EventEntity.QUICK_MARK_SUCCESS);
            eventEntity.putParam("CONTENT", marks);
            EventBus.getDefault().post(eventEntity);
            finish();
        }
    }

    /**
     * 刷新界面
     */
    private void refresh() {
        HashSet<Integer> markList = getPresenter().getMarkList();

        // All four buttons are restyled, not just the clicked one, so a cleared partner option
        // also loses its selected style.
        isSelected(btnIceNo, markList.contains(QuickMarkModel.QUICK_MARK_ICE_NO));
        isSelected(btnIceSmall, markList.contains(QuickMarkModel.QUICK_MARK_ICE_SMALL));
        isSelected(btnMinSugar, markList.contains(QuickMarkModel.QUICK_MARK_MIN_SUGAR));
        isSelected(btnSmallSugar, markList.contains(QuickMarkModel.QUICK_MARK_SMALL_SUGAR));
    }

    /**
     * 设置按钮选中或未选中的样式
     */
    private void isSelected(Button btn, boolean isSelect) {
        if (isSelect) {
            btn.setBackgroundResource(R.drawable.shape_solid_green_circle_3);
            btn.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn.setBackgroundResource(R.drawable.shape_border_grey_circle_white_4);
            btn.setTextColor(getResources().getColor(R.color.time_color));
        }
    }

}
