/*
 * Presenter for the user consumption screen, tied to UserConsumeModel with no members of its own.
 */
package com.zalvania.toutime.business.vip.consume;

import com.zalvania.toutime.base.BasePresenter;

public class UserConsumePresenter extends BasePresenter<UserConsumeModel> {
}
