/*
 * Screen where the user types share text and submits it. Tapping the issue button passes the
 * trimmed text to the presenter, which checks it and sends it. On success the presenter calls
 * issueUserShareSuccess, which shows a toast and closes the screen.
 */
package com.zalvania.toutime.business.course.user_share.issue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;

public class UserShareIssueActivity extends BaseActivity<UserShareIssuePresenter> implements UserShareIssueView{

    private EditText etContent;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, UserShareIssueActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_share_add);
        etContent = (EditText) findViewById(R.id.etContent);
        // Only the issue button is registered, and onClick dispatches on its id.
        batchSetOnClickListener(new int[]{R.id.tvIssue});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("随享");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default: break;
            case R.id.tvIssue: {
                // Because the text is trimmed here, whitespace-only input arrives as an empty
                // string and the presenter rejects it.
                getPresenter().issueUserShare(this, etContent.getText().toString().trim());
                break;
            }
        }
    }

    @Override
    public void issueUserShareSuccess() {
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
