/*
 * Callback that the presenter invokes on the share screen after a successful post.
 */
package com.zalvania.toutime.business.course.user_share.issue;

import com.zalvania.toutime.base.BaseView;

public interface UserShareIssueView extends BaseView {
    void issueUserShareSuccess();
}
