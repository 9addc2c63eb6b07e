/*
 * Callbacks the phone-binding presenter uses to report a sent code and a completed bind.
 */
package com.zalvania.toutime.business.user.alter_phone;

import com.zalvania.toutime.base.BaseView;

public interface AlterPhoneView extends BaseView {

    void requestVerifyCodeSuccess();

    void resetPhoneNumberSuccess();
}
