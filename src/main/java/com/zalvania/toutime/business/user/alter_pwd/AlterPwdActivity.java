/*
 * Password-change screen that sends the trimmed old and new passwords to the presenter when
 * confirm is tapped, and on the success callback shows a toast and closes.
 */
package com.zalvania.toutime.business.user.alter_pwd;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;

/**
 * 通过旧密码修改登录密码
 */
public class AlterPwdActivity extends BaseActivity<AlterPwdPresenter> implements AlterPwdView {

    private EditText etOldPassword, etNewPassword;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, AlterPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The content view is set before the lookups, because findViewById finds nothing until a
        // layout is in place.
        setContentView(R.layout.activity_alter_pwd);
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        batchSetOnClickListener(new int[]{R.id.btnConfirm});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("修改密码");
    }

    @Override
    public void updateUserPasswordSuccess() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // The activity is passed as the view so the presenter can call
                // updateUserPasswordSuccess back; leading and trailing spaces are trimmed before
                // sending.
                getPresenter().updateUserPasswordNew(this, etOldPassword.getText().toString().trim(), etNewPassword.getText().toString().trim());
                break;
        }
    }
}
