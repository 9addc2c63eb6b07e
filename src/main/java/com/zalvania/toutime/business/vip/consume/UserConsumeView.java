/*
 * View contract for the user consumption screen, declaring nothing beyond BaseView.
 */
package com.zalvania.toutime.business.vip.consume;

import com.zalvania.toutime.base.BaseView;

public interface UserConsumeView extends BaseView {
}
