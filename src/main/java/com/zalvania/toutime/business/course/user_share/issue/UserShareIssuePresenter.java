/*
 * Checks the share text, then forwards it to the model with the current user's id and reports
 * success back to the view.
 */
package com.zalvania.toutime.business.course.user_share.issue;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class UserShareIssuePresenter extends BasePresenter<UserShareIssueModel>{

    public void issueUserShare(final UserShareIssueView view, String content) {
        // Empty input stops here with a toast and no request is sent. The activity has already
        // trimmed it.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays null when no user info is stored, and the request is still sent with it.
        String userId = null;
        if (UserInfoEntity.getUserInfo() != null) {
            userId = UserInfoEntity.getUserInfo().userId;
        }
        getModel().issueUserShare(userId, content, new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, String content) {
                view.issueUserShareSuccess();
            }
        });
    }

}
