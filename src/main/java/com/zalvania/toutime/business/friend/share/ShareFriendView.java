/*
 * Lets the presenter hand the fetched share link back to the screen.
 */
package com.zalvania.toutime.business.friend.share;

import com.zalvania.toutime.base.BaseView;

public interface ShareFriendView extends BaseView {
    void getShareUrlSuccess(String url);
}
