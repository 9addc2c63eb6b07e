package com.zalvania.toutime.business.setting;

import com.zalvania.toutime.base.BaseView;

public interface SettingView extends BaseView {
    /**
     * Called after the cache files were deleted.
     */
    void clearImageCacheSuccess();
    /**
     * pushStatus is 0 for on, 1 for off, already accepted by the server.
     */
    void settingJPushStatusSuccess(int pushStatus);
}
